package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UMeng feedback SDK (not served as a jar). startFeedbackActivity opens the
 * stand-in's own plain screen, FeedbackActivity; no feedback server is reached, and the messages
 * sent there are kept in sent.
 */
public class FeedbackAgent {

    public static final List<String> sent = new ArrayList<String>();

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }
}
