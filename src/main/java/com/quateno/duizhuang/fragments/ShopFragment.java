/*
 * Shows the signed-in seller's own shop: a header with avatar and name, actions to preview, copy
 * the shop address and share, and a paged goods list that can be filtered to the seller's own
 * goods or resale goods. onActivityCreated builds the helpers and binds views from the host
 * activity, and onResume re-reads the current user, may reload the list and refreshes the header.
 * Goods requests go out through the controller as C_GOODS_LIST, and replies come back
 * asynchronously in handleMessage, which fills goodBeanList, the list the adapter also holds.
 * pageNum, filterMap and isResell are shared by tab clicks, pull-to-refresh and load-more, so
 * every request continues with the current tab's filter. handleMessage also tracks image-download
 * messages and collects the saved image URIs for the sell dialog.
 */
package com.quateno.duizhuang.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.adapter.MyShopGoodAdapter;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.shop.CreateUploadActivity;
import com.quateno.duizhuang.ui.shop.ShopSetActivity;
import com.quateno.duizhuang.ui.shop.ViewShopWebActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.UMengUtil;
import com.quateno.duizhuang.views.LoadingWindow;
import com.quateno.duizhuang.views.XListView;
import com.quateno.duizhuang.views.XListView.IXListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to clicks on the header, action and tab views, and to XListView pull-to-refresh and
 * load-more callbacks.
 */
public class ShopFragment extends BaseFragment implements OnClickListener, IXListViewListener {
    // common
    private LoadingWindow loadingWindow;
    /**
     * Screen resources and size in pixels, read once in initCommon.
     */
    protected Resources resources;
    protected int sWidth;
    protected int sHeight;
    private UMengUtil uMengUtil;

    // main content
    private TextView tv_market;
    private TextView tv_shop;
    private TextView tv_manage;
    private ImageView imgv_market;
    private ImageView imgv_shop;
    private ImageView imgv_customer;
    private ImageView imgv_manage;
    private TextView tv_customer;

    private TextView tv_myshopname;
    private View rlt_shophead;
    private ImageView imgv_shophead;

    private View llt_shopView;
    private View llt_copyaddress;
    private View llt_share;
    private TextView tv_shopPreView;
    private TextView tv_all;
    private TextView tv_mysell;
    private TextView tv_resale;
    private TextView tv_copyaddress;
    private TextView tv_share;
    private ImageView imgv_mysell_line;
    private ImageView imgv_resale_line;

    /**
     * Paged goods list; its adapter reads goodBeanList directly.
     */
    private XListView lv_myshopgoods;
    private MyShopGoodAdapter myShopGoodAdapter;

    /**
     * Camera/album popup, created on the first showWindow call and reused afterwards.
     */
    private PopupWindow wd_album;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own root layout params are not resolved
        // against a parent.
        return inflater.inflate(R.layout.fragment_shop, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initCommon must run first because initContent and initView use resources and
        // myShopGoodAdapter, which it creates.
        initCommon();
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 1-based page of the latest request: tab switches and refresh reset it to 1, and onLoadMore
     * increments it; handleMessage checks it to decide between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * The adapter receives this list instance through setData, so the list is only changed in
     * place and never reassigned.
     */
    List<GoodsBean> goodBeanList = new ArrayList<GoodsBean>();
    /**
     * Cleared and refilled by each tab event, then given "=createdBy" by reqGoodsData; onRefresh
     * and onLoadMore reuse it as it stands, so paging keeps the current tab's filter.
     */
    private Map<String, String> filterMap;
    /**
     * Holds "false" for the my-sell tab or "true" for the resale tab; it is sent as the filter
     * value, and getData reloads whichever tab it names.
     */
    private String isResell = "false";

    private void initCommon() {
        loadingWindow = new LoadingWindow(activity);
        loadingWindow.setClickDisMiss(true);
        resources = getResources();
        sWidth = resources.getDisplayMetrics().widthPixels;
        sHeight = resources.getDisplayMetrics().heightPixels;
        // 初始化分享组件
        uMengUtil = new UMengUtil();
        uMengUtil.init(activity);
        uMengUtil.setPageStr("我的店");
        // The adapter shares the page's UMeng helper and the live goods list.
        myShopGoodAdapter = new MyShopGoodAdapter(activity);
        myShopGoodAdapter.setUmentUtil(uMengUtil);
        myShopGoodAdapter.setData(goodBeanList);

        filterMap = new HashMap<String, String>();
    }

    private void initContent() {
        imgv_market = (ImageView) activity.findViewById(R.id.imgv_market_top);
        imgv_customer = (ImageView) activity.findViewById(R.id.imgv_customer);
        imgv_shop = (ImageView) activity.findViewById(R.id.imgv_shop);
        imgv_manage = (ImageView) activity.findViewById(R.id.imgv_manage);

        tv_market = (TextView) activity.findViewById(R.id.tv_market);
        tv_customer = (TextView) activity.findViewById(R.id.tv_customer);
        tv_shop = (TextView) activity.findViewById(R.id.tv_shop);
        tv_manage = (TextView) activity.findViewById(R.id.tv_manage);

        tv_myshopname = (TextView) activity.findViewById(R.id.tv_myshopname);
        rlt_shophead = activity.findViewById(R.id.rlt_shophead);
        rlt_shophead.setOnClickListener(this);
        imgv_shophead = (ImageView) activity.findViewById(R.id.imgv_shophead);
        llt_shopView = activity.findViewById(R.id.llt_shopView);
        llt_copyaddress = activity.findViewById(R.id.llt_copyaddress);
        llt_share = activity.findViewById(R.id.llt_share);
        llt_shopView.setOnClickListener(this);
        llt_copyaddress.setOnClickListener(this);
        llt_share.setOnClickListener(this);
        tv_shopPreView = (TextView) activity.findViewById(R.id.tv_shopPreView);
        tv_copyaddress = (TextView) activity.findViewById(R.id.tv_copyaddress);
        tv_share = (TextView) activity.findViewById(R.id.tv_share);

        tv_all = (TextView) activity.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        tv_mysell = (TextView) activity.findViewById(R.id.tv_mysell);
        tv_mysell.setOnClickListener(this);
        tv_resale = (TextView) activity.findViewById(R.id.tv_resale);
        tv_resale.setOnClickListener(this);

        imgv_mysell_line = (ImageView) activity.findViewById(R.id.imgv_mysell_line);
        imgv_resale_line = (ImageView) activity.findViewById(R.id.imgv_resale_line);
        // The initial highlight is the my-sell tab, matching the default isResell of "false".
        initView();

        lv_myshopgoods = (XListView) activity.findViewById(R.id.lv_myshopgoods);
        // Enables the footer load-more; the list calls onRefresh and onLoadMore on this fragment.
        lv_myshopgoods.setPullLoadEnable(true);
        lv_myshopgoods.setAdapter(myShopGoodAdapter);
        lv_myshopgoods.setXListViewListener(this);
    }

    /**
     * Sets tab text colours and underline colours for the my-sell tab without sending a request.
     */
    private void initView() {
        tv_all.setTextColor(resources.getColor(R.color.black));
        tv_mysell.setTextColor(resources.getColor(R.color.aizhubao_green));
        tv_resale.setTextColor(resources.getColor(R.color.black));
        imgv_mysell_line.setBackgroundColor(resources.getColor(R.color.aizhubao_green));
        imgv_resale_line.setBackgroundColor(resources.getColor(R.color.gainsboro));
    }

    /**
     * Adds the current user's OID as "=createdBy" to the caller's map, so the map is changed in
     * place, then wraps it with the page number and size and sends C_GOODS_LIST to the controller.
     * With no current user nothing is sent and no reply reaches handleMessage.
     */
    private void reqGoodsData(int pageNumArg, int pageSizeArg, Map<String, String> filterMap) {
        if (TempBean.CurrentUserBean != null) {
            filterMap.put("=createdBy", TempBean.CurrentUserBean.getOID());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pageNum", pageNumArg);
            params.put("pageSize", pageSizeArg);
            params.put("filter", filterMap);
            controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_LIST, params);
        }
    }

    /**
     * Loads the current user's head image into imgv_shophead as a circle, then shows sellerName,
     * which stays null if getData never found a user.
     */
    public void freshView() {
        if (TempBean.CurrentUserBean != null) {
            String imageUrl = CommonUtil.GetSellerImg(TempBean.CurrentUserBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD);
            CommonUtil.ConvertImageToCircle(imageUrl, imgv_shophead);
        }

        tv_myshopname.setText(sellerName);
    }

    /**
     * Copied from the current user in getData and shown by freshView.
     */
    String sellerName;

    /**
     * TempBean.isNeedReFreshShop works as a one-time skip: when it is false this call does not
     * reload but sets it back to true, so the next call reloads. A reload starts again at page 1
     * with an empty list on the tab that isResell names. The loading logo is shown only when
     * MainActivity.currentFragment equals 2.
     */
    private void getData() {
        if (TempBean.CurrentUserBean != null) {
            sellerName = TempBean.CurrentUserBean.getSellerName();
        }

        if (TempBean.isNeedReFreshShop) {
            if (MainActivity.currentFragment == 2) {
                activity.showLoadingLogo(true, "加载中...");
            }

            if ("false".equals(isResell)) {
                pageNum = 1;
                goodBeanList.clear();
                mySellGoodsEvent(pageNum);
            } else {
                pageNum = 1;
                goodBeanList.clear();
                resaleGoodsEvent(pageNum);
            }
        } else {
            TempBean.isNeedReFreshShop = true;
        }
    }

    /**
     * Requests goods filtered only by creator, with no isResell filter. It changes neither
     * isResell nor the underline colours, so a later getData reloads the tab that was last chosen
     * before.
     */
    private void allGoodsEvent(int pageNumArg) {
        tv_all.setTextColor(resources.getColor(R.color.aizhubao_green));
        tv_mysell.setTextColor(resources.getColor(R.color.black));
        tv_resale.setTextColor(resources.getColor(R.color.black));
        filterMap.clear();
        reqGoodsData(pageNumArg, 10, filterMap);
    }

    /**
     * Selects the my-sell tab: sets isResell to "false", restyles the tabs and asks for the given
     * page filtered by "=isResell" false.
     */
    private void mySellGoodsEvent(int pageNumArg) {
        isResell = "false";
        tv_all.setTextColor(resources.getColor(R.color.black));
        tv_mysell.setTextColor(resources.getColor(R.color.aizhubao_green));
        tv_resale.setTextColor(resources.getColor(R.color.black));

        imgv_mysell_line.setBackgroundColor(resources.getColor(R.color.aizhubao_green));
        imgv_resale_line.setBackgroundColor(resources.getColor(R.color.gainsboro));

        filterMap.clear();
        filterMap.put("=isResell", isResell);
        reqGoodsData(pageNumArg, 10, filterMap);
    }

    /**
     * Selects the resale tab: same steps as mySellGoodsEvent with isResell "true" and the opposite
     * highlight.
     */
    private void resaleGoodsEvent(int pageNumArg) {
        isResell = "true";
        tv_all.setTextColor(resources.getColor(R.color.black));
        tv_mysell.setTextColor(resources.getColor(R.color.black));
        tv_resale.setTextColor(resources.getColor(R.color.aizhubao_green));

        imgv_mysell_line.setBackgroundColor(resources.getColor(R.color.gainsboro));
        imgv_resale_line.setBackgroundColor(resources.getColor(R.color.aizhubao_green));

        filterMap.clear();
        filterMap.put("=isResell", isResell);
        reqGoodsData(pageNumArg, 10, filterMap);
    }

    /**
     * getData runs first because freshView shows the sellerName that getData sets.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        freshView();
    }

    /**
     * Each tab click resets pageNum to 1 before its request, so handleMessage replaces the list
     * instead of appending to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_option:
                // Opens the photo source popup anchored to the activity's tv_option view.
                showWindow(activity.tv_option);
                break;
            case R.id.tv_all:
                pageNum = 1;
                activity.showLoadingLogo(true, "加载中...");
                allGoodsEvent(pageNum);
                break;
            case R.id.llt_share:
                shareUMeng();
                break;
            case R.id.rlt_shophead:
                Intent intentShopSet = new Intent(activity, ShopSetActivity.class);
                // CLEAR_TOP: if ShopSetActivity is already in the task, the activities above it
                // are finished and that instance comes to the front.
                intentShopSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentShopSet);
                break;
            case R.id.llt_shopView:
                viewMyShop();
                break;
            case R.id.llt_copyaddress:
                copyShopUri();
                break;
            case R.id.tv_mysell:
                pageNum = 1;
                activity.showLoadingLogo(true, "加载中...");
                mySellGoodsEvent(pageNum);
                break;
            case R.id.tv_resale:
                pageNum = 1;
                activity.showLoadingLogo(true, "加载中...");
                resaleGoodsEvent(pageNum);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the shop preview only when a user is signed in.
     */
    private void viewMyShop() {
        if (TempBean.CurrentUserBean != null) {
            Intent intentViewShop = new Intent(activity, ViewShopWebActivity.class);
            intentViewShop.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentViewShop);
        }
    }

    /**
     * Copies the current seller's shop URI through CommonUtil.CopyMessage.
     */
    private void copyShopUri() {
        if (TempBean.CurrentUserBean != null) {
            String sellerUri = TempBean.CurrentUserBean.getSellerUri();
            CommonUtil.CopyMessage(sellerUri, activity, true);
        }
    }

    /**
     * Stores this class's getClass().toString() as CurrentShareHandlerKey before sharing, marking
     * the fragment as the origin of the share.
     */
    private void shareUMeng() {
        if (TempBean.CurrentUserBean != null) {
            TempBean.CurrentShareHandlerKey = this.getClass().toString();
            CommonUtil.ShareShopUMeng(uMengUtil, TempBean.CurrentUserBean);
        }
    }

    /**
     * arg1 names the controller operation and arg2 == 0 means success. Every case returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case ControllerProtocol.C_USER_OPENSHOP:
                if (msg.arg2 == 0) {
                    getData();
                    freshView();
                }
                break;
            case ControllerProtocol.C_GOODS_LIST:
                int newDataSize = 0;
                if (msg.arg2 == 0) {
                    // Page 1 replaces the list; later pages append. For example, after the first
                    // page of 10 items, a load-more reply with 10 more leaves 20.
                    if (pageNum == 1) {
                        goodBeanList.clear();
                    }
                    // msg.obj is expected to be an ArrayList of GoodsBean; the cast is unchecked.
                    List<GoodsBean> data = (ArrayList<GoodsBean>) msg.obj;
                    newDataSize = data.size();
                    goodBeanList.addAll(data);
                    myShopGoodAdapter.notifyDataSetChanged();

                    activity.hideLoadingLogo(true);

                } else {
                    activity.hideLoadingLogo(false);
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
                // Runs on success and on failure; after a failure newDataSize is still 0, so the
                // footer shows the no-more text.
                loadFinish(newDataSize);
                break;
            // A new download batch resets the counter and the collected URIs.
            case ControllerProtocol.C_OTHER_DOWNLOADFILESTART:
                if (msg.arg2 == 0) {
                    activity.showLoadingLogo(true, "开始下载图文");
                    imgCount = 0;
                    shareImageUris.clear();
                }
                break;
            // Handles one finished image. imgSize is the batch total, and only messages whose
            // "activity" is this fragment's activity are acted on. imgCount is incremented before
            // that check.
            case ControllerProtocol.C_OTHER_DOWNLOADFILEFINISH:
                if (msg.arg2 == 0) {
                    Map<String, Object> mapData = (Map<String, Object>) msg.obj;
                    // Concatenating with "" turns the value into a String, so a missing path
                    // becomes "null".
                    String path = mapData.get("path") + "";
                    imgCount++;
                    int imgSize = (Integer) mapData.get("imgSize");
                    Activity actTemp = (Activity) mapData.get("activity");
                    if (actTemp == activity) {
                        // The media scanner broadcast makes the saved file show up in the device
                        // gallery.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        activity.sendBroadcast(intent);
                        shareImageUris.add(uri);
                        activity.setMessage("下载完成" + imgCount + "张图片");
                        // The batch is complete when the count reaches the total, for example the
                        // 3rd of 3. The message then closes after 1000 ms and the sell dialog
                        // opens with all the collected URIs.
                        if (imgCount == imgSize) {
                            activity.setMessageDelayClose("下载完成" + imgCount + "张图片", 1000);
                            CommonUtil.showSellMsg(activity,shareImageUris);
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Builds the popup once. The first two buttons open CreateUploadActivity with "mark" set to
     * "takephoto" or "pickphoto", and each button dismisses the popup.
     */
    private void showWindow(View vparent) {
        if (wd_album == null) {
            View view_album = inflater.inflate(R.layout.item_popupwindows, null);
            wd_album = new PopupWindow(view_album, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // Alpha runs from 0 to 255, so 50 makes the popup background about 20% opaque.
            view_album.getBackground().setAlpha(50);

            Button bt1 = (Button) view_album.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view_album.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view_album.findViewById(R.id.item_popupwindows_cancel);

            bt1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CreateUploadActivity.class);
                    intent.putExtra("mark", "takephoto");
                    startActivity(intent);
                    wd_album.dismiss();
                }

            });

            bt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CreateUploadActivity.class);
                    intent.putExtra("mark", "pickphoto");
                    startActivity(intent);
                    wd_album.dismiss();
                }

            });

            bt3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    wd_album.dismiss();
                }
            });
        }

        // Focusable lets the popup take key events such as back, and together with
        // outside-touchable and the background below, a touch outside closes it.
        wd_album.setFocusable(true);
        wd_album.setOutsideTouchable(true);
        // 这个不能少，dismiss的时候需要这个
        wd_album.setBackgroundDrawable(new BitmapDrawable());
        wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置

    }

    /**
     * count is the number of items in the latest reply. Zero sets the footer to "没有更多宝贝了" (no more
     * items), otherwise it shows "查看更多" (see more). A full last page therefore still offers more,
     * and the next load-more returns 0 items.
     */
    private void loadFinish(int count) {
        lv_myshopgoods.stopRefresh();
        lv_myshopgoods.stopLoadMore();
        lv_myshopgoods.setRefreshTime("刚刚");
        if (count <= 0) {
            lv_myshopgoods.setFootText("没有更多宝贝了");
        } else {
            lv_myshopgoods.setFootText("查看更多");
        }

    }

    /**
     * Images finished in the current download batch, and their file URIs in arrival order.
     */
    private int imgCount;
    ArrayList<Uri> shareImageUris = new ArrayList<Uri>();

    /**
     * Reloads page 1 with the current tab's filterMap, so the reply replaces the list.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        reqGoodsData(pageNum, 10, filterMap);
    }

    @Override
    public void onLoadMore() {
        pageNum++;
        reqGoodsData(pageNum, 10, filterMap);
    }

}
