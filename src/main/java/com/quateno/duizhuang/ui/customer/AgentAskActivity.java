/*
 * Shows the browsed seller's name, head image and policy, shows one delivery address, and sends
 * the current user's application to become that seller's reseller. Seller data comes from
 * TempBean.currentBrowseBean and addresses from the shared TempBean.addressBookBeans list. Each
 * onResume first asks the controller for the address book when that list is empty, then renders
 * whatever the list holds; the reply comes back through handleMessage, which renders again. The
 * agree checkbox enables the confirm button, and a successful application closes the screen.
 */
package com.quateno.duizhuang.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.manage.AddressBooksActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AgentAskActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back, tv_title, tv_option, tv_addressbooks, tv_protocol,
			tv_policy, tv_shopname, tv_name, tv_phone, tv_address;
	private ImageView imgv_shophead;

	/**
	 * Container for the address rows; refresh shows it only while the shared address list has
	 * entries.
	 */
	private View rlt_address;

	private Button btn_yes;

	private CheckBox ckb_agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agentask);
		initCommon();
		initTitle();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		getData();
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

	}

	/**
	 * 初始化内容部分
	 */
	private void initContent() {
		rlt_address = findViewById(R.id.rlt_address);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_addressbooks = (TextView) findViewById(R.id.tv_addressbooks);
		tv_addressbooks.setOnClickListener(this);

		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		tv_protocol.setOnClickListener(this);

		tv_policy = (TextView) findViewById(R.id.tv_policy);

		imgv_shophead = (ImageView) findViewById(R.id.imgv_shophead);

		tv_shopname = (TextView) findViewById(R.id.tv_shopname);

		initShopView();

		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);

		ckb_agree = (CheckBox) findViewById(R.id.ckb_agree);
		// The box is checked before its listener is attached, so isAgree does not run here and the
		// button keeps its layout background until the box is first toggled.
		ckb_agree.setChecked(true);
		btn_yes.setClickable(true);
		ckb_agree
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						isAgree(isChecked);
					}
				});
	}

	private void initShopView() {
		// TempBean.currentBrowseBean must already be set; AgentShopActivity sets it when its shop
		// data arrives.
		String shopName = TempBean.currentBrowseBean.getSellerName();
		String shopHead = CommonUtil.GetSellerImg(
				TempBean.currentBrowseBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD);
		String strPolicy = TempBean.currentBrowseBean.getSellerPolicy();

		// Each value is written only when StringUtil.IsStringNull rejects it, so a missing value
		// leaves the layout's own text or image in place.
		if (!StringUtil.IsStringNull(shopName)) {
			tv_shopname.setText(shopName);
		}

		if (!StringUtil.IsStringNull(shopHead)) {
			CommonUtil.ConvertImageToCircle(shopHead, imgv_shophead);
		}

		if (!StringUtil.IsStringNull(strPolicy)) {
			tv_policy.setText(strPolicy);
		}
	}

	/**
	 * Clickability and background change together: unchecked gives a gray, non-clickable button,
	 * and checked gives a green, clickable one.
	 */
	private void isAgree(boolean isChecked) {
		btn_yes.setClickable(isChecked);
		if (isChecked) {
			btn_yes.setBackgroundResource(R.drawable.d_btn_green);
		} else {
			btn_yes.setBackgroundResource(R.drawable.d_btn_gray);
		}
	}

	/**
	 * 获取地址信息
	 */
	private void getData() {
		// Fetches only when the shared list is empty, so coming back with addresses already loaded
		// sends no request; one request covers the first 100 entries.
		if (TempBean.addressBookBeans.isEmpty()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("createdBy", TempBean.CurrentUserBean.getOID());
			params.put("pageNum", "1");
			params.put("pageSize", "100");
			showLoadingLogo(true);
			controller
					.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_AGENTADDRESSBOOKS,
							params);
		}
	}

	/**
	 * 申请转售
	 */
	private void applyAsReseller() {
		// With an empty current-user OID nothing is sent and no message appears; with no address a
		// toast asks for one, and the request is not sent.
		if (!TempBean.CurrentUserBean.getOID().isEmpty()) {
			if (TempBean.addressBookBeans.isEmpty()) {
				Toast.makeText(this, "请设置收货地址", Toast.LENGTH_SHORT).show();
			} else {
				Map<String, Object> mapArg = new HashMap<String, Object>();
				mapArg.put("sellerOID", TempBean.currentBrowseBean.getOID());
				mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
				showLoadingLogo(true);
				controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER,
						ControllerProtocol.C_USER_APPLYASRESELLER, mapArg);
			}
		}
	}

	/**
	 * 刷新界面
	 */
	private void refresh() {
		// Chooses the first entry whose state is "默认" and falls back to the first entry. Example:
		// with three addresses where only the second is marked, the second is shown; if none is
		// marked, the first is shown.
		if (!TempBean.addressBookBeans.isEmpty()) {
			AddressBookBean addressBookBean = TempBean.addressBookBeans.get(0);
			for (int index = 0; index < TempBean.addressBookBeans.size(); index++) {
				AddressBookBean addressBookBeanTmp = TempBean.addressBookBeans
						.get(index);
				if (addressBookBeanTmp.getState().equals("默认")) {
					addressBookBean = addressBookBeanTmp;
					break;
				}
			}

			rlt_address.setVisibility(View.VISIBLE);
			tv_name.setText(addressBookBean.getName());
			tv_phone.setText(addressBookBean.getCellPhone());
			tv_address.setText(addressBookBean.getAddress());
		} else {
			rlt_address.setVisibility(View.GONE);
		}
	}

	/**
	 * 清空地址信息
	 */
	private void initView() {
		tv_name.setText("");
		tv_phone.setText("");
		tv_address.setText("");
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.arg1 names the request being answered and msg.arg2 == 0 means success; on failure
		// msg.obj is shown as the toast text.
		switch (msg.arg1) {
		// 申请转售
		case ControllerProtocol.C_USER_APPLYASRESELLER:
			if (msg.arg2 == 0) {
				Toast.makeText(this, "申请成功", Toast.LENGTH_SHORT).show();
				hideLoadingLogo(true);
				finish();
			} else {
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
				hideLoadingLogo(false);
			}
			break;
		// 查询地址
		case ControllerProtocol.C_USER_AGENTADDRESSBOOKS:
			if (msg.arg2 == 0) {
				// Renders before the emptiness check, so an empty result hides the address
				// container and then clears its texts.
				refresh();
				hideLoadingLogo(true);
				if (TempBean.addressBookBeans.isEmpty()) {
					initView();
				}
			} else {
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
				hideLoadingLogo(false);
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
		// 返回
		case R.id.tv_back:
			finish();
			break;
		// 同意协议
		case R.id.btn_yes:
			applyAsReseller();
			break;
		// 编辑收货人地址
		case R.id.tv_addressbooks: {
			Intent intentAddressBooks = new Intent(this,
					AddressBooksActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target in the task is
			// brought forward and the activities above it are cleared. When the user returns,
			// onResume fetches and renders the address again.
			intentAddressBooks
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAddressBooks);
		}
			break;
		// 查看协议
		case R.id.tv_protocol: {
			Intent intent = new Intent(this,
					AgentProtocolActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

}
