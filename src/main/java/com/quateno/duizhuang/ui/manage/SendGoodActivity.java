/*
 * Collects the two shipping details a seller must give, a logistics company and a waybill number,
 * and hands them back to whichever screen started it. The company comes back through the
 * selectAddResultCB callback of SelectExpressCommUtil, and the waybill number comes back from
 * FixCommActivity through onActivityResult. Each path stores its value in a string field and calls
 * refresh, which redraws both labels. The option button checks both fields and, only when both are
 * filled, returns them with RESULT_OK.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.util.SelectExpressCommUtil;
import com.quateno.duizhuang.util.StringUtil;

/**
 * 卖家发货
 */
public class SendGoodActivity extends BaseActivity implements View.OnClickListener, SelectExpressCommUtil.SelectExpressCommInterface {
	// 缓存所有控件
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	View llt_expressid;
	View llt_express;
	TextView tv_express_show;
	TextView tv_expressid_show;
	// 变量

	String str_express = "";
	/**
	 * Both values start empty, so the labels show nothing until the seller picks or types
	 * something.
	 */
	String str_expressid = "";
	/**
	 * This is the intent that launched the screen, and it is reused as the result intent, so any
	 * extras the caller sent come back along with the two added here.
	 */
	private Intent intent;
	private SelectExpressCommUtil selectExpressComm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_good);
		initCommon();
		initTitle();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The labels are redrawn on every resume from the stored fields.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initCommon() {

		intent = getIntent();
		selectExpressComm = new SelectExpressCommUtil(this,this);

	}

	private void initTitle() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	// 初始化界面元素
	private void initContent() {

		llt_expressid = findViewById(R.id.llt_expressid);
		llt_express = findViewById(R.id.llt_express);
		llt_express.setOnClickListener(this);
		llt_expressid.setOnClickListener(this);
		tv_express_show = (TextView) findViewById(R.id.tv_express_show);
		tv_expressid_show = (TextView) findViewById(R.id.tv_expressid_show);

	}
	private void getData(){
		refresh();
	}
	private void refresh(){
		tv_express_show.setText(str_express);
		tv_expressid_show.setText(str_expressid);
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
				// The waybill number is checked before the company, so when both are missing only
				// the waybill prompt appears.
				if(StringUtil.IsStringNull(str_expressid)){
					Toast.makeText(getApplicationContext(), "请输入运单号", Toast.LENGTH_SHORT).show();
					return;
				}
				if(StringUtil.IsStringNull(str_express)){
					Toast.makeText(getApplicationContext(), "请选择物流公司", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.putExtra("str_express",str_express);
				intent.putExtra("str_expressid",str_expressid);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.llt_express:
				selectExpressComm.selectTheExpress();
				break;
			case R.id.llt_expressid:
				Intent intentExpressId = new Intent(this, FixCommActivity.class);
				// The current waybill number is passed as "data" so the editor opens with it
				// already filled in.
				intentExpressId.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentExpressId.putExtra("data", str_expressid);
				intentExpressId.putExtra("str_title", "运单号");
				intentExpressId.putExtra("str_hint", "运单号");
				// This limits the editor's keyboard to digits.
				intentExpressId.putExtra("input_type", InputType.TYPE_CLASS_NUMBER);
				// Request code 0 must match case 0 in onActivityResult, or the typed number is
				// dropped.
				startActivityForResult(intentExpressId,0);
				break;
			default:
				break;
		}
	}

	@Override
	public void selectAddResultCB(Object resuObj) {
		// The callback's object is cast straight to String, so the selector must deliver the
		// company name as a String.
		str_express = (String) resuObj;
		refresh();
	}

	/**
	 * 定制界面返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
			case 0: {
				// A cancelled edit, or one with no data, keeps the waybill number already stored.
				if (resultCode == RESULT_OK && data != null) {
					String result = data.getStringExtra("result");
					str_expressid = result;
					refresh();
				}
				break;
			}
		}
	}
}
