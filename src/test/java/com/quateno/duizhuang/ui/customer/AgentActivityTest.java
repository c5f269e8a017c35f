/*
 * Builds a partner shop with four pieces, an address and a certification, and makes it an agreed
 * reseller of a seller. The seller then signs in through the web login and opens the partner from
 * the customer tab. The AgentActivity card must show the partner's name, full address, third piece
 * image, ask button and certification icon. It must also lead on to the certification and address
 * screens.
 */
package com.quateno.duizhuang.ui.customer;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;

import org.junit.Test;

import stub.ApiServer;

public class AgentActivityTest extends AppTestBase {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSellerOpensAPartnersCardWithItsPiecesCertificationAndAddress() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        UserBean partner = openShop(signIn("partner"));
        // Four pieces are published, so the third piece image slot has a piece to show.
        for (int i = 0; i < 4; i++) {
            publish(partner, "900", "700", "挂件");
        }
        AddressBookBean book = new AddressBookBean();
        book.setName("王五");
        book.setCellPhone("13700000000");
        book.setProvince("广东");
        book.setCity("揭阳");
        book.setDistrict("榕城区");
        book.setAddress("玉都路8号");
        // The address and certification belong to partner, the user signed in most recently.
        ok(CONTROLLER_USER, C_USER_CREATEADDRESSBOOK, book);
        ApiServer.certify(partner.getOID(), "揭阳玉器协会会员");
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", partner.getOID()));
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERAGREE, map("sellerOID", seller.getOID(), "userOID", partner.getOID(), "rule", "同意代理申请"));
        signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), seller.getName());

        MainActivity main = launch();
        main.findViewById(R.id.llt_customer).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_customer);
        // Waits until the first row after the headers exists and carries a tag, meaning its
        // reseller data is bound.
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount() + 0 && list.getChildAt(list.getHeaderViewsCount()).getTag() != null);
        list.getChildAt(list.getHeaderViewsCount()).performClick();

        final AgentActivity card = next(AgentActivity.class);
        waitUntil(() -> !text(card, R.id.tv_addressdetial).isEmpty());
        assertEquals(partner.getName(), text(card, R.id.tv_sellername));
        // The card joins the address parts with no separators, while the address screen below
        // separates them with spaces.
        assertEquals("广东揭阳榕城区玉都路8号", text(card, R.id.tv_addressdetial));
        assertEquals(View.VISIBLE, card.findViewById(R.id.imgv_goods3).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_ask).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_certificationicon).getVisibility());

        card.findViewById(R.id.rlt_certified).performClick();
        assertEquals("揭阳玉器协会会员", text(next(CertifiedActivity.class), R.id.tv_certified));
        card.findViewById(R.id.rlt_addressdetial).performClick();
        AgentAddressActivity address = next(AgentAddressActivity.class);
        assertEquals("王五", text(address, R.id.tv_name));
        assertEquals("广东 揭阳 榕城区 玉都路8号", text(address, R.id.tv_address));
    }
}
