/*
 * Checks that user-changing commands both return the saved user and make it
 * TempBean.CurrentUserBean: sign-in, profile update, head image upload and opening a shop. A
 * second test builds an address book of two entries, makes one the default, edits it and removes
 * the other. It also shows that another signed-in user cannot read the book.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UsersTest extends AppTestBase {

    @Test
    public void profileHeadImageAndShopAreSavedAndBecomeTheCurrentUser() throws Exception {
        UserBean user = signIn("wang");
        // assertSame, not equals: the very bean returned is the one stored as current user.
        assertSame(user, TempBean.CurrentUserBean);
        assertEquals("正常", user.getState());

        UserBean edited = ok(CONTROLLER_USER, C_USER_UPDATE, map("name", "老王", "province", "广东", "city", "广州"));
        assertEquals("老王", edited.getName());
        assertEquals("广州", edited.getCity());
        assertSame(edited, TempBean.CurrentUserBean);

        // An upload with an empty path and a file gives a head image prop whose code starts with
        // HeadImg followed by an underscore.
        UserBean withHead = ok(CONTROLLER_USER, C_USER_UPLOADIMG, map("OID", user.getOID(), "path", "", "file", image()));
        assertEquals("HeadImg", ((String) withHead.getProps().get(0).get("code")).split("_")[0]);

        UserBean seller = openShop(withHead);
        assertEquals("正常", seller.getSellerState());
        assertEquals("翠缘阁", seller.getSellerName());
        // The shop URI ends in /s/ plus the user's OID.
        assertTrue(seller.getSellerUri().endsWith("/s/" + user.getOID()));
        assertSame(seller, TempBean.CurrentUserBean);
    }

    @Test
    public void addressBookKeepsOneDefaultAndIsTheOwners() throws Exception {
        UserBean user = signIn("book");
        for (String name : new String[]{"张三", "李四"}) {
            AddressBookBean book = new AddressBookBean();
            book.setName(name);
            book.setCellPhone("13900000000");
            book.setProvince("广东");
            book.setCity("广州");
            book.setDistrict("天河");
            book.setAddress("体育西路1号");
            book.setState("正常");
            // No createdBy is set on the entry, yet the load by createdBy below finds both, so the
            // owner is the signed-in user.
            ok(CONTROLLER_USER, C_USER_CREATEADDRESSBOOK, book);
        }
        Map<String, Object> load = map("createdBy", user.getOID(), "pageNum", "1", "pageSize", "100");
        List<AddressBookBean> books = ok(CONTROLLER_USER, C_USER_ADDRESSBOOKS, load);
        // The list result is also kept in TempBean.addressBookBeans as the same instance.
        assertSame(books, TempBean.addressBookBeans);
        assertEquals(2, books.size());

        // Entry order is not assumed before a default exists, so the second entry is found by
        // name.
        AddressBookBean li = books.get(0).getName().equals("李四") ? books.get(0) : books.get(1);
        // Setting the default moves that entry to the head of the list in the default state, while
        // the other entry stays normal.
        ok(CONTROLLER_USER, C_USER_TRANSFERADDRESSBOOK, map("OID", li.getOID(), "userOID", user.getOID(), "rule", "设置为默认地址"));
        AddressBookBean loaded = ok(CONTROLLER_USER, C_USER_GRTADDRESSBOOK, li.getOID());
        loaded.setAddress("天河路2号");
        ok(CONTROLLER_USER, C_USER_UPDATEADDRESSBOOK, loaded);
        books = ok(CONTROLLER_USER, C_USER_ADDRESSBOOKS, load);
        assertEquals("李四", books.get(0).getName());
        assertEquals("默认", books.get(0).getState());
        assertEquals("天河路2号", books.get(0).getAddress());
        assertEquals("正常", books.get(1).getState());

        // Removal takes the whole bean, and one entry is left afterward.
        ok(CONTROLLER_USER, C_USER_REMOVEADDRESSBOOK, books.get(1));
        assertEquals(1, ((List<?>) ok(CONTROLLER_USER, C_USER_ADDRESSBOOKS, load)).size());

        signIn("other");
        // After the switch of user, fetching the first user's entry by OID fails with the
        // not-found message.
        assertEquals("地址不存在", fails(CONTROLLER_USER, C_USER_GRTADDRESSBOOK, li.getOID()));
    }
}
