/*
 * Shows a seller's shop from the "OID" intent extra: a header with name, policy, head image and
 * certified badge, a paged goods grid, and a button to apply as reseller. initContent asks for
 * shop details, including whether the current user already resells for this shop. That reply sets
 * shopUser, publishes it as TempBean.currentBrowseBean for AgentAskActivity, updates the header
 * and button, and loads goods page 1. Goods pages build up in datas_goods: pull-down and the tabs
 * reset to page 1, while pull-up and the more link fetch the next page. shopUser must be set
 * before getGoods sends anything.
 */
package com.quateno.duizhuang.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.ShopDetailsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.util.UMengUtil;
import com.quateno.duizhuang.views.UnClashGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentShopActivity extends BaseActivity implements View.OnClickListener {

	private GvGoodsAdapter gvGoodsAdapter;

	/**
	 * Number of the last goods page requested: getFirstData resets it to 0, getGoods raises it
	 * before each request, and a failed reply lowers it.
	 */
	private int pageNum;

	/**
	 * Backing list of GvGoodsAdapter; each successful page is appended here.
	 */
	private List<GoodsBean> datas_goods = new ArrayList<GoodsBean>();

	private TextView tv_back, tv_title, tv_option, tv_shopname, tv_policy,
			tv_certified_icon, tv_more_data, tv_newer, tv_all;
	private String str_sellername, str_sellerPolicy;

	private Button btn_ask;

	static final int MENU_SET_MODE = 0;
	private ImageView imgv_shopimg;
	private UserBean shopUser;

	private String OID;

	/**
	 * Sent as the "filter" parameter of every goods request; the tab handlers rewrite it before
	 * reloading.
	 */
	private Map<String, String> filterMap;

	private UnClashGridView gv_goods;
	private PullToRefreshScrollView pslv_agentshop;
	private ScrollView slv_agentshop;
	private PSlvAgentShopListener2 pSlvAgentShopListener2;
	/**
	 * Starts true so freshButton, which runs in initContent before any reply, keeps the apply
	 * button hidden until the server says otherwise.
	 */
	private boolean isReseller = true;// 是否已购买为转售

	public Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agentshop);
		intent = getIntent();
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

		btn_ask = (Button) findViewById(R.id.btn_ask);
		btn_ask.setOnClickListener(this);
	}

	/**
	 * 初始化内容部分
	 */
	private void initContent() {
		// The "OID" extra must be present, since freshButton calls equals on it.
		OID = intent.getStringExtra("OID");
		filterMap = new HashMap<>();

		tv_certified_icon = (TextView) findViewById(R.id.tv_certified_icon);

		tv_certified_icon.setVisibility(View.GONE);

		imgv_shopimg = (ImageView) findViewById(R.id.imgv_shopimg);

		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_policy = (TextView) findViewById(R.id.tv_policy);

		tv_more_data = (TextView) findViewById(R.id.tv_more_data);
		tv_more_data.setOnClickListener(this);

		tv_newer = (TextView) findViewById(R.id.tv_newer);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_newer.setOnClickListener(this);
		tv_all.setOnClickListener(this);

		pslv_agentshop = (PullToRefreshScrollView) findViewById(R.id.pslv_agentshop);
		pSlvAgentShopListener2 = new PSlvAgentShopListener2();
		pslv_agentshop.setOnRefreshListener(pSlvAgentShopListener2);
		slv_agentshop = pslv_agentshop.getRefreshableView();

		gv_goods = (UnClashGridView) findViewById(R.id.gv_goods);
		gvGoodsAdapter = new GvGoodsAdapter();
		gv_goods.setAdapter(gvGoodsAdapter);

		freshButton();

		// Sends the request only when a current user exists; the reply is handled under
		// C_GOODS_GET_SHOP.
		getSellerShopDetail();
	}

	/**
	 * 获取商家信息
	 */
	private void getUserDataByGoods() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("OID", OID);
		paramsMap.put("includeResellers", "false");

		showLoadingLogo(true);
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_GETUSERBYGOODSSHOP,
				paramsMap);
	}

	private void getSellerShopDetail() {
		if (TempBean.CurrentUserBean != null) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("sellerOID", OID);
			paramsMap.put("userOID", TempBean.CurrentUserBean.getOID());
			paramsMap.put("includeIsReseller", "true");
			paramsMap.put("includeSellerInfo", "true");
			// Limits the seller fields returned to the ones freshUserView reads.
			paramsMap.put("sellerFields",
					"OID,sellerName,state,createdOn,sellerPolicy,isCertified,props[SellerHeadImg]");
			showLoadingLogo(true);
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS,
					ControllerProtocol.C_GOODS_GET_SHOP, paramsMap);
		}
	}

	/**
	 * 搜索首页数据
	 */
	private void getFirstData() {
		// Clearing the list and notifying the adapter empties the grid at once, before page 1
		// comes back.
		pageNum = 0;
		datas_goods.clear();
		gvGoodsAdapter.notifyDataSetChanged();
		getGoods();
	}

	/**
	 * 获取当前页数据
	 */
	private void getGoods() {
		// Without a loaded shop no request can be built, so the pull spinner is stopped here to
		// keep it from spinning.
		if (shopUser == null) {
			pslv_agentshop.onRefreshComplete();
			return;
		}
		// Example: after getFirstData pageNum goes 0→1, a pull-up then asks for 2, and if page 2
		// fails the handler brings it back to 1.
		pageNum++;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sellerOID", shopUser.getOID());
		params.put("userOID", TempBean.CurrentUserBean.getOID());
		params.put("pageNum", pageNum);
		params.put("pageSize", "10");
		params.put("filter", filterMap);
		params.put("includeLinks", "false");
		controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_SELLERGEMSWITHRESELLINGRULE,
				params);
	}

	/**
	 * 刷新界面
	 */
	private void refresh() {

	}

	/**
	 * The name is set even when empty, the policy only when non-empty, and the badge is hidden
	 * only when isCertified is exactly "false".
	 */
	private void freshUserView() {
		str_sellername = shopUser.getSellerName();
		str_sellerPolicy = shopUser.getSellerPolicy();

		tv_shopname.setText(str_sellername);
		if (!StringUtil.IsStringNull(str_sellerPolicy)) {
			tv_policy.setText(str_sellerPolicy);
		}

		String img_path = CommonUtil.GetSellerImg(shopUser, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD_MID);
		CommonUtil.ConvertImageToCircle(img_path, imgv_shopimg);

		if (shopUser.getIsCertified().equals("false")) {
			tv_certified_icon.setVisibility(View.GONE);
		} else {
			tv_certified_icon.setVisibility(View.VISIBLE);
		}

	}

	// 分享
	private void share() {
		// Does nothing until shop data has arrived.
		if (shopUser != null) {
			UMengUtil uMengUtil = new UMengUtil();
			uMengUtil.init(this);
			CommonUtil.ShareShopUMeng(uMengUtil, shopUser);
		}
	}

	// 刷新按钮
	private void freshButton() {
		// Example: on your own shop (OID equals the current user's OID), or when you already
		// resell for it, the button is hidden; otherwise it is shown.
		if (OID.equals(TempBean.CurrentUserBean.getOID()) || isReseller) {
			btn_ask.setVisibility(View.GONE);
		} else {
			btn_ask.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		// 获取商家信息by商品OID
		case ControllerProtocol.C_USER_GETUSERBYGOODSSHOP:
			if (msg.arg2 == 0) {
				// On success the seller becomes shopUser and the shared browse bean, and
				// checkReseller's reply then sets the button and starts the goods load.
				shopUser = (UserBean) msg.obj;
				TempBean.currentBrowseBean = shopUser;
				freshUserView();
				checkReseller();
			} else {
				hideLoadingLogo(false);
			}
			break;
		// 获取商品列表
		case ControllerProtocol.C_GOODS_SELLERGEMSWITHRESELLINGRULE:
			if (msg.arg2 == 0) {
				// Appends the page. The spinner stops in both branches, and an empty page shows
				// the "no more items" toast.
				List<GoodsBean> data = (ArrayList<GoodsBean>) msg.obj;
				datas_goods.addAll(data);
				gvGoodsAdapter.notifyDataSetChanged();
				pslv_agentshop.onRefreshComplete();
				if (data.isEmpty()) {
					Toast.makeText(this, "没有更多宝贝了", Toast.LENGTH_LONG)
							.show();
				}
				hideLoadingLogo(true);
			} else {
				// The failed page is asked for again by the next pull.
				pageNum--;
				pslv_agentshop.onRefreshComplete();
				hideLoadingLogo(false);
			}
			break;
		case ControllerProtocol.C_GOODS_GET_SHOP:
			// On failure or an empty reply, isReseller keeps its value and no goods are loaded.
			if (msg.arg2 != 0 || msg.obj == null) {
				hideLoadingLogo(false);
				break;
			}
			ShopDetailsBean shopDetailsBean = (ShopDetailsBean) msg.obj;
			// Only the exact string "true" counts; any other value, including null, clears the
			// flag.
			if ("true".equals(shopDetailsBean.getIsReseller())) {
				isReseller = true;
			} else {
				isReseller = false;
			}

			shopUser = shopDetailsBean.getSeller();
			TempBean.currentBrowseBean = shopUser;
			freshUserView();
			freshButton();
			// No hideLoadingLogo here: the logo shown when the request went out stays until the
			// goods reply hides it.
			getFirstData();
			break;
		// 查询是否是转售
		case ControllerProtocol.C_OTHER_CHECKRESELLERORSELLERSHOP:
			if (msg.arg2 == 0) {
				String reStr = (String) msg.obj;
				// A null or non-"true" reply means the user is not a reseller, so the apply button
				// is shown unless this is the user's own shop.
				if (reStr != null && reStr.equals("true")) {
					isReseller = true;
				} else {
					isReseller = false;
				}
				freshButton();
				getFirstData();
			} else {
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
		// 分享
		case R.id.tv_option:
			share();
			break;
		// 申请转售
		case R.id.btn_ask: {
			// Opens the application screen only when CheckAppLoginStatus returns true.
			if (CommonUtil.CheckAppLoginStatus(this)) {
				Intent intentAskActivity = new Intent(this,
						AgentAskActivity.class);
				intentAskActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentAskActivity);
			}
		}
			break;
		// 最新
		case R.id.tv_newer:
			// The two tab labels swap colors so the selected one is green, then the grid reloads
			// from page 1.
			tv_all.setTextColor(resources.getColor(R.color.black));
			tv_newer.setTextColor(resources.getColor(R.color.aizhubao_green));
			getNewerGoods();
			break;
		// 全部
		case R.id.tv_all:
			tv_all.setTextColor(resources.getColor(R.color.aizhubao_green));
			tv_newer.setTextColor(resources.getColor(R.color.black));
			getAllGoods();
			break;
		// 查看更多商品
		case R.id.tv_more_data:
			// Fetches the next page, the same as a pull-up.
			getGoods();
			break;
		default:
			break;
		}
	}

	private void getAllGoods() {
		filterMap.clear();
		showLoadingLogo(true);
		getFirstData();
	}

	/**
	 * 获取当前用户是否是该商家的转售
	 */
	private void checkReseller() {
		// The shop's OID goes out as userOID and the current user's OID as resellerOID.
		if (TempBean.CurrentUserBean != null && shopUser != null) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("userOID", shopUser.getOID());
			paramsMap.put("resellerOID", TempBean.CurrentUserBean.getOID());
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER,
					ControllerProtocol.C_OTHER_CHECKRESELLERORSELLERSHOP, paramsMap);
		}
	}

	/**
	 * Like getAllGoods, resets paging and reloads with the loading logo shown; only the filter map
	 * sent is different.
	 */
	private void getNewerGoods() {
		filterMap.clear();
		filterMap.put("", "");
		showLoadingLogo(true);
		getFirstData();
	}

	// 商品列表
	private class GvGoodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas_goods.size();
		}

		@Override
		public Object getItem(int position) {
			return datas_goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row is rebound only when its tagged item has a different OID (ignoring
			// case), so a view that already shows this item is returned unchanged.
			GoodsBean goodsBean = datas_goods.get(position);
			boolean loadData = false;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_gv_goods, null);
				loadData = true;
			} else {
				GoodsBean goodsBeanTmp = (GoodsBean) convertView.getTag();
				if (!goodsBeanTmp.getOID().equalsIgnoreCase(goodsBean.getOID())) {
					loadData = true;
				}
			}

			if (loadData) {
				TextView tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
				TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				ImageView imgv_goods = (ImageView) convertView.findViewById(R.id.imgv_goods);

				tv_goodsname.setText(goodsBean.getName());
				tv_price.setText("¥" + goodsBean.getPrice());

				// The placeholder goes in first so a recycled view never shows the previous item's
				// picture; only the first image URL is loaded.
				imgv_goods.setImageResource(R.drawable.img_default);
				List<String> imgUrls = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_SMALL)
						.getImgUrlList();
				if (!imgUrls.isEmpty()) {
					ImageLoader.getInstance().displayImage(imgUrls.get(0), imgv_goods);
				}

				// The tag carries the bound item, which the recycle check and the click handler
				// both read.
				convertView.setTag(goodsBean);
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the item from the tag, so a click always opens the item this view
						// currently shows.
						GoodsBean goodsBean = (GoodsBean) v.getTag();
						Intent intentGoodsDetails = new Intent(AgentShopActivity.this, GoodsDetailsActivity.class);
						intentGoodsDetails.putExtra("OID", goodsBean.getOID());
						startActivity(intentGoodsDetails);
					}

				});
			}
			return convertView;
		}

	}

	// 自定义ScrollView刷新监听器
	private class PSlvAgentShopListener2 implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {

		// 下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Pull-down reloads from page 1, and pull-up (below) asks for the next page.
			getFirstData();
		}

		// 上拉刷新
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getGoods();
		}

	}

}
