/*
 * Drives the seller's customer tab from end to end. Two users apply as resellers to one seller,
 * the seller signs in through the web login, and the test reads the tab's rows to check their
 * order and state. Pending rows show agree and disagree buttons. Agreeing turns a row normal and
 * moves it below the one still pending, while disagreeing removes a row. Each decision is then
 * confirmed against the server with the reseller check call.
 */
package com.quateno.duizhuang.fragments;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CustomerFragmentTest extends AppTestBase {

    /** The list's rows as shown: the reseller's name and state, pending ones with their buttons. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows carry no ResellerBean tag, so only reseller rows are collected. A row
            // counts as pending exactly when its agree button is visible.
            if (row.getTag() instanceof ResellerBean) {
                rows.add(((TextView) row.findViewById(R.id.tv_username)).getText() + " "
                        + (row.findViewById(R.id.btn_agree).getVisibility() == View.VISIBLE ? "申请中" : "正常"));
            }
        }
        return rows;
    }

    private static View row(ListView list, int index) {
        // Index 0 is the first reseller row after the list's header views, not a header.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    @Test
    public void theSellerSeesApplicationsPendingFirstAndAcceptsOneAndRefusesAnother() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        UserBean other = signIn("other");
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", other.getOID()));
        UserBean partner = signIn("partner");
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", partner.getOID()));
        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), seller.getName());

        MainActivity main = launch();
        main.findViewById(R.id.llt_customer).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_customer);
        waitUntil(() -> rows(list).size() == 2);
        // The later applicant, partner, is listed above the earlier one.
        assertEquals("[" + partner.getName() + " 申请中, " + other.getName() + " 申请中]", rows(list).toString());

        // Per the previous assertion, row 0 is partner here.
        row(list, 0).findViewById(R.id.btn_agree).performClick();
        waitUntil(() -> rows(list).contains(partner.getName() + " 正常"));
        assertEquals("[" + other.getName() + " 申请中, " + partner.getName() + " 正常]", rows(list).toString());
        // After the agree, the server must report partner as a reseller of the seller's shop.
        assertEquals("true", ok(CONTROLLER_OTHER, C_OTHER_CHECKRESELLERORSELLERSHOP, map("userOID", seller.getOID(), "resellerOID", partner.getOID())));

        // After the agree, row 0 is other, the one still pending, so this refuses other.
        row(list, 0).findViewById(R.id.btn_disagree).performClick();
        waitUntil(() -> rows(list).size() == 1);
        assertEquals("[" + partner.getName() + " 正常]", rows(list).toString());
        // A refused applicant is not a reseller, and its row drops out of the list.
        assertEquals("false", ok(CONTROLLER_OTHER, C_OTHER_CHECKRESELLERORSELLERSHOP, map("userOID", seller.getOID(), "resellerOID", other.getOID())));
    }
}
