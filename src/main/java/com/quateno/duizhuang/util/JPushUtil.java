/*
 * Wraps the JPush client for the app: alias and tag changes are queued as Handler messages, and
 * the handler calls JPushInterface.setAliasAndTags with the application context and one of two
 * callbacks. Each callback logs the result code. On code 6002 it posts the same kind of message
 * again after 60 000 ms, so a timeout leads back through the handler to a new attempt. The two
 * setStyle methods register notification builders with JPush under ids 1 and 2. Callers reach it
 * through getInstance, since the constructor is private.
 */
package com.quateno.duizhuang.util;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.application.ProjectApplication;

import java.util.Set;

public class JPushUtil {

    private static JPushUtil instance = null;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    private JPushUtil() {

    }

    /**
     * Creates the one instance lazily, checking for null again inside the class lock so that two
     * threads racing past the first check still build only one.
     */
    public static JPushUtil getInstance() {
        if (instance == null) {
            synchronized (JPushUtil.class) {
                if (instance == null) {
                    instance = new JPushUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 设置别名
     *
     * @param alias 要设置的别名
     */
    public void setAlias(String alias) {
        // JPush is not called here: the alias travels as msg.obj in a MSG_SET_ALIAS message to
        // handleMessage, which makes the call.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    /**
     * 设置标签
     *
     * @param tags 标签的集合
     */
    public void setTags(Set<String> tags) {
        // Takes the same path as setAlias, but the set is sent under MSG_SET_TAGS.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tags));
    }

    /**
     * 配置通知栏的基础样式
     */
    public void setStyleBasic() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(ProjectApplication.mContext);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为默认铃声
        // Registered under builder id 1, while setStyleCustom uses id 2, so neither style replaces
        // the other.
        JPushInterface.setPushNotificationBuilder(1, builder);
    }


    /**
     * 配置通知栏的自定义样式
     */
    public void setStyleCustom() {

        // Binds the custom layout and its icon, title and text view ids from R for JPush to fill
        // in.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(ProjectApplication.mContext, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
    }


    private TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("===JPush===", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("===JPush===", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Retries only the alias, using the alias JPush passed back, 1000 * 60 = 60
                    // 000 ms later; while 6002 keeps coming back, this repeats every minute.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e("===JPush===", "Failed with errorCode = " + code);
            }
        }
    };

    private TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i("===JPush===", "Set tag and alias success");
                    break;
                case 6002:
                    Log.i("===JPush===", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // The same one-minute retry as for the alias, but the tags set JPush passed
                    // back is re-sent as a MSG_SET_TAGS message.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    break;
                default:
                    Log.e("===JPush===", "Failed with errorCode = " + code);
            }
        }
    };

    /**
     * Handler() with no argument binds to the Looper of the thread that first calls getInstance,
     * because the field is set while the instance is built, so that thread must have a Looper
     * (such as the main thread), and the JPush calls and retries run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d("===JPush===", "Set alias in handler.");
                    // Passes null for tags so this call carries only the alias; the cast holds
                    // because only setAlias and the alias retry post this what value.
                    JPushInterface.setAliasAndTags(ProjectApplication.mContext, (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    Log.d("===JPush===", "Set tags in handler.");
                    JPushInterface.setAliasAndTags(ProjectApplication.mContext, null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    Log.i("===JPush===", "Unhandled msg - " + msg.what);
            }
        }
    };

}
