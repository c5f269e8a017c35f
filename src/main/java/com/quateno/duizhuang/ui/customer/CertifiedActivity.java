/*
 * Shows the browsed shop's seller name and certification text, taken from the static
 * TempBean.currentBrowseBean rather than from the intent, so that field must be set before this
 * screen starts. The back label closes it.
 */
package com.quateno.duizhuang.ui.customer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;

/**
 * 合作店铺的认证信息
 */
public class CertifiedActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certified);
		findViewById(R.id.tv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("宝阁认证");
		((TextView) findViewById(R.id.tv_sellername)).setText(TempBean.currentBrowseBean.getSellerName());
		((TextView) findViewById(R.id.tv_certified)).setText(TempBean.currentBrowseBean.getCertifiedDescribe());
	}

	/**
	 * No messages are handled here.
	 */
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
