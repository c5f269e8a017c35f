/*
 * Edits one text value for a caller: title, hint, starting text and input type come from intent
 * extras, and 保存 hands the typed text back through setResult. Back only finishes, so the caller
 * receives RESULT_CANCELED and no data.
 */
package com.quateno.duizhuang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.util.CommonUtil;

/**
 * 通用的单项修改: 标题 "str_title", 提示 "str_hint", 原值 "data", 输入类型 "input_type",
 * 保存后以 RESULT_OK 返回 "result"
 */
public class FixCommActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	private EditText edt_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixcomm);
		Intent intent = getIntent();

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("str_title"));
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setText("保存");
		tv_option.setOnClickListener(this);

		edt_message = (EditText) findViewById(R.id.edt_message);
		edt_message.setHint(intent.getStringExtra("str_hint"));
		// Checked with hasExtra so the layout's own input type stays when the caller gives none;
		// the default 0 is never applied.
		if (intent.hasExtra("input_type")) {
			edt_message.setInputType(intent.getIntExtra("input_type", 0));
		}
		if (intent.getStringExtra("data") != null) {
			edt_message.setText(intent.getStringExtra("data"));
		}
		// Opens the keyboard on the field at once.
		CommonUtil.showSoftInput(edt_message);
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
			// The text is returned as typed, even when empty or unchanged; nothing is checked
			// here.
			Intent intent = new Intent();
			intent.putExtra("result", edt_message.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
