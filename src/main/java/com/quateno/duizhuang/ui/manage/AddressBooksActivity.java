/*
 * Shows the current user's address book entries in a list and lets the user add, edit, delete or
 * pick a default entry. Each request goes to the shared controller through sendMessageByParm with
 * a ControllerProtocol code. The reply comes back into handleMessage, keyed by that code in arg1,
 * with arg2 == 0 read as success. The activity and its inner adapter share the list field
 * addressBookBeans: handleMessage refills it, and the adapter reads it directly for every row. A
 * successful remove, update or default change triggers a full reload through getData.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressBooksActivity extends BaseActivity implements OnClickListener {
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private ListView lv_addressbooks;
	private LvAddressBooksAdapter lvAddressBooksAdapter;
	
	/**
	 * handleMessage fills this list in place rather than replacing it, so the adapter, which reads
	 * this field directly, sees the current contents.
	 */
	private ArrayList<AddressBookBean> addressBookBeans = new ArrayList<AddressBookBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressbooks);
		initCommon();
		initTitle();
		initContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than only in onCreate refreshes the list whenever the activity
		// returns to the foreground, including after AddAddressBookActivity finishes a create or
		// edit.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化公用部分，初始化activity需要用到的变量、数据等
	 */
	private void initCommon() {
		
	}

	/**
	 * 初始化顶部title部分
	 */
	private void initTitle() {
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_option = (TextView) this.findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	/**
	 * 初始化主界面部分
	 */
	private void initContent() {
		lvAddressBooksAdapter = new LvAddressBooksAdapter();
		lv_addressbooks = (ListView) this.findViewById(R.id.lv_addressbooks);
		lv_addressbooks.setAdapter(lvAddressBooksAdapter);
	}

	/**
	 * Asks for the first page of up to 100 entries created by the current user, so entries beyond
	 * 100 are not requested. TempBean.CurrentUserBean must be non-null when this runs, since its
	 * OID is read directly.
	 */
	private void getData() {
		showLoadingLogo(true);
		Map<String, Object> mapArg;
		mapArg = new HashMap<String, Object>();
		mapArg.put("createdBy", TempBean.CurrentUserBean.getOID());
		mapArg.put("pageNum", "1");
		mapArg.put("pageSize", "100");
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_ADDRESSBOOKS, mapArg);
	}
	private void refreshAdapter() {
		lvAddressBooksAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the request code that was sent, and arg2 is 0 on success; any other value
		// is handled as failure.
		switch (msg.arg1) {
			case ControllerProtocol.C_USER_ADDRESSBOOKS:
				if(msg.arg2 == 0){
					// The controller delivers the list in msg.obj. Clearing and adding into the
					// existing list keeps the adapter's data source the same object.
					ArrayList<AddressBookBean> arrayList = (ArrayList<AddressBookBean>) msg.obj;
					addressBookBeans.clear();
					addressBookBeans.addAll(arrayList);
					refreshAdapter();
					hideLoadingLogo(true);
				}else{
					hideLoadingLogo(false);
				}
				break;
			case ControllerProtocol.C_USER_REMOVEADDRESSBOOK:
				if(msg.arg2 == 0){
					// The removed entry is not patched out locally. The whole list is fetched
					// again, and that fetch's reply hides the loading logo shown by the delete
					// dialog.
					this.getData();
				}else{
					hideLoadingLogo(false);
				}
				break;
			case ControllerProtocol.C_USER_UPDATEADDRESSBOOK:
				if(msg.arg2 == 0){
					this.getData();
				}
				break;
			case ControllerProtocol.C_USER_TRANSFERADDRESSBOOK:
				if(msg.arg2 == 0){
					this.getData();
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				this.finish();
				break;
			case R.id.tv_option:
				Intent intentAddAddressBook = new Intent(this,
						AddAddressBookActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an AddAddressBookActivity already in the task to
				// the front by closing the activities above it. The "what" extra set to "create"
				// separates this from the row edit path, which passes "edit" plus the entry's OID.
				intentAddAddressBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentAddAddressBook.putExtra("what", "create");
				this.startActivity(intentAddAddressBook);
				break;
		}
	}
	
	/**
	 * Binds one row per entry of addressBookBeans, and the item id is simply the position.
	 */
	private class LvAddressBooksAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return addressBookBeans.size();
		}
		
		@Override
		public Object getItem(int position) {
			return addressBookBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so a view is inflated only when none is passed in, and every
			// field below is rebound on each call.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.view_lv_addressbooks, null);
			}
			AddressBookBean addressBookBean = addressBookBeans.get(position);
			String state = addressBookBean.getState();
			
			View rlt_address = convertView.findViewById(R.id.rlt_address);
			
			TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			
			View rlt_edit_address = convertView.findViewById(R.id.rlt_edit_address);
			View rlt_delete_address = convertView.findViewById(R.id.rlt_delete_address);
			
			ImageView imgv_check = (ImageView) convertView.findViewById(R.id.imgv_check);
			
			// The checkmark is filled only when the entry's state equals the literal "默认". Any
			// other state, including null, shows the plain checkmark.
			if("默认".equals(state)){
				imgv_check.setImageResource(R.drawable.checkmark_on);
			}else{
				imgv_check.setImageResource(R.drawable.checkmark);
			}
			
			// Concatenating with "" turns a null value into the text "null" instead of passing
			// null to setText.
			tv_username.setText(""+addressBookBean.getName());
			tv_phone.setText(""+addressBookBean.getCellPhone());
			tv_address.setText(""+addressBookBean.getAddress());
			
			// Each clickable area carries the bound entry as its tag, and the listeners read it
			// back from the tag, so a recycled row acts on the entry it currently shows.
			rlt_edit_address.setTag(addressBookBean);
			rlt_delete_address.setTag(addressBookBean);
			rlt_address.setTag(addressBookBean);
			
			rlt_edit_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AddressBookBean addressBookBean = (AddressBookBean) v.getTag();
					Intent intentAddAddressBook = new Intent(AddressBooksActivity.this,AddAddressBookActivity.class);
					intentAddAddressBook.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intentAddAddressBook.putExtra("what", "edit");
					intentAddAddressBook.putExtra("OID", addressBookBean.getOID());
					startActivity(intentAddAddressBook);
				}
			});
			rlt_delete_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion is refused while the list holds one entry or fewer, so the last
					// address cannot be removed from this screen.
					if(addressBookBeans.size() <= 1){
						Toast.makeText(AddressBooksActivity.this, "必须至少保留一个收货地址", Toast.LENGTH_SHORT).show();
					}else{
						final AddressBookBean addressBookBean = (AddressBookBean) v.getTag();
						CustomDialog.Builder dialog = new CustomDialog.Builder(AddressBooksActivity.this);
						dialog.setTitle("对庄");
						dialog.setImportant(false);
						dialog.setMessage("是否删除该地址");

						dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								showLoadingLogo(true);
								// The entry object itself is sent, not a map. The reply arrives as
								// C_USER_REMOVEADDRESSBOOK in handleMessage.
								controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_REMOVEADDRESSBOOK, addressBookBean);
							}
						});

						dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dialog.create().show();
					}
				}
			});
			rlt_address.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the row body makes that entry the default. The map carries its OID,
					// the user's OID and the rule text "设置为默认地址", and a successful reply reloads
					// the list so the checkmarks move.
					if(TempBean.CurrentUserBean != null){
						AddressBookBean addressBookBean = (AddressBookBean) v.getTag();
						Map<String, String> mapArg;
						mapArg = new HashMap<String, String>();
						mapArg.put("OID", addressBookBean.getOID());
						mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
						mapArg.put("rule", "设置为默认地址");
						controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_TRANSFERADDRESSBOOK, mapArg);
					}
					
				}
			});
			return convertView;
		}
		
	}

}
