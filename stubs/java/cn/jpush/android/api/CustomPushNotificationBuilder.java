/*
 * This stub only records the layout and view ids; no notification is ever inflated from them,
 * unlike the SDK's builder.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's notification style with the app's own layout: keeps the layout, the
 * ids of its icon, title and text views, and what the app sets on it.
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layout;
    public int iconId;
    public int titleId;
    public int textId;
    public int layoutIconDrawable;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }
}
