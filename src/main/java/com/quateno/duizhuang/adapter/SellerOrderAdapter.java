/*
 * Feeds a list view of orders, one row per OrderBean. Each row shows creation time, express state,
 * price, and the title and small image of the first product's snapshot. Tapping a row opens the
 * order details screen for result with request code 0. The intent carries the order's OID and, as
 * a string, the adapterType given to the constructor. setData replaces the list and putData
 * appends; neither refreshes the view, so callers call notifyDataSetChanged.
 */
package com.quateno.duizhuang.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsSnapshotBean;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.OrderProduct;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.ui.manage.OrderDetailActivity;
import com.quateno.duizhuang.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SellerOrderAdapter extends BaseAdapter {
    private Activity activity;
    List<OrderBean> datas_orders;
    private LayoutInflater layoutContainer;
    /**
     * Used only as the "type" extra, turned into text when a row is tapped.
     */
    private int adapterType = 0;

    public SellerOrderAdapter(Activity activity, int type) {
        this.activity = activity;
        this.layoutContainer = LayoutInflater.from(this.activity.getApplicationContext());
        this.datas_orders = new ArrayList<>();
        this.adapterType = type;
    }

    public void setData(List<OrderBean> dg) {
        // Keeps the caller's list reference, so a later putData adds into that same list. Passing
        // null makes getCount throw.
        this.datas_orders = dg;
    }

    public void putData(List<OrderBean> dg) {
        this.datas_orders.addAll(dg);
    }

    @Override
    public int getCount() {
        return this.datas_orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas_orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutContainer.inflate(R.layout.view_lv_sellmanage, (ViewGroup) null);
        }
        OrderBean orderBean = this.datas_orders.get(position);
        // getProducts must not return null, since its size is read below.
        List<OrderProduct> orderProductList = orderBean.getProducts();
        TextView tv_ordertime = (TextView) convertView.findViewById(R.id.tv_ordertime);
        TextView tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
        TextView tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        ImageView imgv_goods = (ImageView) convertView.findViewById(R.id.imgv_goods);
        tv_ordertime.setText("订单时间：" + orderBean.getCreatedOn());
        tv_order_state.setText(orderBean.getExpressState());
        tv_order_money.setText("¥" + orderBean.getPrice());
        // Only the first product's snapshot supplies the title and image. Reset first so a
        // recycled row does not keep the previous order's title and image.
        tv_title.setText("");
        imgv_goods.setImageResource(R.drawable.img_default);
        if (orderProductList.size() > 0) {
            OrderProduct orderProduct = orderProductList.get(0);
            GoodsSnapshotBean goodBean = orderProduct.getSnapshot();
            // A product without a snapshot leaves the blank title and placeholder image set just
            // above.
            if (goodBean != null) {
                tv_title.setText(goodBean.getName());
                List<String> imgUrls = CommonUtil.GetGoodsAppBean(goodBean, TempBean.IMAGE_SIZE_SMALL).getImgUrlList();
                if (!imgUrls.isEmpty()) {
                    CommonUtil.displayImage(imgUrls.get(0), imgv_goods);
                }
            }
        }
        // The click listener reads the order back from this tag rather than from the position.
        convertView.setTag(orderBean);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderBean orderBeanTmp = (OrderBean) v.getTag();
                Intent intentOrderDetails = new Intent(SellerOrderAdapter.this.activity, OrderDetailActivity.class);
                intentOrderDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentOrderDetails.putExtra("OID", orderBeanTmp.getOID());
                // "" + int makes the extra a String, for example 2 becomes "2", so the receiver
                // must read it as a string.
                intentOrderDetails.putExtra("type", "" + SellerOrderAdapter.this.adapterType);
                // Request code 0 lets the hosting activity handle the details screen's result in
                // its onActivityResult.
                SellerOrderAdapter.this.activity.startActivityForResult(intentOrderDetails, 0);
            }
        });
        return convertView;
    }
}
