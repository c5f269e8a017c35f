/*
 * Turns order requests queued on the controller inbox into HTTP calls and reports each outcome
 * through the shared Controller. handleMessage switches on msg.arg1 to one private method per
 * order command. Each method reads its arguments from the Map in msg.obj, fills in defaults for
 * missing keys, and posts a flat String map with postRequest from BaseController; where it reads
 * the reply, it parses it with JsonUtil into OrderBean objects. Every method then calls
 * notifyOutboxHandlers with the original what and arg1, adding arg2 of 0 and the result on
 * success, or arg2 of 1 and an error text on failure.
 */
package com.quateno.duizhuang.controllers;

import android.os.Message;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.controllercenter.ControllerState;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public class ControllerOrder extends BaseController implements ControllerState {
	public static final String TAG = "ControllerOrder";
	// 分发总线
	private Controller controller;

	/**
	 * Keeps the Controller that results are sent back through; that Controller is still being
	 * constructed here, so its inboxHandler is not yet set.
	 */
	public ControllerOrder(Controller controller) {
		this.controller = controller;
	}

	/**
	 * Returns false only for a command code outside the six order codes, which makes Controller
	 * log it as unknown; true means a method ran whether or not its request succeeded, since
	 * failures go out through the outbox instead.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean isProcessed = true;
		switch (msg.arg1) {

		case ControllerProtocol.C_ORDER_SELLER_LIST:
			sellerOrderList(msg);
			break;
		case ControllerProtocol.C_ORDER_USER_LIST:
			userOrderList(msg);
			break;
		case ControllerProtocol.C_ORDER_TRANSFER:
			transferOrderStatus(msg);
			break;
		case ControllerProtocol.C_ORDER_UPDATE:
			updateOrder(msg);
			break;
		case ControllerProtocol.C_ORDER_SEND_GOODS:
			updateOrderSendGood(msg);
			break;
		case ControllerProtocol.C_ORDER_GET_DETAIL:
			getOrderDetail(msg);
			break;
		default:
			isProcessed = false;
			break;
		}
		return isProcessed;
	}

	/**
	 * 
	 * 卖家订单列表
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void sellerOrderList(Message msg) {

		// msg.obj must be a Map<String, Object>; a null or other object throws before the try
		// below, so no outbox message is sent. Each value is turned into text by string
		// concatenation, so a key present with a null value is sent as the text null rather than
		// the default.
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;
		String pageNum = "1";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "10";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String sellerOID = "";
		if (mapdata.containsKey("sellerOID")) {
			sellerOID = "" + mapdata.get("sellerOID");
		}
		String sort = "";
		if (mapdata.containsKey("sort")) {
			sort = "" + mapdata.get("sort");
		}
		String includeLinks = "true";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		// 过滤条件
		String str_filter = "";
		// The filter map is sent as one JSON string in a single field; with no filter key, that
		// field is still sent but empty.
		if (mapdata.containsKey("filter")) {
			Map<String, String> mapfilter = (Map<String, String>) mapdata
					.get("filter");
			str_filter = JsonUtil.toJson(mapfilter);
		}

		// For a map holding only pageNum 2, the request goes out with pageNum 2, pageSize 10,
		// includeLinks true, and sellerOID, filter and sort empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("sellerOID", sellerOID);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", str_filter);
		params.put("sort", sort);
		params.put("includeLinks", includeLinks);

		// Fixed field lists sent with every list request; callers cannot override them through the
		// map.
		params.put("orderFields", "OID,price,createdOn,expressState");
		params.put("snapshotFields", "OID,name,createdOn,props[IMG_P]");

		try {
			String url = UrlHelp.URL_ORDER_SELLER_LIST2;
			String result = this.postRequest(url, params);
			List<OrderBean> orderBeans = JsonUtil.fromJsonAsList(
					OrderBean.class, result);
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, orderBeans);
		} catch (QuatenoException e) {
			// Failures keep what and arg1 but set arg2 to 1, so a receiver must check arg2 before
			// casting obj: here obj is the exception's message String, not a list.
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			// Caught before the general Exception, so a refused connection is reported with the
			// connect message rather than the catch-all text.
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception thrown by the request or by parsing the reply ends here with the
			// generic message.
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

	/**
	 * 
	 * 客户订单列表
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void userOrderList(Message msg) {

		// Same argument handling and defaults as sellerOrderList, except the owner is read and
		// sent as userOID and the request goes to the user order list URL.
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;
		String pageNum = "1";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "10";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}
		String sort = "";
		if (mapdata.containsKey("sort")) {
			sort = "" + mapdata.get("sort");
		}
		String includeLinks = "true";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		// 过滤条件
		String str_filter = "";
		if (mapdata.containsKey("filter")) {
			Map<String, String> mapfilter = (Map<String, String>) mapdata
					.get("filter");
			str_filter = JsonUtil.toJson(mapfilter);
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", str_filter);
		params.put("sort", sort);
		params.put("includeLinks", includeLinks);

		params.put("orderFields", "OID,price,createdOn,expressState");
		params.put("snapshotFields", "OID,name,createdOn,props[IMG_P]");

		try {
			String url = UrlHelp.URL_ORDER_USER_LIST2;
			String result = this.postRequest(url, params);
			List<OrderBean> orderBeans = JsonUtil.fromJsonAsList(
					OrderBean.class, result);
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, orderBeans);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

	/**
	 * 
	 * 转换订单状态
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void transferOrderStatus(Message msg) {
		// OID, userOID and rule all default to empty text, so a map missing them still sends the
		// request, with empty fields.
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;

		String OID = "";
		if (mapdata.containsKey("OID")) {
			OID = "" + mapdata.get("OID");
		}

		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}

		String rule = "";
		if (mapdata.containsKey("rule")) {
			rule = "" + mapdata.get("rule");
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("OID", OID);
		params.put("userOID", userOID);
		params.put("rule", rule);

		try {
			String url = UrlHelp.URL_ORDER_TRANSFER;
			// The response body is not read; on success the outbox gets back the same rule text
			// that was sent.
			this.postRequest(url, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, rule);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

	/**
	 * 
	 * 修改订单
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void updateOrder(Message msg) {
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;

		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}

		// Without an m entry, an empty OrderBean is serialized and sent; with one, the entry must
		// be an OrderBean or the cast throws before the try, sending nothing to the outbox.
		OrderBean mBean = new OrderBean();
		if (mapdata.containsKey("m")) {
			mBean = (OrderBean) mapdata.get("m");
		}

		String m = JsonUtil.toJson(mBean);

		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("m", m);

		try {
			String url = UrlHelp.URL_ORDER_UPDATE;
			this.postRequest(url, params);
			// Success returns the caller's own bean, not the server's reply, which is discarded.
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, mBean);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

	/**
	 * 
	 * 修改订单并且发货
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void updateOrderSendGood(Message msg) {
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;

		String sellerOID = "";
		if (mapdata.containsKey("sellerOID")) {
			sellerOID = "" + mapdata.get("sellerOID");
		}

		// Same m handling as updateOrder, but keyed to sellerOID instead of userOID.
		OrderBean mBean = new OrderBean();
		if (mapdata.containsKey("m")) {
			mBean = (OrderBean) mapdata.get("m");
		}

		String m = JsonUtil.toJson(mBean);

		Map<String, String> params = new HashMap<String, String>();
		params.put("sellerOID", sellerOID);
		params.put("m", m);

		try {
			String url = UrlHelp.URL_ORDER_SEND_GOODS;
			String result = this.postRequest(url, params);
			// Here the reply is parsed into a new OrderBean, and that object, not the one sent, is
			// delivered on success.
			OrderBean orderBean = JsonUtil.fromJson(OrderBean.class, result);
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, orderBean);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

	/**
	 * 
	 * 查询订单详情
	 * 
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void getOrderDetail(Message msg) {
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;

		String OID = "";
		if (mapdata.containsKey("OID")) {
			OID = "" + mapdata.get("OID");
		}

		String createdBy = "";
		if (mapdata.containsKey("createdBy")) {
			// createdBy is cast instead of concatenated: a non-String value throws before the try,
			// and a present but null value goes into params as null, unlike the other fields.
			createdBy = (String) mapdata.get("createdBy");
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("OID", OID);
		params.put("createdBy", createdBy);

		try {
			String url = UrlHelp.URL_ORDER_GET_DETAIL;
			String result = this.postRequest(url, params);
			OrderBean orderBean = JsonUtil.fromJson(OrderBean.class,
					result);
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, orderBean);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}

		System.out.println("");
	}

}
