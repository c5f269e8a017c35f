package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's platform handlers (the common base of the handlers the app
 * builds). A handler stands for one platform: addToSocialSDK makes it a platform of the share
 * sheet, kept in added by keyword, as SocializeConfig.setSsoHandler does for one service. No
 * sign-in to the platform takes place.
 */
public class UMSsoHandler {

    public static final Map<String, UMSsoHandler> added = new HashMap<String, UMSsoHandler>();

    public SHARE_MEDIA platform;

    public UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void addToSocialSDK() {
        added.put(platform.toString(), this);
    }
}
