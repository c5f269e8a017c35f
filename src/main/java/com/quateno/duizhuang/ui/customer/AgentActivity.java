/*
 * Shows one reseller's card: name, region, a certification line, up to three goods thumbnails and
 * a first address, with buttons to call or ask. The reseller comes from the "resellerBean" intent
 * extra and is stored in TempBean.currentBrowseBean, which the requests and click handlers read
 * later. Data arrives through a chain of controller requests answered in handleMessage: arg1 names
 * the request, arg2 of 0 means success, and obj carries the result. The shop request fills the
 * goods and the ask button, then sends the address request, whose reply hides the loading logo.
 */
package com.quateno.duizhuang.ui.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.ShopDetailsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.views.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentActivity extends BaseActivity implements OnClickListener{

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private Button btn_call;
	private Button btn_ask;

	private ImageView imgv_reseller;
	private TextView tv_resellername;
	private TextView tv_address;
	private TextView tv_addressdetial;
	private View rlt_addressdetial;
	private TextView tv_shopname;
	private View rlt_certified;
	private TextView tv_certified;
	private TextView tv_hintcertified;
	private TextView tv_certificationicon;
	/**
	 * Goods shown as thumbnails. Each goods reply clears and refills this list rather than
	 * replacing it, so the same list object is kept.
	 */
	private List<GoodsBean> list_goods = new ArrayList<GoodsBean>();
	/**
	 * Starts empty, so the address row's click and freshAddressView do nothing until the address
	 * reply replaces it.
	 */
	private List<AddressBookBean> addressBookBeans = new ArrayList<>();

	private LinearLayout llt_goods;
	public GoodsBean goodsBean;
	public GoodsAppBean goodsAppBean;
	/**
	 * Page counter for getGoods. getFirstData resets it to 0 and getGoods increments it before
	 * sending, so the first request asks for page 1.
	 */
	private int pageNum;
	private Intent intent;
	private ResellerBean resellerBean;
	private ShopDetailsBean shopDetailBean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent);
		intent = getIntent();
		initCommon();
		initTitle();
		initContent();
		// Runs after initTitle and initContent have bound the views and after intent is cached
		// above, because it reads the extra and writes to those views at once.
		getSellerShopDetail();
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
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setOnClickListener(this);
		btn_ask = (Button) findViewById(R.id.btn_ask);
		btn_ask.setOnClickListener(this);

		// Stays hidden until a reseller check or shop reply tells initButton whether to show it.
		btn_ask.setVisibility(View.GONE);

		rlt_addressdetial = findViewById(R.id.rlt_addressdetial);
		rlt_addressdetial.setOnClickListener(this);

		rlt_certified = findViewById(R.id.rlt_certified);
		imgv_reseller = (ImageView) findViewById(R.id.imgv_seller);
		tv_resellername = (TextView) findViewById(R.id.tv_sellername);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_addressdetial = (TextView) findViewById(R.id.tv_addressdetial);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_certified = (TextView) findViewById(R.id.tv_certified);
		tv_hintcertified = (TextView) findViewById(R.id.tv_hintcertified);
		tv_certificationicon = (TextView) findViewById(R.id.tv_certificationicon);
		tv_certificationicon.setVisibility(View.INVISIBLE);
		rlt_goods = findViewById(R.id.rlt_goods);
		rlt_goods.setOnClickListener(this);
		llt_goods = (LinearLayout) findViewById(R.id.llt_goods);
	}
	/**
	 * Asks whether the logged-in user is a reseller of the browsed seller: userOID carries the
	 * browsed seller's OID and resellerOID the logged-in user's. On success, handleMessage passes
	 * the reply string to initButton.
	 */
	private void checkResellerOrSeller(){
		Map<String, Object> mapArg = new HashMap<>();
		mapArg.put("userOID", TempBean.currentBrowseBean.getOID());
		mapArg.put("resellerOID", TempBean.CurrentUserBean.getOID());
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_CHECKRESELLERORSELLER, mapArg);
	}

	private void freshReSellerView(){
		tv_resellername.setText(TempBean.currentBrowseBean.getName());
		tv_address.setText(TempBean.currentBrowseBean.getProvince()+" "+TempBean.currentBrowseBean.getCity());
			// Only the exact string "false" picks the plain-shop branch; any other value, "true"
			// included, shows the certified text and icon. Each refresh replaces the row's click
			// listener, so the row opens the screen that matches the last branch taken.
			if(TempBean.currentBrowseBean.getIsCertified().equals("false")){
				tv_hintcertified.setText("宝阁店铺");
				tv_certified.setText(TempBean.currentBrowseBean.getSellerName());
				tv_certificationicon.setVisibility(View.INVISIBLE);
				rlt_certified.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentCustomerShop = new Intent(AgentActivity.this,AgentShopActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP closes the activities above the target if the
						// target is already in the task.
						intentCustomerShop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentCustomerShop.putExtra("OID",TempBean.currentBrowseBean.getOID());
						startActivity(intentCustomerShop);

					}
				});

			} else {
				tv_hintcertified.setText("宝阁认证");
				tv_certified.setText(TempBean.currentBrowseBean.getSellerName()+"，"+TempBean.currentBrowseBean.getCertifiedDescribe());
				tv_certificationicon.setVisibility(View.VISIBLE);
				rlt_certified.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentCertified= new Intent(AgentActivity.this,CertifiedActivity.class);
						intentCertified.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentCertified);

					}
				});

			}
			
			String path =CommonUtil.GetSellerImg(TempBean.currentBrowseBean,"headImg",TempBean.IMAGE_SIZE_HEAD);
			CommonUtil.ConvertImageToCircle(path, imgv_reseller);

	}

	private void freshGoodsView(){
		for (int i = 0; i < list_goods.size(); i++) {
				// Only indices 0, 1 and 2 map to an image view in the branches below, so at most
				// three thumbnails appear. With five goods, the first three fill imgv_goods1 to
				// imgv_goods3 and the rest are not drawn.
				if(i<=3){
					// This local variable shadows the goodsAppBean field, which is left unchanged
					// here. An item with no image URLs gets an empty path.
					GoodsAppBean goodsAppBean = CommonUtil.GetGoodsAppBean(list_goods.get(i), TempBean.IMAGE_SIZE_SMALL);
					List<String> list = goodsAppBean.getImgUrlList();
					String path = "";
					if(list.size()>0){
						path = list.get(0);
					}
					if(i==0){
						ImageView imgv_goods1 = (ImageView) findViewById(R.id.imgv_goods1);
						imgv_goods1.setVisibility(View.VISIBLE);
						CommonUtil.displayImage(path, imgv_goods1);

					} else if(i==1){
						ImageView imgv_goods2 = (ImageView) findViewById(R.id.imgv_goods2);
						imgv_goods2.setVisibility(View.VISIBLE);
						CommonUtil.displayImage(path, imgv_goods2);

					} else if(i==2){
						ImageView imgv_goods3 = (ImageView) findViewById(R.id.imgv_goods3);
						imgv_goods3.setVisibility(View.VISIBLE);
						CommonUtil.displayImage(path, imgv_goods3);
					}
				}
			}
	}

	/**
	 * Goods row, bound in initContent; tapping it opens the full shop list of the browsed seller.
	 */
	private View rlt_goods;

	private void freshAddressView(){
		// Uses only the first entry and joins province, city, district and street with no
		// separators.
		if(!addressBookBeans.isEmpty()){
			AddressBookBean addressBookBean = addressBookBeans.get(0);
			tv_addressdetial.setText(addressBookBean.getProvince()+addressBookBean.getCity()+addressBookBean.getDistrict()+addressBookBean.getAddress());
		}
	}

	/**
	 * Reloads the browsed seller from the extra and refreshes the header. It then starts a chain:
	 * the three-goods request, then the reseller check, then the address request.
	 */
	private void getData(){
		resellerBean = (ResellerBean) intent.getSerializableExtra("resellerBean");
		TempBean.currentBrowseBean = resellerBean.getReseller();
		freshReSellerView();
		getFirstData();
	}
	private void getReSellerAddress(){
		Map<String, Object> mapArg = new HashMap<>();
		mapArg.put("createdBy", TempBean.currentBrowseBean.getOID());
		// Asks for one page of up to 100 entries created by the browsed seller; only the first
		// entry is ever shown or opened.
		mapArg.put("pageNum", "1");
		mapArg.put("pageSize", "100");
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_GETAGENTADDRESS, mapArg);
	}

	private void getFirstData(){
		pageNum = 0;
		getGoods();
	}

	private void getGoods() {
		pageNum++;
		Map<String, Object> params = new HashMap<>();
		params.put("sellerOID", TempBean.currentBrowseBean.getOID());
		params.put("userOID", TempBean.CurrentUserBean.getOID());
		params.put("pageNum", pageNum);
		params.put("pageSize", "3");
		params.put("includeLinks ", "false");
		// The loading logo is hidden again in the goods reply or in the later address reply.
		showLoadingLogo(true);
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GETTHREEGOODS, params);
	}

	private void getSellerShopDetail() {
		resellerBean = (ResellerBean) intent.getSerializableExtra("resellerBean");
		TempBean.currentBrowseBean = resellerBean.getReseller();
		freshReSellerView();
		// With no logged-in user the header is still filled from the extra, but no request is
		// sent, so the goods, the ask button and the address keep their initial state.
		if (TempBean.CurrentUserBean != null) {
			Map<String, Object> paramsMap = new HashMap<>();

			paramsMap.put("sellerOID", TempBean.currentBrowseBean.getOID());
			paramsMap.put("userOID", TempBean.CurrentUserBean.getOID());
			paramsMap.put("includeGems", "true");
			paramsMap.put("pageNum", "1");
			paramsMap.put("pageSize", "3");
			paramsMap.put("includeIsReseller","true");
			paramsMap.put("includeSellerInfo","false");
			// Limits each returned gem to the listed fields and to the properties named in
			// brackets.
			paramsMap.put("gemFields", "OID,name,price,stock,code,props[p_CHICUN;p_ZHONGLIANG;s_KUANSHI;x_XINGZHUANG;IMG_P]");
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET_AGENTSHOP, paramsMap);
		}
	}

	private void initButton(String isReseller) {
		// The comparison is null-safe: the ask button shows for any value other than exactly
		// "true", null included.
		if ("true".equals(isReseller)) {
			btn_ask.setVisibility(View.GONE);
		} else {
			btn_ask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case ControllerProtocol.C_GOODS_GETTHREEGOODS:
			if (msg.arg2 == 0) {
				@SuppressWarnings("unchecked")
				List<GoodsBean> goodsBeans = (List<GoodsBean>) msg.obj;
				list_goods.clear();
				list_goods.addAll(goodsBeans);
				freshGoodsView();
				hideLoadingLogo(true);
			} else {
				hideLoadingLogo(false);
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();

			}
			// The reseller check is sent whether or not the goods reply succeeded, so the chain
			// continues either way.
			checkResellerOrSeller();
			break;

		case ControllerProtocol.C_OTHER_CHECKRESELLERORSELLER:
			if (msg.arg2 == 0) {
				initButton(msg.obj + "");
			} else {
				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
			}
			getReSellerAddress();
			break;
		case ControllerProtocol.C_USER_GETAGENTADDRESS:
			if (msg.arg2 == 0) {
				// Replaces the list with the one from the reply, so later refreshes and clicks use
				// the server's first entry.
				addressBookBeans =   (ArrayList<AddressBookBean>) msg.obj;
				freshAddressView();
				hideLoadingLogo(true);
			} else {
				hideLoadingLogo(false);

				Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();
			}
			break;
		// Reply to a call-count record; nothing on this screen reacts to it.
		case ControllerProtocol.C_USER_RECORDCALLCOUNT:
			if (msg.arg2 == 0) {

			}
			break;

			case ControllerProtocol.C_GOODS_GET_AGENTSHOP:
				if (msg.arg2 == 0) {
					shopDetailBean = (ShopDetailsBean) msg.obj;
					initButton(shopDetailBean.getIsReseller());
					list_goods.clear();
					list_goods.addAll(shopDetailBean.getGems());
					freshGoodsView();
					// On success the loading logo stays up here; the address reply hides it when
					// it arrives.
					getReSellerAddress();
					System.out.println("");
				} else {
					hideLoadingLogo(false);

					Toast.makeText(this, msg.obj + "", Toast.LENGTH_SHORT).show();

				}
				break;

		default:
			break;
		}
		// Returns false for every request id.
		return false;
	}

	private void callSeller() {

		// No dialog appears when there is no browsed seller or no phone number. The number is
		// trimmed before it is shown and dialed.
		if(TempBean.currentBrowseBean != null && TempBean.currentBrowseBean.getSellerCellPhone() != null){
			final String cellPhone = TempBean.currentBrowseBean.getSellerCellPhone().trim();

			CustomDialog.Builder dialog = new CustomDialog.Builder(this);
			dialog.setImportant(false);
			dialog.setTitle("宝阁");
			dialog.setMessage("是否拨打电话："+cellPhone);
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Records the call under the tag "用户卡片" before dialing. ACTION_CALL dials
					// straight away and needs the Android CALL_PHONE permission.
					CommonUtil.recordCall("用户卡片");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setData(Uri.parse("tel:" + cellPhone));
					startActivity(intent);
				}
			});
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			dialog.create().show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.rlt_addressdetial:
			// Does nothing until the address reply has delivered at least one entry. The first
			// entry is then passed to the address screen as a serializable extra.
			if(!addressBookBeans.isEmpty()){
				AddressBookBean addressBookBean = addressBookBeans.get(0);
				Intent intentAddressDeitial = new Intent(this,AgentAddressActivity.class);
				intentAddressDeitial.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentAddressDeitial.putExtra("addressBookBean", addressBookBean);
				startActivity(intentAddressDeitial);
			}
			break;
		case R.id.rlt_goods:
			Intent intentCustomerShop = new Intent(this,AgentShopActivity.class);
			intentCustomerShop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentCustomerShop.putExtra("OID",TempBean.currentBrowseBean.getOID());
			startActivity(intentCustomerShop);
			break;

		case R.id.btn_call:
			callSeller();
			break;

		case R.id.btn_ask:
			Intent intentAskActivity = new Intent(this,AgentAskActivity.class);
			intentAskActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentAskActivity);
			break;
		default:
			break;

		}
	}

}
