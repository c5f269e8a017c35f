/*
 * Checks that the order form shows the piece loaded by its OID together with an address stored
 * only in the local address book.
 */
package com.quateno.duizhuang.ui.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;

import org.junit.Test;

public class OrderActivityTest extends AppTestBase {

    @Test
    public void theOrderFormShowsThePieceAndTheLocalAddress() throws Exception {
        GoodsBean gem = publish(openShop(signIn("seller")), "3800", "3000", "吊坠");
        UserBean buyer = signIn("buyer");
        AddressBookBean address = new AddressBookBean();
        address.setOID("A1");
        address.setCreatedBy(buyer.getOID());
        address.setName("张三");
        address.setCellPhone("13900000000");
        address.setProvince("广东");
        address.setCity("广州");
        address.setDistrict("天河");
        address.setAddress("体育西路1号");
        // The address is written only to the local database, so the list can only get it from
        // there.
        UserDAO.getInstance().insertAddressBook(address);

        final OrderActivity order = start(OrderActivity.class, new Intent(app(), OrderActivity.class).putExtra("goodOid", gem.getOID()));
        final ListView addresses = (ListView) order.findViewById(R.id.lv_addressList);
        waitUntil(() -> addresses.getAdapter() != null);
        assertEquals("冰种吊坠", ((TextView) order.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3800", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        // Each row is name, a space and phone, then a newline, then province, city, district and
        // address joined with no separators.
        assertEquals("张三 13900000000\n广东广州天河体育西路1号", addresses.getAdapter().getItem(0));
    }
}
