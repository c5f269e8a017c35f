/*
 * Lets the user edit a goods item's size, weight and description, which arrive as intent extras
 * from the caller. On the option button it checks that all three are non-empty and hands them back
 * with RESULT_OK; the back button closes without a result. The launch intent is read both when
 * filling the fields and in getData, so the fields show the caller's values.
 */
package com.quateno.duizhuang.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.util.CommonUtil;

public class UGoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set first in onCreate, because initContent and getData read their extras from it.
	 */
	private Intent intent;

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private EditText edt_size;
	private EditText edt_weight;
	private EditText edt_description;

	/**
	 * Values shown in the fields; save overwrites them with whatever is typed before checking
	 * them.
	 */
	private String str_size;
	private String str_weight;
	private String str_description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ugoodsdetail);
			intent=getIntent();
		initCommon();
		initTitle();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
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
		edt_size = (EditText) this.findViewById(R.id.edt_size);
		edt_weight = (EditText) this.findViewById(R.id.edt_weight);
		edt_description = (EditText) this.findViewById(R.id.edt_description);
		addSaveTextView(edt_size);
		addSaveTextView(edt_weight);
		addSaveTextView(edt_description);

		edt_size.setText(intent.getStringExtra("str_size"));
		edt_weight.setText(intent.getStringExtra("str_weight"));
		edt_description.setText(intent.getStringExtra("str_description"));

		CommonUtil.showSoftInput(edt_size);
		// getData reads the same three extras again and refreshView writes them back, so the
		// fields end up with the caller's values either way.
		getData();
		refreshView();
	}

	private void getData() {
		str_size=intent.getStringExtra("str_size");
		str_weight=intent.getStringExtra("str_weight");
		str_description=intent.getStringExtra("str_description");
	}

	private void refreshView() {
		edt_size.setText(str_size);
		edt_weight.setText(str_weight);
		edt_description.setText(str_description);
	}

	private void save() {
		// Appending "" turns the Editable into a String, so an empty field gives "".
		str_size = edt_size.getText() + "";
		str_weight = edt_weight.getText() + "";
		str_description = edt_description.getText() + "";

		// Checked in the order size, weight, description; the first empty one shows a toast and
		// the screen stays open. Only exact "" is rejected, so a field of spaces passes.
		if ("".equals(str_size)) {
			Toast.makeText(UGoodsDetailActivity.this, "请填写尺寸", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(str_weight)) {
			Toast.makeText(UGoodsDetailActivity.this, "请填写重量", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(str_description)) {
			Toast.makeText(UGoodsDetailActivity.this, "请填写描述", Toast.LENGTH_SHORT)
					.show();
		} else {
			CommonUtil.hideSoftInput(edt_description);
			// The description goes back under "str_introduce", which is the key the caller reads
			// for its REQUEST_CODE_SET result.
			Intent intent = new Intent();
			intent.putExtra("str_size", str_size);
			intent.putExtra("str_weight", str_weight);
			intent.putExtra("str_introduce", str_description);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No cases are handled, so every message falls through and false is returned.
		switch (msg.arg1) {

		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing without setResult leaves the result as RESULT_CANCELED, so the caller keeps
		// its previous values.
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option:
			save();
			break;
		default:
			break;
		}
	}
}
