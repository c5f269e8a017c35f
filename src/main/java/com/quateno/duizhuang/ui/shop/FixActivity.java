/*
 * Single-field editor for shop settings. The caller passes a title and the current value as
 * extras. The title decides which one of three hidden inputs is shown and prefilled. Pressing the
 * option label returns the text under "result" with result code 1, 2 or 3, naming the field.
 * initTitle must run before initContent, because refresh (called from initContent) branches on
 * str_title. The back label finishes without setting a result.
 */
package com.quateno.duizhuang.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.StringUtil;

public class FixActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_option;
	private TextView tv_back;

	private EditText edt_shopname;
	private EditText edt_phone;
	private EditText edt_policy;
	private TextView tv_hint;

	/**
	 * 0 means no field matched the title. refresh sets 1, 2 or 3, and onClick uses that value both
	 * to pick the field and as the returned result code.
	 */
	private int resultCode = 0;

	private String str_title;
	private String data;

	public Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fix);
		intent = getIntent();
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
		// A missing extra becomes the string "null". That matches no title, so resultCode stays 0
		// and no input is shown.
		str_title = "" + intent.getStringExtra("str_title");
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(str_title);

		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		data = "" + intent.getStringExtra("data");

		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setText(str_title);

		edt_shopname = (EditText) findViewById(R.id.edt_shopname);
		edt_shopname.setVisibility(View.GONE);

		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_phone.setVisibility(View.GONE);

		edt_policy = (EditText) findViewById(R.id.edt_policy);
		edt_policy.setVisibility(View.GONE);
		refresh();
	}

	private void getData() {

	}

	private void refresh() {
		if ("店铺名称".equals(str_title)) {
			edt_shopname.setVisibility(View.VISIBLE);
			edt_shopname.setText(data);
			addSaveTextView(edt_shopname);

			CommonUtil.showSoftInput(edt_shopname);
			resultCode = 1;
		} else if ("联系电话".equals(str_title)) {
			edt_phone.setVisibility(View.VISIBLE);
			edt_phone.setText(data);
			addSaveTextView(edt_phone);

			CommonUtil.showSoftInput(edt_phone);
			resultCode = 2;
		} else if ("店铺合作".equals(str_title)) {
			edt_policy.setVisibility(View.VISIBLE);
			// Unlike the other two fields, the policy text is prefilled only when
			// StringUtil.IsStringNull reports the data as not null.
			if (!StringUtil.IsStringNull(data))
				edt_policy.setText(data);
			addSaveTextView(edt_policy);

			CommonUtil.showSoftInput(edt_policy);
			tv_hint.setText("填写你的店铺招商信息及相关要求说明");
			resultCode = 3;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option:
			// With resultCode 0 nothing is set, so the caller receives the default canceled result
			// after finish.
			switch (resultCode) {
			case 1:
				String shopName = edt_shopname.getText().toString();
				// The incoming intent is reused as the result, so it still carries str_title and
				// data alongside "result".
				intent.putExtra("result", shopName);
				setResult(1, intent);
				break;
			case 2:
				String shopPhone = edt_phone.getText().toString();
				intent.putExtra("result", shopPhone);
				setResult(2, intent);
				break;
			case 3:
				String shopPolicy = edt_policy.getText().toString();
				intent.putExtra("result", shopPolicy);
				setResult(3, intent);
				break;
			default:
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

}
