/*
 * Shows a fixed "about" page in a WebView, with a back button that closes the screen. onCreate
 * only binds the title views and the WebView. The page is loaded in refresh, which onResume calls,
 * so each return to this screen clears the WebView's cache, form data and history, reapplies the
 * settings and loads UrlHelp.URL_ABOUTUS again.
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

/**
 * @描述 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;

    private WebView wv_order;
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
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    private void initContent() {
        // Only binds the WebView; its settings and page are applied in refresh on every resume.
        wv_order = (WebView) findViewById(R.id.wv_main);

    }

    private void refresh() {

        // Clearing before each load means nothing cached or stored by an earlier resume is reused
        // by the new load.
        wv_order.clearCache(true);
        wv_order.clearFormData();
        wv_order.clearHistory();
        wv_order.clearMatches();
        wv_order.clearSslPreferences();
        //声明WebSettings子类
        webSettings = wv_order.getSettings();
        // File and content access are turned off, and JavaScript is turned on further down, all
        // before loadUrl runs.
        webSettings.setAllowFileAccess(false); 		//设置不可访问文件
        webSettings.setAllowContentAccess(false);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setSaveFormData(false);      //不保存表单数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieSyncManager.getInstance().startSync(); // sync the cookies in the background
        wv_order.getSettings().setJavaScriptEnabled(true);
        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        wv_order.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each tapped link itself rather than
                // handing it to another app.
                return false;
            }
        });
        wv_order.loadUrl(UrlHelp.URL_ABOUTUS);
    }

    //Handler分发处理Message
    @Override
    public boolean handleMessage(Message msg) {
        // No message is handled here; every message returns false.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only tv_back acts; tv_option is registered as a click target in initTitle but falls to
        // default here.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }

    }

}
