package com.quateno.duizhuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.ui.customer.AgentShopActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.manage.NoticeDetailActivity;
import com.quateno.duizhuang.ui.manage.OrderDetailActivity;
import com.quateno.duizhuang.ui.manage.WalletActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;

import java.util.HashMap;

/**
 * 统一跳转action
 */

public class JumpToUtil {
    private Activity activity;
    private static JumpToUtil _instance;
    private JumpToUtil(Activity activityArg){
        this.activity=activityArg;
    }
    /**
     * The instance is created once; each call hands it the Activity that the jumps start from.
     */
    public static JumpToUtil Instance(Activity activityArg) {
        if (_instance == null) {
            _instance = new JumpToUtil(activityArg);
        }
        _instance.activity = activityArg;
        return _instance;
    }
    /**
     * Maps a link or push URL to a screen and returns true when a marker matched. Matching uses
     * contains(), so the first branch whose marker appears anywhere in the URL wins and the order
     * of the branches matters. Null or empty input returns false.
     */
    public boolean JumpTo(String url){
        boolean rebol = false;
        if(!StringUtil.IsStringNull(url)){
            //跳转指定店铺详情
            if(url.contains("duizhuang://s/")){
                String sOID = url.replace("duizhuang://s/", "");
                jumpToShopDetail(sOID);
                rebol = true;
            }
            //跳转指定珠宝详情
            else if(url.contains("duizhuang://gem/")){
                String gOID = url.replace("duizhuang://gem/", "");
                jumgToGoodDetail(gOID);
                rebol = true;
            }
            //打开客户列表界面
            else if(url.contains("jumpCustomer/")){
                // The customer list opens only when MainActivity exists, but the link still counts
                // as handled.
                if(MainActivity.Instance()!=null){
                    MainActivity.Instance().switchCustomer();
                }
                rebol = true;
            }
            //打开卖家订单待付款
            else if (url.contains("jumpSellerOrderDaiFuKuan/")){
                String orderOID = url.replace("jumpSellerOrderDaiFuKuan/", "");
                // Seller and general order links open the detail with type "0"; only the buyer
                // pending-receipt link uses "1".
                jumpToOrderDetail(orderOID,"0");
                rebol = true;
            }
            //打开卖家订单待发货
            else if (url.contains("jumpSellerOrderDaiFaHuo/")){
                String orderOID = url.replace("jumpSellerOrderDaiFaHuo/", "");
                jumpToOrderDetail(orderOID, "0");
                rebol = true;
            }
            //宝石详情
            else if (url.contains("openGemDetail/")){
                String gOID = url.replace("openGemDetail/", "");
                jumgToGoodDetail(gOID);
                rebol = true;
            }
            //打开买家订单待确定(待收货)
            else if (url.contains("jumpUserOrderDaiQueDing/")){
                String orderOID = url.replace("jumpUserOrderDaiQueDing/", "");
                jumpToOrderDetail(orderOID, "1");
                rebol = true;
            }
            //打开订单详情
            else if (url.contains("jumpOrderDetail/")){
                String orderOID = url.replace("jumpOrderDetail/", "");
                jumpToOrderDetail(orderOID, "0");
                rebol = true;
            }
            //打开卖家订单已收货
            else if (url.contains("jumpSellerOrderYiShouHuo/")){
                String orderOID = url.replace("jumpSellerOrderYiShouHuo/", "");
                jumpToOrderDetail(orderOID, "0");
                rebol = true;
            }
            //打开我的钱包
            else if (url.contains("jumpUserwallet/")){
                // contains() is case-sensitive, so this branch and the "jumpUserWallet/" branch
                // below each match one spelling. The result is true even when the login check
                // stops the wallet from opening.
                jumpToMyWallet();
                rebol = true;
            }
            //跳转指定店铺详情
            else if(url.contains("jumpBSQRshopDetail/")){
                String sOID = url.replace("jumpBSQRshopDetail/", "");
                jumpToShopDetail(sOID);
                rebol = true;
            }
            //打开宝石详情
            else if (url.contains("jumpGemDetail/")){
                String gOID = url.replace("jumpGemDetail/", "");
                jumgToGoodDetail(gOID);
                rebol = true;
            }
            //打开我的钱包
            else if (url.contains("jumpUserWallet/")){
                jumpToMyWallet();
                rebol = true;
            }
            //打开通知详情
            else if (url.contains("jumpNotice/")){
                String OID = url.replace("jumpNotice/","");
                jumpToNoticeDetail(OID);
                rebol = true;
            }
        }

        return rebol;
    }
    /**
     * Stores the id from a push URL under a PushTempData key and then notifies Controller, without
     * opening any screen. Customer links send 6009; every other stored kind sends 6010. Both use 6
     * as the first argument and pass the Context under "context".
     */
    public static boolean saveNoteData(Context context,String url){
        boolean rebol = false;
        if(!StringUtil.IsStringNull(url)){

            HashMap<String,Object> sendArg = new HashMap<String,Object>();
            sendArg.put("context",context);

            if(url.contains("jumpCustomer/")) {
                String sellerOID = url.replace("jumpCustomer/", "");
                PushTempData.AddListValue(context, PushTempData.CUSTOMER_NEWS, sellerOID);
                Controller.getInstance().sendMessageByParm(6, 6009,sendArg);
            }
            //打开卖家订单待付款
            else if (url.contains("jumpSellerOrderDaiFuKuan/")){
                String orderOID = url.replace("jumpSellerOrderDaiFuKuan/", "");
                PushTempData.AddListValue(context,PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            //打开卖家订单待发货
            else if (url.contains("jumpSellerOrderDaiFaHuo/")){
                String orderOID = url.replace("jumpSellerOrderDaiFaHuo/", "");
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            //宝石详情
            else if (url.contains("openGemDetail/")){

            }
            //打开买家订单待确定(待收货)
            else if (url.contains("jumpUserOrderDaiQueDing/")){
                String orderOID = url.replace("jumpUserOrderDaiQueDing/", "");
                PushTempData.AddListValue(context,PushTempData.BUY_ORDER_FLAG,orderOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            //打开订单详情
            else if (url.contains("jumpOrderDetail/")){
                // General order links are recorded with the seller orders, not the buyer orders.
                String orderOID = url.replace("jumpOrderDetail/", "");
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            //打开卖家订单已收货
            else if (url.contains("jumpSellerOrderYiShouHuo/")){
                String orderOID = url.replace("jumpSellerOrderYiShouHuo/", "");
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            //打开我的钱包
            else if (url.contains("jumpUserwallet/")){
                String userOID = url.replace("jumpUserwallet/", "");
                PushTempData.AddListValue(context, PushTempData.WALLET_FLAG, userOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
            else if (url.contains("jumpUserWallet/")){
                String sellerOID = url.replace("jumpUserWallet/", "");
                PushTempData.AddListValue(context, PushTempData.WALLET_FLAG, sellerOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }

            else if (url.contains("jumpNotice/")){
                String sellerOID = url.replace("jumpNotice/", "");
                PushTempData.AddListValue(context, PushTempData.NOTE_NEWS, sellerOID);
                Controller.getInstance().sendMessageByParm(6, 6010,sendArg);
            }
        }
        return rebol;
    }
    //跳转宝石详情
    private void jumgToGoodDetail(String OID){
        Intent intentGoodsDetails = new Intent(activity, GoodsDetailsActivity.class);
        // CLEAR_TOP closes the activities above an existing GoodsDetailsActivity in the task
        // instead of stacking another copy.
        intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentGoodsDetails.putExtra("OID",OID);
        activity.startActivity(intentGoodsDetails);
    }

    //打开指定店铺详情
    private void jumpToShopDetail(String OID){
        Intent intentUserShop = new Intent(activity,AgentShopActivity.class);
        intentUserShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUserShop.putExtra("OID",OID);
        activity.startActivity(intentUserShop);
    }
    //打开我的钱包
    private void jumpToMyWallet(){
        // The wallet opens only when the login check passes; otherwise no screen is started.
        if(CommonUtil.CheckAppLoginStatus(activity)){
            Intent intentWallet = new Intent(activity,WalletActivity.class);
            intentWallet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intentWallet);
        }
    }

    //打开订单详情
    private void jumpToOrderDetail(String orderOID,String type){
        Intent intentOrderDetails = new Intent(activity,OrderDetailActivity.class);
        intentOrderDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentOrderDetails.putExtra("type", type);
        intentOrderDetails.putExtra("OID", orderOID);
        activity.startActivity(intentOrderDetails);
    }

    //打开通知详情
    private void jumpToNoticeDetail(String OID){
        Intent intentNoticeDetail = new Intent(activity,NoticeDetailActivity.class);
        intentNoticeDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNoticeDetail.putExtra("OID",OID);
        activity.startActivity(intentNoticeDetail);
    }
}
