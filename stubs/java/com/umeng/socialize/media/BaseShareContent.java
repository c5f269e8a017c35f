package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the UMeng share SDK's content of one platform's share (the common base of the
 * *ShareContent classes): the text, title, link and image that the share posts to that platform.
 */
public class BaseShareContent {

    public final SHARE_MEDIA platform;
    public String text;
    public String title;
    public String targetUrl;
    public UMImage image;

    public BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
