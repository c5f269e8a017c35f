/*
 * Covers applying to become a reseller of a seller. In the first test, a user with a default
 * address opens the seller's piece from the market and chooses to resell it. After confirming the
 * dialog, the user submits on AgentAskActivity, which must finish and leave a pending application
 * at the seller. In the second test, a fresh user with no address reaches the same screen from the
 * seller's shop page. The address block stays hidden, and submitting is refused with a toast.
 * applications reads the seller's side straight from the server.
 */
package com.quateno.duizhuang.ui.customer;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.manage.SystemSetActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AgentAskTest extends AppTestBase {

    /** The applications and partners the seller's customer list loads (6005). */
    private List<ResellerBean> applications(UserBean seller) throws Exception {
        // Requests up to 1000 entries, newest first, excluding those in state 已拒绝, so get(0) is
        // the latest application.
        UserBean circle = ok(CONTROLLER_OTHER, C_OTHER_CUSTOMERASKING, map("userOID", seller.getOID(), "pageNum", 1, "pageSize", "1000", "sort", "[\"-createdOn\"]",
                "resellerFilter", map("<>state", "已拒绝"), "includeSellers", "false", "displayInfo", "false"));
        return circle.getResellers();
    }

    @Test
    public void aUserAppliesToTheSellerOfAPieceWithTheDefaultAddress() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        final GoodsBean gem = publish(seller, "800", "600", "手镯");
        openShop(signIn("partner"));
        AddressBookBean book = new AddressBookBean();
        book.setName("李四");
        book.setCellPhone("13900000000");
        book.setAddress("翠苑路1号");
        book.setState("默认");
        ok(CONTROLLER_USER, C_USER_CREATEADDRESSBOOK, book);

        final MainActivity main = launch();
        final ListView list = (ListView) main.findViewById(R.id.xlv_goods);
        final View[] row = new View[1];
        waitUntil(() -> {
            // Scans the visible rows for the one tagged with gem's OID, since the market may show
            // other pieces too.
            for (int i = 0; i < list.getChildCount(); i++) {
                Object tag = list.getChildAt(i).getTag();
                if (tag instanceof GoodsBean && gem.getOID().equals(((GoodsBean) tag).getOID())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        // Waits until the piece's price is shown, meaning the details have loaded.
        waitUntil(() -> "¥800".contentEquals(((TextView) details.findViewById(R.id.tv_price)).getText()));
        details.findViewById(R.id.btn_resell).performClick();
        // The resell button asks for confirmation in a dialog before opening the application form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();

        AgentAskActivity ask = next(AgentAskActivity.class);
        // The default address created by partner fills the form.
        waitUntil(() -> "李四".contentEquals(((TextView) ask.findViewById(R.id.tv_name)).getText()));
        assertEquals(seller.getSellerName(), ((TextView) ask.findViewById(R.id.tv_shopname)).getText().toString());
        ask.findViewById(R.id.tv_protocol).performClick();
        AgentProtocolActivity protocol = next(AgentProtocolActivity.class);
        // The protocol link loads the agreement URL into the protocol screen's web view.
        assertEquals(UrlHelp.URL_AGREEMENT, shadowOf((WebView) protocol.findViewById(R.id.wv_main)).getLastLoadedUrl());
        ask.findViewById(R.id.btn_yes).performClick();
        waitUntil(ask::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // The newest non-refused entry at the seller is this application, still pending.
        assertEquals("申请中", applications(seller).get(0).getState());
    }

    @Test
    public void applyingWithoutAnAddressIsRefused() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        // The user before signs out with an address loaded (2026, as this screen loads it).
        signIn("moved");
        AddressBookBean book = new AddressBookBean();
        book.setName("李四");
        book.setState("默认");
        ok(CONTROLLER_USER, C_USER_CREATEADDRESSBOOK, book);
        ok(CONTROLLER_USER, C_USER_AGENTADDRESSBOOKS, map("createdBy", TempBean.CurrentUserBean.getOID(), "pageNum", "1", "pageSize", "100"));
        // Exiting from the system settings screen starts MainActivity again, as asserted next.
        start(SystemSetActivity.class, new Intent(app(), SystemSetActivity.class)).findViewById(R.id.btn_exit).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        signIn("newcomer");
        // The seller's OID goes in the "OID" extra to open that seller's shop page.
        AgentShopActivity shop = start(AgentShopActivity.class, new Intent(app(), AgentShopActivity.class).putExtra("OID", seller.getOID()));
        final View apply = shop.findViewById(R.id.btn_ask);
        waitUntil(() -> apply.getVisibility() == View.VISIBLE);
        apply.performClick();

        final AgentAskActivity ask = next(AgentAskActivity.class);
        // The newcomer has no address, so the form hides the address block instead of showing
        // moved's.
        waitUntil(() -> ask.findViewById(R.id.rlt_address).getVisibility() == View.GONE);
        ask.findViewById(R.id.btn_yes).performClick();
        assertEquals("请设置收货地址", ShadowToast.getTextOfLatestToast());
        // A refused submission keeps the screen open and creates nothing at the seller.
        assertFalse(ask.isFinishing());
        assertTrue(applications(seller).isEmpty());
    }
}
