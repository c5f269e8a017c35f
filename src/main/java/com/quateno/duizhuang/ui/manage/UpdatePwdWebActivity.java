/*
 * Opens a password-change web page in a WebView, passing platform=client as its query, and watches
 * for the page to redirect to a custom-scheme URL whose fragment carries token fields. Those
 * fields are parsed into a TokenBean and handed to the controller to be saved. handleMessage
 * reacts to a successful save by asking for the user record by the token's owner id, and closes
 * the screen once that lookup succeeds. Cache, form data, history and cookies are wiped before
 * loading, so the page starts with no earlier session.
 */
package com.quateno.duizhuang.ui.manage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.net.UrlHelp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpdatePwdWebActivity extends BaseActivity implements View.OnClickListener{


    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;
    private WebView wv_main;

    private WebSettings webSettings;
    private String webUrl;
    private TokenBean tokenBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonweb);
        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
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

    @SuppressLint("NewApi")
    private void initContent() {
        // Only one entry is added, so getUrl yields exactly "platform=client". It is appended
        // straight to the base URL; no separator is added here.
        Map<String,String> queryMap = new HashMap<String,String>();
        queryMap.put("platform","client");
        String webUrl = getWebUrl()+getUrl(queryMap);
        wv_main = (WebView) findViewById(R.id.wv_main);
        // Clearing the cache, form data, history and SSL choices, and then removing all cookies
        // below, makes the page load with no stored login or choices from an earlier visit.
        wv_main.clearCache(true);
        wv_main.clearFormData();
        wv_main.clearHistory();
        wv_main.clearMatches();
        wv_main.clearSslPreferences();
        webSettings = wv_main.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // CookieSyncManager.createInstance must run before getInstance, which throws if no
        // instance has been created.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager cm = CookieManager.getInstance();
        cm.removeSessionCookie();
        cm.removeAllCookie();
        wv_main.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a finished load of the custom-scheme prefix is acted on. Everything after
                // the first '#' is the token text, e.g. "...#access_token=abc&expires_in=3600"
                // gives "access_token=abc&expires_in=3600".
                if (url.startsWith("com-gemapp-android://api.gemapp.example/#")) {
                    String str = url.substring(url.indexOf("#") + 1, url.length());
                    loginSucceed(str);

                }
                super.onPageFinished(view, url);
            }
        });

        wv_main.getSettings().setJavaScriptEnabled(true);
        wv_main.loadUrl(webUrl);
    }


    protected String getWebUrl() {
        return UrlHelp.URL_UPDATEPWD;
    }

    //将参数map转换成url
    private String getUrl(Map<String,String> map){
        // Builds "k1=v1&k2=v2" by putting '&' before every pair and then dropping the first
        // character. HashMap iteration decides the pair order, and values are not URL-encoded. The
        // only caller passes one entry, so there is always at least one pair to trim.
        String url="";
        Set<String> keySet = map.keySet();
        for(String key:keySet){
            String value = map.get(key);
            url+="&"+key+"="+value;
        }
        return url.substring(1,url.length());
    }


    private void loginSucceed(String str){
        tokenBean = new TokenBean();
        // Each '&' item is split at its first '=', so "a=b=c" gives key "a" and value "b=c".
        // Unknown keys are ignored, a repeated key keeps its last value, and every item is
        // expected to contain '='.
        String [] strs = str.split("&");
        for (int i = 0; i < strs.length; i++) {
            String item = strs[i];
            String key = ""+item.substring(0,item.indexOf("="));
            String value = ""+item.substring(item.indexOf("=")+1,item.length());
            if("res_owner_id".equals(key)){
                tokenBean.setRes_owner_id(value);
            }
            if("access_token".equals(key)){
                tokenBean.setAccess_token(value);
            }
            if("state".equals(key)){
                tokenBean.setState(value);
            }
            if("expires_in".equals(key)){
                tokenBean.setExpires_in(value);
            }
            if("token_type".equals(key)){
                tokenBean.setToken_type(value);
            }
            if("created_on".equals(key)) {
                tokenBean.setCreated_on(value);
            }
        }
        //设置用户信息
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_SAVETOKEN, tokenBean);

    }

    private void getData() {
        refresh();
    }

    private void refresh() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Two-step chain, where arg2 0 means success: a saved token triggers a user lookup by the
        // token's res_owner_id with includeResellers set to true, and a successful lookup closes
        // the screen. Failures of either step leave the page open.
        switch (msg.arg1) {
            case ControllerProtocol.C_USER_SAVETOKEN:
                if (msg.arg2 == 0) {
                    TokenBean tokenBean = (TokenBean)msg.obj;
                    Map<String,String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("OID", tokenBean.getRes_owner_id());
                    paramsMap.put("includeResellers", "true");
                    controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER,ControllerProtocol.C_USER_GETUSER,paramsMap);
                }
                break;
            case ControllerProtocol.C_USER_GETUSER:
                if(msg.arg2 == 0){
                    finish();
                }
                break;

        }
        // Returns false for every message, whichever branch ran.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
