/*
 * Turns goods-related requests into calls on the goods server or on the local category store, and
 * posts each outcome back through the Controller. Each request arrives as an Android Message whose
 * arg1 picks the operation. handleMessage switches on arg1 and hands the Message to one private
 * handler. Most handlers copy named entries from the map in msg.obj into a string parameter map,
 * call postRequest, parse the JSON reply with JsonUtil and call notifyOutboxHandlers with the
 * original what and arg1. The third notify argument is 0 with the result on success, or 1 with a
 * message string on failure. Category data differs: category rewrites the local tables from a tree
 * fetched by GET, and selectCategory and selectValues read only those tables and never call the
 * server.
 */
package com.quateno.duizhuang.controllers;

import android.os.Message;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsDetailsBean;
import com.quateno.duizhuang.bean.ShopDetailsBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.controllercenter.ControllerState;
import com.quateno.duizhuang.dal.GoodsDAO;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.NetHttpRequest;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Keeps no per-request state: every handler works only on the Message it is given, plus the two
 * DAO fields and the controller set at construction.
 */
public class ControllerGoods extends BaseController implements ControllerState {
	public static final String TAG = "ControllerGoods";

	/**
	 * Receives every reply. Handlers return nothing, so notifyOutboxHandlers on this object is the
	 * only way results leave this class.
	 */
	private Controller controller;
	/**
	 * Holds the local category and property-value tables, which category rewrites and
	 * selectCategory and selectValues read.
	 */
	public GoodsDAO goodsDAO;//商品功能
	public UserDAO userDAO;
	
	/**
	 * Both DAOs are fetched once here through getInstance, so handlers use the fields rather than
	 * looking them up per message.
	 */
	public ControllerGoods(Controller controller) {
		super();
		this.controller = controller;
		goodsDAO = GoodsDAO.getInstance();
		userDAO = UserDAO.getInstance();

	}
	/**
	 * Returns true when arg1 matched one of the codes below, and false otherwise so the caller
	 * knows the Message was not handled here. Several codes share a handler; for example,
	 * C_GOODS_GET and C_GOODS_SHARE_GET both call get. Replies carry the incoming arg1, so
	 * receivers still tell them apart. Each handler, network call included, finishes before this
	 * method returns.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean consumed = true;

		switch (msg.arg1) {
		case ControllerProtocol.C_GOODS_LIST/*获取宝贝列表信息*/:
			goodsList(msg);
			break;
		case ControllerProtocol.C_GOODS_CREATE/*保存宝贝*/:
			create(msg); 
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG/*上传宝贝图片*/:
			uploadUploadGemImg(msg); 
			break;
		case ControllerProtocol.C_GOODS_UPDATE/*修改商品信息*/:
			update(msg); 
			break;
		case ControllerProtocol.C_GOODS_CREATEGEM/*创建宝贝*/:
			createGem(msg); 
			break;
		 
		case ControllerProtocol.C_GOODS_GET/*获取特定宝贝的信息！*/:
			get(msg);
			break;
		case ControllerProtocol.C_GOODS_SHARE_GET/*获取特定宝贝的信息！*/:
			get(msg);
			break;
		case ControllerProtocol.C_GOODS_GET_SNAPSHOT/*获取特定宝贝快照信息！*/:
			getSnapshot(msg);
			break;
		case ControllerProtocol.C_GOODS_DETAIL/*获取特定宝贝的信息！*/:
			detail(msg);
			break;
		case ControllerProtocol.C_GOODS_RECORD/*记录商品分享的次数*/:
			 recordSharedCount(msg);
			 break;
		case ControllerProtocol.C_GOODS_GET_SHOP/*去获取商铺详情*/:
			 getShop(msg);
			 break;
		case ControllerProtocol.C_GOODS_GET_AGENTSHOP/*去获取商铺详情*/:
			 getShop(msg);
			 break;
		case ControllerProtocol.C_GOODS_GETBYCODE/*获取编号获取商品信息*/:
			getByCode(msg);
			break;
                case ControllerProtocol.C_GOODS_GETPARENTGEM/*获取父类商品信息*/:
                    getParentGem(msg);
                    break;
		// Three codes, one of them from the user protocol, all trigger the same full category
		// refresh from the server.
		case ControllerProtocol.C_USER_INITAPP/*获取全部类目信息*/:
			category(msg);
			break;
		case ControllerProtocol.C_GOODS_CATEGORY/*获取全部类目信息*/:
			category(msg);
			break;
		case ControllerProtocol.C_GOODS_INITAPP/*获取全部类目信息*/:
			category(msg);
			break;
		case ControllerProtocol.C_GOODS_SELECTCATEGORY/*获取相关类目和属性信息*/:
			selectCategory(msg);
			break;
		case ControllerProtocol.C_GOODS_SELECTVALUES/*获取相关属性值信息*/:
			selectValues(msg);
			break;
		case ControllerProtocol.C_GOODS_GETWITHRESELLINGRULE:
			getWithResellingRule(msg);
			break;
		case ControllerProtocol.C_GOODS_TRANSFER/*传递reseller信息*/:
			transfer(msg);
			break;
		case ControllerProtocol.C_GOODS_SELLERGEMSWITHRESELLINGRULE/*获取指定卖家宝贝信息*/:
			sellerGemsWithResellingRule(msg);
			break;
		// Reuses the seller list request unchanged, so how many goods come back depends only on
		// the pageSize and filter the caller puts in the map.
		case ControllerProtocol.C_GOODS_GETTHREEGOODS/*获取指定卖家宝贝信息*/:
			sellerGemsWithResellingRule(msg);
			break;
		case ControllerProtocol.C_GOODS_RESELL/*记录商品reSeller信息*/:
			resell(msg);
			break;
		case ControllerProtocol.C_USER_GETAGENTGOODS/*指定商圈宝贝信息*/:
			indexWithResellingRule(msg);
			break;
		case ControllerProtocol.C_GOODS_INDEXWITHRESELLINGRULE/*指定商圈宝贝信息*/:
			indexWithResellingRule(msg);
			break;
		case ControllerProtocol.C_GOODS_TAGCODES/*指定code号商品信息*/:
			tagCodes(msg);
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMG/*去删除商品图片*/:
			uploadDeleteGemImg(msg);
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID/*去删除某一类属性的商品图片*/:
			deleteGemImgByPropOID(msg);
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_SWITCHGEMIMG/*切换第一张图片*/:
			uploadSwitchGemImg(msg);
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_UPLOADIMG/*上传新图片*/:
			uploadImg(msg);
			break;
		case ControllerProtocol.C_GOODS_UPDATE_VALIDATEGEM/*去校验哪里不对*/:
			validateGem(msg);
			break;
		case ControllerProtocol.C_GOODS_RESELL_VALIDATEGEM/*去校验哪里不对*/:
			validateGem(msg);
			break;
		case ControllerProtocol.C_GOODS_UPLOAD_VALIDATEGEM/*去校验哪里不对*/:
			validateGem(msg);
			break;
			
		// An unknown code leaves consumed false, and no reply is sent for it.
		default:
			consumed = false;
			break;
		}
		return consumed;
	}
	
	/**
	 * Sends a goods object for server-side validation: it is serialised to JSON under m, alongside
	 * createdBy. The reply body is ignored, so success is the fixed text 校验成功 and a failure
	 * carries the exception's message. Three protocol codes share this method, and their replies
	 * differ only in arg1.
	 */
	private void validateGem(Message msg) {
		// msg.obj must be a HashMap. Any other type throws ClassCastException here, before the try
		// block, so it escapes from handleMessage instead of producing a failure reply; the same
		// holds for the casts at the top of the other handlers.
		final HashMap<String, Object> mapData = (HashMap<String, Object>) msg.obj;
		String createdBy = "";
		if (mapData.containsKey("createdBy")) {
			// Prefixing with an empty string turns any value into text. A key present with a null
			// value gives the string "null", while a missing key leaves the empty string.
			createdBy = "" + mapData.get("createdBy");
		}
		String m = "";
		if (mapData.containsKey("goodsBean")) {
			Object goodsBean = mapData.get("goodsBean");
			m = JsonUtil.toJson(goodsBean);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("createdBy", createdBy);
		params.put("m",m);
		// Java rejects a catch of a subclass placed after its superclass, so the catch of
		// Exception stays last. The three catches map failures to reply text: the
		// QuatenoException's own message, the fixed connect message, or the generic one.
		try {
			postRequest(UrlHelp.URL_GEM_VALIDATEGEM, params);
			// Success is reported only when postRequest returns without throwing; nothing in the
			// reply is checked.
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, "校验成功");
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Uploads one local File, under the part name data, together with the userOID field, then
	 * parses the JSON reply into a map. The parsed map is stored in the caller's own map under
	 * imgMap, so msg.obj is changed in place. That same map is sent back as the result, keeping
	 * every other entry the caller put in it.
	 */
	private void uploadImg(Message msg) {
		final Map<String, Object> mapData = (HashMap<String, Object>) msg.obj;
		String userOID = "";
		if (mapData.containsKey("userOID")) {
			userOID = "" + mapData.get("userOID");
		}
		File file = null;
		if (mapData.containsKey("file")) {
			// Without a file entry, data is mapped to null and the request is still sent.
			file = (File) mapData.get("file");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		Map<String,Object> fileparams = new HashMap<String, Object>();
		fileparams.put("data", file);
		try {
			String jsonStr = postRequest(UrlHelp.URL_OTHER_UPLOAD_UPLOADIMG, params,fileparams);
			Map<String, Object> imgMap = JsonUtil.fromJson(HashMap.class, jsonStr);
			mapData.put("imgMap", imgMap);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, mapData);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Creates a goods item from a plain map rather than a GoodsBean. The map is JSON-encoded as m
	 * and posted with userOID, and the server's reply is parsed into a GoodsBean for the result.
	 * Without a goodsBean entry, m stays the empty string and the request still goes out.
	 */
	private void createGem(Message msg) {
		Map<String, Object> mapData = (Map<String, Object>) msg.obj;
		String userOID = "";
		if (mapData.containsKey("userOID")) {
			userOID = "" + mapData.get("userOID");
		}
		String m = "";
		if (mapData.containsKey("goodsBean")) {
			Map<String,Object> goodsBean = (Map<String, Object>) mapData.get("goodsBean");
			m = JsonUtil.toJson(goodsBean);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("m",m);
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_CREATEGEM, params);
			GoodsBean goodsBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Fetches full details for one gemOID. The two include flags are passed through as text, so
	 * Boolean true becomes "true" and an absent flag becomes the empty string. The reply is parsed
	 * into GoodsDetailsBean rather than GoodsBean.
	 */
	private void detail(Message msg) {
		Map<String, Object> mapData = (Map<String, Object>) msg.obj;
		String userOID = "";
		if (mapData.containsKey("userOID")) {
			userOID = "" + mapData.get("userOID");
		}
		String gemOID = "";
		if (mapData.containsKey("gemOID")) {
			gemOID = "" + mapData.get("gemOID");
		}
		String includeIsReseller = "";
		if (mapData.containsKey("includeIsReseller")) {
			includeIsReseller = "" + mapData.get("includeIsReseller");
		}
		String includeSellerInfo = "";
		if (mapData.containsKey("includeSellerInfo")) {
			includeSellerInfo = "" + mapData.get("includeSellerInfo");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("gemOID", gemOID);
		params.put("includeIsReseller", includeIsReseller);
		params.put("includeSellerInfo", includeSellerInfo);
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_DETAIL, params);
			GoodsDetailsBean goodsDetailsBean = JsonUtil.fromJson(GoodsDetailsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsDetailsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
        
        /**
         * Builds the same flags and returns the same GoodsDetailsBean result as detail, adds
         * createdBy, and posts to URL_GEM_GETPARENTGEM instead.
         */
        private void getParentGem(Message msg) {
		Map<String, Object> mapData = (Map<String, Object>) msg.obj;
		String gemOID = "";
		if (mapData.containsKey("gemOID")) {
			gemOID = "" + mapData.get("gemOID");
		}
		String createdBy = "";
		if (mapData.containsKey("createdBy")) {
			createdBy = "" + mapData.get("createdBy");
		}
		String userOID = "";
		if (mapData.containsKey("userOID")) {
			userOID = "" + mapData.get("userOID");
		}
		String includeIsReseller = "";
		if (mapData.containsKey("includeIsReseller")) {
			includeIsReseller = "" + mapData.get("includeIsReseller");
		}
		String includeSellerInfo = "";
		if (mapData.containsKey("includeSellerInfo")) {
			includeSellerInfo = "" + mapData.get("includeSellerInfo");
		}
                
		Map<String, String> params = new HashMap<String, String>();
		params.put("gemOID", gemOID);
		params.put("createdBy", createdBy);
		params.put("userOID", userOID);
		params.put("includeIsReseller", includeIsReseller);
		params.put("includeSellerInfo", includeSellerInfo);
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_GETPARENTGEM, params);
			GoodsDetailsBean goodsDetailsBean = JsonUtil.fromJson(GoodsDetailsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsDetailsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
        
	/**
	 * Posts OID, createdBy and rule, then reduces the JSON reply to a single value rather than a
	 * bean.
	 */
	private void transfer(Message msg) {
		Map<String, Object> mapData = (Map<String, Object>) msg.obj;
		String OID = "";
		if (mapData.containsKey("OID")) {
			OID = "" + mapData.get("OID");
		}
		String createdBy = "";
		if (mapData.containsKey("createdBy")) {
			createdBy = "" + mapData.get("createdBy");
		}
		String rule = "";
		if (mapData.containsKey("rule")) {
			rule = "" + mapData.get("rule");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("OID", OID);
		params.put("createdBy", createdBy);
		params.put("rule", rule);
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_TRANSFER, params);
			// For a reply holding one key mapped to 5, the result sent is 5. With several keys,
			// which value comes first depends on the map's iteration order. An empty object makes
			// toArray()[0] throw ArrayIndexOutOfBoundsException, which the final catch turns into
			// the generic failure message.
			Map<String, Object> data = JsonUtil.fromJson(HashMap.class,jsonStr);
			// 返回结果中的第一个值
			Object obj = data.values().toArray()[0];
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, obj);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Pages through one seller's goods for userOID. A pageNum of 2 passed as an Integer is sent as
	 * "2", and the filter map is JSON-encoded. The reply is parsed as a list of GoodsBean.
	 */
	private void sellerGemsWithResellingRule(Message msg) {
		Map<String,Object> mapdata = (Map<String, Object>) msg.obj;
		String sellerOID = "";
		if (mapdata.containsKey("sellerOID")) {
			sellerOID = ""+mapdata.get("sellerOID");		
		}
		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}
		String pageNum = "";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String includeLinks = "";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		String str_filter = "";
		if (mapdata.containsKey("filter")) {
			Map<String, String> mapfilter = (Map<String, String>) mapdata.get("filter");
			str_filter = JsonUtil.toJson(mapfilter);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("sellerOID", sellerOID);
		params.put("userOID", userOID);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", str_filter);	
		params.put("includeLinks", includeLinks);
		// This field list is fixed and sent on every call; no entry in the caller's map can
		// replace it.
		params.put("fields", "OID,name,price,createdOn,props[IMG_P]");
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_SELLERGEMSWITHRESELLINGRULE2, params);
			List<GoodsBean> goodsBeans = JsonUtil.fromJsonAsList(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBeans);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	private void uploadSwitchGemImg(Message msg) {
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("OID","");
		params.put("createdBy", "");
		params.put("index", "");
		
		System.out.println("");
		try {
			postRequest(UrlHelp.URL_OTHER_UPLOAD_SWITCHGEMIMG, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, null);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	/**
	 * Deletes one image of the goods item identified by OID and index. The reply body is ignored
	 * and the caller's own argument map is echoed back, so the receiver learns which index was
	 * removed from its own request.
	 */
	private void uploadDeleteGemImg(Message msg) {
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		String OID = "";
		if (mapArg.containsKey("OID")) {
			OID = "" + mapArg.get("OID");
		}
		String createdBy = "";
		if (mapArg.containsKey("createdBy")) {
			createdBy = "" + mapArg.get("createdBy");
		}
		String index = "";
		if (mapArg.containsKey("index")) {
			index = "" + mapArg.get("index");
		}
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("OID",OID);
		params.put("createdBy", createdBy);
		params.put("index", index);
		
		System.out.println("");
		try {			
			postRequest(UrlHelp.URL_OTHER_UPLOAD_DELETEGEMIMG, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, mapArg);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Follows the same flow as uploadDeleteGemImg but selects the images by propOID instead of a
	 * position index; the argument map is again echoed back on success.
	 */
	private void deleteGemImgByPropOID(Message msg) {
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		String OID = "";
		if (mapArg.containsKey("OID")) {
			OID = "" + mapArg.get("OID");
		}
		String createdBy = "";
		if (mapArg.containsKey("createdBy")) {
			createdBy = "" + mapArg.get("createdBy");
		}
		String propOID = "";
		if (mapArg.containsKey("propOID")) {
			propOID = "" + mapArg.get("propOID");
		}
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("OID",OID);
		params.put("createdBy", createdBy);
		params.put("propOID", propOID);
		
		System.out.println("");
		try {			
			postRequest(UrlHelp.URL_OTHER_UPLOAD_DELETEGEMIMGBYPROPOID, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, mapArg);
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	/**
	 * Uploads one image file for an existing goods item. OID and createdBy come from the
	 * GoodsBean, and isPrimary and index are sent as text beside the file part data. The reply
	 * body is ignored, and the input map is returned on success.
	 */
	private void uploadUploadGemImg(Message msg) {
		final HashMap<String, Object> mapData = (HashMap<String, Object>) msg.obj;
		String OID = "";
		String createdBy = "";
		if (mapData.containsKey("goodsBean")) {
			// The cast and both getters run before the try block, so a goodsBean entry that is
			// null or not a GoodsBean throws straight out of handleMessage with no failure reply.
			GoodsBean goodsBean = (GoodsBean) mapData.get("goodsBean");
			OID = goodsBean.getOID();
			createdBy = goodsBean.getCreatedBy();
		}
		
		String isPrimary = "";
		if (mapData.containsKey("isPrimary")) {
			isPrimary = "" +mapData.get("isPrimary");
		}
		String index = "";
		if (mapData.containsKey("index")) {
			index = "" + mapData.get("index");
		}
		String img_path = "";
		//图片路径
		if (mapData.containsKey("img_path")) {
			img_path = "" + mapData.get("img_path");
		}
		
		File file = null;   //上传的数据文件
		if (mapData.containsKey("file")) {
			file = (File) mapData.get("file");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("OID", OID);
		params.put("createdBy", createdBy);
		params.put("index", index);
		params.put("isPrimary",isPrimary);	
		Map<String,Object> fileparams = new HashMap<String, Object>();
		fileparams.put("data", file);
		try {
			postRequest(UrlHelp.URL_OTHER_UPLOAD_UPLOADGEMIMG, params,fileparams);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, mapData);//说明成功了
		}  catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}

	
	private void getWithResellingRule(Message msg) {
		Map<String, String> params = new HashMap<String, String>();
		System.out.println("");
		try {
			postRequest(UrlHelp.URL_GEM_GETWITHRESELLINGRULE, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, null);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	//记录商品的reseller信息
	private void resell(Message msg){
		// Without a goodsBean entry an empty GoodsBean is serialised, so m is always sent. The
		// variable is reused for the reply, so the result is the bean the server returned, not the
		// one that was sent.
		Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
		String userOID="";
		if(mapArg.containsKey("userOID")){
			userOID="" +mapArg.get("userOID");
		}
		String parentOID="";
		if(mapArg.containsKey("parentOID")){
			 parentOID=""+ mapArg.get("parentOID");
		}
		GoodsBean goodsBean= new GoodsBean();
		if(mapArg.containsKey("goodsBean")){
			 goodsBean=(GoodsBean) mapArg.get("goodsBean");
		}
		String m = JsonUtil.toJson(goodsBean);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("parentOID", parentOID);
		params.put("m",m);
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_RESELL, params);
			goodsBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	//获取指定商圈宝贝信息
	private void indexWithResellingRule(Message msg) {
		// Uses the same paging and filter handling as sellerGemsWithResellingRule, but without
		// sellerOID and with its own fixed field list. Two protocol codes route here.
		Map<String,Object> mapdata = (Map<String, Object>) msg.obj;
		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}
		String pageNum = "";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String includeLinks = "";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		String str_filter = "";
		if (mapdata.containsKey("filter")) {
			Map<String, String> mapfilter = (Map<String, String>) mapdata.get("filter");
			str_filter = JsonUtil.toJson(mapfilter);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", str_filter);	
		params.put("includeLinks", includeLinks);
		params.put("fields", "OID,price,createdOn,code,props[p_CHICUN;IMG_P]");
		System.out.println("");
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_INDEXWITHRESELLINGRULE2, params);
			List<GoodsBean> goodsBeans = JsonUtil.fromJsonAsList(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBeans);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	//通过全部属性获取相关属性值id
	private void selectValues(Message msg){
		// Builds the lookup key by plain concatenation: oldparentID "12" and parentID "34" give
		// "1234", and a missing entry contributes "null" because get returns null. There is no
		// network call and no failure reply, so a DAO exception propagates out of handleMessage.
		HashMap<String, String> seleteMap = (HashMap<String, String>) msg.obj;
		String code = seleteMap.get("oldparentID")+seleteMap.get("parentID");
		List<String> values = goodsDAO.selectValues(code);
		controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, values);
	}
	//通过全部类目名称获取相关属性和属性id
	private void selectCategory(Message msg){
		// Answers from the local table only, keyed by parentID; a missing key passes null to the
		// DAO.
		HashMap<String, String> seleteMap = (HashMap<String, String>) msg.obj;
		String parentID = seleteMap.get("parentID");
		List<Map<?, ?>> categorys = goodsDAO.selectCategory(parentID);
		controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, categorys);
	}
	
	//获取json树的方式拿到类目，属性值
	public void category(Message msg) {
		Map<String, Object> mapData = new HashMap<String, Object>();
		System.out.println("");
		try {
			// Uses a plain GET through NetHttpRequest with no parameters, instead of postRequest.
			String jsonStr = NetHttpRequest.getRequest(UrlHelp.URL_OTHER_CATEGORYTREE);
			List<Map> categorys = JsonUtil.fromJsonAsList(Map.class, jsonStr);
			// The old values and categories are deleted only after the tree has been fetched and
			// parsed, so a network or parse failure leaves the previous local tables as they were.
			// Values are cleared first, then categories, then the new tree is inserted under the
			// name category.
			goodsDAO.deleteValues();
			goodsDAO.deleteCategory();
			goodsDAO.insertCategory("category", categorys);
			// Replies with the parsed tree itself, so the receiver gets the data without reading
			// the tables again.
			controller.notifyOutboxHandlers(msg.what, msg.arg1,
					0, categorys);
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
	
	//获取指定code编号的宝贝信息
	private void tagCodes(Message msg) {
		Map<String,Object> mapdata = (Map<String, Object>) msg.obj;
		Map<String, String> params = new HashMap<String, String>();
		// Each ternary applies the same rule as the if blocks elsewhere: a missing key becomes the
		// empty string. The reply is parsed as a single GoodsBean, not a list.
		params.put("tagCodes", mapdata.containsKey("tagCodes") ? "" + mapdata.get("tagCodes") : "");
		String userOID = mapdata.containsKey("userOID") ? "" + mapdata.get("userOID") : "";
		params.put("userOID", userOID);
		String sellerOID = mapdata.containsKey("sellerOID") ? "" + mapdata.get("sellerOID") : "";
		params.put("sellerOID", sellerOID);
		String parentId = mapdata.containsKey("parentId") ? "" + mapdata.get("parentId") : "";
		params.put("parentId", parentId);

		try {
			String jsonStr  = postRequest(UrlHelp.URL_GEM_TAGCODES, params);
			GoodsBean goodsBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	//获取指定code编号的宝贝信息
	private void getByCode(Message msg) {
		// msg.obj is the code itself, not a map. Concatenation turns any object into its toString
		// text, and a null obj into the string "null".
		String OID = ""+ msg.obj;
		Map<String, String> params = new HashMap<String, String>();
		params.put("code",OID);
		try {
			String jsonStr  = postRequest(UrlHelp.URL_GEM_GETBYCODE, params);
			GoodsBean goodsBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	//获取指定OID的宝贝信息
	private void get(Message msg) {
		// Works like getByCode but sends the value as OID to URL_GEM_GET. It serves both
		// C_GOODS_GET and C_GOODS_SHARE_GET.
		String OID = ""+ msg.obj;
		Map<String, String> params = new HashMap<String, String>();
		params.put("OID",OID);
		try {
			String jsonStr  = postRequest(UrlHelp.URL_GEM_GET, params);
			GoodsBean goodsBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	//获取特定商品某一分享时刻的快照内容
	private void getSnapshot(Message msg){
		// Reads the same flags as detail but keys the item by OID rather than gemOID and posts to
		// the snapshot endpoint; the result is again a GoodsDetailsBean.
		Map<String, Object> mapData = (Map<String, Object>) msg.obj;
		String userOID = "";
		if (mapData.containsKey("userOID")) {
			userOID = "" + mapData.get("userOID");
		}
		String OID = "";
		if (mapData.containsKey("OID")) {
			OID = "" + mapData.get("OID");
		}
		String includeIsReseller = "";
		if (mapData.containsKey("includeIsReseller")) {
			includeIsReseller = "" + mapData.get("includeIsReseller");
		}
		String includeSellerInfo = "";
		if (mapData.containsKey("includeSellerInfo")) {
			includeSellerInfo = "" + mapData.get("includeSellerInfo");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("OID", OID);
		params.put("includeIsReseller", includeIsReseller);
		params.put("includeSellerInfo", includeSellerInfo);
		System.out.println("");
		try {
			String jsonStr  = postRequest(UrlHelp.URL_GEM_SNAPSHOT, params);
			GoodsDetailsBean goodsDetailsBean = JsonUtil.fromJson(GoodsDetailsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsDetailsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	//修改商品信息
	private void update(Message msg) {
		// The reply body is ignored. On success the GoodsBean that was sent is returned, so the
		// result reflects only what the caller supplied.
		HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;
		String createdBy = "";
		if (mapArg.containsKey("createdBy")) {
			createdBy = "" + mapArg.get("createdBy");
		}
		GoodsBean goodsBean =null;
		if (mapArg.containsKey("goodsBean")) {
			goodsBean = (GoodsBean) mapArg.get("goodsBean");
		}
		String m = JsonUtil.toJson(goodsBean);
		Map<String, String> params = new HashMap<String, String>();
		params.put("createdBy", createdBy);
		params.put("m", m);
		try {
			postRequest(UrlHelp.URL_GEM_UPDATE, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}

	// 保存宝贝
	private void create(Message msg) {
		// Unlike createGem, the goods data here must be a HashMap, since any other map type fails
		// the cast before the try block. The reply becomes a new GoodsBean, and the sent map is
		// left unchanged.
		HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;
		String userOID = "";
		if (mapArg.containsKey("userOID")) {
			userOID = "" + mapArg.get("userOID");
		}
		HashMap<String, Object> goodsBean = null;
		if (mapArg.containsKey("goodsBean")) {
			goodsBean = (HashMap<String, Object>) mapArg.get("goodsBean");
		}
				
		String m = JsonUtil.toJson(goodsBean);

		Map<String, String> params = new HashMap<String, String>();
		params.put("userOID", userOID);
		params.put("m", m);
		try {
			String jsonStr = postRequest(UrlHelp.URL_GEM_CREATE, params);
			GoodsBean resultBean = JsonUtil.fromJson(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, resultBean);// 说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	
	private void goodsList(Message msg){
		
		// Unlike the seller and index lists, this request sends no userOID and no fields entry.
		// sort is passed through as text, while filter is JSON-encoded.
		Map<String,Object> mapdata = (Map<String, Object>) msg.obj;
		String pageNum = "";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String sort = "";
		if (mapdata.containsKey("sort")) {
			sort = "" + mapdata.get("sort");
		}
		String includeLinks = "";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		String str_filter = "";
		if (mapdata.containsKey("filter")) {
			Map<String, String> mapfilter = (Map<String, String>) mapdata.get("filter");
			str_filter = JsonUtil.toJson(mapfilter);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("filter", str_filter);	
		params.put("sort", sort);
		params.put("includeLinks", includeLinks);
		try {
			String jsonStr  = postRequest(UrlHelp.URL_GEM_LIST, params);
			List<GoodsBean> goodsBeans = JsonUtil.fromJsonAsList(GoodsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, goodsBeans);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}

	//记录分享此商品的次数
	private void recordSharedCount(Message msg){
		// The whole argument map is JSON-encoded as m, so every entry the caller puts in it
		// reaches the server. The reply body is ignored, and success is the fixed string OK.
		Map<String, Object> mapdata = (Map<String, Object>) msg.obj;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("m", JsonUtil.toJson(mapdata) );
		try {
			postRequest(UrlHelp.URL_GEM_RECORD, params);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, "OK");//成功了
		}catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
	

	
	//获取商铺详情
	private void getShop(Message msg){
		// Copies twelve optional entries into the request, each defaulting to the empty string,
		// and parses the reply into one ShopDetailsBean. The shop and agent shop codes both land
		// here.
		Map<String,Object> mapdata = (Map<String, Object>) msg.obj;
		String sellerOID = "";
		if (mapdata.containsKey("sellerOID")) {
			sellerOID = "" + mapdata.get("sellerOID");
		}
		
		String userOID = "";
		if (mapdata.containsKey("userOID")) {
			userOID = "" + mapdata.get("userOID");
		}
		
		String includeGems = "";
		if (mapdata.containsKey("includeGems")) {
			includeGems = "" + mapdata.get("includeGems");
		}
		
		String includeIsReseller = "";
		if (mapdata.containsKey("includeIsReseller")) {
			includeIsReseller = "" + mapdata.get("includeIsReseller");
		}
		
		String includeSellerInfo = "";
		if (mapdata.containsKey("includeSellerInfo")) {
			includeSellerInfo = "" + mapdata.get("includeSellerInfo");
		}
		
		String pageNum = "";
		if (mapdata.containsKey("pageNum")) {
			pageNum = "" + mapdata.get("pageNum");
		}
		String pageSize = "";
		if (mapdata.containsKey("pageSize")) {
			pageSize = "" + mapdata.get("pageSize");
		}
		String sort = "";
		if (mapdata.containsKey("sort")) {
			sort = "" + mapdata.get("sort");
		}
		String filter = "";
		if (mapdata.containsKey("filter")) {
			// Here filter is turned into text by concatenation, not by JsonUtil.toJson as in the
			// list requests. The value is therefore sent as its string form: a JSON string passes
			// through as written, and a Map would be sent in its toString form.
			filter = "" + mapdata.get("filter");
		}
		String includeLinks = "";
		if (mapdata.containsKey("includeLinks")) {
			includeLinks = "" + mapdata.get("includeLinks");
		}
		String gemFields = "";
		if (mapdata.containsKey("gemFields")) {
			gemFields = "" + mapdata.get("gemFields");
		}
		String sellerFields = "";
		if (mapdata.containsKey("sellerFields")) {
			sellerFields = "" + mapdata.get("sellerFields");
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("sellerOID", sellerOID);
		params.put("userOID", userOID);
		params.put("includeGems", includeGems);
		params.put("includeIsReseller", includeIsReseller);
		params.put("includeSellerInfo", includeSellerInfo);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put("sort", sort);
		params.put("filter", filter);
		params.put("includeLinks", includeLinks);
		params.put("gemFields", gemFields);
		params.put("sellerFields", sellerFields);

		try {	
			String jsonStr  = postRequest(UrlHelp.URL_GEM_GET_SHOPS, params);
			ShopDetailsBean shopDetailBean =JsonUtil.fromJson(ShopDetailsBean.class, jsonStr);
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, shopDetailBean);//说明成功了
		} catch (QuatenoException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, e.getMessage());
			e.printStackTrace();
		} catch (HttpHostConnectException e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_CONNECT);
			e.printStackTrace();
		} catch (Exception e) {
			controller.notifyOutboxHandlers(msg.what, msg.arg1, 1, HttpFixRequest.EX_MSG_ALL);
			e.printStackTrace();
		}
		System.out.println("");
	}
}
