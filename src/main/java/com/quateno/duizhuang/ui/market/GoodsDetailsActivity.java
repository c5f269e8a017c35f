/*
 * Shows the detail page for one item. onCreate reads the item OID, a "what" mode and createdBy
 * from the launching intent, and getData asks the goods controller for either the parent-gem
 * record or the plain detail record. The reply arrives in handleMessage, which stores the item,
 * the seller and the reseller flag. initData then copies item fields into strings, and refresh,
 * loadImg and refreshView paint the text, buttons and images. The buy, resell, call, shop and
 * share handlers read goodsBean and sellerBean, so they do nothing until a successful reply has
 * set them. Download messages collect image Uris in shareImageUris and pass them on once every
 * image has arrived.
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

/**
 * 所有买卖的详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Key for the CommonUtil first-enter check, so the share note is shown only on the first visit
	 * to this page.
	 */
	static String NoteKey = "GOOD_DETAIL";

	private TextView tv_back, tv_title, tv_option;

	private ImageView imgv_goods, imgv_shophead;
	private TextView tv_name, tv_resellerprice, tv_hintresellerprice,
			tv_price, tv_category, tv_style, tv_size, tv_weight,
			tv_shape, tv_description, tv_shopname, tv_hintprice;

	private List<String> imageUrls;
	private LinearLayout llt_imgs;
	private View rlt_shop, rlt_phone;
	private Button btn_buy, btn_resell;

	/**
	 * Kept from onCreate because initContent reads the OID, what and createdBy extras from it, so
	 * it must be assigned before initContent runs.
	 */
	public Intent intent;
	private String goodOID;
	private String createdBy;
	private String str_category, str_GoodDes, str_GoodName,
			str_resellerprice, str_price, str_GoodSize, str_shape, str_sellerOid,
			str_GoodWeight, str_style, str_createon;
	private String what;
	private ScrollView slv_goodsdetails;

	/**
	 * Parsed from the reply with Boolean.parseBoolean, so null or any text other than "true" (case
	 * ignored) gives false. It decides whether the reseller price is shown and whether resell
	 * opens ReSellActivity or the cooperation dialog.
	 */
	private boolean isReseller = false;

	/**
	 * initData builds this from goodsBean only while it is still null and reuses it afterwards; it
	 * supplies the image list, size, weight, style and shape.
	 */
	public GoodsAppBean goodsAppBean;
	public GoodsBean goodsBean;
	public GoodsDetailsBean goodsDetailsBean;
	private UserBean sellerBean;

	UMengUtil uMentUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetails);
		// Stored before the init calls below, since initContent reads its extras.
		intent = getIntent();

		initUmen();
		initTitle();
		initContent();
		// getData runs after initContent because it sends goodOID, what and createdBy, which
		// initContent has just read.
		getData();
		isShowNote();
	}


	private void isShowNote() {
		// On the first entry for NoteKey the share note is shown, then the key is marked so later
		// visits skip it.
		if (CommonUtil.isFirstEnter(getApplicationContext(), NoteKey)) {
			showNote(R.drawable.note_share);
			CommonUtil.setFirsted(getApplicationContext(), NoteKey);
		}
	}

	@Override
	public void onResume() {
		addOutboxHandler();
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
		// Replaces any earlier browse bean with an empty UserBean; handleMessage swaps in the
		// reply's seller once data arrives.
		TempBean.currentBrowseBean = new UserBean();
		imgv_goods = (ImageView) findViewById(R.id.imgv_goods);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_resellerprice = (TextView) findViewById(R.id.tv_resellerprice);
		tv_hintresellerprice=(TextView) findViewById(R.id.tv_hintresellerprice);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_shape = (TextView) findViewById(R.id.tv_shape);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_hintprice=(TextView) findViewById(R.id.tv_hintprice);

		imageUrls = new ArrayList<String>();
		llt_imgs = (LinearLayout) findViewById(R.id.llt_imgs);
		rlt_shop = findViewById(R.id.rlt_shop);
		rlt_shop.setOnClickListener(this);

		// Any of these extras may be null. A null what takes the plain-detail branch in getData,
		// because "parentGoods".equals(null) is false.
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
	}

	private void getData() {
		showLoadingLogo(true);
		// Parent-gem mode also sends createdBy and uses C_GOODS_GETPARENTGEM. Both branches ask
		// for the reseller flag and seller info as the string "true", and both call
		// TempBean.CurrentUserBean.getOID(), so a current user must exist here.
		if ("parentGoods".equals(what)) {// 来自代购
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("gemOID", goodOID);
			mapArg.put("createdBy", createdBy);
			mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
			mapArg.put("includeIsReseller", "true");
			mapArg.put("includeSellerInfo", "true");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_GETPARENTGEM, mapArg);
		} else {// 普通宝贝
			Map<String, Object> mapArg = new HashMap<String, Object>();
			mapArg.put("gemOID", goodOID);
			mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
			mapArg.put("includeIsReseller", "true");
			mapArg.put("includeSellerInfo", "true");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_DETAIL, mapArg);
		}
	}

	/**
	 * Writes the strings prepared by initData, adding a currency prefix and units, and always
	 * shows a fixed category label. It then shows both buttons before the state checks below hide
	 * resell again for items that cannot be traded.
	 */
	private void refresh() {
		tv_name.setText(str_GoodName);
		tv_resellerprice.setText("¥" + str_resellerprice);
		tv_price.setText("¥" + str_price);
		tv_category.setText("翡翠");
		tv_style.setText(str_style);
		tv_size.setText(str_GoodSize + "毫米");
		tv_weight.setText(str_GoodWeight + "克");
		tv_shape.setText(str_shape);
		tv_description.setText(str_GoodDes);

		btn_buy.setVisibility(View.VISIBLE);
		btn_resell.setVisibility(View.VISIBLE);

		// Stock is converted from its string form, so a stock of "0" counts as sold even if the
		// state is still on sale. For example, stock "0" gives a gray, disabled buy button and a
		// hidden resell button.
		if ("已售".equals(goodsBean.getState())
				|| StringUtil.CovertStringToValue(goodsBean.getStock()) <= 0) {

			btn_buy.setText("已出售");
			btn_buy.setBackgroundResource(R.drawable.d_btn_gray);
			btn_buy.setTextColor(Color.parseColor("#ffffff"));
			btn_buy.setEnabled(false);
			btn_resell.setVisibility(View.INVISIBLE);
		} else if ("失效".equals(goodsBean.getState())
				|| "删除".equals(goodsBean.getState())) {

			btn_buy.setText("已失效");
			btn_buy.setBackgroundResource(R.drawable.d_btn_gray);
			btn_buy.setTextColor(Color.parseColor("#ffffff"));
			btn_buy.setEnabled(false);
			btn_resell.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reveals the reseller price and its hint, and plays down the normal price with gray 12sp text
	 * and a strike-through. setFlags replaces the paint's flag set with STRIKE_THRU_TEXT_FLAG
	 * alone rather than adding to it.
	 */
	private void showReSellerPrice(){
		tv_resellerprice.setVisibility(View.VISIBLE);
		tv_hintresellerprice.setVisibility(View.VISIBLE);

		tv_hintprice.setTextColor(resources.getColor(R.color.gray));
		tv_price.setTextSize(12);
		tv_price.setTextColor(resources.getColor(R.color.gray));
		tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Set in initData from the item's stock string; the cast to int drops any fractional part.
	 */
	int stock = 0;

	/**
	 * Must run only after handleMessage has set goodsBean. goodOID is overwritten with the reply's
	 * OID, which buyRightNow later sends to the order page.
	 */
	private void initData() {
		goodOID = goodsBean.getOID();
		str_sellerOid = goodsBean.getCreatedBy();
		str_GoodName = goodsBean.getName();
		// Concatenating with an empty string turns the getter's value into text for the price
		// label.
		str_resellerprice = goodsBean.getResellerPrice() + "";
		str_price = goodsBean.getPrice();
		str_category = goodsBean.getCategoryCode();
		str_GoodDes = goodsBean.getDescription();
		str_createon = strToDate(goodsBean.getCreatedOn());
		stock = (int) StringUtil.CovertStringToValue(goodsBean.getStock());

		// If goodsAppBean was already set, it is kept and not rebuilt from this goodsBean.
		if (goodsAppBean == null) {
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
	 * The first URL fills the large image and showImg then lists every URL. An empty list leaves
	 * both unchanged.
	 */
	private void loadImg() {
		if (!imageUrls.isEmpty() && imageUrls.size() > 0) {
			CommonUtil.displayImage(imageUrls.get(0), imgv_goods);
			showImg();
		}
	}

	private void showImg() {
		// Clearing first means a repeated call rebuilds the strip rather than appending
		// duplicates.
		llt_imgs.removeAllViews();
		for (int position = 0; position < imageUrls.size(); position++) {
			// Each URL gets its own inflated row that shows the default image until displayImage
			// replaces it.
			View convertView = inflater.inflate(R.layout.view_lv_imgs, null);
			ImageView imav_goods = (ImageView) convertView
					.findViewById(R.id.imgv_goods);
			imav_goods.setImageResource(R.drawable.img_default);
			CommonUtil.displayImage(imageUrls.get(position), imav_goods);
			llt_imgs.addView(convertView);
		}
	}

	// 初始化用户信息
	private void refreshUserView(UserBean userBean) {
		// Shows the seller's name and a circular head image built at head size from the
		// sellerHeadImg field.
		tv_shopname.setText(userBean.getSellerName());
		CommonUtil.ConvertImageToCircle(
				CommonUtil.GetSellerImg(userBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD),
				imgv_shophead);
	}

	private void refreshOptionView() {
		// The label reads "推广" for an item in the viewer's own shop and "分享" otherwise. Both
		// labels lead to the same shareUMeng call in onClick.
		if (CommonUtil.isMyShopGoods(goodsBean)) {
			tv_option.setText("推广");
		} else {
			tv_option.setText("分享");
		}
	}

	private void refreshView() {
		// 初始化页面
		refreshOptionView();
		// sellerBean comes from the reply and is dereferenced here and on the next line, so a
		// reply without a seller would fail at this point.
		refreshUserView(sellerBean);
		// The reseller price is shown to the seller of the item and to partner resellers; everyone
		// else sees only the normal price.
		if(TempBean.CurrentUserBean!=null && TempBean.CurrentUserBean.getOID().equals(sellerBean.getOID())){
			showReSellerPrice();
		}else if(isReseller){
			showReSellerPrice();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 carries the operation code and arg2 the status; each branch treats 0 as success.
		switch (msg.arg1) {
		case ControllerProtocol.C_USER_RECORDCALLCOUNT:
			if (msg.arg2 == 0) {

			}
			break;
		// The parent-gem and plain-detail replies are handled the same way, with msg.obj holding a
		// GoodsDetailsBean. On failure, only the loading logo is hidden.
		case ControllerProtocol.C_GOODS_GETPARENTGEM:
			if (msg.arg2 == 0) {
				goodsDetailsBean = (GoodsDetailsBean) msg.obj;
				goodsBean = goodsDetailsBean.getGem();
				sellerBean = goodsDetailsBean.getSeller();
				isReseller = Boolean.parseBoolean(goodsDetailsBean
						.getIsReseller());
				// Publishes the seller globally so that other screens opened from here can read
				// it.
				TempBean.currentBrowseBean = sellerBean;

				// initData must come before refreshView, because refreshOptionView passes
				// goodsBean to CommonUtil.isMyShopGoods.
				initData();
				refreshView();
				hideLoadingLogo(true);
			} else {
				hideLoadingLogo(false);
			}

			break;
		case ControllerProtocol.C_GOODS_DETAIL:
			if (msg.arg2 == 0) {
				goodsDetailsBean = (GoodsDetailsBean) msg.obj;
				goodsBean = goodsDetailsBean.getGem();
				sellerBean = goodsDetailsBean.getSeller();
				isReseller = Boolean.parseBoolean(goodsDetailsBean
						.getIsReseller());
				TempBean.currentBrowseBean = sellerBean;

				initData();
				refreshView();
				hideLoadingLogo(true);
			} else {
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_OTHER_DOWNLOADFILESTART:
			if (msg.arg2 == 0) {
				showLoadingLogo(true, "开始下载图文");
				// Each new download batch starts with an empty list, so Uris from an earlier batch
				// are not shared again.
				shareImageUris.clear();
			}
			break;
		case ControllerProtocol.C_OTHER_DOWNLOADFILEFINISH:
			if (msg.arg2 == 0) {
				Map<String, Object> mapData = (Map<String, Object>) msg.obj;

				String path = mapData.get("path") + "";
				int imgCount = (Integer) mapData.get("imgCount");
				int imgSize = (Integer) mapData.get("imgSize");
				Activity actTemp = (Activity) mapData.get("activity");
				// The map names the requesting activity, and only requests made by this page are
				// handled here.
				if (actTemp == this) {

					setMessage("下载完成" + imgCount + "张图片");
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(new File(path));
					intent.setData(uri);
					sendBroadcast(intent);

					shareImageUris.add(uri);
					// imgCount is the number of images done and imgSize the total. For example,
					// with 3 of 3 the message closes after 1000 ms and all collected Uris go to
					// the sell message.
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
		// Returns false for every message, handled or not.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_option: // 分享
			shareUMeng();
			break;
		case R.id.rlt_shop:
			// Opens the shop of the item's creator and does nothing before the detail reply has
			// arrived.
			if (goodsBean != null) {
				Intent intentUserShop = new Intent(this,
						AgentShopActivity.class);
				intentUserShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentUserShop.putExtra("OID", goodsBean.getCreatedBy());
				startActivity(intentUserShop);
			}
			break;
		case R.id.rlt_phone:
			callSeller();
			break;
		case R.id.btn_resell: // 转售
			resell();
			break;
		case R.id.btn_buy: // 购买
			buyRightNow();
			break;
		}
	}

	private void buyRightNow() {
		// Returns silently until both the item and the seller are loaded.
		if (goodsBean == null || sellerBean == null) {
			return;
		}
		// The own-item check runs first, so a seller viewing their own item gets this message even
		// when the item is for sale.
		if (TempBean.CurrentUserBean != null
				&& TempBean.CurrentUserBean.getOID().equals(
						sellerBean.getOID())) {
			Toast.makeText(getApplicationContext(), "对不起，请不要购买自己的宝贝", Toast.LENGTH_SHORT)
					.show();
		} else if (goodsBean.getForSale().equals("true")) {
			Intent intent = new Intent(getApplicationContext(), OrderWebActivity.class);
			intent.putExtra("goodOid", goodOID);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "对不起，该宝贝不可售", Toast.LENGTH_SHORT).show();
		}
	}

	private void shareUMeng() {
		if (goodsBean != null && TempBean.CurrentUserBean != null) {
			// Records this class's name as the current share handler key before the share starts.
			TempBean.CurrentShareHandlerKey = this.getClass().toString();
			CommonUtil.ShareGoodUMeng(uMentUtil, goodsBean,
					TempBean.CurrentUserBean, true);
		}
	}

	// 打电话
	private void callSeller() {
		// Does nothing if no phone number is loaded. The number is trimmed before it is shown and
		// dialed.
		if (sellerBean != null && sellerBean.getSellerCellPhone() != null) {
			final String cellPhone = sellerBean.getSellerCellPhone().trim();

			CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);

			customBuilder.setImportant(false);

			customBuilder
					.setTitle("对庄")
					.setMessage("是否拨打电话：" + cellPhone)
					.setNegativeButton("否",
							new android.content.DialogInterface.OnClickListener() {
								// Choosing no just closes the dialog.
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton("是",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The call is recorded with this page's label before the
									// dialer intent starts.
									CommonUtil.recordCall("宝贝详情页");

									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setData(Uri.parse("tel:" + cellPhone)); // 设置呼叫的电话
									startActivity(intent);
								}
							});
			customBuilder.create().show();
		}
	}

	// 转售商品
	private void resell() {
		// Checks run in order: data loaded, app login, own item, for-sale flag and reseller price,
		// seller status, then partner status.
		if (goodsBean == null || sellerBean == null) {
			return;
		}

		if (!CommonUtil.CheckAppLoginStatus(this)) {
			return;
		}
		String resellerPriceTmp = goodsBean.getResellerPrice();
		// A missing or unparsable reseller price leaves this at 0, which the branch below treats
		// as not resellable. For example, "abc" gives 0 and the not-resellable message.
		float resellerPrice = 0;
		try {
			resellerPrice = Float.parseFloat(resellerPriceTmp);
		} catch (Exception ex) {

		}
		if (TempBean.CurrentUserBean != null
				&& TempBean.CurrentUserBean.getOID().equals(sellerBean.getOID())) {// 自己
			Toast.makeText(getApplicationContext(), "对不起，请不要转售自己的宝贝", Toast.LENGTH_SHORT)
					.show();
		} else if (!goodsBean.getForSale().equals("false")
				&& !(resellerPrice <= 0)) {
			// The viewer's own shop must be in the "正常" state before reselling is allowed.
			if (!TempBean.CurrentUserBean.getSellerState().equals("正常")) { // 检查店铺是否开通
				Toast.makeText(getApplicationContext(), "对不起，未开通店铺不可转售", Toast.LENGTH_SHORT)
						.show();
			} else if (!isReseller) {

				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						GoodsDetailsActivity.this);
				customBuilder
						.setTitle("一键转售")
						.setMessage("成为合作店铺后，可以一键转售卖家店铺的宝贝")
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
									}
								})
						.setPositiveButton("申请合作",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										// Sets the browse bean to this seller before
										// AgentAskActivity opens.
										TempBean.currentBrowseBean = sellerBean;
										Intent intentAskActivity = new Intent(
												GoodsDetailsActivity.this,
												AgentAskActivity.class);
										intentAskActivity
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intentAskActivity);

									}
								});
				customBuilder.create().show();
			} else {// 打开转售页面
				// Partner resellers go straight to ReSellActivity, which receives both the item
				// OID and the whole goodsBean as extras.
				Intent intentReSell = new Intent(this, ReSellActivity.class);
				intentReSell.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentReSell.putExtra("OID", goodsBean.getOID());
				intentReSell.putExtra("goodsBean", goodsBean);
				startActivity(intentReSell);
			}

		} else {
			Toast.makeText(getApplicationContext(), "对不起，该宝贝不可转售", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter over imageUrls that reuses convertView when one is given and sets the default image
	 * before each load, because a reused row may still show an earlier picture.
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

	/**
	 * Filled by download-finish messages and cleared by download-start messages, so it holds only
	 * the current batch's Uris.
	 */
	ArrayList<Uri> shareImageUris = new ArrayList<Uri>();
}
