package com.quateno.duizhuang.ui.market;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.customer.AgentShopActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.main.SplashActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.ApiServer;

public class GoodsDetailsActivityTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aMarketRowShowsThePieceAndItsSellerAndBuyingOpensItsBuyPage() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "3800", "3000", "吊坠");
        UserBean buyer = signIn("buyer");
        MainActivity main = launch();
        ListView list = (ListView) main.findViewById(R.id.xlv_goods);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter indexes pieces only, and position 0 is the first piece, not a header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits until the newly published piece is the first row.
        waitUntil(() -> rows.getCount() > 0 && gem.getOID().equals(((GoodsBean) rows.getItem(0)).getOID()));
        rows.getView(0, null, list).performClick();

        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        // goodsBean is filled once the piece has loaded, so the fields are read only after that.
        waitUntil(() -> details.goodsBean != null);
        // The name is "冰种" plus the style argument; the size, shape and shop name come from what
        // publish and openShop sent.
        assertEquals("冰种吊坠", text(details, R.id.tv_name));
        assertEquals("¥3800", text(details, R.id.tv_price));
        assertEquals("56毫米", text(details, R.id.tv_size));
        assertEquals("吊坠", text(details, R.id.tv_style));
        assertEquals("圆形", text(details, R.id.tv_shape));
        assertEquals("翠缘阁", text(details, R.id.tv_shopname));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.llt_imgs)).getChildCount());
        // The reseller price stays GONE for this buyer.
        assertEquals(View.GONE, details.findViewById(R.id.tv_resellerprice).getVisibility());

        details.findViewById(R.id.btn_buy).performClick();
        OrderWebActivity order = next(OrderWebActivity.class);
        WebView web = (WebView) order.findViewById(R.id.wv_Order);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The buy URL is the piece OID and the seller OID, then the platform and the current
        // access token as query parameters.
        String url = UrlHelp.URL_GEM_BUY_WEB + "/" + gem.getOID() + "/" + seller.getOID() + "?platform=android&accessToken="
                + UserDAO.getInstance().selectToken().getAccess_token();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // The buy page creates the order; the order keeps a snapshot of the piece.
        assertTrue(postForm(url, map("customerName", "李四", "customerCellPhone", "13900000000", "customerProvince", "广东",
                "customerCity", "广州", "customerDistrict", "天河", "customerAddress", "体育西路1号")).contains("/pay/"));
        List<OrderBean> orders = ok(CONTROLLER_ORDER, C_ORDER_USER_LIST, map("userOID", buyer.getOID(), "pageSize", "10", "pageNum", 1));
        Intent snapshot = new Intent(app(), GoodsSnapshotDetailsActivity.class);
        // The snapshot is taken from the first product of the buyer's first order.
        snapshot.putExtra("OID", orders.get(0).getProducts().get(0).getSnapshot().getOID());
        GoodsSnapshotDetailsActivity kept = start(GoodsSnapshotDetailsActivity.class, snapshot);
        waitUntil(() -> kept.goodsBean != null);
        assertEquals("冰种吊坠", text(kept, R.id.tv_name));
        // The snapshot keeps the name and price the piece had when it was ordered.
        assertEquals("¥3800", text(kept, R.id.tv_price));
    }

    /**
     * Picks the sheet item whose label equals the platform name; indexOf gives -1 if the label is
     * missing. Returns the latest post.
     */
    private static BaseShareContent shareTo(String platform) {
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        sheet.clickOnItem(Arrays.asList(sheet.getItems()).indexOf(platform));
        List<BaseShareContent> posted = UMServiceFactory.getUMSocialService("com.umeng.share").posted;
        return posted.get(posted.size() - 1);
    }

    @Test
    public void sharingThePieceAndItsShopPostsTheirTextLinkAndImage() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "3800", "3000", "吊坠");
        signIn("buyer");
        Intent intent = new Intent(app(), GoodsDetailsActivity.class);
        intent.putExtra("OID", gem.getOID());
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, intent);
        waitUntil(() -> details.goodsBean != null);

        assertEquals("分享", text(details, R.id.tv_option));
        details.findViewById(R.id.tv_option).performClick();
        BaseShareContent post = shareTo("WEIXIN");
        assertEquals(SHARE_MEDIA.WEIXIN, post.platform);
        // The share text is name, size and link joined by ", ".
        assertEquals("冰种吊坠, 56毫米, " + gem.getGemUri(), post.text);
        assertEquals(gem.getGemUri(), post.targetUrl);
        // The image URL is fetched and compared byte for byte with the uploaded IMAGE.
        assertArrayEquals(IMAGE, new URL(post.image.url).openStream().readAllBytes());

        details.findViewById(R.id.rlt_shop).performClick();
        AgentShopActivity shop = next(AgentShopActivity.class);
        waitUntil(() -> "翠缘阁".equals(text(shop, R.id.tv_shopname)));
        // The piece's sheet is remembered so the wait can tell when the shop's own sheet has
        // replaced it.
        AlertDialog pieceSheet = ShadowAlertDialog.getLatestAlertDialog();
        shop.findViewById(R.id.tv_option).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != pieceSheet);
        post = shareTo("QQ");
        // The shop link is URL_SHOP_WEB, a slash and the seller's OID.
        assertEquals(UrlHelp.URL_SHOP_WEB + "/" + seller.getOID(), post.targetUrl);
        assertTrue(post.text.contains("【翠缘阁】"));
    }

    @Test
    public void callingTheSellerRecordsTheCallThenDials() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "3800", "3000", "吊坠");
        signIn("buyer");
        Intent intent = new Intent(app(), GoodsDetailsActivity.class);
        intent.putExtra("OID", gem.getOID());
        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, intent);
        waitUntil(() -> details.goodsBean != null);

        details.findViewById(R.id.rlt_phone).performClick();
        // Dialing happens only after the confirm dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        // The call record is sent asynchronously, so the test waits for it.
        waitUntil(() -> !ApiServer.records(seller.getOID()).isEmpty());
        JSONObject record = ApiServer.records(seller.getOID()).get(0);
        assertEquals("拨打电话", record.getString("type"));
        assertEquals("宝贝详情页", record.getJSONObject("detail").getString("操作页面"));
    }

    @Test
    public void aSoldPieceOpenedFromALinkCannotBeBought() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "3800", "3000", "吊坠");
        // Moves the piece to the sold state through the transfer rule.
        ok(CONTROLLER_GOODS, C_GOODS_TRANSFER, map("OID", gem.getOID(), "createdBy", seller.getOID(), "rule", "已售"));
        signIn("buyer");

        // Marks the guide as seen, so the splash screen goes on to MainActivity.
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("duizhuang://gem/" + gem.getOID())));
        // The deep link opens MainActivity first, then the piece on top of it.
        next(MainActivity.class);
        GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        waitUntil(() -> details.goodsBean != null);
        assertEquals("已出售", text(details, R.id.btn_buy));
        assertFalse(details.findViewById(R.id.btn_buy).isEnabled());
        // A sold piece cannot be resold either: its resell button is INVISIBLE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.btn_resell).getVisibility());
    }
}
