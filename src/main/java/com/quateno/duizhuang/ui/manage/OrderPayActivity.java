/*
 * Shows the payment page for one order in a WebView, using a URL that CommonUtil.GetOrderPayUrl
 * builds from the "orderOID" extra. Every onResume clears the WebView's cache, form data, history
 * and SSL choices, reapplies its settings and loads the URL again, so returning to the screen
 * restarts the page. The back button only finishes and sets no result.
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
import com.quateno.duizhuang.util.CommonUtil;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private WebView wv_order;

	private String webUrl = "";

	private WebSettings webSettings;

	private String orderOid = "";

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
		orderOid = this.getIntent().getStringExtra("orderOID");
	}

	private void initTitle() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("对庄");
		tv_option = (TextView) this.findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		wv_order = (WebView) this.findViewById(R.id.wv_main);
		
		webUrl = CommonUtil.GetOrderPayUrl(orderOid);
	}

	/**
	 * LOAD_NO_CACHE turns off caching for loads on top of the clearing above, so each visit
	 * fetches the page from the network.
	 */
	private void refresh() {
		wv_order.clearCache(true);  
		wv_order.clearFormData();  
		wv_order.clearHistory();  
		wv_order.clearMatches();  
		wv_order.clearSslPreferences();  
        
		webSettings = wv_order.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setLoadWithOverviewMode(false);

		webSettings.setAppCacheEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// createInstance must run before getInstance is used; startSync begins syncing cookies
		// that the pay page sets.
		CookieSyncManager.createInstance(this);

		CookieSyncManager.getInstance().startSync();

		wv_order.getSettings().setJavaScriptEnabled(true);

		// Returning false lets the WebView load every link itself rather than handing it to
		// another app, so the pay flow stays on this screen.
		wv_order.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		wv_order.loadUrl(webUrl);
	}

	/**
	 * This screen sends no controller requests, so no message is acted on.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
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
