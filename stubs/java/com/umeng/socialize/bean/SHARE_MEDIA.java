package com.umeng.socialize.bean;

/**
 * Stand-in for the UMeng share SDK's platforms (the SDK is not served as a jar). A platform's
 * keyword, as SocializeConfig.setPlatformOrder takes it, is its toString().
 */
public enum SHARE_MEDIA {
    /**
     * Seven platforms only, fewer than the SDK's own enum.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT, SMS
}
