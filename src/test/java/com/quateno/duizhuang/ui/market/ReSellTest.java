/*
 * Covers reselling a piece as a partner of the seller's shop. The partner arrives through a deep
 * link, swaps the seller's image for its own photo, sets its own prices and publishes the copy.
 * The copy then appears in the partner's shop, and its edit screen links back to the original. The
 * second test checks that cancelling the image viewer leaves the tiles unchanged and that a retail
 * price of a lone dot is refused.
 */
package com.quateno.duizhuang.ui.market;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.main.ShareActivity;
import com.quateno.duizhuang.ui.main.SplashActivity;
import com.quateno.duizhuang.ui.shop.GoodsImgActivity;
import com.quateno.duizhuang.ui.shop.UpdateGoodActivity;
import com.quateno.duizhuang.util.CommonUtil;

import java.io.File;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReSellTest extends AppTestBase {

    @Test
    public void aPartnerResellsAPieceAtItsOwnPriceWithOtherImages() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        final GoodsBean gem = publish(seller, "800", "600", "手镯");
        UserBean partner = openShop(signIn("partner"));
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", partner.getOID()));
        // The partner applies and the seller agrees, so the partner becomes an agent of the
        // seller's shop.
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERAGREE, map("sellerOID", seller.getOID(), "userOID", partner.getOID(), "rule", "同意代理申请"));

        // From a link to the piece, as a share brings the partner to it.
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("duizhuang://gem/" + gem.getOID())));
        MainActivity main = next(MainActivity.class);
        final GoodsDetailsActivity details = next(GoodsDetailsActivity.class);
        waitUntil(() -> details.goodsBean != null);
        details.findViewById(R.id.btn_resell).performClick();

        ReSellActivity resell = next(ReSellActivity.class);
        final GridView images = (GridView) resell.findViewById(R.id.gv_image);
        // Two tiles: the seller's image and the add tile.
        assertEquals(2, images.getChildCount());
        // Removes the seller's image in the viewer, then adds one from the album.
        images.getChildAt(0).performClick();
        GoodsImgActivity viewer = next(GoodsImgActivity.class);
        viewer.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        // The viewer's deletion result is fed back to the resell screen.
        shadowOf(resell).receiveResult(new Intent(resell, GoodsImgActivity.class), Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        // Once the image is removed, the add tile, tagged "AddButton", moves to position 0.
        waitUntil(() -> "AddButton".equals(images.getChildAt(0).getTag()));
        images.getChildAt(0).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File photo = image();
        Intent picked = new Intent().putExtra("files", new String[]{photo.getPath()});
        shadowOf(resell).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK, picked);

        ((EditText) resell.findViewById(R.id.edt_price)).setText("1000");
        ((EditText) resell.findViewById(R.id.edt_resellerprice)).setText("700");
        ((EditText) resell.findViewById(R.id.edt_description)).setText("转售冰种手镯，水头足");
        resell.findViewById(R.id.tv_option).performClick();
        // Publishing the resold piece leads to ShareActivity.
        next(ShareActivity.class);

        // In the partner's shop, among its resold pieces, at its own price; its edit screen links back to the original.
        main.findViewById(R.id.llt_shop).performClick();
        main.findViewById(R.id.tv_resale).performClick();
        final ListView mine = (ListView) main.findViewById(R.id.lv_myshopgoods);
        final View[] resold = new View[1];
        // Rows tagged with a GoodsBean are pieces; the loop keeps the last such row, and the wait
        // repeats until one has been drawn.
        waitUntil(() -> {
            for (int i = 0; i < mine.getChildCount(); i++) {
                if (mine.getChildAt(i).getTag() instanceof GoodsBean) {
                    resold[0] = mine.getChildAt(i);
                }
            }
            return resold[0] != null;
        });
        assertEquals("¥1000", ((TextView) resold[0].findViewById(R.id.tv_prices)).getText().toString());
        GoodsBean copy = (GoodsBean) resold[0].getTag();
        // Four plain props and one image: the photo it added, the seller's image removed.
        assertEquals(5, copy.getProps().size());
        // The image prop carries the copy's OID, not the original's.
        assertEquals(copy.getOID(), copy.getProps().get(4).get("gemOID"));
        resold[0].findViewById(R.id.rlt_revise).performClick();
        final UpdateGoodActivity edit = next(UpdateGoodActivity.class);
        // A resold piece's edit screen relabels its transfer button as a link to the original.
        waitUntil(() -> "查看原宝贝".contentEquals(((TextView) edit.findViewById(R.id.btn_transfer)).getText()));
        edit.findViewById(R.id.btn_transfer).performClick();
        final GoodsDetailsActivity original = next(GoodsDetailsActivity.class);
        waitUntil(() -> original.goodsBean != null);
        assertEquals(gem.getOID(), original.goodsBean.getOID());
        // The original keeps the seller's price of 800, untouched by the partner's 1000.
        assertEquals("¥800", ((TextView) original.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void aViewerClosedWithoutAResultKeepsTheAddTileAndADotPriceIsRefused() throws Exception {
        // The piece is loaded again through C_GOODS_GET, so the full bean can be passed as the
        // "goodsBean" extra.
        GoodsBean gem = ok(CONTROLLER_GOODS, C_GOODS_GET, publish(openShop(signIn("seller")), "800", "600", "手镯").getOID());
        ReSellActivity resell = start(ReSellActivity.class, new Intent(app(), ReSellActivity.class).putExtra("goodsBean", gem));
        GridView images = (GridView) resell.findViewById(R.id.gv_image);
        images.getChildAt(0).performClick();
        // A cancelled result with no data leaves the tiles as they were.
        shadowOf(resell).receiveResult(shadowOf(resell).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, images.getAdapter().getCount());
        // The add tile stays last, after the seller's image.
        assertEquals("AddButton", images.getAdapter().getItem(1));

        ((EditText) resell.findViewById(R.id.edt_price)).setText(".");
        ((EditText) resell.findViewById(R.id.edt_resellerprice)).setText("700");
        ((EditText) resell.findViewById(R.id.edt_description)).setText("转售冰种手镯");
        resell.findViewById(R.id.tv_option).performClick();
        // The lone "." retail price is refused with this toast.
        assertEquals("合作价不能大于零售价", ShadowToast.getTextOfLatestToast());
    }
}
