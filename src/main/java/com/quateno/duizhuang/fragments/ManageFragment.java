package com.quateno.duizhuang.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.manage.NoticeActivity;
import com.quateno.duizhuang.ui.manage.OrderListActivity;
import com.quateno.duizhuang.ui.manage.SellManageActivity;
import com.quateno.duizhuang.ui.manage.SystemSetActivity;
import com.quateno.duizhuang.ui.manage.UserSetActivity;
import com.quateno.duizhuang.ui.manage.WalletActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.PushTempData;
import com.quateno.duizhuang.views.LoadingWindow;

import java.util.HashMap;

public class ManageFragment extends BaseFragment implements View.OnClickListener {
    // 当前登录用户
    private UserBean currentUserBean;
    // 屏幕尺寸及分辨率部分
    protected Resources resources;
    protected int sWidth, sHeight;
    // 加载窗口
    private LoadingWindow loadingWindow;
    //view部分
    private ImageView imgv_market, imgv_customer, imgv_shop, imgv_manage, imgv_user;
    private TextView tv_market, tv_customer, tv_shop, tv_manage, tv_manage_mywallet_unread, tv_manage_myorder_unread,
        tv_manage_sellerorder_unread;
    private View rlt_userset, rlt_sellmanage, rlt_orders, rlt_wallet, rlt_systemset;

    // 基本方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCommon();
        initContent();
        freshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 初始化基础内容
    private void initCommon() {
        loadingWindow = new LoadingWindow(activity);
        loadingWindow.setClickDisMiss(true);
        // 设置分辨率及窗口尺寸
        resources = getResources();
        sWidth = resources.getDisplayMetrics().widthPixels;
        sHeight = resources.getDisplayMetrics().heightPixels;
    }

    // 初始化显示内容
    private void initContent() {
        imgv_market = (ImageView) activity.findViewById(R.id.imgv_market_top);
        imgv_customer = (ImageView) activity.findViewById(R.id.imgv_customer);
        imgv_shop = (ImageView) activity.findViewById(R.id.imgv_shop);
        imgv_manage = (ImageView) activity.findViewById(R.id.imgv_manage);
        tv_market = (TextView) activity.findViewById(R.id.tv_market);
        tv_customer = (TextView) activity.findViewById(R.id.tv_customer);
        tv_shop = (TextView) activity.findViewById(R.id.tv_shop);
        tv_manage = (TextView) activity.findViewById(R.id.tv_manage);
        imgv_user = (ImageView) activity.findViewById(R.id.imgv_user);
        rlt_userset = activity.findViewById(R.id.rlt_userset);
        rlt_sellmanage = activity.findViewById(R.id.rlt_sellmanage);
        rlt_orders = activity.findViewById(R.id.rlt_orders);
        rlt_wallet = activity.findViewById(R.id.rlt_wallet);
        rlt_systemset = activity.findViewById(R.id.rlt_systemset);
        
        tv_manage_mywallet_unread =(TextView) activity.findViewById(R.id.tv_manage_mywallet_unread);
        tv_manage_myorder_unread = (TextView) activity.findViewById(R.id.tv_manage_myorder_unread);
        tv_manage_sellerorder_unread = (TextView) activity.findViewById(R.id.tv_manage_sellerorder_unread);
        
        rlt_userset.setOnClickListener(this);
        rlt_sellmanage.setOnClickListener(this);
        rlt_orders.setOnClickListener(this);
        rlt_wallet.setOnClickListener(this);
        rlt_systemset.setOnClickListener(this);

    }

    // 获取显示数据
    private void getData() {
        currentUserBean = TempBean.CurrentUserBean;
        if (currentUserBean != null) {
            String imageUrl = CommonUtil.GetSellerImg(currentUserBean, "headImg", TempBean.IMAGE_SIZE_HEAD);
            CommonUtil.ConvertImageToCircle(imageUrl, imgv_user);
        }
    }

    // 刷新显示数据
    private void freshView() {
        HashMap<String, Object> sendArg = new HashMap<String, Object>();
        sendArg.put("context", activity);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER, sendArg);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
        freshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case R.id.tv_option:
                Intent intentNotice = new Intent(activity,NoticeActivity.class);
                intentNotice.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentNotice);
                break;

            case R.id.rlt_userset:
                if (CommonUtil.CheckAppLoginStatus(activity)) {
                    Intent intentUserSet = new Intent(activity, UserSetActivity.class);
                    intentUserSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentUserSet);
                }
                break;
            case R.id.rlt_sellmanage:
                if (CommonUtil.CheckAppLoginStatus(activity)) {
                    Intent intentSellManage = new Intent(activity, SellManageActivity.class);
                    intentSellManage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentSellManage);
                    if(PushTempData.SELL_ORDER_SET.size()>0){
                        HashMap<String, Object> sendArg = new HashMap<String, Object>();
                        sendArg.put("context", activity);
                        PushTempData.ClearListValues(activity, "SELL_ORDER_FLAG");
                        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER, sendArg);
                    }
                }
                break;
            case R.id.rlt_orders:
                if (CommonUtil.CheckAppLoginStatus(activity)) {
                    Intent intentOrders = new Intent(activity, OrderListActivity.class);
                    intentOrders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentOrders);
                    if(PushTempData.BUY_ORDER_SET.size()>0){
                        HashMap<String, Object> sendArg = new HashMap<String, Object>();
                        sendArg.put("context", activity);
                        PushTempData.ClearListValues(activity, "BUY_ORDER_FLAG");
                        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_NOTICE_MANAGER, sendArg);
                    }
                }
                break;
            case R.id.rlt_wallet:
                if (CommonUtil.CheckAppLoginStatus(activity)) {
                    Intent intentWallet = new Intent(activity, WalletActivity.class);
                    intentWallet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentWallet);
                }
                break;
            case R.id.rlt_systemset:
                Intent intentSystemSet = new Intent(activity, SystemSetActivity.class);
                intentSystemSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSystemSet);
                break;
            
            default:
                break;
        }
    }

    // 事件相应部分
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ControllerProtocol.C_OTHER_NOTICE_MANAGER:
                freshUnReadNote();
                break;
            default:
                break;
        }
        return false;
    }
    
    private void freshUnReadNote(){
        if(PushTempData.WALLET_SET.size()>0){
            tv_manage_mywallet_unread.setVisibility(View.VISIBLE);
        }else{
            tv_manage_mywallet_unread.setVisibility(View.INVISIBLE);
        }
        if(PushTempData.SELL_ORDER_SET.size()>0){
            tv_manage_sellerorder_unread.setVisibility(View.VISIBLE);
        }else{
            tv_manage_sellerorder_unread.setVisibility(View.INVISIBLE);
        }
        if(PushTempData.BUY_ORDER_SET.size()>0){
            tv_manage_myorder_unread.setVisibility(View.VISIBLE);
        }else{
            tv_manage_myorder_unread.setVisibility(View.INVISIBLE);
        }
    }

}
