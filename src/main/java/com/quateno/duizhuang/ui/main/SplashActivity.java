/*
 * Shows the launch screen while the app starts up. It records how it was launched in
 * TempBean.AutoJump, tags push registration with "android", and asks the controller to initialize
 * the user. The C_USER_INITAPP reply, whatever its outcome, starts goods initialization and then
 * routes either to GuidActivity at once or to MainActivity after 1500 ms. Both paths finish this
 * activity.
 */
package com.quateno.duizhuang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.JPushUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

public class SplashActivity extends BaseActivity {
    private final int SPLASH_DISPLAY_LENGHT = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 外投自动跳转
        initCommon();
        Set<String> defaultTags = new HashSet<String>();
        defaultTags.add("android");
        JPushUtil.getInstance().setTags(defaultTags);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_INITAPP, null);
    }

    private void initCommon() {
        // getDataString is null when the launch intent has no data, so a plain launch resets
        // AutoJumpIn to null. A non-null "action" extra then takes precedence over any data Uri.
        String outUrl = getIntent().getDataString();
        TempBean.AutoJump.AutoJumpIn = outUrl;

        String action = getIntent().getStringExtra("action");
        if (action != null) {
            TempBean.AutoJump.AutoJumpIn = action;
        }
    }

    private void delayToMain() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                // SINGLE_TOP with REORDER_TO_FRONT brings an existing MainActivity forward instead
                // of stacking a second one.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    private void delayToGuid() {
        // post with no delay runs after the current message finishes, so the guide opens without
        // the 1500 ms wait.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Intent guidIntent = new Intent(SplashActivity.this, GuidActivity.class);
                guidIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SplashActivity.this.startActivity(guidIntent);
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
        case ControllerProtocol.C_USER_INITAPP:
            if (msg.arg2 == 0) {
                // 设置推送别名
                JPushUtil jPush = JPushUtil.getInstance();
                // On success the alias is the logged-in user's OID, so CurrentUserBean must
                // already be set when arg2 is 0.
                jPush.setAlias(TempBean.CurrentUserBean.getOID());
            } else if (msg.arg2 == 2) {

            }
            // Goods initialization and routing run for every outcome of the user step, failures
            // included.
            controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_INITAPP, null);
            // Only a first launch, tracked under KEY_GUIDE_ACTIVITY, goes to the guide.
            if (CommonUtil.isFirstEnter(getApplicationContext(), CommonUtil.KEY_GUIDE_ACTIVITY)) {
                delayToGuid();
            } else {
                delayToMain();
            }
            break;
        case ControllerProtocol.C_GOODS_INITAPP:
            if (msg.arg2 == 0) {

            }
            break;
        default:
            break;
        }
        return false;
    }
}
