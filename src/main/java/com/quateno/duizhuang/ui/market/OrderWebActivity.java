/*
 * Shows the order page for one goods item in a WebView. onCreate reads goodOid from the launching
 * Intent. Each onResume asks the controller for that goods record. handleMessage keeps the
 * returned GoodsBean, and initData builds the page URL from it. refresh then wipes the WebView's
 * cache, history and cookies and loads that URL, so every return to the foreground fetches the
 * goods again and reloads a fresh page.
 */
package com.quateno.duizhuang.ui.market;

import android.content.Intent;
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
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.StringUtil;

/**
 * 通过订单链接到商品的html5页面，进而提交订单
 */
public class OrderWebActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;
    private WebView wv_order;

    /**
     * Kept so initContent can read the goodOid extra after the views are bound.
     */
    private Intent intent;

    private UserDAO userDao;
    public GoodsAppBean goodsAppBean;
    private GoodsBean goodsBean;
    private String goodOid;
    private String str_sellerOid;
    /**
     * Built only by initData, just before refresh loads it; it stays null until a goods record has
     * arrived.
     */
    private String webUrl;

    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderweb);
        intent = getIntent();
        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        // The request is sent from here rather than from onCreate, so coming back from another
        // screen fetches the goods again and reloads the page.
        super.onResume();
        // 获取值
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
        wv_order = (WebView) findViewById(R.id.wv_Order);
        tv_option.setOnClickListener(this);
    }

    private void initContent() {

        // 获取传来的goodOid,id
        goodOid = intent.getStringExtra("goodOid");

        userDao = UserDAO.getInstance();

    }

    /**
     * The reply comes back through handleMessage with arg1 set to C_GOODS_GET and the GoodsBean in
     * obj.
     */
    private void getData() {
        // 获取商品的详细信息
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET, goodOid);
    }

    /**
     * 刷新界面
     *
     * @return void
     */
    private void refresh() {

        // Wiping the previous load's state first means each load starts without cached pages,
        // saved form input or back history.
        wv_order.clearCache(true);// 清除缓存
        wv_order.clearFormData();// 清除自动完成填充的表单数据
        wv_order.clearHistory();// 清除访问历史记录
        wv_order.clearMatches();// 清除网页查找的高亮匹配字符
        wv_order.clearSslPreferences();// 清除SSL首选项表

        webSettings = wv_order.getSettings();
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setAllowContentAccess(true);// 允许访问Content Provider
        webSettings.setLoadWithOverviewMode(false);// 不使用概览模式
        webSettings.setAppCacheEnabled(false);// 把缓存禁用
        webSettings.setSaveFormData(false);// 不保存用户输入的表单数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据

        // 清除内建浏览器缓存，在网页内使用window.open打开新页面时也是用内建浏览器，如果内建浏览器缓存太多，也会影响性能
        CookieSyncManager.createInstance(this);
        // getInstance depends on the createInstance call just above; after it, removing all
        // cookies drops any cookie-based session left by an earlier load.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();

        wv_order.getSettings().setJavaScriptEnabled(true);// 允许执行JavaScript脚本
        // Returning false lets this WebView load the links the page navigates to, instead of
        // handing them to another app.
        wv_order.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        wv_order.loadUrl(webUrl);

    }

    private void loadImage() {

    }

    /**
     * 商品的详细信息展示
     *
     * @return void
     */
    private void initData() {
        // When no goods record was received, webUrl is not built and nothing is loaded.
        if (goodsBean != null) {
            str_sellerOid = goodsBean.getCreatedBy();// 获取商品的卖方id

            TokenBean tokenBean = userDao.selectToken();

            // The token is appended only when one is stored. For example, base B, goodOid g1,
            // seller s1 and token t give B/g1/s1?platform=android&accessToken=t; without a token
            // the URL ends at platform=android.
            if (!StringUtil.IsStringNull(tokenBean.getAccess_token())) {
                String accessToken = tokenBean.getAccess_token();

                webUrl = String.format("%s/%s/%s?platform=android&accessToken=%s", UrlHelp.URL_GEM_BUY_WEB, goodOid, str_sellerOid, accessToken);
            } else {
                webUrl = String.format("%s/%s/%s?platform=android", UrlHelp.URL_GEM_BUY_WEB, goodOid, str_sellerOid);
            }

            refresh();
            loadImage();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 names the request that replied and arg2 == 0 marks success; a failed goods fetch is
        // ignored, and the page stays blank.
        switch (msg.arg1) {
            case ControllerProtocol.C_GOODS_GET:// 获取商品的信息
                if (msg.arg2 == 0) {
                    goodsBean = (GoodsBean) msg.obj;
                    initData();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
