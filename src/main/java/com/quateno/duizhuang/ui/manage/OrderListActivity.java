/*
 * Lists the current user's orders ten per page in an XListView. It loads page 1 on create, the
 * next page on pull-up, and page 1 again on pull-down or when a started screen returns result code
 * 1. pageNum tracks the page last asked for. handleMessage replaces the list for page 1 or appends
 * to it for later pages, then stops the list's refresh and load indicators through loadFinish.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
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

public class OrderListActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_option;

	private SellerOrderAdapter lvSellerOrderAdapter;
	/**
	 * handleMessage clears and fills this list in place, then calls notifyDataSetChanged on the
	 * adapter that was given it.
	 */
	private List<OrderBean> orderBeanList = new ArrayList<OrderBean>();
	private XListView lv_userorder;

	private UserBean currentUserBean;

	/**
	 * The 1-based page of the last request. For example, two load-mores after the first page make
	 * it 3, and a failure of that load brings it back to 2.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);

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
		tv_back = (TextView) this.findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_option = (TextView) this.findViewById(R.id.tv_option);
		tv_option.setOnClickListener(this);
	}

	private void initContent() {
		lv_userorder = (XListView) this.findViewById(R.id.lv_userorder);
		lvSellerOrderAdapter = new SellerOrderAdapter(this, 1);
		lvSellerOrderAdapter.setData(orderBeanList);
		lv_userorder.setAdapter(lvSellerOrderAdapter);

		lv_userorder.setPullLoadEnable(true);
		lv_userorder.setXListViewListener(this);
		AllOrder();
	}

	private void getData() {
		requestData(10, pageNum);
		refresh();
	}

	private void requestData(int pageSize, int pageNum) {
		// With no logged-in user no request is sent, so no reply reaches handleMessage.
		if (null != currentUserBean) {
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("userOID", currentUserBean.getOID());
			// The page size and page number are sent as strings.
			argMap.put("pageSize", pageSize + "");
			argMap.put("pageNum", pageNum + "");
			controller.sendMessageByParm(ControllerProtocol.CONTROLLER_ORDER, ControllerProtocol.C_ORDER_USER_LIST,
					argMap);
		}
	}

	private void AllOrder() {
		showLoadingLogo(true);
		getData();
	}

	private void refresh() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts here. Only result code 1, sent by OrderDetailActivity's back
		// button, resets to page 1 and reloads with the loading indicator.
		if (resultCode == 1) {
			pageNum = 1;
			AllOrder();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case ControllerProtocol.C_ORDER_USER_LIST:
			if (0 == msg.arg2) {
				List<OrderBean> orderBeanListTmp = (List<OrderBean>) msg.obj;
				// Page 1 replaces the list so that a refresh or reload does not duplicate rows;
				// later pages append.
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
				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
			// The count is the size of the page that came back, so "没有更多数据" shows once a page
			// is empty; after a failure it is the size of the whole list.
			loadFinish(0 == msg.arg2 ? ((List<?>) msg.obj).size() : orderBeanList.size());
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down restarts at page 1, so its reply clears the list before adding.
		pageNum = 1;
		requestData(10, pageNum);
	}

	@Override
	public void onLoadMore() {
		pageNum = pageNum + 1;
		requestData(10, pageNum);
	}

	private void loadFinish(int count) {
		lv_userorder.stopRefresh();
		lv_userorder.stopLoadMore();
		lv_userorder.setRefreshTime("刚刚");
		if (count == 0) {
			lv_userorder.setFootText("没有更多数据");
		} else {
			lv_userorder.setFootText("查看更多");
		}
	}

}
