/*
 * Holds every server address the app calls as string constants, each built by joining one of three
 * hosts with a path. The hosts are read once from JVM system properties when the class
 * initializes, and each falls back to its default, so later changes to those properties have no
 * effect. Group prefixes for user, gem, seller and order paths sit between host and endpoint. Each
 * prefix is declared above the constants that use it, because a static initializer cannot read a
 * later field by simple name.
 */
package com.quateno.duizhuang.net;

/**
 * Has only static final fields and no methods, so callers never need an instance; every value is
 * fixed once the class is loaded.
 */
public class UrlHelp {

	/**
	 * Page host, set by the property duizhuang.url.web. The about, agreement, pay, help, buy, gem
	 * and shop page addresses are built on it rather than on the API host. For example,
	 * URL_AGREEMENT becomes this host followed by "/agreement".
	 */
	private static final String URL_BASE_WEB = System.getProperty("duizhuang.url.web", "https://m.trade.example");

	/**
	 * API host, set by duizhuang.url.base. It is private, so callers reach it only through the
	 * built constants. Notice, category, upload and statistics paths join it directly, and the
	 * user, gem, seller and order prefixes extend it.
	 */
	private static final String URL_BASE = System.getProperty("duizhuang.url.base", "https://api.trade.example");

	/**
	 * Login host, set by duizhuang.url.login; unlike the other two hosts it is public. URL_LOGIN
	 * and URL_UPDATEPWD, built on it, end in "?", so a caller appends the query string straight
	 * after them. URL_LOGOUT has no such suffix.
	 */
	public static final String URL_BASE_LOGIN = System.getProperty("duizhuang.url.login", "https://oauth.trade.example");

 	//登录
	public static final String URL_LOGIN = URL_BASE_LOGIN + "/auth?";

	//退出登录
	public static final String URL_LOGOUT = URL_BASE_LOGIN + "/logout";

	//修改密码
	public static final String URL_UPDATEPWD =  URL_BASE_LOGIN + "/resetPwd?";

	//获取验证码
	public static final String URL_CHECK_CELLPHONE =  URL_BASE + "/user/sendWithdrawDepositSms";

	//createUserAccountOrder 用户申请提现
	public static final String URL_ACCOUNTORDER_CREATE =  URL_BASE + "/user/createUserAccountOrder";

	//canWithdraw 是否提现
	public static final String URL_CAN_WITHDRAW =  URL_BASE + "/user/canWithdraw";

	/**
	 * Private prefix for user endpoints: the API host plus "/user". For example, URL_USER_GET
	 * becomes that host followed by "/user/get". The three user paths declared above it (send SMS,
	 * create account order, can withdraw) spell out "/user/" on URL_BASE instead, which gives the
	 * same form.
	 */
	private static final String URL_USER = URL_BASE + "/user";

	//openShop 创建店铺
	public static final String URL_USER_OPENSHOP =  URL_USER + "/openShop";

	//recordCallCount 记录拨打次数
	public static final String URL_USER_RECORDCALLCOUNT =  URL_USER + "/recordCallCount";

	//编辑用户信息
	public static final String URL_USER_EDIT =  URL_USER + "/editUser";

	//配置用户 LOGIN NAME
	public static final String URL_USER_UPDATELOGINNAME =  URL_USER + "/updateLoginName";

	//update
	public static final String URL_USER_UPDATE =  URL_USER + "/update";

	//removeAddressBook
	public static final String URL_USER_REMOVEADDRESSBOOK =  URL_USER + "/removeAddressBook";

	//transferAddressBook
	public static final String URL_USER_TRANSFERADDRESSBOOK =  URL_USER + "/transferAddressBook";

	//updateAddressBook
	public static final String URL_USER_UPDATEADDRESSBOOK =  URL_USER + "/updateAddressBook";

	//getAddressBook
	public static final String URL_USER_GETADDRESSBOOK =  URL_USER + "/getAddressBook";

	//createAddressBook
	public static final String URL_USER_CREATEADDRESSBOOK =  URL_USER + "/createAddressBook";

	//addressBookList
	public static final String URL_USER_ADDRESSBOOKS =  URL_USER + "/addressBooks";

	//URL_BANKCARD_BIND
	public static final String URL_BANKCARD_BIND =  URL_USER + "/bindBankCard";

	//URL_BANKCARD_LIST
	public static final String URL_BANKCARD_LIST =  URL_USER + "/userBindBankCards";

	//URL_ABOUTUS
	public static final String URL_ABOUTUS =  URL_BASE_WEB + "/about";

	//URL_AGREEMENT
	public static final String URL_AGREEMENT =  URL_BASE_WEB + "/agreement";

	//URL_OTHER_ORDER_PAY
	public static final String URL_OTHER_ORDER_PAY =  URL_BASE_WEB + "/pay";

	//URL_USER_HELP
	public static final String URL_USER_HELP =  URL_BASE_WEB + "/app_help";

	//获得用户详情
	public static final String URL_USER_GET = URL_USER + "/get";

	//transfer
	public static final String URL_USER_TRANSFER =  URL_USER + "/transfer";

	/**
	 * Public prefix for goods endpoints, so code elsewhere can append its own paths to it.
	 * URL_GEM_SNAPSHOT below repeats the same "/gem" segment on URL_BASE directly. URL_GEM_RECORD
	 * goes under "/statistics" instead.
	 */
	public static final String URL_GEM = URL_BASE + "/gem";

	/**
	 * Seller prefix. It is declared here but is used only by the URL_SELLER_* constants near the
	 * end of the class, which is allowed because they come after it.
	 */
	private static final String URL_SELLER = URL_BASE + "/seller";

	//gemCreate
	public static final String URL_GEM_CREATE = URL_GEM + "/create";

	//gemCreateAndUploadImg
	public static final String URL_GEM_CREATEANDUPLOADIMG = URL_GEM + "/createAndUploadImg";

	//URL_GEM_CREATEGEM
	public static final String URL_GEM_CREATEGEM = URL_GEM + "/createGem";

	//getWithResellingRule
	public static final String URL_GEM_GETWITHRESELLINGRULE = URL_GEM + "/getWithResellingRule";

	//getByCode
	public static final String URL_GEM_GETBYCODE = URL_GEM + "/getByCode";

	//getParentGem
	public static final String URL_GEM_GETPARENTGEM = URL_GEM + "/getParentGem";

	//update
	public static final String URL_GEM_UPDATE = URL_GEM + "/update";

	//tagCodes
	public static final String URL_GEM_TAGCODES = URL_GEM + "/tagCodes";

	//get
	public static final String URL_GEM_GET = URL_GEM + "/get";

	//transfer
	public static final String URL_GEM_TRANSFER = URL_GEM + "/transfer";

	//getShops
	public static final String URL_GEM_GET_SHOPS = URL_GEM + "/getShops";

	//用户货品列表
	public static final String URL_GEM_LIST = URL_GEM + "/userGems";

	//用户货品列表2
	public static final String URL_GEM_LIST2 = URL_GEM + "/userGems2";

	//resell
	public static final String URL_GEM_RESELL = URL_GEM + "/resell";

	//validateGem
	public static final String URL_GEM_VALIDATEGEM = URL_GEM + "/validateGem";

	//indexWithResellingRule
	public static final String URL_GEM_INDEXWITHRESELLINGRULE = URL_GEM + "/indexWithResellingRule";

	//indexWithResellingRule2
	public static final String URL_GEM_INDEXWITHRESELLINGRULE2 = URL_GEM + "/indexWithResellingRule2";

	//detail
	public static final String URL_GEM_DETAIL = URL_GEM + "/detail";

	//sellerGemsWithResellingRule
	public static final String URL_GEM_SELLERGEMSWITHRESELLINGRULE = URL_GEM + "/sellerGemsWithResellingRule";

	//sellerGemsWithResellingRule2
	public static final String URL_GEM_SELLERGEMSWITHRESELLINGRULE2 = URL_GEM + "/sellerGemsWithResellingRule2";

	//URL_GEM_BUY_WEB
	public static final String URL_GEM_BUY_WEB = URL_BASE_WEB + "/buy";

	//URL_GEM_WEB
	public static final String URL_GEM_WEB = URL_BASE_WEB + "/gem";

	//statistics record
	public static final String URL_GEM_RECORD = URL_BASE + "/statistics/record";

	//URL_GEM_SNAPSHOT
	public static final String URL_GEM_SNAPSHOT = URL_BASE + "/gem/getGemSnapshot";

	//URL_SHOP_WEB
	public static final String URL_SHOP_WEB = URL_BASE_WEB + "/s";

	/**
	 * Public prefix for order endpoints; the list, detail, update, shipping and transfer addresses
	 * below each append one path segment to it.
	 */
	public static final String URL_ORDER_BASE = URL_BASE + "/order";

	//URL_ORDER_SELLER_LIST
	public static final String URL_ORDER_SELLER_LIST = URL_ORDER_BASE + "/getSellerOrders";

	//URL_ORDER_SELLER_LIST2
	public static final String URL_ORDER_SELLER_LIST2 = URL_ORDER_BASE + "/getSellerOrders2";

	//URL_ORDER_USER_LIST
	public static final String URL_ORDER_USER_LIST = URL_ORDER_BASE + "/userOrders";

	//userOrders2
	public static final String URL_ORDER_USER_LIST2 = URL_ORDER_BASE + "/userOrders2";

	//URL_ORDER_GET_DETAIL
	public static final String URL_ORDER_GET_DETAIL = URL_ORDER_BASE + "/get";

	//URL_ORDER_UPDATE
	public static final String URL_ORDER_UPDATE = URL_ORDER_BASE + "/update";

	//URL_ORDER_SEND_GOODS
	public static final String URL_ORDER_SEND_GOODS = URL_ORDER_BASE + "/shipping";

	//URL_ORDER_TRANSFER
	public static final String URL_ORDER_TRANSFER = URL_ORDER_BASE + "/transfer";

	//获得公告列表
	public static final String URL_OTHER_NOTICELIST = URL_BASE + "/notice/list";

	//获得公告
	public static final String URL_OTHER_NOTICEGET = URL_BASE + "/notice/get";

	//categoryTree
	public static final String URL_OTHER_CATEGORYTREE = URL_BASE + "/categoryTree";

	//获得图像
	public static final String URL_OTHER_UPLOAD_GETIMG = URL_BASE + "/upload";

	//上传图像
	public static final String URL_OTHER_UPLOAD_UPLOADIMG = URL_BASE + "/upload/uploadImg";

	//上传头像
	public static final String URL_OTHER_UPLOAD_UPLOADHEADIMG = URL_BASE + "/upload/uploadHeadImg";

	//上传货品图像
	public static final String URL_OTHER_UPLOAD_UPLOADGEMIMG = URL_BASE + "/upload/uploadGemImg";

	//上传卖家头像
	public static final String URL_OTHER_UPLOAD_UPLOADSELLERHEADIMG = URL_BASE + "/upload/uploadSellerHeadImg";

	//删除货品图像
	public static final String URL_OTHER_UPLOAD_DELETEGEMIMG = URL_BASE + "/upload/deleteGemImg";

	//按属性OID删除货品图像
	public static final String URL_OTHER_UPLOAD_DELETEGEMIMGBYPROPOID = URL_BASE + "/upload/deleteGemImgByPropOID";

	//切换货品图像
	public static final String URL_OTHER_UPLOAD_SWITCHGEMIMG = URL_BASE + "/upload/switchGemImg";

	//申请为代销
	public static final String URL_SELLER_APPLYASRESELLER = URL_SELLER + "/applyAsReseller";

	//获得代销自定义访问码
	public static final String URL_SELLER_GETBYCODE = URL_SELLER + "/getByCode";

	//transferReseller
	public static final String URL_SELLER_TRANSFERRESELLER = URL_SELLER + "/transferReseller";

	//cancelReseller
	public static final String URL_SELLER_CANCELRESELLER = URL_SELLER + "/cancelReseller";

	//customerCircle
	public static final String URL_SELLER_CUSTOMERCIRCLE = URL_SELLER + "/customerCircle";

	//isResellerOrSeller
	public static final String URL_SELLER_ISRESELLERORSELLER = URL_SELLER + "/isResellerOrSeller";
}
