/*
 * Follows one order through its whole life. A seller opens a shop and publishes a piece, and a
 * buyer posts the web purchase form. The order is then listed and checked against its snapshot,
 * marked paid on ApiServer, shipped and signed for. Each step relies on the state the previous one
 * left on ApiServer, so the steps cannot be reordered.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsDetailsBean;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import stub.ApiServer;

public class OrdersTest extends AppTestBase {

    @Test
    public void boughtPieceIsPaidShippedAndReceived() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        UserBean buyer = signIn("buyer");

        GoodsBean toBuy = ok(CONTROLLER_GOODS, C_GOODS_GET, gem.getOID());
        // The buy URL is built from the piece's OID and its createdBy, plus the platform and the
        // stored access token as query parameters.
        String pay = postForm(UrlHelp.URL_GEM_BUY_WEB + "/" + toBuy.getOID() + "/" + toBuy.getCreatedBy() + "?platform=android&accessToken=" + UserDAO.getInstance().selectToken().getAccess_token(),
                map("customerName", "张三", "customerCellPhone", "13900000000", "customerProvince", "广东", "customerCity", "广州",
                        "customerDistrict", "天河", "customerAddress", "体育西路1号"));
        // The payment page this returns is fetched and must report the payment as unfinished, so
        // the order stays unpaid.
        assertTrue(new String(new URL(pay).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("支付未完成"));

        List<OrderBean> bought = ok(CONTROLLER_ORDER, C_ORDER_USER_LIST, map("userOID", buyer.getOID(), "pageSize", "10", "pageNum", 1));
        OrderBean order = bought.get(0);
        assertEquals("待付款", order.getState());
        assertEquals("800", order.getPaymentAmount());
        assertEquals("冰种手镯", order.getProducts().get(0).getSnapshot().getName());
        // Order lines point at a snapshot of the piece; the snapshot can be fetched on its own,
        // and its sourceOID leads back to the published piece.
        GoodsDetailsBean snapshot = ok(CONTROLLER_GOODS, C_GOODS_GET_SNAPSHOT, map("OID", order.getProducts().get(0).getSnapshot().getOID(), "userOID", buyer.getOID(),
                "includeIsReseller", "true", "includeSellerInfo", "true"));
        assertEquals("冰种手镯", snapshot.getGem().getName());
        assertEquals(gem.getOID(), order.getProducts().get(0).getSnapshot().getSourceOID());

        order.setExpressCompany("顺丰速运");
        order.setExpressId("SF1001");
        // Shipping an unpaid order is refused; the express fields set on the bean just above are
        // sent again once the order is paid.
        assertEquals("订单当前不能发货", fails(CONTROLLER_ORDER, C_ORDER_SEND_GOODS, map("sellerOID", seller.getOID(), "m", order)));
        // markOrderPaid moves the order straight to awaiting shipment, as the seller list then
        // shows.
        ApiServer.markOrderPaid(order.getOID());
        List<OrderBean> sold = ok(CONTROLLER_ORDER, C_ORDER_SELLER_LIST, map("sellerOID", seller.getOID(), "pageSize", "10", "pageNum", 1, "filter", map()));
        assertEquals("待发货", sold.get(0).getState());
        OrderBean shipped = ok(CONTROLLER_ORDER, C_ORDER_SEND_GOODS, map("sellerOID", seller.getOID(), "m", order));
        assertEquals("已发货", shipped.getState());
        assertEquals("SF1001", shipped.getExpressId());

        // The transfer command answers with the name of the rule it applied.
        assertEquals("签收", ok(CONTROLLER_ORDER, C_ORDER_TRANSFER, map("OID", order.getOID(), "userOID", buyer.getOID(), "rule", "签收")));
        OrderBean received = ok(CONTROLLER_ORDER, C_ORDER_GET_DETAIL, map("OID", order.getOID(), "createdBy", buyer.getOID()));
        assertEquals("已签收", received.getState());
        // The customer name from the payment form is kept on the order through to the end.
        assertEquals("张三", received.getCustomerName());
    }
}
