/*
 * Shows the view_loading layout as a styled dialog whose one line of text setMessage can replace
 * at any time.
 */
package com.quateno.duizhuang.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.quateno.duizhuang.R;

/**
 * 加载中的对话框：转圈和一行文字
 */
public class CustomProgressDialog extends Dialog {

    private TextView tv_loading;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.view_loading);
        // Looked up after setContentView; before it the view would not be found.
        tv_loading = (TextView) findViewById(R.id.tv_loading);
    }

    public void setMessage(String msg) {
        tv_loading.setText(msg);
    }
}
