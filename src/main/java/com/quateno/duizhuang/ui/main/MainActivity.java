/*
 * Hosts the four bottom tabs, each a fragment created on first use and kept in one container,
 * switched by hiding and showing rather than replacing, so a tab keeps its state between visits.
 * Each switch calls selectTab, which updates the shared title bar, icons, label colours and the
 * static currentFragment, and showFragment, which makes the fragment visible and calls its
 * onActive. The title bar's option button is forwarded to whichever fragment is showing. A static
 * instance lets other code reach the live activity, and onCreate and onNewIntent both consume the
 * pending jump in TempBean.AutoJump.AutoJumpIn.
 */
package com.quateno.duizhuang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.base.BaseFragment;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.fragments.CustomerFragment;
import com.quateno.duizhuang.fragments.ManageFragment;
import com.quateno.duizhuang.fragments.MarketFragment;
import com.quateno.duizhuang.fragments.ShopFragment;
import com.quateno.duizhuang.fragments.UnOpenShopFragment;
import com.quateno.duizhuang.util.JumpToUtil;

/**
 * 主界面: 市场、客户、我的店、管理四个标签
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null before the first onCreate and after onDestroy, so callers of Instance() must check for
     * null.
     */
    private static MainActivity instance;

    /**
     * 当前标签: 0 市场, 1 客户, 2 我的店, 3 管理
     */
    public static int currentFragment = 0;

    /**
     * Shared by all tabs; selectTab rewrites the title and option text on every switch.
     */
    public TextView tv_back;
    public TextView tv_title;
    public TextView tv_option;

    private ImageView imgv_market_top, imgv_customer, imgv_shop, imgv_manage;
    private TextView tv_market, tv_customer, tv_shop, tv_manage;

    public MarketFragment marketFragment;
    public CustomerFragment customerFragment;
    public ShopFragment shopFragment;
    /**
     * Shown on the shop tab instead of shopFragment while the seller state is not "正常", and
     * dropped by initShopView.
     */
    public UnOpenShopFragment unOpenShopFragment;
    public ManageFragment manageFragment;
    /**
     * Null until the first showFragment; onClick casts it to View.OnClickListener, so every tab
     * fragment must implement it.
     */
    private Fragment showingFragment;

    public static MainActivity Instance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the first tab is shown, so Instance() already returns this activity while the
        // market fragment's onActive runs.
        instance = this;
        initTitle();
        initContent();
        switchMarket();
        // 外投或推送的跳转
        JumpToUtil.Instance(this).JumpTo(TempBean.AutoJump.AutoJumpIn);
        // Cleared after use so a later onNewIntent or a recreated activity does not repeat the
        // same jump.
        TempBean.AutoJump.AutoJumpIn = "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent itself is not read; the target always comes from TempBean.
        JumpToUtil.Instance(this).JumpTo(TempBean.AutoJump.AutoJumpIn);
        TempBean.AutoJump.AutoJumpIn = "";
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so an older instance destroyed after a newer one
        // was created does not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initTitle() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        // The main screen has no back; INVISIBLE keeps its space so the title stays centred.
        tv_back.setVisibility(View.INVISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    private void initContent() {
        imgv_market_top = (ImageView) findViewById(R.id.imgv_market_top);
        imgv_customer = (ImageView) findViewById(R.id.imgv_customer);
        imgv_shop = (ImageView) findViewById(R.id.imgv_shop);
        imgv_manage = (ImageView) findViewById(R.id.imgv_manage);
        tv_market = (TextView) findViewById(R.id.tv_market);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        findViewById(R.id.llt_market).setOnClickListener(this);
        findViewById(R.id.llt_customer).setOnClickListener(this);
        findViewById(R.id.llt_shop).setOnClickListener(this);
        findViewById(R.id.llt_manage).setOnClickListener(this);
    }

    /**
     * 显示标签对应的界面, 第一次显示时加入
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous tab is hidden only when it differs, so tapping the current tab again just
        // shows it again.
        if (showingFragment != null && showingFragment != fragment) {
            transaction.hide(showingFragment);
        }
        // A fragment is added once, on its first visit, and from then on only hidden and shown.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.flt_container, fragment);
        }
        transaction.commit();
        // Runs the transaction now, so the fragment is attached before onActive below and isAdded
        // is accurate on the next call.
        getSupportFragmentManager().executePendingTransactions();
        // onActive runs on every switch, repeated taps included, and the cast needs every tab
        // fragment to extend BaseFragment.
        showingFragment = fragment;
        ((BaseFragment) fragment).onActive();
    }

    /**
     * For example selectTab(1, "客户", null) sets currentFragment to 1, hides the option button,
     * turns on the customer icon and turns the customer label green, with the other three off and
     * gray.
     */
    private void selectTab(int index, String title, String option) {
        currentFragment = index;
        tv_title.setText(title);
        tv_option.setText(option);
        // A null option hides the button; INVISIBLE keeps the title in place.
        tv_option.setVisibility(option == null ? View.INVISIBLE : View.VISIBLE);
        imgv_market_top.setImageResource(index == 0 ? R.drawable.t_market_on : R.drawable.t_market_off);
        imgv_customer.setImageResource(index == 1 ? R.drawable.t_customer_on : R.drawable.t_customer_off);
        imgv_shop.setImageResource(index == 2 ? R.drawable.t_shop_on : R.drawable.t_shop_off);
        imgv_manage.setImageResource(index == 3 ? R.drawable.t_manage_on : R.drawable.t_manage_off);
        int on = getResources().getColor(R.color.aizhubao_green);
        int off = getResources().getColor(R.color.gray);
        tv_market.setTextColor(index == 0 ? on : off);
        tv_customer.setTextColor(index == 1 ? on : off);
        tv_shop.setTextColor(index == 2 ? on : off);
        tv_manage.setTextColor(index == 3 ? on : off);
    }

    private void switchMarket() {
        if (marketFragment == null) {
            marketFragment = new MarketFragment();
        }
        selectTab(0, "市场", "筛选");
        showFragment(marketFragment);
    }

    public void switchCustomer() {
        if (customerFragment == null) {
            customerFragment = new CustomerFragment();
        }
        selectTab(1, "客户", null);
        showFragment(customerFragment);
    }

    private void switchShop() {
        if (shopFragment == null) {
            shopFragment = new ShopFragment();
        }
        // The seller state is checked on every tap, so the tab follows a state change without
        // restarting; while not "正常" shopFragment is created but not shown.
        if (!"正常".equals(TempBean.CurrentUserBean.getSellerState())) {
            if (unOpenShopFragment == null) {
                unOpenShopFragment = new UnOpenShopFragment();
            }
            selectTab(2, "开通店铺", null);
            showFragment(unOpenShopFragment);
            return;
        }
        // Unlike the other tabs, the fragment is shown before selectTab runs inside initShopView.
        showFragment(shopFragment);
        initShopView();
    }

    /**
     * 店铺开通后, 我的店显示店铺界面
     */
    public void initShopView() {
        // Removes the placeholder, applying the change at once, so it is not left hidden in the
        // container; the next shop visit shows shopFragment.
        if (unOpenShopFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(unOpenShopFragment).commit();
            getSupportFragmentManager().executePendingTransactions();
            unOpenShopFragment = null;
        }
        // The shop tab's option button reads 发布宝贝.
        selectTab(2, "我的店", "发布宝贝");
    }

    private void switchManage() {
        if (manageFragment == null) {
            manageFragment = new ManageFragment();
        }
        selectTab(3, "管理", "通知");
        showFragment(manageFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The same View is passed on, so the fragment can check the id itself.
            case R.id.tv_option:
                ((View.OnClickListener) showingFragment).onClick(v);
                break;
            case R.id.llt_market:
                switchMarket();
                break;
            case R.id.llt_customer:
                switchCustomer();
                break;
            case R.id.llt_shop:
                switchShop();
                break;
            case R.id.llt_manage:
                switchManage();
                break;
            default:
                break;
        }
    }

    /**
     * No messages are handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
