package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UMeng share service and its share sheet (the SDK is not served as a jar). It
 * keeps the text and the per-platform contents set on it; openShare lists the configured platforms
 * in a plain dialog. Posting to a platform reaches no outside service: the content the service
 * holds for that platform (or its text alone) is added to posted, and the listener is told of
 * success.
 */
public class UMSocialService {

    public String text;
    public final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    public final List<BaseShareContent> posted = new ArrayList<BaseShareContent>();
    private final SocializeConfig config = new SocializeConfig();
    private final SocializeEntity entity = new SocializeEntity();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    /**
     * Only platform contents are taken, one kept per platform, a later one replacing the earlier;
     * the SDK's setShareMedia also accepts a bare image for every platform.
     */
    public void setShareMedia(BaseShareContent content) {
        contents.put(content.platform, content);
    }

    /**
     * Lists the platforms of the configured order that have a handler or are custom; choosing one
     * posts to it, or calls a custom platform's click listener. The app always passes false as the
     * second argument, which the stand-in does not read.
     */
    public void openShare(final Activity activity, boolean flag) {
        final List<String> keywords = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (String keyword : config.platformOrder) {
            CustomPlatform custom = config.customPlatforms.get(keyword);
            if (custom != null) {
                keywords.add(keyword);
                names.add(custom.showWord);
            } else if (config.ssoHandlers.containsKey(keyword) || UMSsoHandler.added.containsKey(keyword)) {
                keywords.add(keyword);
                names.add(keyword);
            }
        }
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String keyword = keywords.get(which);
                        CustomPlatform custom = config.customPlatforms.get(keyword);
                        if (custom != null) {
                            custom.performClick(activity, entity, null);
                        } else {
                            post(SHARE_MEDIA.valueOf(keyword), null);
                        }
                    }
                }).show();
    }

    /**
     * The activity is ignored and no handler is required. The listener always hears status 200,
     * whereas the SDK shares through the platform and can report a failure.
     */
    public void directShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        post(platform, listener);
    }

    private void post(SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        BaseShareContent content = contents.get(platform);
        if (content == null) {
            content = new BaseShareContent(platform);
            content.text = text;
        }
        posted.add(content);
        if (listener != null) {
            listener.onComplete(platform, 200, entity);
        }
    }
}
