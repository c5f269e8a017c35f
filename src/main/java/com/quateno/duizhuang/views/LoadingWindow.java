/*
 * A popup showing view_loading at its natural size on a fully transparent background.
 */
package com.quateno.duizhuang.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quateno.duizhuang.R;

/**
 * 加载中的浮层
 */
public class LoadingWindow extends PopupWindow {

    public LoadingWindow(Activity activity) {
        super(activity.getLayoutInflater().inflate(R.layout.view_loading, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 点浮层外面是否关闭
     */
    public void setClickDisMiss(boolean clickDisMiss) {
        // True lets a touch outside the popup, or the back key once it has focus, dismiss it;
        // false leaves it up until dismissed in code.
        setOutsideTouchable(clickDisMiss);
        setFocusable(clickDisMiss);
    }
}
