/*
 * Tests the life of a published piece. Its first image is served at a URL built from prop fields,
 * and market filters on style and price include or exclude it. The owner edits price and images,
 * and state transfers hide the piece from the market, list it again and delete it. A last test
 * loads the category tree and reads style and shape values from it. TempBean.FilterMap is a shared
 * static map, so it is cleared before use.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsDetailsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.net.UrlHelp;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PiecesTest extends AppTestBase {

    private static boolean lists(List<GoodsBean> gems, GoodsBean gem) {
        // Matches by OID rather than by bean identity.
        return gems.stream().anyMatch(g -> g.getOID().equals(gem.getOID()));
    }

    private static Map<String, Object> image(GoodsBean gem, int index) {
        // Picks the index-th prop of the "图片" group, counting only those props, so index 0 is the
        // first image whatever props come before it; get() throws if there are fewer images.
        return gem.getProps().stream().filter(p -> "图片".equals(p.get("propGroup"))).skip(index).findFirst().get();
    }

    @Test
    public void publishedPieceIsInTheFilteredMarketWithItsImage() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        assertEquals("true", gem.getForSale());
        assertEquals(seller.getOID(), gem.getCreatedBy());

        Map<String, Object> img = image(gem, 0);
        // The image's propValue is read as epoch milliseconds, and its year and month, in the
        // JVM's default time zone, form the yyyy-MM folder of the URL.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date(Long.parseLong("" + img.get("propValue"))));
        // The path is gemImg, the month folder, then gemOID.OID.800x800 with propUnit as the
        // extension; the bytes served must equal IMAGE.
        URL url = new URL(UrlHelp.URL_OTHER_UPLOAD_GETIMG + "/gemImg/" + month + "/" + img.get("gemOID") + "." + img.get("OID") + ".800x800." + img.get("propUnit"));
        assertArrayEquals(IMAGE, url.openStream().readAllBytes());

        TempBean.FilterMap.clear();
        TempBean.FilterMap.put("=props$code", "s_KUANSHI");
        TempBean.FilterMap.put("=props$propValue", "手镯");
        // Bounds of 501 inclusive and 1000 exclusive bracket the price of 800; each key carries
        // its comparison operator as a prefix.
        TempBean.FilterMap.put(">=price", "501");
        TempBean.FilterMap.put("<price", "1000");
        Map<String, Object> market = map("userOID", seller.getOID(), "pageNum", 1, "pageSize", "10", "filter", TempBean.FilterMap, "includeLinks", "false");
        assertTrue(lists(ok(CONTROLLER_GOODS, C_GOODS_INDEXWITHRESELLINGRULE, market), gem));
        // Only the style value changes, which drops the piece from the query; market still refers
        // to the same FilterMap, so it sees the change.
        TempBean.FilterMap.put("=props$propValue", "吊坠");
        assertFalse(lists(ok(CONTROLLER_GOODS, C_GOODS_INDEXWITHRESELLINGRULE, market), gem));

        UserBean buyer = signIn("buyer");
        GoodsDetailsBean details = ok(CONTROLLER_GOODS, C_GOODS_DETAIL, map("gemOID", gem.getOID(), "userOID", buyer.getOID(), "includeIsReseller", "true", "includeSellerInfo", "true"));
        assertEquals("冰种手镯", details.getGem().getName());
        assertEquals("翠缘阁", details.getSeller().getSellerName());
        assertEquals("false", details.getIsReseller());
    }

    @Test
    public void ownerEditsImagesAndStateOfAPiece() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "吊坠");
        gem.setResellerPrice("900");
        // A reseller price of 900 is above the price of 800, so update validation rejects it with
        // the reseller-price message.
        assertEquals("合作价不能大于零售价", fails(CONTROLLER_GOODS, C_GOODS_UPDATE_VALIDATEGEM, map("createdBy", seller.getOID(), "goodsBean", gem)));

        // Raising the price to 1200 puts the reseller price of 900 below it, so the update is
        // accepted.
        gem.setPrice("1200");
        ok(CONTROLLER_GOODS, C_GOODS_UPDATE, map("createdBy", seller.getOID(), "goodsBean", gem));
        // Uploading one more image with isPrimary false adds it after the first, so the next fetch
        // shows it at image index 1 with code IMG_N_101.
        ok(CONTROLLER_GOODS, C_GOODS_UPLOAD_UPLOADGEMIMG, map("goodsBean", gem, "img_path", "file:///a.png", "img_count", "1", "isPrimary", "false", "file", image()));
        GoodsBean saved = ok(CONTROLLER_GOODS, C_GOODS_GET, gem.getOID());
        assertEquals("1200", saved.getPrice());
        assertEquals("IMG_N_101", image(saved, 1).get("code"));
        // Deleting the first image by its prop OID leaves the added image at index 0.
        ok(CONTROLLER_GOODS, C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID, map("OID", gem.getOID(), "createdBy", seller.getOID(), "propOID", "" + image(saved, 0).get("OID"), "img_count", "1"));
        assertEquals("IMG_N_101", image(ok(CONTROLLER_GOODS, C_GOODS_GET, gem.getOID()), 0).get("code"));

        // mine lists by creator and still shows a sold piece but not a deleted one, while market
        // is the public index.
        Map<String, Object> mine = map("pageNum", 1, "pageSize", 10, "filter", map("=createdBy", seller.getOID()));
        Map<String, Object> market = map("userOID", seller.getOID(), "pageNum", 1, "pageSize", "10", "filter", map(), "includeLinks", "false");
        // Marking the piece sold hides it from the market; listing it again makes it return, and
        // that transfer answers with a state name that differs from its rule name.
        assertEquals("已售", ok(CONTROLLER_GOODS, C_GOODS_TRANSFER, map("OID", gem.getOID(), "createdBy", seller.getOID(), "rule", "已售")));
        assertFalse(lists(ok(CONTROLLER_GOODS, C_GOODS_INDEXWITHRESELLINGRULE, market), gem));
        assertEquals("已售", ((List<GoodsBean>) ok(CONTROLLER_GOODS, C_GOODS_LIST, mine)).get(0).getState());
        assertEquals("已上架", ok(CONTROLLER_GOODS, C_GOODS_TRANSFER, map("OID", gem.getOID(), "createdBy", seller.getOID(), "rule", "上架")));
        assertTrue(lists(ok(CONTROLLER_GOODS, C_GOODS_INDEXWITHRESELLINGRULE, market), gem));
        assertEquals("删除", ok(CONTROLLER_GOODS, C_GOODS_TRANSFER, map("OID", gem.getOID(), "createdBy", seller.getOID(), "rule", "删除")));
        assertTrue(((List<?>) ok(CONTROLLER_GOODS, C_GOODS_LIST, mine)).isEmpty());
    }

    @Test
    public void categoryTreeFillsTheStylesAndShapes() throws Exception {
        // The init call comes first so the value lookups below have the category tree to read.
        ok(CONTROLLER_GOODS, C_GOODS_INITAPP, null);
        // Values are looked up by the top category and one child key, one for styles and one for
        // shapes.
        assertTrue(((List<?>) ok(CONTROLLER_GOODS, C_GOODS_SELECTVALUES, map("oldparentID", "FEICUI", "parentID", "s_KUANSHI"))).contains("手镯"));
        assertTrue(((List<?>) ok(CONTROLLER_GOODS, C_GOODS_SELECTVALUES, map("oldparentID", "FEICUI", "parentID", "x_XINGZHUANG"))).contains("平安扣"));
    }
}
