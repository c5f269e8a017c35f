/*
 * Shows a help page in a WebView under a title bar set to the help caption. The WebView is
 * configured and loaded from UrlHelp.URL_USER_HELP on every onResume, so coming back to the screen
 * always starts again at the help start page. The back button steps back through pages opened
 * inside the WebView and closes the screen only when the start page is showing.
 */
package com.quateno.duizhuang.ui.manage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.net.UrlHelp;

public class UserHelpActivity extends BaseActivity implements View.OnClickListener{


    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;
    private WebView wv_help;

    private WebSettings webSettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCommon() {
    }

    private void initTitle() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("使用帮助");
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    private void initContent() {
        // Only looks up the view here. Settings and loading happen in refresh, which onResume runs
        // after onCreate.
        wv_help = (WebView) findViewById(R.id.wv_main);
     }


    private void refresh(){
        //调用系统设置方法
        wv_help.clearCache(true);
        wv_help.clearFormData();
        wv_help.clearHistory();
        wv_help.clearMatches();
        wv_help.clearSslPreferences();
        webSettings = wv_help.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        wv_help.getSettings().setJavaScriptEnabled(true);
        wv_help.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView itself load every clicked link. Navigation
                // therefore stays inside this screen, and goBack in onClick can retrace it.
                return false;
            }
        });
        wv_help.loadUrl(UrlHelp.URL_USER_HELP);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The comparison ignores case but needs the whole URL to match. A start page
                // reached with an added query or fragment counts as a deeper page, so back goes to
                // the previous page instead of closing.
                if(wv_help.getUrl().equalsIgnoreCase(UrlHelp.URL_USER_HELP))
                {
                    finish();
                }
                else
                {
                    wv_help.goBack();  // goBack()表示返回WebView的上一页面
                }
                break;
        }
    }
}
