package com.quateno.duizhuang.ui.manage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.adapter.SellerOrderAdapter;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卖家管理
 */
public class SellManageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	// 缓存所有控件
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;
	private View rlt_pay;
	private View rlt_send;
	private View rlt_isyes;
	private View rlt_complete;
	private TextView tv_pay;
	private TextView tv_send;
	private TextView tv_isyes;
	private TextView tv_complete;
	private XListView lv_sellmanage;

	// 变量
	private UserBean currentUserBean;
	/**
	 * One shared map serves every filter method. onRefresh and onLoadMore reuse whatever filter
	 * was set last.
	 */
	private HashMap<String,String> filterMap = new HashMap<String, String>();
	/**
	 * Page index is 1-based. onRefresh and getData reset it to 1, and onLoadMore advances it
	 * before requesting.
	 */
	private int pageNum = 1;

	// 适配器

	private SellerOrderAdapter lvSellerOrderAdapter;

	/**
	 * Each successful response is appended here. onRefresh and getData empty it.
	 */
	List<OrderBean> orderBeanList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellmanage);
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
		currentUserBean = TempBean.CurrentUserBean;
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
		rlt_pay = findViewById(R.id.rlt_pay);
		rlt_send = findViewById(R.id.rlt_send);
		rlt_isyes = findViewById(R.id.rlt_isyes);
		rlt_complete = findViewById(R.id.rlt_complete);
		rlt_pay.setOnClickListener(this);
		rlt_send.setOnClickListener(this);
		rlt_isyes.setOnClickListener(this);
		rlt_complete.setOnClickListener(this);

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_isyes = (TextView) findViewById(R.id.tv_isyes);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		lv_sellmanage = (XListView) findViewById(R.id.lv_sellmanage);
		lvSellerOrderAdapter = new SellerOrderAdapter(this,0);
		lvSellerOrderAdapter.setData(orderBeanList);
		lv_sellmanage.setAdapter(lvSellerOrderAdapter);
		lv_sellmanage.setPullLoadEnable(true);
		lv_sellmanage.setXListViewListener(this);
		// The first load has no filter, so it asks for every order.
		AllOrder();

	}
	// 加载全部订单
	private void AllOrder(){
		// Only the unfiltered load shows the loading logo. The filter variants request silently.
		showLoadingLogo(true);
		filterMap.clear();
		getData();
	}

	private void waitForPay(){
		filterMap.clear();
		filterMap.put("state","待付款");
		getData();

	}
	private void waitForSendOut(){
		filterMap.clear();
		filterMap.put("state","待发货");
		getData();
	}
	private void waitForConfirm(){
		filterMap.clear();
		filterMap.put("state","待确定");
		getData();
	}
	private void finishOrder(){
		filterMap.clear();
		filterMap.put("state","交易成功");
		getData();
	}
	private void getData(){
		// A new filter starts from page 1 without the old rows. Page size is fixed at 10 everywhere.
		pageNum = 1;
		orderBeanList.clear();
		requestData(10, pageNum, filterMap);
	}
	private void refresh() {

	}

	private void requestData(int pageSize, int pageNum, Map<String, String> filterArg) {
		// With no current user nothing is sent, so no 4001 reply arrives to stop the list's
		// refresh state.
		if (currentUserBean != null) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("sellerOID", currentUserBean.getOID());
			argMap.put("pageSize", pageSize+"");
			argMap.put("pageNum", pageNum+"");
			argMap.put("filter", filterArg);
			// 4001 must match the case handled in handleMessage.
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_SELLER_LIST, argMap);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
			case ControllerProtocol.C_ORDER_SELLER_LIST: {
				// arg2 == 0 marks success, and obj then holds the page of orders.
				if (msg.arg2 == 0) {
					List<OrderBean> orderBeanListTmp = (List<OrderBean>) msg.obj;
					if (pageNum == 1) {
						orderBeanList.clear();
					}
					orderBeanList.addAll(orderBeanListTmp);
					lvSellerOrderAdapter.notifyDataSetChanged();
					hideLoadingLogo(true);
				} else {
					// The failed page is asked for again by the next load.
					pageNum--;
					hideLoadingLogo(false);
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				// The count is this page's size, so the footer reads 没有更多数据 once a page is
				// empty; after a failure it is the whole list's size.
				loadFinish(msg.arg2 == 0 ? ((List<?>) msg.obj).size() : orderBeanList.size());
				break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_back:
				finish();
				break;
			case R.id.rlt_pay:
				waitForPay();
				break;
			case R.id.rlt_send:
				waitForSendOut();
				break;
			case R.id.rlt_isyes:
				waitForConfirm();
				break;
			case R.id.rlt_complete:
				finishOrder();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		// Page 1 replaces the old rows when it arrives, so a failed refresh keeps them.
		requestData(10, pageNum, filterMap);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the reply; a failed load moves pageNum back in handleMessage.
		pageNum++;
		requestData(10, pageNum, filterMap);
	}

	private void loadFinish(int count){
		lv_sellmanage.stopRefresh();
		lv_sellmanage.stopLoadMore();
		lv_sellmanage.setRefreshTime("刚刚");
		if (count==0){
			lv_sellmanage.setFootText("没有更多数据");
		}else {
			lv_sellmanage.setFootText("查看更多");
		}
	}

}
