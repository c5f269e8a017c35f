package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UMeng share SDK's per-service settings (UMSocialService.getConfig()): the SSO
 * handlers and custom platforms set on the service, by keyword, and the order of the share sheet.
 */
public class SocializeConfig {

    public final Map<String, UMSsoHandler> ssoHandlers = new HashMap<String, UMSsoHandler>();
    public final Map<String, CustomPlatform> customPlatforms = new HashMap<String, CustomPlatform>();
    public List<String> platformOrder = new ArrayList<String>();

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.platform.toString(), handler);
    }

    public void addCustomPlatform(CustomPlatform platform) {
        customPlatforms.put(platform.keyword, platform);
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
        String[] keywords = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            keywords[i] = platforms[i].toString();
        }
        setPlatformOrder(keywords);
    }

    public void setPlatformOrder(String... keywords) {
        platformOrder = Arrays.asList(keywords);
    }
}
