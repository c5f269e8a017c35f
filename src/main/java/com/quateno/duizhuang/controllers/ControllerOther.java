/*
 * Serves notice, buyer-circle and seller-role requests for messages routed by the central
 * controller, and refreshes push flag sets. handleMessage picks a worker by msg.arg1. Each worker
 * reads its arguments from the map in msg.obj, turns them into string form parameters, posts them
 * with postRequest from BaseController and parses the reply. Every outcome goes back through
 * controller.notifyOutboxHandlers with the original what and arg1: arg2 is 0 with the result on
 * success, or 1 with an error text on failure. The two note handlers make no network call and
 * instead overwrite static sets held in PushTempData.
 */
package com.quateno.duizhuang.controllers;

import android.content.Context;
import android.os.Message;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.bean.NoticeBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.controllercenter.ControllerState;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.JsonUtil;
import com.quateno.duizhuang.util.PushTempData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public class ControllerOther extends BaseController implements ControllerState {
	public static final String TAG = "ControllerApp";
	// 消息控制中心
	private Controller controller;

	public ControllerOther(Controller controller) {
		this.controller = controller;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Stays true for every listed request code and only the default branch clears it, so the
		// return value tells the caller whether this controller took the message.
		boolean isRequest = true;
		switch (msg.arg1) {
		case ControllerProtocol.C_OTHER_NOTICELIST:
			noticeList(msg);
			break;
		case ControllerProtocol.C_OTHER_NOTICEGET:
			noticeGet(msg);
			break;
		case ControllerProtocol.C_OTHER_CHECKRESELLERORSELLER:
			checkResellerOrSeller(msg);
			break;
		case ControllerProtocol.C_OTHER_CUSTOMERCIRCLE:
			customerCircle(msg);
			break;
			
		// Buyer-asking requests reuse the buyer-circle worker, so they hit the same URL with the
		// same parameters; only the arg1 echoed back differs.
		case ControllerProtocol.C_OTHER_CUSTOMERASKING:
			customerCircle(msg);
			break;
		// The shop check shares checkResellerOrSeller; the reply keeps this arg1 so receivers can
		// tell the two callers apart.
		case ControllerProtocol.C_OTHER_CHECKRESELLERORSELLERSHOP:
			checkResellerOrSeller(msg);
			break;
		case ControllerProtocol.C_OTHER_NOTICE_CUSTOMER:
			noteCustomer(msg);
			break;
		case ControllerProtocol.C_OTHER_NOTICE_MANAGER:
			noteManage(msg);
			break;
		default:
			isRequest = false;
			break;
		}
		return isRequest;
	}
	/**
	 * 获取买家圈列表
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
     private void customerCircle(Message msg) {
		// msg.obj must be a HashMap; this cast runs before the try block, so any other type throws
		// out of handleMessage instead of producing an arg2 of 1 reply.
		Map<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

		// Each optional argument defaults to an empty string; a present key is stringified by
		// concatenation, so Integer 2 becomes "2" and a key mapped to null becomes "null".
		String userOID = "";
		if (mapArg.containsKey("userOID")) {
			userOID = "" + mapArg.get("userOID");
		}

		String pageNum = "";
		if (mapArg.containsKey("pageNum")) {
			pageNum = "" + mapArg.get("pageNum");
		}
		
		String pageSize = "";
		if (mapArg.containsKey("pageSize")) {
			pageSize = "" +  mapArg.get("pageSize");
		}
		String includeSellers = "";
		if (mapArg.containsKey("includeSellers")) {
			includeSellers = "" +  mapArg.get("includeSellers");
		}
		String displayInfo = "";
		if (mapArg.containsKey("displayInfo")) {
			displayInfo = "" +  mapArg.get("displayInfo");
		}
		
		String sellerFilter = "";
		if (mapArg.containsKey("sellerFilter")) {
			// Filters arrive as nested maps and are sent as one JSON string parameter rather than
			// as separate form fields.
			Map<String, String> mapfilter = (Map<String, String>)mapArg.get("sellerFilter");
			sellerFilter = JsonUtil.toJson(mapfilter);
		}
		String resellerFilter = "";
		if (mapArg.containsKey("resellerFilter")) {
			Map<String, String> mapfilter = (Map<String, String>)mapArg.get("resellerFilter");
			resellerFilter = JsonUtil.toJson(mapfilter);
		}
		String sort = "";
		if (mapArg.containsKey("sort")) {
			sort = "" + mapArg.get("sort");
		}
		
		// All eight keys are always sent, even when their value is empty.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("sort", sort);
		params.put("includeSellers", includeSellers);
		params.put("displayInfo", displayInfo);
		params.put("sellerFilter", sellerFilter);
		params.put("resellerFilter", resellerFilter);

		System.out.println("");
		/**
		 * postRequest 是一个阻塞线程.所以请求放在线程中。 执行之后更新UI需要将执行结果发送到主线程解析。
		 */
		try {
			String response = postRequest(UrlHelp.URL_SELLER_CUSTOMERCIRCLE, params);
			// The whole reply is parsed as a single UserBean, and that object is what receivers
			// get with arg2 0.
			UserBean userBean = JsonUtil.fromJson(UserBean.class, response);
			
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, userBean);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	/**
	 * 获取公告列表
	 * @param msg
	 */
	private void noticeList(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

		String pageNum = "";
		if (mapArg.containsKey("pageNum")) {
			pageNum = "" + mapArg.get("pageNum");
		}
		
		String pageSize = "";
		if (mapArg.containsKey("pageSize")) {
			pageSize = "" +  mapArg.get("pageSize");
		}
		
		String filter = "";
		if (mapArg.containsKey("filter")) {
			@SuppressWarnings("unchecked")
			Map<String, String> mapfilter = (Map<String, String>)mapArg.get("filter");
			filter = JsonUtil.toJson(mapfilter);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", filter);
		// The field list is fixed here, so each listed notice carries only OID, title and
		// createdOn; a single notice is fetched by OID through noticeGet.
		params.put("fields", "OID,title,createdOn");

		System.out.println("");
		/**
		 * postRequest 是一个阻塞线程.所以请求放在线程中。 执行之后更新UI需要将执行结果发送到主线程解析。
		 */
		try {
			String response = postRequest(UrlHelp.URL_OTHER_NOTICELIST, params);
			// The reply is parsed as a JSON array into NoticeBean objects, and that list is the
			// success payload.
			List<NoticeBean> noticeBeans = JsonUtil.fromJsonAsList(NoticeBean.class, response);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, noticeBeans);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}

	private void noticeGet(Message msg) {
        @SuppressWarnings("unchecked")
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		String OID = "";
		if (mapArg.containsKey("OID")) {
			OID = "" + mapArg.get("OID");
		}

		Map<String, String> params = new HashMap<String, String>();
		// Without an OID argument the request is still sent, with an empty OID.
		params.put("OID", OID);


		/**
		 * postRequest 是一个阻塞线程.所以请求放在线程中。 执行之后更新UI需要将执行结果发送到主线程解析。
		 */
		try {
			String response = postRequest(UrlHelp.URL_OTHER_NOTICEGET, params);
			NoticeBean noticeBean = JsonUtil.fromJson(NoticeBean.class, response);

			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, noticeBean);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}

	private void checkResellerOrSeller(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;

		String userOID = "";
		if (mapArg.containsKey("userOID")) {
			userOID = "" + mapArg.get("userOID");
		}
		String resellerOID = "";
		if (mapArg.containsKey("resellerOID")) {
			resellerOID = "" + mapArg.get("resellerOID");
		}
		String sellerOID = "";
		if (mapArg.containsKey("sellerOID")) {
			sellerOID = "" +  mapArg.get("sellerOID");
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("resellerOID", resellerOID);
		params.put("sellerOID", sellerOID);


		/**
		 * postRequest 是一个阻塞线程.所以请求放在线程中。 执行之后更新UI需要将执行结果发送到主线程解析。
		 */
		try {
			// The raw response text is forwarded unparsed, so receivers must interpret it
			// themselves.
			String response = postRequest(UrlHelp.URL_SELLER_ISRESELLERORSELLER, params);

			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, response);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
					HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	
	private void noteCustomer(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		// Without a context no set is reloaded, yet the reply below still reports success.
		if (mapArg.containsKey("context")) {
		// Replaces the shared static set with the values read for the key CUSTOMER_NEWS, so every
		// later reader of PushTempData sees the refreshed set.
		PushTempData.CUSTOMER_NEWS_SET= PushTempData.GetValueToSet((Context)mapArg.get("context"),"CUSTOMER_NEWS");
		}
		// The string "ok" with arg2 0 is sent whether or not a reload took place.
		controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, "ok");
	}
	
	private void noteManage(Message msg) {
		@SuppressWarnings("unchecked")
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		if (mapArg.containsKey("context")) {		
			Context context = (Context)mapArg.get("context");
			// Four static sets are refreshed in turn from the same context, each under its own
			// key; each assignment replaces the previous static reference.
			PushTempData.NOTE_NEWS_SET = PushTempData.GetValueToSet(context,"NOTE_NEWS");
			PushTempData.SELL_ORDER_SET=PushTempData.GetValueToSet(context,"SELL_ORDER_FLAG");
			PushTempData.BUY_ORDER_SET=PushTempData.GetValueToSet(context,"BUY_ORDER_FLAG");
			PushTempData.WALLET_SET=PushTempData.GetValueToSet(context,"WALLET_FLAG");
		}
		controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, "ok");
	}

	
}
