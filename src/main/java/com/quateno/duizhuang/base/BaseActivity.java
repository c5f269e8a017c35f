/*
 * Abstract base for the app's activities. In onCreate it registers a Handler with the Controller
 * singleton under the class name, caches resources, the inflater and the screen size, and builds
 * one progress dialog that the show, hide and message helpers reuse. TextViews passed to
 * addSaveTextView have their text stored on pause and put back on resume. Lifecycle events are
 * also forwarded to JPush and MobclickAgent, and onDestroy dismisses the dialog and unregisters
 * the handler.
 */
package com.quateno.duizhuang.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.views.CustomDialog;
import com.quateno.duizhuang.views.CustomProgressDialog;
import com.quateno.duizhuang.views.NoteDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity基类
 *
 */
public abstract class BaseActivity extends FragmentActivity implements Handler.Callback {

    protected Resources resources;
    protected Handler handler;
    protected LayoutInflater inflater;
    protected int sWidth;                 // Screen's width
    protected int sHeight;                // Screen's height
    protected CustomProgressDialog customProDialog;
    protected Controller controller;

    /**
     * A view's index in saveList is its key in baseBundle, so registration order fixes the keys.
     */
    private List<TextView> saveList;
    private Bundle baseBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are created before any subclass code runs after super.onCreate, so addSaveTextView
        // can be called from there.
        baseBundle = new Bundle();
        saveList = new ArrayList<>();
        addOutboxHandler();
        initBaseCommon();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);

        // On the first resume nothing has been saved yet, getString returns null, and the text is
        // left alone. The third registered view uses key "2".
        for(int i=0;i<saveList.size();i++) {
            TextView tv = saveList.get(i);
            String tmpStr = baseBundle.getString("" + i);
            if (tmpStr != null) {
                tv.setText(tmpStr);
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);

        for(int i=0;i<saveList.size();i++){
            TextView tv = saveList.get(i);
            // baseBundle lives only in this instance, not in onSaveInstanceState, so texts survive
            // pause and resume but not recreation of the activity.
            baseBundle.putString("" + i, tv.getText().toString());
        }
    }

    protected void addSaveTextView(TextView tv){
        saveList.add(tv);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here; the helpers elsewhere only hide the dialog, which keeps it for reuse.
        customProDialog.dismiss();
        saveList.clear();

        removeOutboxHandler();
        super.onDestroy();
    }

    protected void addOutboxHandler() {
        // Handler(this) binds to the current thread's looper and sends messages to the subclass's
        // handleMessage.
        handler = new Handler(this);
        controller = Controller.getInstance();
        // The key is getClass().toString(), e.g. "class com.quateno.duizhuang.album.ImageActivity",
        // so two live instances of one class share one key.
        controller.addOutboxHandler(getClass().toString(), handler);
    }

    protected void removeOutboxHandler() {
        // Removes by the same class-name key used at registration.
        controller.removeOutboxHandler(getClass().toString());
    }

    protected void initBaseCommon() {

        resources = getResources();
        inflater = getLayoutInflater();
        // Both sizes are in pixels.
        sWidth = resources.getDisplayMetrics().widthPixels;//手机屏幕宽度
        sHeight = resources.getDisplayMetrics().heightPixels;//手机屏幕高度

        customProDialog = new CustomProgressDialog(this);
    }

    /**
     * 通知框
     *
     */
    public void showNote(int resid) {

        NoteDialog.Builder builder = new NoteDialog.Builder(this);
        builder.create(resid).show();

    }


    /**
     * Both overloads do nothing while finishing; this one uses the fixed text "加载中...".
     */
    public void showLoadingLogo(boolean cancel) {
        if (!this.isFinishing()) {
            customProDialog.setMessage("加载中...");
            customProDialog.setCanceledOnTouchOutside(cancel);
            customProDialog.show();
        }

    }

    public void showLoadingLogo(boolean cancel, String msg) {
        if (!this.isFinishing()) {
            customProDialog.setMessage(msg);
            customProDialog.setCanceledOnTouchOutside(cancel);
            customProDialog.show();
        }

    }

    public void setMessage(String msg) {
        if (!this.isFinishing() && customProDialog != null) {
            customProDialog.setMessage(msg);
        }
    }

    /**
     * The delayed hide runs on a new Handler for the calling thread after the given number of
     * milliseconds and checks the dialog again before hiding it.
     */
    public void setMessageDelayClose(String msg, int millisecond) {
        if (!this.isFinishing() && customProDialog != null) {
            customProDialog.setMessage(msg);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (customProDialog != null) {
                        customProDialog.hide();
                    }
                }
            }, millisecond);
        }


    }

    /**
     * Hides only when the dialog is showing and the activity is not finishing.
     */
    public void hideLoadingLogo(boolean isSuccess) {
        if (!this.isFinishing() && customProDialog.isShowing()) {
            if (isSuccess) {
                customProDialog.hide();
            } else {
                customProDialog.hide();
            }
        }

    }

    /**
     * @param string
     * @return 2016-08-26 转 2016-08
     */
    protected String strToDate(String string) {

        // A new formatter on each call. parse reads only the leading text that matches "yyyy-MM",
        // so a trailing day is ignored.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        Date date = null;
        try {

            date = sdf.parse(string);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that does not begin with a year and month gives "".
        return date == null ? "" : sdf.format(date);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only passes the call on, so subclasses may call super safely.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Asks for confirmation with askMsg under the title "对庄"; only the positive button finishes
     * the activity.
     */
    protected void finishExt(String askMsg){

        CustomDialog.Builder customBuilder = new
                CustomDialog.Builder(this);
        customBuilder.setImportant(false);
        customBuilder.setTitle("对庄")
                .setMessage(askMsg)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseActivity.this.finish();
                    }
                });

        customBuilder.create().show();


    }


}
