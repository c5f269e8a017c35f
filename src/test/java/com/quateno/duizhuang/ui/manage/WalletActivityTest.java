/*
 * Walks the wallet screen through withdrawal, card binding and the frozen amount of paid orders.
 * The wallet changes pages inside one activity, so each step waits until the next page's view can
 * be found and no dialog is still showing. The main field is set by signInFromTheWalletRow and
 * used by openWallet, so that method must run first in every test. Balances, SMS codes and paid
 * orders are set up directly through ApiServer and the controller calls.
 */
package com.quateno.duizhuang.ui.manage;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.UserBankCard;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

public class WalletActivityTest extends AppTestBase {

    /**
     * Set by signInFromTheWalletRow; openWallet clicks its wallet row and would fail if it were
     * still null.
     */
    private MainActivity main;

    /** From the launcher to the Manage tab, signing a new user in through the wallet row; the stand-in then holds the balance. */
    private UserBean signInFromTheWalletRow(String balance) throws Exception {
        main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_wallet).performClick();
        // Tapping the wallet row while signed out opens LoginWebActivity; nanoTime gives each call
        // a new user name, so tests never share a wallet.
        UserBean user = signIn(next(LoginWebActivity.class), "wallet" + System.nanoTime());
        // The balance is set only after sign-in, because the user's OID is not known before then.
        ApiServer.setBalance(user.getOID(), balance);
        return user;
    }

    /**
     * Waits until the balance text equals the given display form, e.g. balance "500" is shown as
     * "¥500".
     */
    private WalletActivity openWallet(String shown) throws Exception {
        main.findViewById(R.id.rlt_wallet).performClick();
        final WalletActivity wallet = next(WalletActivity.class);
        waitUntil(() -> text(wallet, R.id.tv_remainder).equals(shown));
        return wallet;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view, then waits until the next step's view exists and the latest dialog has
     * closed, which marks the page switch as finished.
     */
    private static void tap(Activity a, int id, int nextPageView) throws Exception {
        a.findViewById(id).performClick();
        waitUntil(() -> a.findViewById(nextPageView) != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Edits a field through FixCommActivity and feeds its result back to the wallet, since
     * Robolectric does not return results by itself.
     */
    private static void type(WalletActivity wallet, int row, String value) throws Exception {
        wallet.findViewById(row).performClick();
        FixCommActivity fix = next(FixCommActivity.class);
        ((EditText) fix.findViewById(R.id.edt_message)).setText(value);
        fix.findViewById(R.id.tv_option).performClick();
        shadowOf(wallet).receiveResult(fix.getIntent(), Activity.RESULT_OK, shadowOf(fix).getResultIntent());
    }

    @Test
    public void theBalanceShowsAndACardIsBoundOnlyWithTheLoginPasswordThenAWrongCodeIsRefused() throws Exception {
        UserBean user = signInFromTheWalletRow("500");
        WalletActivity wallet = openWallet("¥500");

        // Without a bound card, the withdraw button leads to the page that offers binding a card.
        tap(wallet, R.id.btn_wallet_ok, R.id.btn_checkout_bindcard);
        ((EditText) wallet.findViewById(R.id.tv_entermoney)).setText("200");
        tap(wallet, R.id.btn_checkout_bindcard, R.id.btn_bintcard_ok);
        wallet.findViewById(R.id.tv_bankname).performClick();
        // Bank choice index 0 is shown later as 中国工商银行.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(wallet, R.id.tv_cardnum, "6222020000000000001");
        type(wallet, R.id.tv_name, "王五");
        // Binding asks for the login password before anything else.
        tap(wallet, R.id.btn_bintcard_ok, R.id.et_password);

        ((EditText) wallet.findViewById(R.id.et_password)).setText("wrong");
        // A wrong password keeps the password page, which is why the same view id is awaited.
        tap(wallet, R.id.btn_check_login_ok, R.id.et_password);
        ((EditText) wallet.findViewById(R.id.et_password)).setText(PASSWORD);
        tap(wallet, R.id.btn_check_login_ok, R.id.et_check_num);

        wallet.findViewById(R.id.btn_checkphone_getnum).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) wallet.findViewById(R.id.et_check_num)).setText("x" + ApiServer.smsCode(user.getOID()));
        tap(wallet, R.id.btn_check_cellphone_ok, R.id.tv_finish_result);
        assertEquals("提现申请失败，请重新提交", text(wallet, R.id.tv_finish_result));
        wallet.findViewById(R.id.btn_checkout_finish_ok).performClick();

        // The balance is still ¥500, and now the checkout button appears instead of the bind-card
        // one, because the card was kept.
        wallet = openWallet("¥500");
        tap(wallet, R.id.btn_wallet_ok, R.id.btn_checkout_ok);
        assertEquals("王五", text(wallet, R.id.tv_bindcard_name));
        assertEquals("中国工商银行", text(wallet, R.id.tv_bindcard_bankname));
    }

    @Test
    public void aWithdrawalWithTheCodeLowersTheBalanceAndASecondOneTheSameDayIsRefused() throws Exception {
        UserBean user = signInFromTheWalletRow("500");
        UserBankCard card = new UserBankCard();
        card.setBankName("中国银行");
        card.setName("王五");
        card.setNumber("6222020000000000001");
        card.setCreatedBy(user.getOID());
        // Binds the card directly through the controller, with the password, so this test skips
        // the binding pages.
        ok(CONTROLLER_WALLET, C_WALLET_CARD_BIND, map("password", PASSWORD, "createdBy", user.getOID(), "m", card));
        WalletActivity wallet = openWallet("¥500");

        tap(wallet, R.id.btn_wallet_ok, R.id.btn_checkout_ok);
        ((EditText) wallet.findViewById(R.id.tv_entermoney)).setText("200");
        // With a bound card, checkout goes straight to the SMS-code step.
        tap(wallet, R.id.btn_checkout_ok, R.id.et_check_num);
        wallet.findViewById(R.id.btn_checkphone_getnum).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) wallet.findViewById(R.id.et_check_num)).setText(ApiServer.smsCode(user.getOID()));
        tap(wallet, R.id.btn_check_cellphone_ok, R.id.tv_finish_result);
        assertEquals("提现申请已提交", text(wallet, R.id.tv_finish_result));
        wallet.findViewById(R.id.btn_checkout_finish_ok).performClick();

        // 500 minus the 200 withdrawn leaves ¥300.
        wallet = openWallet("¥300");
        tap(wallet, R.id.btn_wallet_ok, R.id.btn_checkout_ok);
        ((EditText) wallet.findViewById(R.id.tv_entermoney)).setText("100");
        // A plain click is used because this refusal shows a toast and stays on the checkout page,
        // as the assertion below checks.
        wallet.findViewById(R.id.btn_checkout_ok).performClick();
        waitUntil(() -> "每天只能提现一次哦～".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(wallet.findViewById(R.id.btn_checkout_ok));
    }

    @Test
    public void aPaidOrderIsPendingUntilTheBuyerConfirmsItsReceipt() throws Exception {
        // The seller starts with a balance of 0.
        UserBean seller = openShop(signInFromTheWalletRow("0"));
        UserBean buyer = signIn("buyer");
        String orderOID = order(seller);
        // Marks the order paid on the server side, with no payment flow.
        ApiServer.markOrderPaid(orderOID);
        // The buyer's sign-in replaced the seller's, so the seller signs in again through the
        // login page.
        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), seller.getName());
        WalletActivity wallet = openWallet("¥0");
        // The paid amount (800) is held as frozen and is not part of the balance.
        assertEquals("¥800", text(wallet, R.id.tv_freeze));

        OrderBean order = ok(CONTROLLER_ORDER, C_ORDER_GET_DETAIL, map("OID", orderOID, "createdBy", seller.getOID()));
        order.setExpressCompany("顺丰速运");
        order.setExpressId("SF1001");
        // Shipping the goods does not release the frozen amount.
        ok(CONTROLLER_ORDER, C_ORDER_SEND_GOODS, map("sellerOID", seller.getOID(), "m", order));
        wallet = openWallet("¥0");
        assertEquals("¥800", text(wallet, R.id.tv_freeze));
        // The buyer's receipt confirmation moves the 800 from frozen into the balance.
        ok(CONTROLLER_ORDER, C_ORDER_TRANSFER, map("OID", orderOID, "userOID", buyer.getOID(), "rule", "签收"));
        wallet = openWallet("¥800");
        assertEquals("¥0", text(wallet, R.id.tv_freeze));
    }
}
