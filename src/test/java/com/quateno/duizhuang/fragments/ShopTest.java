/*
 * Covers opening a shop and then using the my-shop tab. The first test takes a user without a shop
 * through the open-shop form: it picks an album image, cancels a camera attempt and submits a name
 * and phone. The tab must then switch to the shop fragment, with the seller state normal and the
 * uploaded image downloadable. The second test builds a shop holding one own piece and one piece
 * resold from another seller after an agreed reseller application. It then checks the list tabs,
 * copying the shop and piece links, reaching the original from the resold piece, sharing the shop
 * link and the web preview.
 */
package com.quateno.duizhuang.fragments;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.ui.shop.UpdateGoodActivity;
import com.quateno.duizhuang.ui.shop.ViewShopWebActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShopTest extends AppTestBase {

    /** Natively drawn, so that an image file the camera never wrote does not decode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingAShopSwitchesTheTabToTheShop() throws Exception {
        MainActivity main = launch();
        signIn("shop");
        main.findViewById(R.id.llt_shop).performClick();
        // Before a shop exists, the shop tab shows the unopened-shop fragment.
        assertTrue(main.unOpenShopFragment.isVisible());
        main.findViewById(R.id.rlt_shopimg).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_Photo).performClick();
        // The photo item starts the album screen for a result. The test answers it itself, with
        // one image path under the "files" extra.
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumFilesPreviewActivity.class.getName(), album.intent.getComponent().getClassName());
        String[] files = {image().getPath()};
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("files", files));
        // A photo begun and then cancelled leaves the album image as the shop's image.
        scanFiles();
        main.findViewById(R.id.rlt_shopimg).performClick();
        popup.findViewById(R.id.item_popupwindows_camera).performClick();
        // The cancelled result carries no intent at all, so the screen must tolerate a null
        // intent.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) main.findViewById(R.id.edt_openShopName)).setText("翠缘阁");
        ((EditText) main.findViewById(R.id.edt_openShopPhone)).setText("13800000000");
        main.findViewById(R.id.btn_openshop).performClick();
        // shopFragment can still be null while the open-shop request is pending, so it is checked
        // before isVisible.
        waitUntil(() -> main.shopFragment != null && main.shopFragment.isVisible());
        assertEquals("正常", TempBean.CurrentUserBean.getSellerState());
        assertEquals(2, MainActivity.currentFragment);
        assertEquals("翠缘阁", ((TextView) main.findViewById(R.id.tv_myshopname)).getText().toString());
        // The seller's head image URL, at 100x100, must serve a non-empty body, which shows the
        // picked image was uploaded.
        assertTrue(new URL(CommonUtil.GetSellerImg(TempBean.CurrentUserBean, "sellerHeadImg", "100x100")).openStream().readAllBytes().length > 0);
    }

    /** Waits until the list shows exactly these pieces, in this order. */
    private static void assertRows(ListView list, GoodsBean... pieces) throws Exception {
        // Polls rather than asserting once, because each tab change reloads the list
        // asynchronously.
        waitUntil(() -> {
            List<String> shown = new ArrayList<>();
            // Positions are bounded by the header and footer counts, so only goods items are
            // compared.
            for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
                shown.add(((GoodsBean) list.getItemAtPosition(i)).getOID());
            }
            return shown.equals(Arrays.stream(pieces).map(GoodsBean::getOID).collect(Collectors.toList()));
        });
    }

    @Test
    public void myShopListsItsTabsCopiesLinksSharesAndPreviewsTheShop() throws Exception {
        // origin owns the piece that gets resold, and myshop then opens the shop under test.
        UserBean seller = openShop(signIn("origin"));
        GoodsBean original = publish(seller, "900", "700", "手镯");
        UserBean me = openShop(signIn("myshop"));
        GoodsBean own = publish(me, "500", "400", "挂件");
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", me.getOID()));
        // Agreeing the application makes me a reseller of seller before the resell call.
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERAGREE, map("sellerOID", seller.getOID(), "userOID", me.getOID(), "rule", "同意代理申请"));
        // Only the resold copy gets 1200. The original on the server stays at 900, which the
        // details screen reached from the copy must show.
        original.setPrice("1200");
        GoodsBean resold = ok(CONTROLLER_GOODS, C_GOODS_RESELL, map("userOID", me.getOID(), "parentOID", original.getOID(), "goodsBean", original));

        MainActivity main = launch();
        main.findViewById(R.id.llt_shop).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_myshopgoods);
        // The default tab lists only me's own piece and the resale tab only the resold one. The
        // all tab lists both, with the later resold piece first.
        assertRows(list, own);
        main.findViewById(R.id.tv_resale).performClick();
        assertRows(list, resold);
        main.findViewById(R.id.tv_all).performClick();
        assertRows(list, resold, own);
        assertEquals("翠缘阁", ((TextView) main.findViewById(R.id.tv_myshopname)).getText().toString());

        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        main.findViewById(R.id.llt_copyaddress).performClick();
        assertEquals(me.getSellerUri(), clip.getText().toString());
        // Child views start after the header views, and on the all tab the first row is the resold
        // piece.
        int firstRow = list.getHeaderViewsCount();
        // Rows are laid out asynchronously, so the test waits for the child before clicking inside
        // it.
        waitUntil(() -> list.getChildCount() > firstRow);
        list.getChildAt(firstRow).findViewById(R.id.tv_copyaddress).performClick();
        assertEquals(resold.getGemUri(), clip.getText().toString());
        list.getChildAt(firstRow).findViewById(R.id.rlt_revise).performClick();
        // Editing a resold piece offers a button that leads to its original.
        Button parent = (Button) next(UpdateGoodActivity.class).findViewById(R.id.btn_transfer);
        assertEquals("查看原宝贝", parent.getText().toString());
        parent.performClick();
        TextView price = (TextView) next(GoodsDetailsActivity.class).findViewById(R.id.tv_price);
        // The price of 900, not the resold 1200, proves the button opened the parent piece.
        waitUntil(() -> "¥900".equals(price.getText().toString()));

        main.findViewById(R.id.llt_share).performClick();
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the share target by its label rather than a fixed position in the sheet.
        sheet.clickOnItem(Arrays.asList(sheet.getItems()).indexOf("WEIXIN"));
        List<BaseShareContent> posted = UMServiceFactory.getUMSocialService("com.umeng.share").posted;
        // posted keeps every shared content, and the last one must target this shop's URL.
        assertEquals(CommonUtil.GetSellerShopUrl(me.getOID()), posted.get(posted.size() - 1).targetUrl);

        main.findViewById(R.id.llt_shopView).performClick();
        WebView web = (WebView) next(ViewShopWebActivity.class).findViewById(R.id.wv_main);
        // Downloads the page the preview loaded and checks that it names the shop and both pieces.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("翠缘阁") && page.contains(own.getName()) && page.contains(resold.getName()));
    }
}
