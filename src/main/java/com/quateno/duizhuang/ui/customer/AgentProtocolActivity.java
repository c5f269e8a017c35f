/*
 * Shows the reseller cooperation agreement in a WebView. The title is set once on creation, and
 * each onResume clears the WebView's cache, form data, history, find matches and SSL choices. It
 * then reapplies the settings and loads UrlHelp.URL_AGREEMENT, so the page is fetched again every
 * time the screen comes back. Back is the only click this screen handles.
 */
package com.quateno.duizhuang.ui.customer;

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

public class AgentProtocolActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back, tv_title, tv_option;

	private WebView wv_order;

	private WebSettings webSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the activity_aboutus layout; the WebView is looked up by its id wv_main.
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

	/**
	 * 初始化公共部分数据
	 */
	private void initCommon() {

	}

	/**
	 * 初始化标题部分
	 */
	private void initTitle() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);

		tv_title.setText("对庄-转售合作协议");
	}

	/**
	 * 初始化内容部分
	 */
	private void initContent() {
		wv_order = (WebView) findViewById(R.id.wv_main);
	}

	/**
	 * 刷新界面
	 */
	@SuppressWarnings("deprecation")
	private void refresh() {
		/** 清空缓存 */
		wv_order.clearCache(true);
		wv_order.clearFormData();
		wv_order.clearHistory();
		wv_order.clearMatches();
		wv_order.clearSslPreferences();
		// Settings are reapplied on every refresh: file and content access are off, form data is
		// not saved, and LOAD_NO_CACHE makes the page come from the network.
		webSettings = wv_order.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setAllowContentAccess(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		/** 保存cookie信息 */
		CookieSyncManager.createInstance(this);
		// CookieSyncManager.createInstance has to run before getInstance, or getInstance throws.
		CookieSyncManager.getInstance().startSync();

		wv_order.getSettings().setJavaScriptEnabled(true);
		// Returning false lets the WebView load clicked links itself instead of passing them to
		// another app.
		wv_order.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

		});
		wv_order.loadUrl(UrlHelp.URL_AGREEMENT);
	}

	@Override
	public boolean handleMessage(Message msg) {

		// The screen sends no controller requests, so no message is handled.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

}
