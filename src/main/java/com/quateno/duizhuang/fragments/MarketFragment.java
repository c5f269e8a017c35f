package com.quateno.duizhuang.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.ui.market.FilterActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.views.LoadingWindow;
import com.quateno.duizhuang.views.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketFragment extends BaseFragment implements View.OnClickListener {

    // 屏幕尺寸及分辨率部分
    protected Resources resources;
    protected int sWidth, sHeight;
    // view部分
    private ImageView imgv_market, imgv_customer, imgv_shop, imgv_manage;
    private ImageView iv_scroll_up;
    private TextView tv_market, tv_customer, tv_shop, tv_manage;
    private LoadingWindow loadingWindow;
    private XListView xlv_goods;
    private LvGoodsAdapter lvGoodsAdapter;
    private XLvGoodsListener xLvGoodsListener;

    // 数据源部分
    private List<GoodsBean> list_goods = new ArrayList<GoodsBean>();
    private int pageNum;
    private Map<String, String> mapFilter = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCommon();
        initContent();
    }

    @Override
    public void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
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
        iv_scroll_up = (ImageView) activity.findViewById(R.id.iv_scroll_up);
        iv_scroll_up.setOnClickListener(this);
        xlv_goods = (XListView) activity.findViewById(R.id.xlv_goods);
        xlv_goods.setPullLoadEnable(true);
        xlv_goods.SetScrollView(iv_scroll_up);
        lvGoodsAdapter = new LvGoodsAdapter();
        xlv_goods.setAdapter(lvGoodsAdapter);
        xLvGoodsListener = new XLvGoodsListener();
        xlv_goods.setXListViewListener(xLvGoodsListener);
        activity.showLoadingLogo(true);
        getFirstData();
        freshView();
    }

    // 获取数据
    private void getData() {
        UserBean userBean = UserDAO.getInstance().currentUser();
        pageNum++;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userOID", userBean == null ? "" : userBean.getOID());
        params.put("pageNum", pageNum);
        params.put("pageSize", "10");
        params.put("filter", TempBean.FilterMap);
        params.put("includeLinks", "false");
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_INDEXWITHRESELLINGRULE, params);
    }

    // 第一次获取数据
    private void getFirstData() {
        pageNum = 0;
        getData();
    }

    // 刷新显示数据
    private void freshView() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            activity.showLoadingLogo(true);
            getFirstData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tv_option:
            Intent intentFilter = new Intent(activity, FilterActivity.class);
            intentFilter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intentFilter, 0);
            break;
        case R.id.iv_scroll_up:
            xlv_goods.setSelection(0);
            break;
        default:
            break;
        }
    }

    // 事件相应部分
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
        case ControllerProtocol.C_GOODS_INDEXWITHRESELLINGRULE:
            if (msg.arg2 == 0) {
                List<GoodsBean> data = (ArrayList<GoodsBean>) msg.obj;
                if (data.size() == 0 && pageNum == 1) {
                    list_goods.clear();
                    Toast.makeText(activity.getApplicationContext(), "暂无符合条件的宝贝", Toast.LENGTH_SHORT).show();
                } else if (data.size() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    if (pageNum == 1) {
                        list_goods.clear();
                    }
                }
                list_goods.addAll(data);
                lvGoodsAdapter.notifyDataSetChanged();
                activity.hideLoadingLogo(true);
            } else {
                // 失败的页下次重新获取
                pageNum--;
                Toast.makeText(activity, msg.obj + "", Toast.LENGTH_LONG).show();
                activity.hideLoadingLogo(false);
            }
            // 本页为空时显示没有更多
            loadFinish(msg.arg2 == 0 ? ((List<?>) msg.obj).size() : list_goods.size());
            break;
        default:
            break;
        }
        return false;
    }

    private String strToDate(String string) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = sdf.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }

    // 刷新完成统一的改变UI
    private void loadFinish(int count) {
        xlv_goods.stopRefresh();
        xlv_goods.stopLoadMore();
        xlv_goods.setRefreshTime("刚刚");
        if (count == 0) {
            xlv_goods.setFootText("没有更多宝贝了");
        } else {
            xlv_goods.setFootText("查看更多");
        }
    }
    
    private class XLvGoodsListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            getFirstData();
        }

        @Override
        public void onLoadMore() {
            System.out.print("onLoadMore=============" + pageNum);
            getData();
        }
    };

    private class LvGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_goods.size();
        }

        @Override
        public Object getItem(int position) {
            return list_goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsBean goodsBean = list_goods.get(position);
            boolean loadData = false;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_lv_goods, null);
                loadData = true;
            } else {
                GoodsBean goodsBeanTmp = (GoodsBean) convertView.getTag();
                if (!goodsBeanTmp.getOID().equalsIgnoreCase(goodsBean.getOID())) {
                    loadData = true;
                }
            }
            if (loadData) {
                // 初始化控件
                TextView tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
                GoodsAppBean gAppBean = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_LARGE);
                if (gAppBean != null) {
                    tv_goods.setText("尺寸:" + gAppBean.getSize()+"毫米");
                } else {
                    tv_goods.setText("");
                }
                TextView tv_prices = (TextView) convertView.findViewById(R.id.tv_prices);
                tv_prices.setText("¥" + goodsBean.getPrice());
                final ImageView imgv_goods = (ImageView) convertView.findViewById(R.id.imgv_goods);
                List<String> imageUrls = gAppBean == null ? null : gAppBean.getImgUrlList();
                imgv_goods.setImageResource(R.drawable.img_default);
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    String url = imageUrls.get(0);
                    CommonUtil.displayImage(url, imgv_goods);
                }
                // 设置监听器
                convertView.setTag(goodsBean);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsBean goodsBean = (GoodsBean) v.getTag();
                        Intent intentGoodsDetails = new Intent(activity, GoodsDetailsActivity.class);
                        intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentGoodsDetails.putExtra("OID", goodsBean.getOID());
                        startActivity(intentGoodsDetails);
                    }
                });
            }
            return convertView;
        }
    }

}
