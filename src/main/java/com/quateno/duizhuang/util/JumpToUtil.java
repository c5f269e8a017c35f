/*
 * Turns a push or link string into an app action. JumpTo, called on the object from
 * Instance(activity), matches the string against TempBean.AutoJump constants and cuts the matched
 * constant out to get an id. It then starts a detail, order, wallet or notice Activity from the
 * stored Activity, or switches MainActivity to its customer list. saveNoteData is static and opens
 * nothing: it records the id in PushTempData under a kind key and then notifies Controller. The
 * private jump helpers put the id under the extra "OID" (order detail also gets "type") and set
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.quateno.duizhuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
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
    /**
     * Activity that each jump helper uses both as the Intent context and as the caller of
     * startActivity; it is replaced on every Instance call.
     */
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
     * Returns true when a branch below matched, and false when StringUtil.IsStringNull(url) is
     * true or url holds none of the constants. Matching uses contains, so checks run in the order
     * written and the first constant found anywhere in url wins; a new constant that contains, or
     * is contained in, an earlier one must be placed with that in mind.
     */
    public boolean JumpTo(String url){
        boolean handled = false;
        if(!StringUtil.IsStringNull(url)){
            //跳转指定店铺详情
            if(url.contains(TempBean.AutoJump.JumpToShopDetail_PreStr)){
                // replace drops every copy of the constant and keeps the rest as the id: for url
                // equal to the constant followed by 42, sOID is "42". Any text before the constant
                // also stays in the id.
                String sOID = url.replace(TempBean.AutoJump.JumpToShopDetail_PreStr, "");
                jumpToShopDetail(sOID);
                handled = true;
            }
            //跳转指定珠宝详情
            else if(url.contains(TempBean.AutoJump.JumpToGemDetail_PreStr)){
                String gOID = url.replace(TempBean.AutoJump.JumpToGemDetail_PreStr, "");
                jumgToGoodDetail(gOID);
                handled = true;
            }
            //打开客户列表界面
            else if(url.contains(TempBean.AutoJump.JumpCustomer_Action)){
                // When MainActivity.Instance() is null nothing happens, yet handled is still set
                // to true.
                if(MainActivity.Instance()!=null){
                    MainActivity.Instance().switchCustomer();
                }
                handled = true;
            }
            //打开卖家订单待付款
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderDaiFuKuan_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderDaiFuKuan_Action, "");
                // Seller order links pass type "0" to the order screen; the buyer
                // waiting-for-receipt branch below is the only one that passes "1".
                jumpToOrderDetail(orderOID,"0");
                handled = true;
            }
            //打开卖家订单待发货
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderDaiFaHuo_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderDaiFaHuo_Action, "");
                jumpToOrderDetail(orderOID, "0");
                handled = true;
            }
            //宝石详情
            else if (url.contains(TempBean.AutoJump.OpenGemDetail_Action)){
                String gOID = url.replace(TempBean.AutoJump.OpenGemDetail_Action, "");
                jumgToGoodDetail(gOID);
                handled = true;
            }
            //打开买家订单待确定(待收货)
            else if (url.contains(TempBean.AutoJump.JumpUserOrderDaiQueDing_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpUserOrderDaiQueDing_Action, "");
                jumpToOrderDetail(orderOID, "1");
                handled = true;
            }
            //打开订单详情
            else if (url.contains(TempBean.AutoJump.JumpOrderDetail_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpOrderDetail_Action, "");
                jumpToOrderDetail(orderOID, "0");
                handled = true;
            }
            //打开卖家订单已收货
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderYiShouHuo_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderYiShouHuo_Action, "");
                jumpToOrderDetail(orderOID, "0");
                handled = true;
            }
            //打开我的钱包
            else if (url.contains(TempBean.AutoJump.JumpUserwallet_Action)){
                // The rest of the url is not used here, and handled is true even if jumpToMyWallet
                // opens nothing because the user is not logged in.
                jumpToMyWallet();
                handled = true;
            }
            //跳转指定店铺详情
            else if(url.contains(TempBean.AutoJump.JumpBSQRshopDetail_Action)){
                // A second constant that leads to the same shop detail screen as the first branch.
                String sOID = url.replace(TempBean.AutoJump.JumpBSQRshopDetail_Action, "");
                jumpToShopDetail(sOID);
                handled = true;
            }
            //打开宝石详情
            else if (url.contains(TempBean.AutoJump.JumpGemDetail_Action)){
                String gOID = url.replace(TempBean.AutoJump.JumpGemDetail_Action, "");
                jumgToGoodDetail(gOID);
                handled = true;
            }
            //打开我的钱包
            else if (url.contains(TempBean.AutoJump.JumpUserWallet_Action)){
                jumpToMyWallet();
                handled = true;
            }
            //打开通知详情
            else if (url.contains(TempBean.AutoJump.JumpNotice_Action)){
                // Everything in url except the notice constant becomes the id passed to
                // NoticeDetailActivity.
                String OID = url.replace(TempBean.AutoJump.JumpNotice_Action,"");
                jumpToNoticeDetail(OID);
                handled = true;
            }
        }

        return handled;
    }
    /**
     * Stores the id from a push URL under a PushTempData key and then notifies Controller, without
     * opening any screen. Customer links send C_OTHER_NOTICE_CUSTOMER; every other stored kind sends
     * C_OTHER_NOTICE_MANAGER. Both go to CONTROLLER_OTHER and pass the Context under "context".
     */
    public static boolean saveNoteData(Context context,String url){
        boolean handled = false;
        if(!StringUtil.IsStringNull(url)){

            // One argument map, holding only the Context, is built before matching and handed to
            // whichever Controller message the matching branch sends.
            HashMap<String,Object> sendArg = new HashMap<String,Object>();
            sendArg.put("context",context);

            // Checks run in order and stop at the first constant url contains; unlike JumpTo,
            // there is no branch for the shop-detail constants, so such urls store nothing and
            // send no message.
            if(url.contains(TempBean.AutoJump.JumpCustomer_Action)) {
                String sellerOID = url.replace(TempBean.AutoJump.JumpCustomer_Action, "");
                // AddListValue keeps a set, so an id pushed twice is stored once; the stored value
                // is the url with the constant removed, as in JumpTo.
                PushTempData.AddListValue(context, PushTempData.CUSTOMER_NEWS, sellerOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_CUSTOMER,sendArg);
            }
            //打开卖家订单待付款
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderDaiFuKuan_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderDaiFuKuan_Action, "");
                PushTempData.AddListValue(context,PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            //打开卖家订单待发货
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderDaiFaHuo_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderDaiFaHuo_Action, "");
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            //宝石详情
            else if (url.contains(TempBean.AutoJump.OpenGemDetail_Action)){

            }
            //打开买家订单待确定(待收货)
            else if (url.contains(TempBean.AutoJump.JumpUserOrderDaiQueDing_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpUserOrderDaiQueDing_Action, "");
                PushTempData.AddListValue(context,PushTempData.BUY_ORDER_FLAG,orderOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            //打开订单详情
            else if (url.contains(TempBean.AutoJump.JumpOrderDetail_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpOrderDetail_Action, "");
                // General order-detail links are filed with seller orders under SELL_ORDER_FLAG.
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            //打开卖家订单已收货
            else if (url.contains(TempBean.AutoJump.JumpSellerOrderYiShouHuo_Action)){
                String orderOID = url.replace(TempBean.AutoJump.JumpSellerOrderYiShouHuo_Action, "");
                PushTempData.AddListValue(context, PushTempData.SELL_ORDER_FLAG, orderOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            //打开我的钱包
            else if (url.contains(TempBean.AutoJump.JumpUserwallet_Action)){
                String userOID = url.replace(TempBean.AutoJump.JumpUserwallet_Action, "");
                // Both wallet constants store under WALLET_FLAG, so the wallet set holds ids from
                // either form.
                PushTempData.AddListValue(context, PushTempData.WALLET_FLAG, userOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
            else if (url.contains(TempBean.AutoJump.JumpUserWallet_Action)){
                String sellerOID = url.replace(TempBean.AutoJump.JumpUserWallet_Action, "");
                PushTempData.AddListValue(context, PushTempData.WALLET_FLAG, sellerOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }

            else if (url.contains(TempBean.AutoJump.JumpNotice_Action)){
                String sellerOID = url.replace(TempBean.AutoJump.JumpNotice_Action, "");
                // Notice ids go to NOTE_NEWS, but the message sent is still
                // C_OTHER_NOTICE_MANAGER.
                PushTempData.AddListValue(context, PushTempData.NOTE_NEWS, sellerOID);
                Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER,sendArg);
            }
        }
        return handled;
    }
    //跳转宝石详情
    private void jumgToGoodDetail(String OID){
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing GoodsDetailsActivity in
        // the task before it is shown, so repeated pushes do not stack copies above it.
        Intent intentGoodsDetails = new Intent(activity, GoodsDetailsActivity.class);
        intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentGoodsDetails.putExtra("OID",OID);
        activity.startActivity(intentGoodsDetails);
    }

    //打开指定店铺详情
    private void jumpToShopDetail(String OID){
        Intent intentUserShop = new Intent(activity,AgentShopActivity.class);
        // addFlags here and setFlags elsewhere have the same effect, because a new Intent starts
        // with no flags and both leave just CLEAR_TOP set.
        intentUserShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentUserShop.putExtra("OID",OID);
        activity.startActivity(intentUserShop);
    }
    //打开我的钱包
    private void jumpToMyWallet(){
        // CommonUtil.CheckAppLoginStatus decides; when it returns false no screen opens from here.
        if(CommonUtil.CheckAppLoginStatus(activity)){
            Intent intentWallet = new Intent(activity,WalletActivity.class);
            intentWallet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intentWallet);
        }
    }

    //打开订单详情
    private void jumpToOrderDetail(String orderOID,String type){
        // type is "0" or "1", as chosen by the branch in JumpTo that called this method.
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
