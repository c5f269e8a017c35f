/*
 * Covers the reseller link between a seller and another shop owner: applying, being accepted or
 * refused, and what acceptance allows. An accepted partner sees the piece as resellable and passes
 * validation with its own prices. It then creates a resold copy that keeps the parent's props and
 * leads back to the parent and its seller, and the copy shows in the partner's shop. A refused
 * applicant drops out of the partner list, and its resell call fails.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsDetailsBean;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.ShopDetailsBean;
import com.quateno.duizhuang.bean.UserBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PartnersTest extends AppTestBase {

    /** The partner list as CustomerFragment loads it (6005). */
    private List<ResellerBean> partners(UserBean seller) throws Exception {
        // Requests the circle newest first, with refused entries filtered out, so pending and
        // accepted resellers show but refused ones do not. A pageSize of 1000 is meant to fit
        // everything in one page.
        UserBean circle = ok(CONTROLLER_OTHER, C_OTHER_CUSTOMERASKING, map("userOID", seller.getOID(), "pageNum", 1, "pageSize", "1000", "sort", "[\"-createdOn\"]",
                "resellerFilter", map("<>state", "已拒绝"), "includeSellers", "false", "displayInfo", "false"));
        return circle.getResellers();
    }

    /**
     * The check answers with the string "true" or "false", not a boolean.
     */
    private String isPartner(UserBean seller, UserBean user) throws Exception {
        return ok(CONTROLLER_OTHER, C_OTHER_CHECKRESELLERORSELLERSHOP, map("userOID", seller.getOID(), "resellerOID", user.getOID()));
    }

    @Test
    public void acceptedPartnerResellsAPieceLinkedToItsParent() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        UserBean partner = openShop(signIn("partner"));
        assertEquals("false", isPartner(seller, partner));

        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", partner.getOID()));
        // The fresh application is pending, and as the only one it sits first in the newest-first
        // list.
        List<ResellerBean> asked = partners(seller);
        assertEquals("申请中", asked.get(0).getState());
        assertEquals(partner.getOID(), asked.get(0).getReseller().getOID());
        // Agreeing turns the entry to the normal state, after which the check answers "true".
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERAGREE, map("sellerOID", seller.getOID(), "userOID", partner.getOID(), "rule", "同意代理申请"));
        assertEquals("正常", partners(seller).get(0).getState());
        assertEquals("true", isPartner(seller, partner));

        // With includeIsReseller set, the detail tells the partner that it may resell this piece.
        GoodsDetailsBean details = ok(CONTROLLER_GOODS, C_GOODS_DETAIL, map("gemOID", gem.getOID(), "userOID", partner.getOID(), "includeIsReseller", "true", "includeSellerInfo", "true"));
        assertEquals("true", details.getIsReseller());
        // The parent's bean becomes the resold copy: owner, prices and description are changed,
        // and the other fields, props included, are sent as they are.
        GoodsBean copy = details.getGem();
        copy.setCreatedBy(partner.getOID());
        copy.setPrice("1000");
        // A reseller price of 700 stays under the retail price of 1000, which validation needs, as
        // the reseller-price check in PiecesTest shows.
        copy.setResellerPrice("700");
        copy.setDescription("转售冰种手镯");
        ok(CONTROLLER_GOODS, C_GOODS_RESELL_VALIDATEGEM, map("createdBy", partner.getOID(), "goodsBean", copy));
        GoodsBean resold = ok(CONTROLLER_GOODS, C_GOODS_RESELL, map("userOID", partner.getOID(), "parentOID", gem.getOID(), "goodsBean", copy));
        assertEquals("true", resold.getIsResell());
        assertEquals(partner.getOID(), resold.getCreatedBy());
        assertEquals("1000", resold.getPrice());
        // The fifth prop of the parent must reappear, by OID, among the copy's props.
        Map<String, Object> image = gem.getProps().get(4);
        assertTrue(resold.getProps().stream().anyMatch(p -> image.get("OID").equals(p.get("OID"))));

        // Starting from the resold copy, the parent lookup leads back to the original piece and
        // its seller.
        GoodsDetailsBean parent = ok(CONTROLLER_GOODS, C_GOODS_GETPARENTGEM, map("gemOID", resold.getOID(), "createdBy", partner.getOID(), "userOID", partner.getOID(),
                "includeIsReseller", "true", "includeSellerInfo", "true"));
        assertEquals(gem.getOID(), parent.getGem().getOID());
        assertEquals(seller.getOID(), parent.getSeller().getOID());

        // As viewed by the original seller, the partner's shop belongs to the partner, and its
        // first listed piece is the resold copy.
        ShopDetailsBean shop = ok(CONTROLLER_GOODS, C_GOODS_GET_SHOP, map("sellerOID", partner.getOID(), "userOID", seller.getOID(), "includeIsReseller", "true",
                "includeSellerInfo", "true", "sellerFields", "OID,sellerName,state,createdOn,sellerPolicy,isCertified,props[SellerHeadImg]"));
        assertEquals(partner.getOID(), shop.getSeller().getOID());
        List<GoodsBean> shopGems = ok(CONTROLLER_GOODS, C_GOODS_SELLERGEMSWITHRESELLINGRULE, map("sellerOID", partner.getOID(), "userOID", seller.getOID(), "pageNum", 1, "pageSize", "10", "filter", map("", "")));
        assertEquals(resold.getOID(), shopGems.get(0).getOID());
    }

    @Test
    public void refusedApplicantIsNoPartnerAndCannotResell() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        UserBean applicant = openShop(signIn("applicant"));
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", applicant.getOID()));
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERDISAGREE, map("sellerOID", seller.getOID(), "userOID", applicant.getOID(), "rule", "拒绝代理申请"));

        // Refused entries are filtered out of the partner list, so it is empty.
        assertTrue(partners(seller).isEmpty());
        assertEquals("false", isPartner(seller, applicant));
        // The applicant tries to resell the parent bean relabeled as its own; only the failure is
        // asserted, not its message.
        gem.setCreatedBy(applicant.getOID());
        fails(CONTROLLER_GOODS, C_GOODS_RESELL, map("userOID", applicant.getOID(), "parentOID", gem.getOID(), "goodsBean", gem));
    }
}
