package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's notification style: keeps what the app sets on it.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    /**
     * The context is ignored, and nothing in this stub ever builds a notification from these
     * fields.
     */
    public BasicPushNotificationBuilder(Context context) {
    }
}
