/*
 * Previews the current user's own shop page in a WebView, titled with the seller name; both the
 * title and the page address come from TempBean.CurrentUserBean, which must be set before launch.
 */
package com.quateno.duizhuang.ui.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.util.CommonUtil;

/**
 * 预览我的店铺页面
 */
public class ViewShopWebActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the about-us layout, which supplies the title bar and wv_main.
		setContentView(R.layout.activity_aboutus);
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(TempBean.CurrentUserBean.getSellerName());

		WebView wv_main = (WebView) findViewById(R.id.wv_main);
		// The shop page is loaded with JavaScript on.
		wv_main.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
		// browser.
		wv_main.setWebViewClient(new WebViewClient());
		wv_main.loadUrl(CommonUtil.GetSellerShopUrl(TempBean.CurrentUserBean.getOID()));
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_back) {
			finish();
		}
	}
}
