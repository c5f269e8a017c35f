/*
 * Routes each push broadcast by its action: a custom message's text and a received notification's
 * extras are both handed to JumpToUtil.saveNoteData, while an opened notification starts
 * SplashActivity with the extras. Any other action is ignored.
 */
package com.quateno.duizhuang.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quateno.duizhuang.ui.main.SplashActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收极光推送: 自定义消息和通知的action保存到本地, 点击通知时打开对应界面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            JumpToUtil.saveNoteData(context, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            JumpToUtil.saveNoteData(context, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent intentSplash = new Intent(context, SplashActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity.
            intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extras go on unchanged under the key "action".
            intentSplash.putExtra("action", intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            context.startActivity(intentSplash);
        }
    }
}
