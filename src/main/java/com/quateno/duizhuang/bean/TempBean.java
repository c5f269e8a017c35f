/*
 * Gathers app-wide values in static members: string constants for in-app jump actions and link
 * prefixes, social-sharing settings, a preferences file name and image size labels, plus mutable
 * fields for user and goods beans, share text, an address list, a bitmap map, filter state and
 * refresh flags. No method here reads or writes them. Every caller shares one copy of each field,
 * and the collections are plain HashMap and ArrayList instances with no locking.
 */
package com.quateno.duizhuang.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempBean {
    /**
     * Nested static class holding constants plus one mutable field. Each action string ends in a
     * slash, so text appended after it becomes the next path segment.
     */
    public static class AutoJump{
        public static String AutoJumpIn ="";
        public static final String JumpOrderDetail_Action = "jumpOrderDetail/";
        public static final String JumpGemDetail_Action = "jumpGemDetail/";
        public static final String OpenGemDetail_Action = "openGemDetail/";

        public static final String JumpSellerOrderDaiFuKuan_Action = "jumpSellerOrderDaiFuKuan/";
        public static final String JumpSellerOrderDaiFaHuo_Action = "jumpSellerOrderDaiFaHuo/";
        public static final String JumpSellerOrderYiShouHuo_Action = "jumpSellerOrderYiShouHuo/";

        public static final String JumpToGemDetail_PreStr = "duizhuang://gem/";
        public static final String JumpToShopDetail_PreStr = "duizhuang://s/";

        public static final String JumpCustomer_Action="jumpCustomer/";



        public static final String JumpUserOrderDaiQueDing_Action = "jumpUserOrderDaiQueDing/";
        public static final String JumpUserwallet_Action ="jumpUserwallet/";

        public static final String JumpUserWallet_Action = "jumpUserWallet/";
        public static final String JumpBSQRshopDetail_Action = "jumpBSQRshopDetail/";
        public static final String JumpNotice_Action = "jumpNotice/";
    }

    /**
     * Inner, not static, class. Its members are static final Strings set from constant
     * expressions, which Java allows in an inner class, so they are read through the class name
     * with no TempBean instance.
     */
    public class UMengConstants {


        private static final String TIPS ="请移步官方网站 ";
        private static final String END_TIPS =", 查看相关说明.";
        /**
         * Each message is the private TIPS prefix, an address and the private END_TIPS suffix,
         * joined at compile time. Only these joined strings are visible outside the class.
         */
        public static  final String PERMISSION_URL =TIPS +"http://wiki.connect.qq.com/openapi权限申请" +END_TIPS;
        public static final String TENCENT_OPEN_URL =TIPS +"http://wiki.connect.qq.com/android_sdk使用说明" +END_TIPS;

        public static final String QQ_AppId = "YOUR_QQ_APP_ID";
        public static final String QQ_Secret_Key = "YOUR_QQ_SECRET_KEY";

        public static final String WeiXin_Secret="YOUR_WEIXIN_SECRET";
        public static final String WeiXin_AppId="YOUR_WEIXIN_APP_ID";


        public static final String SOCIAL_IMAGE ="http://www.umeng.com/images/pic/banner_module_social.png";
        public static final String SOCIAL_TITLE ="友盟社会化组件帮助应用快速整合分享功能";
        public static final String SOCIAL_CONTENT ="友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";
        public static final String SOCIAL_LINK ="http://www.umeng.com/social";

        public static final String DESCRIPTOR = "com.umeng.share";
    }

    public static final String SHAREDPREFERENCES_NAME ="duizhuang_pref";
    /**
     * Size labels use the WIDTHxHEIGHT form, e.g. 800x800 for large and 400x300 for small. The two
     * head sizes are square.
     */
    public static  final String IMAGE_SIZE_LARGE ="800x800";
    public static  final String IMAGE_SIZE_SMALL = "400x300";
    public static  final String IMAGE_SIZE_HEAD ="100x100";
    public static  final String IMAGE_SIZE_HEAD_MID ="400x400";

    public static HashMap<String,String> FilterMap = new HashMap<>();
    /**
     * 用户登陆详细信息
     */
    public static UserBean CurrentUserBean = new UserBean();

    /**
     * 当前浏览宝石圈商铺信息
     */
    public static UserBean currentBrowseBean = new UserBean();


    /**
     * 当前需要分享的商品信息
     */
    public static GoodsBean shareGoodsBean = new GoodsBean();


    public static String  CurrentShareHandlerKey = "";

    /**
     * 当前需要被分享到微信的复制内容
     */
    public static String  CurrentShareCopyContent ="";


    public static List<AddressBookBean> addressBookBeans = new ArrayList<>();
    /**
     * 存放图片缓存的map
     */
    public static Map<String,Bitmap> mapImgs = new HashMap<>();

    /**
     * 是否需要刷新首页数据
     */

    public static boolean isNeedReFreshShop = true;

    /**
     * Defaults differ: the shop flag starts true so the first check sees a reload request, while
     * this customer flag stays false until set.
     */
    public static boolean isNeedReFreshCustomer = false;

    /**
     * Three slots, each starting at -1. That value is never a valid array index, unlike the 0 an
     * int array would hold by default.
     */
    public static int[] FilterMapIndex = {-1,-1,-1};
}
