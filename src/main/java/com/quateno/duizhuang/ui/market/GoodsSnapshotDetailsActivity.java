/*
 * Shows one goods item, either as a snapshot looked up by OID or, when the "what" extra is
 * "parentGoods", as a parent item looked up by OID and creator. onCreate wires the views and sends
 * one request to the goods controller; handleMessage takes the GoodsDetailsBean reply, stores the
 * item, seller and reseller flag, then initData fills the text and image fields and refreshView
 * sets the seller block, the title option and the reseller price. The click handlers for buy,
 * resell, share, shop and call read that stored state and return early while it is still null. The
 * same handler also collects download progress messages and passes the finished image URIs to the
 * sell-share dialog.
 */
package com.quateno.duizhuang.ui.market;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsDetailsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.customer.AgentAskActivity;
import com.quateno.duizhuang.ui.customer.AgentShopActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.util.UMengUtil;
import com.quateno.duizhuang.views.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSnapshotDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_back, tv_title, tv_option;
	private ScrollView slv_goodsdetails;

	private View rlt_shop, rlt_phone;
	private Button btn_resell, btn_buy;

	private ImageView imgv_goods, imgv_shophead;
	private TextView tv_name, tv_price, tv_category, tv_style, tv_size,
			tv_weight, tv_resellerprice, tv_description, tv_shape,
			tv_shopname, tv_hintresellerprice;
	private LinearLayout llt_imgs;

	/**
	 * Launch intent, saved in onCreate before initContent reads the OID, what and createdBy extras
	 * from it.
	 */
	public Intent intent;
	/**
	 * Stays null until a successful reply, and the click handlers test it to tell whether data has
	 * loaded.
	 */
	public GoodsBean goodsBean; 
	public GoodsDetailsBean goodsDetailsBean;
	/**
	 * Built lazily in initData from goodsBean using large images. It is never rebuilt once set.
	 */
	public GoodsAppBean goodsAppBean;
	private List<String> imageUrls;

	private String goodOID;
	private String what;
	private String createdBy;
	private UserBean sellerBean;
	/**
	 * Set from the reply's isReseller string. Boolean.parseBoolean gives true only for "true",
	 * ignoring case, so null or any other value gives false.
	 */
	private boolean isReseller = false;
	
	private String str_sellerOid;
	private String str_GoodName, str_GoodSize, str_GoodWeight, str_category,
			str_style, str_GoodDes, str_createon, str_price, str_resellerprice,
			str_shape;

	/**
	 * Stays 0 until initData parses it, and refresh treats 0 or less as sold out.
	 */
	int stock = 0; // 库存数量
	
	UMengUtil uMentUtil;
	/**
	 * Collects one file URI per finished download; it is cleared when a new download starts.
	 */
	ArrayList<Uri> shareImageUris = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetails);
		// Must be set before initContent, which reads the extras from this field.
		intent = getIntent();
		initUmen();
		initTitle();
		initContent();
		// Runs last because its reply handling writes into views that initContent has just looked
		// up.
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initUmen() {
		uMentUtil = new UMengUtil();
		uMentUtil.init(this);
		uMentUtil.setPageStr("宝贝详情页");
	}

	private void initTitle() {

		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_option = (TextView) findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		// Gives other screens a blank seller until the reply replaces it with the real seller in
		// handleMessage.
		TempBean.currentBrowseBean = new UserBean();
		
		imgv_goods = (ImageView) findViewById(R.id.imgv_goods);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_resellerprice = (TextView) findViewById(R.id.tv_resellerprice);
		tv_hintresellerprice = (TextView) findViewById(R.id.tv_hintresellerprice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_shape = (TextView) findViewById(R.id.tv_shape);
		tv_description = (TextView) findViewById(R.id.tv_description);
		imageUrls = new ArrayList<String>();
		llt_imgs = (LinearLayout) findViewById(R.id.llt_imgs);

		rlt_shop = findViewById(R.id.rlt_shop);
		rlt_shop.setOnClickListener(this);

		goodOID = intent.getStringExtra("OID");
		what = intent.getStringExtra("what");
		createdBy = intent.getStringExtra("createdBy");
		rlt_phone = findViewById(R.id.rlt_phone);

		btn_resell = (Button) findViewById(R.id.btn_resell);
		btn_buy = (Button) findViewById(R.id.btn_buy);
		rlt_phone.setOnClickListener(this);
		btn_resell.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
		
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		imgv_shophead = (ImageView) findViewById(R.id.imgv_shophead);

		slv_goodsdetails = (ScrollView) findViewById(R.id.slv_goodsdetails);
		// Both action buttons start hidden. refresh can only grey out the buy button; it never
		// makes either button visible.
		btn_resell.setVisibility(View.INVISIBLE);
		btn_buy.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Both branches ask for the reseller flag and seller info, which handleMessage reads through
	 * getIsReseller and getSeller. Only the lookup key and the controller command differ.
	 */
	private void getData() {
		showLoadingLogo(true);
		// Comparing the constant against what keeps this safe when the extra is missing; a null
		// what takes the snapshot branch.
		if ("parentGoods".equals(what)) {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("gemOID", goodOID);
			mapArg.put("createdBy", createdBy);
			mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
			mapArg.put("includeIsReseller", "true");
			mapArg.put("includeSellerInfo", "true");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GETPARENTGEM, mapArg);
		} else {
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("OID", goodOID);
			mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
			mapArg.put("includeIsReseller", "true");
			mapArg.put("includeSellerInfo", "true");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GET_SNAPSHOT, mapArg);
		}
	}
	
	private void refresh() {
		tv_name.setText(str_GoodName);
		// str_resellerprice is built as "" plus the value, so a null reseller price displays as
		// "¥null".
		tv_resellerprice.setText("¥" + str_resellerprice);
		tv_price.setText("¥" + str_price);
		tv_category.setText("翡翠");
		tv_style.setText(str_style);
		tv_size.setText(str_GoodSize + "毫米");
		tv_weight.setText(str_GoodWeight + "克");
		tv_shape.setText(str_shape);
		tv_description.setText(str_GoodDes);
		
		// With stock 0, for example, the buy button reads as sold out in grey and is disabled, and
		// the resell button is hidden.
		if(stock <= 0){
			btn_buy.setText("已售出");
			btn_buy.setBackgroundResource(R.drawable.d_btn_gray);
			btn_buy.setTextColor(Color.parseColor("#ffffff"));
			btn_buy.setEnabled(false);
			btn_resell.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the reseller price row and marks the normal price as struck out in smaller gray text.
	 * setFlags replaces every paint flag on tv_price with the strike-through flag.
	 */
	private void showReSellerPrice(){
		tv_resellerprice.setVisibility(View.VISIBLE);
		tv_hintresellerprice.setVisibility(View.VISIBLE);
		tv_price.setTextSize(12);
		tv_price.setTextColor(resources.getColor(R.color.gray));
		tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Requires goodsBean to be set, so it is called only from handleMessage after a successful
	 * reply. It copies the item fields into the str_ fields, then calls refresh and loadImg in
	 * that order, because loadImg reads the imageUrls assigned here.
	 */
	private void initData() {
		str_sellerOid = goodsBean.getCreatedBy();
		str_GoodName = goodsBean.getName();
		str_resellerprice = "" + goodsBean.getResellerPrice();
		str_price = goodsBean.getPrice();
		str_category = goodsBean.getCategoryCode();
		str_GoodDes = goodsBean.getDescription();
		str_createon = strToDate(goodsBean.getCreatedOn());
		// The string stock is converted through StringUtil and cast to int. A value of "3", for
		// example, keeps the buy button active.
		stock = (int) StringUtil.CovertStringToValue(goodsBean.getStock());

		if(goodsAppBean == null) {
			goodsAppBean = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_LARGE);
		}
		imageUrls = goodsAppBean.getImgUrlList();
		str_GoodSize = goodsAppBean.getSize();
		str_GoodWeight = goodsAppBean.getWeight();
		str_style = goodsAppBean.getStyle();
		str_shape = goodsAppBean.getShape();
		refresh();
		loadImg();
	}
	
	/**
	 * Sends the first URL to the large header image and then builds the strip of every image,
	 * including that first one again.
	 */
	private void loadImg() {
		if (!imageUrls.isEmpty() && imageUrls.size() > 0) {
			CommonUtil.displayImage(imageUrls.get(0), imgv_goods);
			showImg();
		}
	}

	private void showImg() {
		// Clears earlier rows first, so a second reply does not add a duplicate set of images.
		llt_imgs.removeAllViews();
		final int size = imageUrls.size();
		for (int position=0; position < size; position++) {
			// Each URL gets its own inflated row. The default drawable is set before
			// CommonUtil.displayImage receives the URL.
			View convertView = inflater.inflate(R.layout.view_lv_imgs, null);
			ImageView imav_goods = (ImageView) convertView.findViewById(R.id.imgv_goods);
			imav_goods.setImageResource(R.drawable.img_default);
			CommonUtil.displayImage(imageUrls.get(position), imav_goods);
			llt_imgs.addView(convertView);
		}
	}

	// 刷新商户信息
	private void refreshUserView(final UserBean userBean) {
		tv_shopname.setText(userBean.getSellerName());
		CommonUtil.ConvertImageToCircle(CommonUtil.GetSellerImg(userBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD),
				imgv_shophead);

	}

	// 刷新标题栏操作按钮
	private void refreshOptionView() {
		if (CommonUtil.isMyShopGoods(goodsBean)) {
			tv_option.setText("推广");

		} else {
			tv_option.setText("分享");
		}
	}

	// 刷新页面上能刷新的
	private void refreshView() {
		refreshOptionView();
		refreshUserView(sellerBean);
		// The reseller price is shown when the viewer is the seller or is a reseller for this
		// seller. Otherwise the normal price keeps its usual style.
		if(TempBean.CurrentUserBean != null && 
				TempBean.CurrentUserBean.getOID().equals(sellerBean.getOID())) {
			showReSellerPrice();
		} else if(isReseller) {
			showReSellerPrice();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the controller command and arg2 its result, where 0 means success. Any
		// other arg2 only hides the loading logo with false.
		switch (msg.arg1) {
		// The parent and snapshot replies are handled the same way. The seller is stored in
		// TempBean before initData and refreshView, and the loading logo is hidden only after the
		// views are filled.
		case ControllerProtocol.C_GOODS_GETPARENTGEM:
			if (msg.arg2 == 0) {
				goodsDetailsBean = (GoodsDetailsBean) msg.obj;
				goodsBean = goodsDetailsBean.getGem();
				sellerBean = goodsDetailsBean.getSeller();
				isReseller = Boolean.parseBoolean(goodsDetailsBean.getIsReseller()); 
				TempBean.currentBrowseBean = sellerBean;
				
				initData();
				refreshView();
				hideLoadingLogo(true);
			}else {
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_GOODS_GET_SNAPSHOT:
			if (msg.arg2 == 0) {
				goodsDetailsBean = (GoodsDetailsBean) msg.obj;
				goodsBean = goodsDetailsBean.getGem();
				sellerBean = goodsDetailsBean.getSeller();
				isReseller = Boolean.parseBoolean(goodsDetailsBean.getIsReseller()); 
				TempBean.currentBrowseBean = sellerBean;
				initData();
				refreshView();
				hideLoadingLogo(true);
			}else {
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_OTHER_DOWNLOADFILESTART:
			if (msg.arg2 == 0) {
				showLoadingLogo(true, "开始下载图文");
				shareImageUris.clear();
			}
			break;
		// Each finish message carries one file path. The media scanner is told about it and its
		// URI is added to the share list.
		case ControllerProtocol.C_OTHER_DOWNLOADFILEFINISH:
			if (msg.arg2 == 0) {
				Map<String, Object> mapData = (Map<String, Object>) msg.obj;
				String path = "" + mapData.get("path");
				int imgCount = (Integer) mapData.get("imgCount");
				int imgSize = (Integer) mapData.get("imgSize");
				Activity actTemp = (Activity) mapData.get("activity");
				// The map includes the requesting activity, so a finish message started from any
				// other screen is ignored here.
				if (actTemp == this) {
					setMessage("下载完成" + imgCount + "张图片");
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(path));
					intent.setData(uri);
					shareImageUris.add(uri);
					sendBroadcast(intent);

					// The share dialog opens only when the count of finished images equals the
					// total. For example, with 3 images the dialog appears on the message where
					// imgCount is 3, holding the URIs collected since the start message.
					if (imgCount == imgSize) {
						setMessageDelayClose("下载完成" + imgCount + "张图片", 1000);
						CommonUtil.showSellMsg(this, shareImageUris);
					}
				}
			}
			break;
		default:
			break;
		}
		// Returns false for every command, including the ones handled here.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option:
			shareUMeng();
			break;
		case R.id.rlt_shop:
			if (goodsBean != null) {
				Intent intentUserShop = new Intent(this, AgentShopActivity.class);
				// CLEAR_TOP brings back an existing shop screen in the back stack rather than
				// stacking another one, and the seller is identified by the item's createdBy.
				intentUserShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentUserShop.putExtra("OID", goodsBean.getCreatedBy());
				startActivity(intentUserShop);
			}

			break;
		case R.id.rlt_phone:
			callSeller();
			break;
		case R.id.btn_resell:
			resell();
			break;
		case R.id.btn_buy:
			buyRightNow();
			break;
		}
	}
	
	/**
	 * Sellers cannot buy their own item. Only a forSale value of exactly "true" opens the order
	 * page, which receives the OID this screen was opened with.
	 */
	private void buyRightNow() {
		if(goodsBean == null || sellerBean == null) {
			return;
		}
		if(TempBean.CurrentUserBean != null && 
				TempBean.CurrentUserBean.getOID().equals(sellerBean.getOID())) {
			Toast.makeText(
					getApplicationContext(), "对不起，请不要购买自己的宝贝",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (goodsBean.getForSale().equals("true")) { // 在售
			Intent intent = new Intent(getApplicationContext(), OrderWebActivity.class);
			intent.putExtra("goodOid", goodOID);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "对不起，该宝贝不可售",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareUMeng() {
		if (goodsBean == null || TempBean.CurrentUserBean == null) {
			return;
		}
		// Class.toString() gives "class " followed by the fully qualified class name, and this
		// string is stored before the share call.
		TempBean.CurrentShareHandlerKey = GoodsSnapshotDetailsActivity.this
				.getClass().toString();
		CommonUtil.ShareGoodUMeng(uMentUtil, goodsBean,
				TempBean.CurrentUserBean, true);

	}

	private void callSeller() {
		if (sellerBean == null || sellerBean.getSellerCellPhone() == null) {
			return;
		}
		// The phone number is trimmed before it goes into the dialog text and the tel: URI. The
		// call is recorded and started only after the positive button is pressed.
		final String cellPhone = sellerBean.getSellerCellPhone().trim();
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setImportant(false);
		customBuilder
				.setTitle("对庄")
				.setMessage("是否拨打电话" + cellPhone)
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// 记录
								CommonUtil.recordCall("宝贝详情页");
								Intent intent = new Intent();
								intent.setAction("android.intent.action.CALL");
								intent.addCategory("android.intent.category.DEFAULT");
								intent.setData(Uri.parse("tel:" + cellPhone));
								startActivity(intent);
							}
						});

		customBuilder.create().show();

	}

	private void resell() {
		// 一键转售
		if(goodsBean == null || sellerBean == null) {
			return;
		}
		
		//取resellerPrice,如果目标宝贝的resellPrice为0、null等无效值不允许转售
		String resellerPriceTmp = goodsBean.getResellerPrice();
		float resellerPrice = 0;
		try{
			resellerPrice = Float.parseFloat(resellerPriceTmp);
		} catch(Exception e) { }
				
		// The login check comes after the parse, and a failed check stops here before any resale
		// message is shown.
		if(!CommonUtil.CheckAppLoginStatus(this)){
			return;
		}
		
		if(TempBean.CurrentUserBean != null && 
				TempBean.CurrentUserBean.getOID().equals(sellerBean.getOID())) {
			Toast.makeText(
					getApplicationContext(), "对不起，请不要转售自己的宝贝",
					Toast.LENGTH_SHORT).show();
		} else if (!goodsBean.getForSale().equals("false") && 
				!(resellerPrice <= 0) ) { 
			// The order of checks is: own item, shop state, then reseller status. A user whose
			// shop is open but who is not a reseller gets the dialog for applying to partner; a
			// reseller goes straight to ReSellActivity.
			if(!TempBean.CurrentUserBean.getSellerState().equals("正常")) {
				Toast.makeText(getApplicationContext(), "对不起，未开通店铺不可转售",
						Toast.LENGTH_SHORT).show();
			}else if (!isReseller) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						this);
				customBuilder.setTitle("一键转售")
						.setMessage("成为合作店铺后，可以一键转售卖家店铺的宝贝")
						.setNegativeButton("取消", 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								})
						.setPositiveButton("申请合作",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Sets the browsed seller again right before
										// AgentAskActivity opens, so that screen sees this item's
										// seller.
										TempBean.currentBrowseBean = sellerBean;
										Intent intentAskActivity = new Intent(
												GoodsSnapshotDetailsActivity.this,
												AgentAskActivity.class);
										intentAskActivity.setFlags(
												Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intentAskActivity);
									}
								});

				customBuilder.create().show();
			}else {
				// The item goes in the extras both as its OID and as the whole goodsBean.
				Intent intentReSell = new Intent(this, ReSellActivity.class);
				intentReSell.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentReSell.putExtra("OID", goodsBean.getOID());
				intentReSell.putExtra("goodsBean", goodsBean);
				startActivity(intentReSell);
			}
			
		} else {
			Toast.makeText(getApplicationContext(), "对不起，该宝贝不可转售",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter over imageUrls that follows the same per-row pattern as showImg, reusing convertView
	 * when one is given.
	 */
	private class LvImgsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_lv_imgs, null);
			}

			ImageView imav_goods = (ImageView) convertView
					.findViewById(R.id.imgv_goods);
			imav_goods.setImageResource(R.drawable.img_default);
			CommonUtil.displayImage(imageUrls.get(position), imav_goods);
			return convertView;
		}
	}
}
