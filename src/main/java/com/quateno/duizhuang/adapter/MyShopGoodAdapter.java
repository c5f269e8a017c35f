/*
 * Feeds a list view of shop goods, one row per GoodsBean. Each row shows name, price, partner
 * price, view and resale counts, a sold or expired overlay and the first small image. Each row and
 * its edit, share and copy-link controls carry their GoodsBean as a view tag. Tapping the row
 * opens the goods details screen by OID. The three controls share this adapter's onClick, which
 * reads the bean back from the tag and branches on the view id. setData replaces the list and
 * appData appends to it; neither refreshes the view, so callers must call notifyDataSetChanged.
 * Sharing also needs setUmentUtil to have been called.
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
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.fragments.ShopFragment;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.ui.shop.UpdateGoodActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class MyShopGoodAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private UMengUtil uMengUtil;
    private LayoutInflater layoutContainer;
    /**
     * Starts as an empty list. setData stores the caller's list itself, and passing null there
     * makes getCount throw.
     */
    List<GoodsBean> datas_goods;

    public MyShopGoodAdapter(Activity activity) {
        this.activity = activity;
        // Inflates with the application context rather than the activity.
        layoutContainer = LayoutInflater.from(this.activity.getApplicationContext());
        datas_goods = new ArrayList<>();
    }

    public void setData(List<GoodsBean> dg) {
        datas_goods = dg;
    }

    /**
     * Appends into whatever list is current, so after setData this grows the caller's own list.
     */
    public void appData(List<GoodsBean> dg) {
        datas_goods.addAll(dg);
    }

    public void setUmentUtil(UMengUtil uMengArg) {
        uMengUtil = uMengArg;
    }

    @Override
    public int getCount() {
        return datas_goods.size();
    }

    @Override
    public Object getItem(int position) {
        return datas_goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row. Every field below is reset on each call so no stale values
        // remain.
        if (convertView == null) {
            convertView = layoutContainer.inflate(R.layout.view_lv_shopgoods, null);
        }
        GoodsBean goodsBean = this.datas_goods.get(position);
        TextView tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_prices);
        TextView tv_resaleprices = (TextView) convertView.findViewById(R.id.tv_resaleprices);
        TextView tv_look = (TextView) convertView.findViewById(R.id.tv_look);
        TextView tv_resale = (TextView) convertView.findViewById(R.id.tv_resale);
        View rlt_revise = convertView.findViewById(R.id.rlt_revise);
        View rlt_share = convertView.findViewById(R.id.rlt_share);
        View rlt_state = convertView.findViewById(R.id.rlt_state);
        TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
        TextView tv_revise = (TextView) convertView.findViewById(R.id.tv_revise);
        TextView tv_copyaddress = (TextView) convertView.findViewById(R.id.tv_copyaddress);
        TextView tv_share = (TextView) convertView.findViewById(R.id.tv_share);
        ImageView imgv_goods = (ImageView) convertView.findViewById(R.id.imgv_goods);
        tv_goodsname.setText(goodsBean.getName());
        tv_price.setText("¥" + goodsBean.getPrice());
        tv_resaleprices.setText(String.format("(合作价¥%s)", goodsBean.getResellerPrice()));
        tv_look.setText("浏览" + goodsBean.getViewedCount());
        tv_resale.setText("转售" + goodsBean.getResellCount());
        tv_share.setText("推广");
        // The sold check runs before the expired check. A row counts as sold when its state is 已售
        // or when its stock, converted by StringUtil.CovertStringToValue, is 0 or less. For
        // example, stock "0" shows 已出售 even when the state is 失效.
        if ("已售".equals(goodsBean.getState()) || StringUtil.CovertStringToValue(goodsBean.getStock()) <= 0.0f) {
            tv_state.setText("已出售");
            rlt_state.setVisibility(View.VISIBLE);
        } else if ("失效".equals(goodsBean.getState())) {
            tv_state.setText("已失效");
            rlt_state.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the overlay's layout space.
            rlt_state.setVisibility(View.INVISIBLE);
        }
        // Resets to the placeholder first, so a goods item with no image URLs doesn't show the
        // picture of the goods that last used this row.
        imgv_goods.setImageResource(R.drawable.img_default);
        // Builds the small-size image URL list; only the first URL is shown.
        GoodsAppBean goodsAppBean = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_SMALL);
        List<String> imgUrls = goodsAppBean.getImgUrlList();
        if (!imgUrls.isEmpty()) {
            CommonUtil.displayImage(imgUrls.get(0), imgv_goods);
        }
        // The tag lets the row listener read the bean it was bound to, instead of relying on a
        // position that can change.
        convertView.setTag(goodsBean);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared static refresh flag before leaving for the details screen.
                TempBean.isNeedReFreshShop = false;
                GoodsBean goodsBean2 = (GoodsBean) v.getTag();
                Intent intentGoodsDetails = new Intent(MyShopGoodAdapter.this.activity, GoodsDetailsActivity.class);
                // setFlags replaces any other flags.
                intentGoodsDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The details screen receives only the OID, not the bean.
                intentGoodsDetails.putExtra("OID", goodsBean2.getOID());
                MyShopGoodAdapter.this.activity.startActivity(intentGoodsDetails);
            }
        });
        // These tags are what onClick casts back to GoodsBean, so every view registered to this
        // listener must carry one.
        rlt_revise.setTag(goodsBean);
        tv_copyaddress.setTag(goodsBean);
        rlt_share.setTag(goodsBean);
        rlt_revise.setOnClickListener(this);
        tv_copyaddress.setOnClickListener(this);
        rlt_share.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        GoodsBean goodsBean = (GoodsBean) v.getTag();
        switch (v.getId()) {
            case R.id.rlt_revise:
                Intent intent = new Intent();
                intent.setClass(activity.getApplicationContext(), UpdateGoodActivity.class);
                // Sends the whole bean as an extra, so GoodsBean must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("goodBean", goodsBean);
                activity.startActivity(intent);
                return;
            case R.id.rlt_share:
                // Shares only when both the UMeng helper and TempBean.CurrentUserBean are set;
                // otherwise the tap does nothing.
                if (!(this.uMengUtil == null || TempBean.CurrentUserBean == null)) {
                    // Records ShopFragment's class string as the current share handler key in
                    // shared static state before sharing starts.
                    TempBean.CurrentShareHandlerKey = ShopFragment.class.toString();
                    CommonUtil.ShareGoodUMeng(this.uMengUtil, goodsBean, TempBean.CurrentUserBean, true);
                    return;
                }
                return;
            case R.id.tv_copyaddress:
                // Copies the goods' getGemUri value only when TempBean.CurrentUserBean is set.
                if (TempBean.CurrentUserBean != null) {
                    String goodUri = goodsBean.getGemUri();
                    CommonUtil.CopyMessage(goodUri, this.activity, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
