/*
 * Holds the integer codes that address every request. A module type travels in Message.what and
 * picks which module controller Controller.handleMessage calls; a command code travels in
 * Message.arg1 and picks the action inside that module. Command codes carry their module's type as
 * the thousands digit, such as 4001 to 4006 for CONTROLLER_ORDER (4), and ControllerOrder sends
 * the same what and arg1 back on the outbox messages that carry its results. CONTROLLER_APP (1)
 * has no command codes here and no branch in Controller.handleMessage. As compile-time constants,
 * these values are copied by Java into each class that uses them, so changing one needs those
 * classes recompiled.
 */
package com.quateno.duizhuang.controllercenter;

/**
 * 通讯协议定义
 * 
 *
 */
public interface ControllerProtocol {
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////通讯大Type/////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////    
	/** 通讯大Type-内置 */
	public final static int CONTROLLER_APP = 1;
	/** 通讯大Type-用户 */
	public final static int CONTROLLER_USER = 2;
	/** 通讯大Type-雕牌 */
	public final static int CONTROLLER_GOODS = 3;
	/** 通讯大Type-订单 */
	public final static int CONTROLLER_ORDER = 4;
	/** 通讯大Type-钱包 */
	public final static int CONTROLLER_WALLET = 5;
	/** 通讯大Type-其它 */
	public final static int CONTROLLER_OTHER = 6;
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////通讯小Type-其它///////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public final static int C_OTHER_NOTICELIST = 6001;//通知列表
	/**
	 * The 6xxx codes are acted on only when what is CONTROLLER_OTHER (6), since Controller chooses
	 * the module from what before any module reads arg1; the range 6001 to 6010 is fully used, so
	 * a new code here would be 6011.
	 */
	public final static int C_OTHER_NOTICEGET = 6002;//通知项目
	public final static int C_OTHER_CHECKRESELLERORSELLER = 6003;//验证用户身份
	public final static int C_OTHER_CUSTOMERCIRCLE = 6004;//加载顾客圈
	public final static int C_OTHER_CUSTOMERASKING = 6005;//获取顾客常见问题
	public final static int C_OTHER_DOWNLOADFILESTART = 6006;//下载文件开始
	public final static int C_OTHER_DOWNLOADFILEFINISH = 6007;//下载文件完成
	public final static int C_OTHER_CHECKRESELLERORSELLERSHOP = 6008;//验证商店用户身份
	public final static int C_OTHER_NOTICE_CUSTOMER = 6009;// 顾客通知
	public final static int C_OTHER_NOTICE_MANAGER = 6010;// 管理通知(消息中心）
 	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////通讯小Type-用户模块///////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/*==================内置模块==================*/
	/** 通讯小Type-用户 */
	public final static int C_USER_SAVETOKEN = 2001;//保存token(写)
	/**
	 * User codes run without gaps from 2001 to 2031 and reach controllerUser only with what set to
	 * CONTROLLER_USER (2); each must stay unique within this block, and a new one would take 2032.
	 */
	public final static int C_USER_READTOKEN = 2002;//读取token(读)
	public final static int C_USER_GETUSER = 2003;//选择用户(返回用户中心Bean)
	public final static int C_USER_ADDRESSBOOKS = 2004;//查询地址簿列表
	public final static int C_USER_GRTADDRESSBOOK = 2005;//查询地址簿
	public final static int C_USER_UPDATELOGINNAME = 2006;//修改用户的登录名
	public final static int C_USER_REMOVEADDRESSBOOK = 2007;//删除地址簿
	public final static int C_USER_UPDATEADDRESSBOOK = 2008;//修改地址簿
	public final static int C_USER_CREATEADDRESSBOOK = 2009;//创建地址簿
	public final static int C_USER_UPDATE = 2010;//修改用户信息
	public final static int C_USER_TRANSFER = 2011;//转让
	public final static int C_USER_UPLOADIMG = 2012;//上传图片
	public final static int C_USER_GETBYCODE = 2013;//通过code获取用户信息
	public final static int C_USER_APPLYASRESELLER = 2014;//申请成为分销商
	public final static int C_USER_CANCELRESELLER = 2015;//删除分销商
	public final static int C_USER_TRANSFERRESELLERAGREE = 2016;//转让分销商
	public final static int C_USER_UPLOAD_UPLOADSELLERHEADIMG = 2017;//上传店铺头像
	public final static int C_USER_GETUSERBYGOODS = 2018;//根据商品oid用户信息
	public final static int C_USER_OPENSHOPSUCCESS = 2019;//开通店铺成功
	public final static int C_USER_INITAPP = 2020;//开放app初始化
	public final static int C_USER_UPLOAD_UPDATESELLERHEADIMG = 2021;//更新店铺头像成功
	public final static int C_USER_GETAGENT = 2022;//获取供货方用户信息
	public final static int C_USER_GETAGENTGOODS = 2023;//获取供货方商品
	public final static int C_USER_GETAGENTADDRESS = 2024;//获取供货方的地址簿
	public final static int C_USER_TRANSFERADDRESSBOOK = 2025;//转让地址簿
	public final static int C_USER_AGENTADDRESSBOOKS = 2026;//获取供货方地址簿列表
	public final static int C_USER_TRANSFERRESELLERDISAGREE = 2027;//供货方不同意转让 
	public final static int C_USER_LOGOUT = 2028;//注销
	public final static int C_USER_GETUSERBYGOODSSHOP = 2029;//根据商品oid获取商家信息
	public final static int C_USER_RECORDCALLCOUNT = 2030;
	public final static int C_USER_OPENSHOP = 2031;//未登录开通雕牌网
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////通讯小Type-产品模块///////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/*==================内置模块==================*/
	/** 通讯小Type-产品 */
	public final static int C_GOODS_LIST = 3001;//列表
	/**
	 * Goods codes reach controllerGoods only with what set to CONTROLLER_GOODS (3); together with
	 * C_GOODS_CREATEGEM below, they fill every value from 3001 to 3033.
	 */
	public final static int C_GOODS_CREATE = 3002;//创建
	public final static int C_GOODS_UPDATE = 3003;//修改
	public final static int C_GOODS_GET = 3004;//查询商品
	public final static int C_GOODS_GETBYCODE = 3005;//二维码扫描调用
	public final static int C_GOODS_TAGCODES = 3006;//查询Tag
	public final static int C_GOODS_CATEGORY = 3007;//查询当前产品的所有分类
	public final static int C_GOODS_SELECTCATEGORY = 3008;//分类选择参数
	public final static int C_GOODS_SELECTVALUES = 3009;//可选筛选项
	public final static int C_GOODS_INDEXWITHRESELLINGRULE = 3010;//全网分销商品
	public final static int C_GOODS_RESELL = 3011;//转卖商品
	public final static int C_GOODS_GETWITHRESELLINGRULE = 3012;//查询转卖
	public final static int C_GOODS_CATEGORYTREE = 3013; //获取分类信息
	public final static int C_GOODS_UPLOAD_UPLOADGEMIMG = 3014;//上传手绘图
	public final static int C_GOODS_UPLOAD_DELETEGEMIMG = 3015;//删除手绘图
	public final static int C_GOODS_UPLOAD_SWITCHGEMIMG = 3016;//切换手绘图
	public final static int C_GOODS_INITAPP = 3017;//app初始化
	public final static int C_GOODS_SELLERGEMSWITHRESELLINGRULE = 3018;//用户所有分销商品
	public final static int C_GOODS_GETTHREEGOODS = 3019;//获取其他三个商品信息
	public final static int C_GOODS_SHARE_GET = 3020;
	public final static int C_GOODS_TRANSFER = 3021;//转让
	public final static int C_GOODS_GETPARENTGEM = 3022;//获取父亲商品系谱
	public final static int C_GOODS_GET_SNAPSHOT = 3023;//获取商品快照
	public final static int C_GOODS_DETAIL = 3024;//获取商品快照详情
	public final static int C_GOODS_RECORD = 3025;//加载效率
	public final static int C_GOODS_UPLOAD_UPLOADIMG = 3027;//上传图片接口
	public final static int C_GOODS_GET_SHOP = 3028;//根据OID获取商品及转售规则（无登录）
	public final static int C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID = 3029;//删除手绘图(根据OID)
	public final static int C_GOODS_UPDATE_VALIDATEGEM = 3030;//修改商品验证
	public final static int C_GOODS_RESELL_VALIDATEGEM = 3031;//转售商品验证
	public final static int C_GOODS_UPLOAD_VALIDATEGEM = 3032;//上传图片商品验证
	public final static int C_GOODS_GET_AGENTSHOP= 3033;//根据OID获取转售代理商品及转售规则（供货方无登录）
	/**
	 * Declared after 3033 but valued 3026, filling the gap between C_GOODS_RECORD (3025) and
	 * C_GOODS_UPLOAD_UPLOADIMG (3027), so a new goods code would start at 3034.
	 */
	public final static int C_GOODS_CREATEGEM= 3026;//生成宝石token
	
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////通讯小Type-订单模块///////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/*==================内置模块==================*/
	/** 通讯小Type-订单 */
	public final static int C_ORDER_SELLER_LIST = 4001;//卖家订单列表
	/**
	 * Together with 4001 above, ControllerOrder.handleMessage maps each order code to one method:
	 * 4001 sellerOrderList, 4002 userOrderList, 4003 transferOrderStatus, 4004 updateOrder, 4005
	 * updateOrderSendGood and 4006 getOrderDetail; any other arg1 returns false and Controller
	 * logs it as unknown.
	 */
	public final static int C_ORDER_USER_LIST = 4002;//客户订单列表
	/**
	 * Sent with a map holding OID, userOID and rule; on success the outbox message carries the
	 * rule text that was sent, not a server reply.
	 */
	public final static int C_ORDER_TRANSFER = 4003;//更改状态
	/**
	 * Expects the order as an OrderBean under key m, plus userOID; the success reply echoes that
	 * same bean back.
	 */
	public final static int C_ORDER_UPDATE = 4004;//修改订单
	/**
	 * Expects sellerOID and an OrderBean under m; unlike C_ORDER_UPDATE, the success reply carries
	 * the OrderBean parsed from the server's response.
	 */
	public final static int C_ORDER_SEND_GOODS = 4005;//发货
	/**
	 * Expects OID and createdBy, where createdBy must be a String because getOrderDetail casts it
	 * rather than converting it.
	 */
	public final static int C_ORDER_GET_DETAIL = 4006;//获取订单详情
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////通讯小Type-钱包模块///////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	/*==================内置模块==================*/
	/** 通讯小Type-钱包 */
	public final static int C_WALLET_CARD_LIST = 5001;//银行卡列表	
	/**
	 * Wallet codes 5001 to 5005 reach controllerWallet only with what set to CONTROLLER_WALLET
	 * (5).
	 */
	public final static int C_WALLET_CARD_BIND = 5002;//绑定银行卡列表	
	public final static int C_WALLET_CHECK_CELLPHONE = 5003;//检查尝试次数
	public final static int C_WALLET_CREATE_ORDER = 5004;//生成订单
	public final static int C_WALLET_CAN_WITHDRAW = 5005;//可以提现
}
