/*
 * Shows a partner shop's delivery address read-only: onCreate takes the AddressBookBean passed in
 * the intent and fills name, phone and one address line built from province, city, district and
 * street, joined by spaces. The back label closes the screen.
 */
package com.quateno.duizhuang.ui.customer;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;

/**
 * 合作店铺的收货地址
 */
public class AgentAddressActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agentaddress);
		findViewById(R.id.tv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("收货地址");
		// The caller must put the bean under the key "addressBookBean"; without it the value is
		// null and the lines below cannot fill the views.
		AddressBookBean addressBookBean = (AddressBookBean) getIntent().getSerializableExtra("addressBookBean");
		((TextView) findViewById(R.id.tv_name)).setText(addressBookBean.getName());
		((TextView) findViewById(R.id.tv_phone)).setText(addressBookBean.getCellPhone());
		((TextView) findViewById(R.id.tv_address)).setText(addressBookBean.getProvince() + " " + addressBookBean.getCity()
				+ " " + addressBookBean.getDistrict() + " " + addressBookBean.getAddress());
	}

	/**
	 * No messages are handled here; returning false leaves them to others.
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
