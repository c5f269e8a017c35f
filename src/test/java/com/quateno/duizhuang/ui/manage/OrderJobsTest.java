/*
 * Walks orders through their life on both sides against the stub server: the buyer's unpaid order
 * and pay page, shipping and receipt, the seller's state tabs and pull-to-refresh, and the waybill
 * check. buy fills the shared fields and must run first in each test that uses them. The buyer
 * stays signed in until a test signs the seller in through a new LoginWebActivity. openFirstOrder
 * and states read the lists through their views and adapters. Robolectric does not pass activity
 * results between screens by itself, so results are handed back with receiveResult.
 */
package com.quateno.duizhuang.ui.manage;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.market.GoodsSnapshotDetailsActivity;
import com.quateno.duizhuang.views.XListView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

public class OrderJobsTest extends AppTestBase {

    /**
     * Set by buy; they stay null in tests that don't call it, such as the waybill test.
     */
    private UserBean seller, buyer;
    private String orderOID;

    /** A seller opens a shop and a buyer orders a piece of it; the buyer stays signed in. */
    private void buy() throws Exception {
        seller = openShop(signIn("seller"));
        buyer = signIn("buyer");
        orderOID = order(seller);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static TextView firstRow(Activity list, int listId, int id) {
        // Child 1 skips the list's header view and is taken as the first order row.
        return (TextView) ((ListView) list.findViewById(listId)).getChildAt(1).findViewById(id);
    }

    /** Waits for the list's one order in the given state and opens it. */
    private static OrderDetailActivity openFirstOrder(final Activity list, final int listId, final String state) throws Exception {
        // With one order the list has three children. The wait also needs the expected state, so a
        // row still showing an older state is not opened.
        waitUntil(() -> ((ListView) list.findViewById(listId)).getChildCount() == 3 && firstRow(list, listId, R.id.tv_order_state).getText().toString().equals(state));
        assertEquals("冰种手镯", firstRow(list, listId, R.id.tv_title).getText().toString());
        ((ListView) list.findViewById(listId)).getChildAt(1).performClick();
        final OrderDetailActivity detail = next(OrderDetailActivity.class);
        // A non-empty name marks the detail as loaded before its fields are compared.
        waitUntil(() -> text(detail, R.id.tv_name).length() > 0);
        return detail;
    }

    @Test
    public void buyerOpensTheOrderFromMyPurchasesAndGetsTheUnpaidPaymentPage() throws Exception {
        buy();
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_orders).performClick();
        OrderDetailActivity detail = openFirstOrder(next(OrderListActivity.class), R.id.lv_userorder, "待付款");
        assertEquals("广东广州天河体育西路1号", text(detail, R.id.tv_signadd_show));
        assertEquals("¥800", text(detail, R.id.tv_payall_show));
        assertEquals("¥800", text(detail, R.id.tv_price));

        detail.findViewById(R.id.rl_order_goods).performClick();
        next(GoodsSnapshotDetailsActivity.class);

        assertEquals("付款", text(detail, R.id.btn_common_event));
        detail.findViewById(R.id.btn_common_event).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertEquals("对庄", text(pay, R.id.tv_title));
        String url = shadowOf((WebView) pay.findViewById(R.id.wv_main)).getLastLoadedUrl();
        // The pay URL is the other-order pay base, then the order OID, then alipayWeb with
        // platform=android and the current access token.
        assertEquals(UrlHelp.URL_OTHER_ORDER_PAY + "/" + orderOID + "/alipayWeb?platform=android&accessToken="
                + UserDAO.getInstance().selectToken().getAccess_token(), url);
        // Opening the URL and reading its body checks that the page reports the payment as
        // unfinished.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("支付未完成"));

        // Tapping the piece while the order is still loading (the controller busy) does nothing.
        CountDownLatch busy = new CountDownLatch(1);
        // A task blocked on the latch keeps the controller's inbox thread busy, so the new detail
        // screen's order load cannot complete.
        Controller.getInstance().getInboxHandler().post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The tap lands while the order is still unloaded; the test passes if it throws nothing
        // and opens nothing that is waited for.
        start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("OID", orderOID).putExtra("type", "1"))
                .findViewById(R.id.rl_order_goods).performClick();
        // Releasing the latch frees the inbox thread so the controller can go on handling
        // messages.
        busy.countDown();
    }

    @Test
    public void sellerShipsThePaidOrderAndTheBuyerConfirmsReceipt() throws Exception {
        buy();
        // Marking the order paid on the stub puts it in 待发货 before the seller looks at it.
        ApiServer.markOrderPaid(orderOID);
        // Signing in through a new LoginWebActivity makes the seller the current user.
        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), seller.getName());
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_sellmanage).performClick();
        final OrderDetailActivity detail = openFirstOrder(next(SellManageActivity.class), R.id.lv_sellmanage, "待发货");

        detail.findViewById(R.id.btn_common_event).performClick();
        SendGoodActivity send = next(SendGoodActivity.class);
        send.findViewById(R.id.llt_express).performClick();
        // The first entry of the express dialog is the company later shown as 顺丰速运.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        send.findViewById(R.id.llt_expressid).performClick();
        FixCommActivity fix = next(FixCommActivity.class);
        ((EditText) fix.findViewById(R.id.edt_message)).setText("SF1001");
        fix.findViewById(R.id.tv_option).performClick();
        // The waybill screen's result is handed to SendGoodActivity by hand, just as the send
        // screen's result is handed to the detail below.
        shadowOf(send).receiveResult(fix.getIntent(), shadowOf(fix).getResultCode(), shadowOf(fix).getResultIntent());
        send.findViewById(R.id.tv_option).performClick();
        shadowOf(detail).receiveResult(send.getIntent(), shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // Shipping is confirmed once the detail's state turns to 已发货 after that result arrives.
        waitUntil(() -> text(detail, R.id.tv_orderstate).equals("已发货"));
        assertEquals("顺丰速运", text(detail, R.id.tv_logisticscom_show));
        assertEquals("SF1001", text(detail, R.id.tv_expressid_show));

        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), buyer.getName());
        // main is the earlier MainActivity, still on the manage tab, so its orders row now opens
        // the buyer's list.
        main.findViewById(R.id.rlt_orders).performClick();
        OrderListActivity list = next(OrderListActivity.class);
        final OrderDetailActivity bought = openFirstOrder(list, R.id.lv_userorder, "已发货");
        assertEquals("顺丰速运", text(bought, R.id.tv_logisticscom_show));
        assertEquals("收货", text(bought, R.id.btn_common_event));
        bought.findViewById(R.id.btn_common_event).performClick();
        // Receipt needs the confirm dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        waitUntil(() -> text(bought, R.id.tv_orderstate).equals("已签收"));
        // Back on the list, it reloads the orders from the server.
        bought.findViewById(R.id.tv_back).performClick();
        // Passing the detail's result back to the list makes it reload, which reopening the order
        // as 已签收 confirms.
        shadowOf(list).receiveResult(bought.getIntent(), shadowOf(bought).getResultCode(), shadowOf(bought).getResultIntent());
        openFirstOrder(list, R.id.lv_userorder, "已签收");
    }

    /** The states of the orders that the seller's list shows, top to bottom. */
    private static List<String> states(Activity sell) {
        ListView list = (ListView) sell.findViewById(R.id.lv_sellmanage);
        List<String> states = new ArrayList<>();
        // Header and footer views are skipped by index. For example, with one header, one footer
        // and four orders the adapter counts 6, and i runs from 1 to 4.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            states.add(((OrderBean) list.getAdapter().getItem(i)).getState());
        }
        return states;
    }

    @Test
    public void theSellerTabsShowTheOrdersOfTheirStateAndPullingReloadsAllOrders() throws Exception {
        buy();
        // Three more orders make four in all. orderOID and paid stay unpaid, shipped and received
        // are paid and shipped, and received is then signed for.
        String paid = order(seller), shipped = order(seller), received = order(seller);
        for (String OID : new String[]{shipped, received}) {
            ApiServer.markOrderPaid(OID);
            // Each order is fetched and given express details because the send-goods call takes
            // the whole order as m.
            OrderBean order = ok(CONTROLLER_ORDER, C_ORDER_GET_DETAIL, map("OID", OID, "createdBy", seller.getOID()));
            order.setExpressCompany("顺丰速运");
            order.setExpressId("SF1001");
            ok(CONTROLLER_ORDER, C_ORDER_SEND_GOODS, map("sellerOID", seller.getOID(), "m", order));
        }
        ok(CONTROLLER_ORDER, C_ORDER_TRANSFER, map("OID", received, "userOID", buyer.getOID(), "rule", "签收"));
        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), seller.getName());
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_sellmanage).performClick();
        SellManageActivity sell = next(SellManageActivity.class);
        // The list shows orders in reverse order of creation: received, shipped, paid, then
        // orderOID.
        waitUntil(() -> states(sell).equals(Arrays.asList("已签收", "已发货", "待付款", "待付款")));

        // Pulling the list down past the header's height reloads every order from page 1.
        ApiServer.markOrderPaid(paid);
        XListView list = (XListView) sell.findViewById(R.id.lv_sellmanage);
        // The events go straight to the list's onTouchEvent, so no parent can intercept them; the
        // drag runs from y 10 to 400.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        waitUntil(() -> states(sell).equals(Arrays.asList("已签收", "已发货", "待发货", "待付款")));

        // tabs and shown pair by index, and each tab must leave exactly its one order.
        int[] tabs = {R.id.rlt_pay, R.id.rlt_send, R.id.rlt_isyes, R.id.rlt_complete};
        String[] shown = {"待付款", "待发货", "已发货", "已签收"};
        for (int i = 0; i < tabs.length; i++) {
            sell.findViewById(tabs[i]).performClick();
            List<String> only = Arrays.asList(shown[i]);
            // only is a new list on each pass, so the lambda captures an effectively final value.
            waitUntil(() -> states(sell).equals(only));
        }
    }

    @Test
    public void shippingWithoutAWaybillNumberIsRefused() throws Exception {
        // Started with an empty intent, since neither an order nor buy is needed for the waybill
        // check.
        SendGoodActivity send = start(SendGoodActivity.class, new Intent(app(), SendGoodActivity.class));
        send.findViewById(R.id.llt_express).performClick();
        // Picking a company but leaving the waybill empty means only the waybill check can refuse
        // the send.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send.findViewById(R.id.tv_option).performClick();
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
    }
}
