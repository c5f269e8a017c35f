/*
 * Shows the current user's reseller list: pending applications first, each with agree and reject
 * buttons, then approved resellers, and opens AgentActivity when a row is tapped. getAsking builds
 * a request map and hands it to the inherited controller; the reply comes back in handleMessage
 * keyed by msg.arg1, where arg2 == 0 marks success, and a successful C_OTHER_CUSTOMERASKING reply
 * replaces datas_customer and runs initData to reorder it. The adapter reads datas_customer
 * directly, so each change to that list is followed by notifyDataSetChanged and loadFinish. Loads
 * start from the TempBean.isNeedReFreshCustomer flag on resume, from pull-to-refresh, from a push
 * notice and after each successful agree or reject.
 */
package com.quateno.duizhuang.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.customer.AgentActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.JsonUtil;
import com.quateno.duizhuang.util.PushTempData;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.views.LoadingWindow;
import com.quateno.duizhuang.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerFragment extends BaseFragment implements View.OnClickListener{
    // 参数-------------------------------------------------------------------------------------------------------
    protected int sWidth;
    protected int sHeight;
    protected Resources resources;
    private LoadingWindow loadingWindow;

    private ImageView imgv_shop;
    private ImageView imgv_manage;
    private ImageView imgv_customer;
    private ImageView imgv_market;

    private TextView tv_shop;
    private TextView tv_manage;
    private TextView tv_customer;
    private TextView tv_market;
    private TextView tv_customer_note;

    private XListView lv_customer;
    private LvCustomerAdapter lvCustomerAdapter;

    private XLvGoodsListener xLvGoodsListener;
    /**
     * datas_asking and datas_normal are buckets that initData clears and refills on each run;
     * datas_customer is the adapter's backing list and the only one the rows read.
     */
    private List<ResellerBean> datas_asking = new ArrayList<>();
    private List<ResellerBean> datas_normal = new ArrayList<>();
    private List<ResellerBean> datas_customer = new ArrayList<>();
    /**
     * Sent with every request; nothing in this class changes it, so each load asks for page 1.
     */
    private int pageNum = 1;
    // 方法-------------------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation so the first onResume loads the list; onResume clears it again.
        TempBean.isNeedReFreshCustomer = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCommon();
        // initContent finds the widgets through the host activity, which works because by
        // onActivityCreated the layout inflated in onCreateView has been added to the activity's
        // view tree.
        initContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化参数
     */
    private void initCommon() {
        loadingWindow = new LoadingWindow(activity);
        loadingWindow.setClickDisMiss(true);

        resources = getResources();
        sWidth = resources.getDisplayMetrics().widthPixels;
        sHeight = resources.getDisplayMetrics().heightPixels;
    }

    /**
     * 初始化控件
     */
    private void initContent() {
        imgv_market = (ImageView)activity.findViewById(R.id.imgv_market_top);
        imgv_customer = (ImageView)activity.findViewById(R.id.imgv_customer);
        imgv_shop = (ImageView)activity.findViewById(R.id.imgv_shop);
        imgv_manage = (ImageView)activity.findViewById(R.id.imgv_manage);

        tv_market = (TextView)activity.findViewById(R.id.tv_market);
        tv_customer = (TextView)activity.findViewById(R.id.tv_customer);
        tv_shop = (TextView)activity.findViewById(R.id.tv_shop);
        tv_manage = (TextView)activity.findViewById(R.id.tv_manage);
        tv_customer_note = (TextView)activity.findViewById(R.id.tv_customer_note);

        lv_customer = (XListView)activity.findViewById(R.id.lv_customer);

        // Pull-down refresh is enabled and calls getAsking through XLvGoodsListener; loading more
        // on pull-up is disabled.
        lv_customer.setPullRefreshEnable(true);
        lv_customer.setPullLoadEnable(false);
        lvCustomerAdapter = new LvCustomerAdapter();
        lv_customer.setAdapter(lvCustomerAdapter);
        xLvGoodsListener =  new XLvGoodsListener();
        lv_customer.setXListViewListener(xLvGoodsListener);
    }

    /**
     * 获取已同意的代理
     */
    private void getNormal() {
        Map<String, Object> resellerFilter = new HashMap<String, Object>();
        resellerFilter.put("state", "正常");
        if (TempBean.CurrentUserBean == null || StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID()) || StringUtil.IsStringNull(TempBean.CurrentUserBean.getName())) {
            return;
        }
        Map<String, Object> mapArg = new HashMap<String, Object>();
        mapArg.put("userOID", TempBean.CurrentUserBean.getOID()); //用户ID
        mapArg.put("pageNum", pageNum);
        mapArg.put("pageSize", "100");
        mapArg.put("resellerFilter", resellerFilter);
        mapArg.put("includeSellers", "false");
        mapArg.put("displayInfo", "false");

        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_CUSTOMERCIRCLE, mapArg);
    }

    /**
     * 获取未拒绝的代理
     */
    private void getAsking() {
        Map<String, Object> resellerFilter = new HashMap<String, Object>();
        // The "<>state" key asks for records whose state differs from 已拒绝, so rejected
        // applications never reach the list.
        resellerFilter.put("<>state", "已拒绝");
        if (TempBean.CurrentUserBean == null || StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID()) || StringUtil.IsStringNull(TempBean.CurrentUserBean.getName())) {
            // 未登录时不请求，也停止下拉刷新
            loadFinish(datas_customer.size());
            return;
        }
        Map<String, Object> mapArg = new HashMap<String, Object>();
        mapArg.put("userOID", TempBean.CurrentUserBean.getOID()); //用户ID
        mapArg.put("pageNum", pageNum);
        // With page 1 and a page size of 1000, up to 1000 records arrive in one reply; the
        // requested createdOn order survives initData because its partition keeps each group's
        // relative order.
        mapArg.put("pageSize", "1000");
        mapArg.put("sort", "[\"-createdOn\"]");
        mapArg.put("resellerFilter", resellerFilter);
        mapArg.put("includeSellers", "false");
        mapArg.put("displayInfo", "false");

        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_OTHER, ControllerProtocol.C_OTHER_CUSTOMERASKING, mapArg);
    }

    /**
     * Splits datas_customer by state into pending (申请中) followed by approved (正常), dropping any
     * other state and keeping the server order within each group. Example: [A 正常, B 申请中, C 正常, D
     * other] becomes [B, A, C]. It then refreshes the adapter, shows tv_customer_note only when
     * the result is empty, and stops the pull indicator.
     */
    private void initData() {
        datas_asking.clear();
        datas_normal.clear();
        for (ResellerBean resellerBean : datas_customer) {
            String state = resellerBean.getState();
            if ("申请中".equals(state)) {
                datas_asking.add(resellerBean);
            } else  if ("正常".equals(state)) {
                datas_normal.add(resellerBean);
            }
        }
        // datas_customer is rebuilt only after the loop has read it; clearing it earlier would
        // leave nothing to partition.
        datas_customer.clear();
        datas_customer.addAll(datas_asking);
        datas_customer.addAll(datas_normal);

        lvCustomerAdapter.notifyDataSetChanged();
        if (datas_customer.isEmpty()) {
            tv_customer_note.setVisibility(View.VISIBLE);
        } else {
            tv_customer_note.setVisibility(View.INVISIBLE);
        }
        loadFinish(datas_customer.size());
    }

    /**
     * Asks the controller to accept one application, sending the current user as seller and the
     * row's user as reseller; it needs a logged-in TempBean.CurrentUserBean and a non-null
     * getReseller(), since both are dereferenced without checks. The bean travels in the map as
     * well, and the loading logo shown here is hidden by the C_USER_TRANSFERRESELLERAGREE branch
     * of handleMessage.
     */
    private void agree(ResellerBean resellerBean) {
        Map<String, Object> mapArg = new HashMap<String, Object>();

        mapArg.put("sellerOID", TempBean.CurrentUserBean.getOID()); //商家
        mapArg.put("userOID", resellerBean.getReseller().getOID());		//卖家
        mapArg.put("rule", "同意代理申请");

        mapArg.put("resellerBean", resellerBean);

        activity.showLoadingLogo(false);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_TRANSFERRESELLERAGREE, mapArg);
    }

    /**
     * Same request as agree, but with the reject rule and C_USER_TRANSFERRESELLERDISAGREE, whose
     * reply handleMessage handles the same way.
     */
    private void disAgree(ResellerBean resellerBean) {
        Map<String, Object> mapArg = new HashMap<String, Object>();

        mapArg.put("sellerOID", TempBean.CurrentUserBean.getOID()); //商家
        mapArg.put("userOID", resellerBean.getReseller().getOID());		//卖家
        mapArg.put("rule", "拒绝代理申请");

        mapArg.put("resellerBean", resellerBean);

        activity.showLoadingLogo(false);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_TRANSFERRESELLERDISAGREE, mapArg);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives in the shared TempBean, so other code can set it to force a reload the
        // next time this fragment resumes; clearing it before loading keeps later resumes from
        // reloading again.
        if (TempBean.isNeedReFreshCustomer) {
            TempBean.isNeedReFreshCustomer = false;
            getAsking();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // msg.arg1 names the request a reply belongs to and arg2 == 0 means it succeeded; every
        // branch falls through to return false.
        switch(msg.arg1){
            case ControllerProtocol.C_OTHER_CUSTOMERCIRCLE: {   //获取代理
                // On success the approved list is replaced by the reply's resellers, converted to
                // ResellerBean objects by a round trip through JSON; on failure the previous
                // datas_normal is kept.
                if(msg.arg2==0){
                    UserBean userBean = (UserBean) msg.obj;
                    String strList = JsonUtil.toJson(userBean.getResellers());
                    datas_normal.clear();
                    if (!StringUtil.IsStringNull(strList)) {
                        datas_normal.addAll(JsonUtil.fromJsonAsList(ResellerBean.class, strList));
                    }
                    activity.hideLoadingLogo(true);
                }else{
                    activity.hideLoadingLogo(false);
                }
                // Whatever the outcome, datas_customer is rebuilt as pending followed by approved
                // before the adapter is refreshed.
                datas_customer.clear();
                datas_customer.addAll(datas_asking);
                datas_customer.addAll(datas_normal);

                lvCustomerAdapter.notifyDataSetChanged();
                if (datas_customer.isEmpty()) {
                    tv_customer_note.setVisibility(View.VISIBLE);
                } else {
                    tv_customer_note.setVisibility(View.INVISIBLE);
                }
                loadFinish(datas_customer.size());
                break;
            }
            case ControllerProtocol.C_OTHER_CUSTOMERASKING: {   //获取代理
                if(msg.arg2==0){
                    // A successful reply replaces the whole list before initData reorders it; on
                    // failure the old rows stay and only the indicators stop.
                    UserBean userBean = (UserBean) msg.obj;
                    datas_customer.clear();
                    datas_customer.addAll(userBean.getResellers());
                    initData();
                }else{
                    loadFinish(datas_customer.size());
                    activity.hideLoadingLogo(false);
                }
                break;
            }
            case ControllerProtocol.C_USER_TRANSFERRESELLERAGREE: {   //同意代理申请
                if(msg.arg2==0){
                    HashMap<String, String> status = (HashMap<String, String>) msg.obj;
                    activity.hideLoadingLogo(true);
                    // Reloading after a successful agree moves the accepted row from the pending
                    // group into the approved group.
                    getAsking();
                }else{
                    activity.hideLoadingLogo(false);
                }
                break;
            }
            case ControllerProtocol.C_USER_TRANSFERRESELLERDISAGREE: {   //拒绝代理申请
                if(msg.arg2==0){
                    HashMap<String, String> status = (HashMap<String, String>) msg.obj;
                    activity.hideLoadingLogo(true);
                    // After a successful reject the reload drops the row, because getAsking
                    // filters out 已拒绝.
                    getAsking();
                }else{
                    activity.hideLoadingLogo(false);
                }
                break;
            }
            case ControllerProtocol.C_OTHER_NOTICE_CUSTOMER: {   //推送新的代理消息
                if(msg.arg2==0){
                    // A push notice reloads the list only when PushTempData.CUSTOMER_NEWS_SET
                    // holds at least one entry.
                    if (PushTempData.CUSTOMER_NEWS_SET.size() > 0 ) {
                        getAsking();
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Called on every load outcome, including the not-logged-in early return in getAsking, so a
     * pull-to-refresh ends on each of those paths. The footer reads "没有更多数据" for an empty list and
     * "查看更多" otherwise.
     */
    private void loadFinish(int size) {
        lv_customer.stopRefresh();
        lv_customer.stopLoadMore();
        lv_customer.setRefreshTime("刚刚");
        if (size == 0) {
            lv_customer.setFootText("没有更多数据");
        } else {
            lv_customer.setFootText("查看更多");
        }
    }

    /**
     * 界面激活
     */
    @Override
    public void onActive() {
        super.onActive();
    }

    // 界面方法-------------------------------------------------------------------------------------------------------
    /**
     * 上下刷新的监听方法
     */
    private class XLvGoodsListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            //下拉重新加载数据
            getAsking();
        }

        @Override
        public void onLoadMore() {

        }
    }

    /**
     * 客户列表的adapter
     */
    private class LvCustomerAdapter extends BaseAdapter {

        /**
         * Reads datas_customer live; every place in this class that changes that list calls
         * notifyDataSetChanged afterwards, which ListView needs to stay consistent with the count.
         */
        @Override
        public int getCount() {
            return (datas_customer.size());
        }

        @Override
        public Object getItem(int position) {
            return datas_customer.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a recycled convertView keeps as its tag the ResellerBean it
            // showed last.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_lv_ask, null);
            }

            //获取该行的数据
            final ResellerBean resellerBean = datas_customer.get(position);
            //头像
            ImageView imgv_head = (ImageView)convertView.findViewById(R.id.imgv_head);
            // 用户名
            TextView tv_username = (TextView)convertView.findViewById(R.id.tv_username);
            // 信息
            TextView tv_askmsg = (TextView)convertView.findViewById(R.id.tv_askmsg);
            // 拒绝
            Button btn_disagree = (Button)convertView.findViewById(R.id.btn_disagree);
            // 同意
            Button btn_agree = (Button)convertView.findViewById(R.id.btn_agree);

            ResellerBean resellerBeanTmp = (ResellerBean) convertView.getTag();

            // Avatar and name are reloaded only for a new row or when the recycled row showed a
            // different reseller (resellerOID compared ignoring case); rebinding the same
            // reseller, as after a refresh, keeps the loaded image instead of flashing the default
            // face.
            if (resellerBeanTmp == null ||
                    !resellerBeanTmp.getResellerOID().equalsIgnoreCase(resellerBean.getResellerOID())) {
                imgv_head.setImageResource(R.drawable.default_face_circle);
                //加载头像和用户名
                if (resellerBean.getReseller() != null) {
                    UserBean userBean = resellerBean.getReseller();
                    String imgUrl = CommonUtil.GetSellerImg(userBean, "headImg", TempBean.IMAGE_SIZE_HEAD);
                    CommonUtil.ConvertImageToCircle(imgUrl, imgv_head);

                    tv_username.setText(userBean.getName());
                } else {
                    tv_username.setText("");
                }
            }

            // Each button carries the current row's bean as its tag and the listener reads it back
            // at click time, so a recycled view acts on the reseller it now shows, not the one it
            // was first built for.
            btn_agree.setTag(resellerBean);
            btn_agree.setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            ResellerBean resellerBean = (ResellerBean)v.getTag();
                            agree(resellerBean);
                        }
                    }
            );
            btn_disagree.setTag(resellerBean);
            btn_disagree.setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            ResellerBean resellerBean = (ResellerBean)v.getTag();
                            disAgree(resellerBean);
                        }
                    }
            );

            // Approved rows hide the request text and both buttons, while pending rows show them;
            // visibility is set on each bind because a recycled view may still carry the other
            // state's settings.
            String state = resellerBean.getState();
            if("正常".equals(state)) {
                tv_askmsg.setVisibility(View.GONE);
                btn_disagree.setVisibility(View.INVISIBLE);
                btn_agree.setVisibility(View.INVISIBLE);
            } else if ("申请中".equals(state)) {
                tv_askmsg.setVisibility(View.VISIBLE);
                btn_disagree.setVisibility(View.VISIBLE);
                btn_agree.setVisibility(View.VISIBLE);
            }

            // The tag is written after the comparison above, so the next bind of this view
            // compares against this reseller.
            convertView.setTag(resellerBean);
            convertView.setOnClickListener(
                    new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                            ResellerBean resellerBean = (ResellerBean)v.getTag();
                            // The chosen user is also put in the shared
                            // TempBean.currentBrowseBean, and the bean goes into the intent under
                            // "resellerBean"; with FLAG_ACTIVITY_CLEAR_TOP, if AgentActivity is
                            // already in the task, the activities above it are closed.
                            TempBean.currentBrowseBean = resellerBean.getReseller();
                            Intent intentCustormer = new Intent(activity, AgentActivity.class);
                            intentCustormer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentCustormer.putExtra("resellerBean", resellerBean);
                            startActivity(intentCustormer);
                        }
                    });
            return convertView;
        }
    }
}
