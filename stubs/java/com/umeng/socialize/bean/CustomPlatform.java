package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for the UMeng share SDK's app-defined platform: an entry of the share sheet under its
 * own keyword and name that, when chosen, calls its click listener instead of posting.
 */
public class CustomPlatform {

    public final String keyword;
    public final String showWord;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    /**
     * The icon argument is dropped here; the real class keeps it for the share sheet.
     */
    public CustomPlatform(String keyword, String showWord, int icon) {
        this.keyword = keyword;
        this.showWord = showWord;
    }

    public void performClick(Context context, SocializeEntity entity, SocializeListeners.SnsPostListener listener) {
        if (mClickListener != null) {
            mClickListener.onClick(context, entity, listener);
        }
    }
}
