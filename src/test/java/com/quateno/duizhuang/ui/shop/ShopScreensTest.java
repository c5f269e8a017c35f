/*
 * Drives the shop screens end to end and then reads the results back from the server with ok(...),
 * so each test checks both what the screens show and what was stored. Android does not hand
 * results between screens in these tests, so open and back do it instead. open takes the intent a
 * caller launched for a result, starts that screen with it and records the pair in requests. back
 * later passes the finished screen's result code and data to the caller under that same intent.
 * Each screen therefore goes through open before back, and only after it has finished. Lists fill
 * asynchronously, so tapRow and assertShows poll with waitUntil before they touch any rows.
 */
package com.quateno.duizhuang.ui.shop;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.album.ShowImageActivity;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.main.ShareActivity;
import com.quateno.duizhuang.util.CommonUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopScreensTest extends AppTestBase {

    /**
     * Maps each screen started through open to the intent its caller sent. Robolectric's
     * receiveResult uses that intent to find the request code the caller gave, so back and direct
     * receiveResult calls look the intent up here.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Starts the screen that the caller started for a result. */
    private <T extends Activity> T open(Activity caller, Class<T> type) {
        // Takes the same start off the application's queue of started activities, so that queue's
        // next entry is a later start and not this result request.
        shadowOf(app()).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Fails at once if the caller asked for a different screen than the test expects, before
        // anything is started.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // Starts the screen with the caller's own intent, so the extras the caller put on it reach
        // the screen.
        T screen = start(type, started.intent);
        requests.put(screen, started.intent);
        return screen;
    }

    /** Hands the result of a screen that finished back to its caller. */
    private void back(Activity caller, Activity screen) {
        // A screen that has not called finish has no result yet, so handing one back would deliver
        // a default code and no data.
        assertTrue(screen.isFinishing());
        // A screen not started through open has no entry, and get gives null for the request
        // intent.
        shadowOf(caller).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view (0: the row itself) in the row at the position, once the list shows it. */
    private static void tapRow(AdapterView<?> list, int position, int id) throws Exception {
        // getChildAt counts the children drawn on screen, not adapter positions, and header views
        // are children too. Callers pass getHeaderViewsCount() to reach the first data row. The
        // wait also requires the target view to exist in that row, because a row can be drawn
        // before its inner views are bound.
        waitUntil(() -> list.getChildCount() > position && (id == 0 || list.getChildAt(position).findViewById(id) != null));
        View row = list.getChildAt(position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /** Answers the latest dialog with its positive button. */
    private static void confirm() {
        // The dialog's layout must contain tv_dialog_positive. Clicking it runs the positive
        // listener and closes the dialog, as CustomDialogTest checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    }

    /** The list shows the piece first, with both of its images, which the server serves. */
    private static void assertShows(MainActivity main, int listId, GoodsBean piece, String size) throws Exception {
        ListView list = (ListView) main.findViewById(listId);
        // getItemAtPosition counts header rows, so the first data item sits at the header count.
        int first = list.getHeaderViewsCount();
        // Polls until the list has loaded and its first data item is this piece. The instanceof
        // check skips a header or a not-yet-filled position.
        waitUntil(() -> list.getItemAtPosition(first) instanceof GoodsBean && piece.getOID().equals(((GoodsBean) list.getItemAtPosition(first)).getOID()));
        // The size string goes to GetGoodsAppBean together with the piece, so the two lists are
        // checked with the sizes they each request.
        List<String> urls = CommonUtil.GetGoodsAppBean((GoodsBean) list.getItemAtPosition(first), size).getImgUrlList();
        assertEquals(2, urls.size());
        for (String url : urls) {
            // Reads each image URL in full; a non-empty body shows the server serves the file. A
            // failed connection throws and fails the test.
            assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        }
    }

    @Test
    public void aPiecePublishedWithTwoImagesShowsInMyShopAndInTheMarket() throws Exception {
        // Two photos in an album group titled Jade; the picker below looks that group up by title.
        putPhoto("Jade", "a.png");
        putPhoto("Jade", "b.png");
        MainActivity main = launch();
        openShop(signIn("pub"));
        main.findViewById(R.id.llt_shop).performClick();
        main.tv_option.performClick();
        // Chooses the photo entry of the popup that tv_option opened, which leads to
        // CreateUploadActivity.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        CreateUploadActivity create = next(CreateUploadActivity.class);

        AlbumFilesPreviewActivity album = open(create, AlbumFilesPreviewActivity.class);
        GridView groups = (GridView) album.findViewById(R.id.albumfilespreview_gridview);
        // Only group tiles already drawn are searched. If no tile is titled Jade, nothing is
        // clicked, and the following open fails its class check.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("Jade".equals(((TextView) groups.getChildAt(i).findViewById(R.id.group_title)).getText().toString())) {
                groups.performItemClick(groups.getChildAt(i), i, i);
            }
        }
        ShowImageActivity show = open(album, ShowImageActivity.class);
        GridView images = (GridView) show.findViewById(R.id.child_grid);
        // Selects the first two images, matching the two photos put in the Jade group.
        images.getChildAt(0).findViewById(R.id.child_image).performClick();
        images.getChildAt(1).findViewById(R.id.child_image).performClick();
        show.findViewById(R.id.showimage_confirm).performClick();
        // The image screen's result goes to the album first. The album screen is expected to
        // finish on receiving it, so the album can only be handed back to create after this.
        back(album, show);
        back(create, album);

        create.findViewById(R.id.llt_choosetype).performClick();
        ChooseTypeActivity style = open(create, ChooseTypeActivity.class);
        // Row 0 of the type list is expected to be 手镯, as the property check below asserts.
        tapRow((ListView) style.findViewById(R.id.lv_type), 0, 0);
        back(create, style);
        create.findViewById(R.id.llt_chooseshape).performClick();
        ChooseShapeActivity shape = open(create, ChooseShapeActivity.class);
        // Row 1 of the shape list is expected to be 椭圆形.
        tapRow((ListView) shape.findViewById(R.id.lv_type), 1, 0);
        back(create, shape);
        create.findViewById(R.id.llt_detail).performClick();
        UGoodsDetailActivity detail = open(create, UGoodsDetailActivity.class);
        type(detail, R.id.edt_size, "58");
        type(detail, R.id.edt_weight, "32");
        type(detail, R.id.edt_description, "冰种飘花平安扣");
        detail.findViewById(R.id.tv_option).performClick();
        back(create, detail);
        type(create, R.id.edt_price, "3800");
        // A partner price of 3000 is below the 3800 price, so the save is accepted here, unlike
        // the refusal test.
        type(create, R.id.edt_agentprice, "3000");
        create.findViewById(R.id.tv_option).performClick();

        ShareActivity share = next(ShareActivity.class);
        assertTrue(create.isFinishing());
        // The published piece reaches the share screen as the serializable extra data.
        GoodsBean piece = (GoodsBean) share.getIntent().getSerializableExtra("data");
        assertEquals("冰种飘花平安扣", piece.getName());
        GoodsAppBean props = CommonUtil.GetGoodsAppBean(piece, "400x300");
        // The style and shape come from the two choice screens; 58 and 32 come from the size and
        // weight typed on the detail screen.
        assertEquals(List.of("手镯", "椭圆形", "58", "32"), List.of(props.getStyle(), props.getShape(), props.getSize(), props.getWeight()));

        main.findViewById(R.id.tv_mysell).performClick();
        // The seller's own list is checked at 400x300.
        assertShows(main, R.id.lv_myshopgoods, piece, "400x300");
        // A freshly launched main screen shows the market list, which is checked at 800x800.
        assertShows(launch(), R.id.xlv_goods, piece, "800x800");
    }

    @Test
    public void editingAPieceAndChangingItsStateReachTheServer() throws Exception {
        UserBean seller = openShop(signIn("edit"));
        GoodsBean piece = publish(seller, "3800", "3000", "手镯");
        // Adds a second, non-primary image on the server. After the viewer deletes one image, the
        // check after saving expects one left.
        ok(CONTROLLER_GOODS, C_GOODS_UPLOAD_UPLOADGEMIMG, map("goodsBean", piece, "img_path", "", "img_count", "1", "isPrimary", "false", "file", image()));
        MainActivity main = launch();
        main.findViewById(R.id.llt_shop).performClick();
        ListView list = (ListView) main.findViewById(R.id.lv_myshopgoods);
        // Taps the revise button of the first data row; header rows count as children.
        tapRow(list, list.getHeaderViewsCount(), R.id.rlt_revise);
        UpdateGoodActivity update = next(UpdateGoodActivity.class);

        type(update, R.id.edt_price, "4200");
        GridView images = (GridView) update.findViewById(R.id.gv_image);
        tapRow(images, 0, 0);
        GoodsImgActivity view = open(update, GoodsImgActivity.class);
        // Delete asks for confirmation, which confirm answers. The back button then finishes the
        // viewer so back can hand its result over.
        view.findViewById(R.id.btn_delete).performClick();
        confirm();
        view.findViewById(R.id.tv_back).performClick();
        back(update, view);
        update.findViewById(R.id.tv_option).performClick();
        // Saving is asynchronous; the screen finishes only once it is done, so the server is read
        // after that.
        waitUntil(update::isFinishing);
        GoodsBean saved = ok(CONTROLLER_GOODS, C_GOODS_GET, piece.getOID());
        assertEquals("4200", saved.getPrice());
        assertEquals(1, CommonUtil.GetGoodsAppBean(saved, "400x300").getImgUrlList().size());

        // Reopens the edit screen with the saved piece as goodBean, so it starts from the server's
        // current state.
        update = start(UpdateGoodActivity.class, new Intent(app(), UpdateGoodActivity.class).putExtra("goodBean", saved));
        Button state = (Button) update.findViewById(R.id.btn_transfer);
        state.performClick();
        confirm();
        // The button label names the next change: after marking the piece sold, it offers to put
        // it back on sale.
        waitUntil(() -> "修改为出售中".equals(state.getText().toString()));
        assertEquals("已售", ((GoodsBean) ok(CONTROLLER_GOODS, C_GOODS_GET, piece.getOID())).getState());
        // No dialog is answered for this way back, and the label flips to offer marking the piece
        // sold again.
        state.performClick();
        waitUntil(() -> "修改为已出售".equals(state.getText().toString()));
        assertEquals("已上架", ((GoodsBean) ok(CONTROLLER_GOODS, C_GOODS_GET, piece.getOID())).getState());
        update.findViewById(R.id.btn_delete).performClick();
        confirm();
        waitUntil(update::isFinishing);
        // The deleted piece can still be fetched from the server, with its state set to 删除.
        assertEquals("删除", ((GoodsBean) ok(CONTROLLER_GOODS, C_GOODS_GET, piece.getOID())).getState());
    }

    /** Edits one field of the shop in FixActivity, as the row opens it. */
    private void fix(ShopSetActivity set, int row, int field, String value) throws Exception {
        // Each row opens FixActivity for a result. tv_option saves the field and finishes it, and
        // back returns the result to the settings screen.
        set.findViewById(row).performClick();
        FixActivity fix = open(set, FixActivity.class);
        type(fix, field, value);
        fix.findViewById(R.id.tv_option).performClick();
        back(set, fix);
    }

    @Test
    public void shopSettingsChangeTheNamePhonePolicyAndHeadImage() throws Exception {
        UserBean seller = openShop(signIn("set"));
        MainActivity main = launch();
        main.findViewById(R.id.llt_shop).performClick();
        main.findViewById(R.id.rlt_shophead).performClick();
        ShopSetActivity set = next(ShopSetActivity.class);
        TextView name = (TextView) set.findViewById(R.id.tv_shopname);
        // 翠缘阁 is the shop name the seller has before any edit.
        assertEquals("翠缘阁", name.getText().toString());

        fix(set, R.id.llt_shopname, R.id.edt_shopname, "玉满堂");
        // The new name is applied asynchronously, so the label is polled.
        waitUntil(() -> "玉满堂".equals(name.getText().toString()));
        fix(set, R.id.llt_shopphone, R.id.edt_phone, "13900000000");
        TextView policy = (TextView) set.findViewById(R.id.tv_policy);
        // 未设置 is shown while the seller has no policy.
        assertEquals("未设置", policy.getText().toString());
        fix(set, R.id.llt_policy, R.id.edt_policy, "合作价九折");
        waitUntil(() -> "合作价九折".equals(policy.getText().toString()));
        // The policy is also written to TempBean.CurrentUserBean. A new ShopSetActivity reads it
        // from there, which is why the reopened screen shows it.
        waitUntil(() -> "合作价九折".equals(TempBean.CurrentUserBean.getSellerPolicy()));
        TextView reopened = (TextView) start(ShopSetActivity.class, new Intent(app(), ShopSetActivity.class)).findViewById(R.id.tv_policy);
        assertEquals("合作价九折", reopened.getText().toString());

        // Keeps the current head image URL; a change to it below marks the end of the upload.
        String head = CommonUtil.GetSellerImg(TempBean.CurrentUserBean, "sellerHeadImg", "100x100");
        set.findViewById(R.id.imgv_shop).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        AlbumFilesPreviewActivity album = open(set, AlbumFilesPreviewActivity.class);
        String[] files = {image().getPath()};
        // Skips the album screens and hands the settings screen a RESULT_OK with one file, using
        // the request intent recorded by open.
        shadowOf(set).receiveResult(requests.get(album), Activity.RESULT_OK, new Intent().putExtra("files", files));
        waitUntil(() -> !head.equals(CommonUtil.GetSellerImg(TempBean.CurrentUserBean, "sellerHeadImg", "100x100")));

        // Reads the seller back from the server with includeResellers false and compares every
        // edited field.
        UserBean saved = ok(CONTROLLER_USER, C_USER_GETUSER, map("OID", seller.getOID(), "includeResellers", "false"));
        assertEquals("玉满堂", saved.getSellerName());
        assertEquals("13900000000", saved.getSellerCellPhone());
        assertEquals("合作价九折", saved.getSellerPolicy());
        // The URL on the server matches the one kept in memory after the upload.
        assertEquals(CommonUtil.GetSellerImg(TempBean.CurrentUserBean, "sellerHeadImg", "100x100"), CommonUtil.GetSellerImg(saved, "sellerHeadImg", "100x100"));
        assertTrue(new URL(CommonUtil.GetSellerImg(saved, "sellerHeadImg", "100x100")).openStream().readAllBytes().length > 0);
    }

    @Test
    public void aPartnerPriceAboveThePriceIsRefusedBeforeSaving() throws Exception {
        GoodsBean piece = publish(openShop(signIn("refuse")), "3800", "3000", "手镯");
        UpdateGoodActivity update = start(UpdateGoodActivity.class, new Intent(app(), UpdateGoodActivity.class).putExtra("goodBean", piece));
        // A partner price of 4000 exceeds the 3800 price.
        type(update, R.id.edt_agentprice, "4000");
        update.findViewById(R.id.tv_option).performClick();
        assertEquals("合作价不能大于零售价", ShadowToast.getTextOfLatestToast());
        // No dialog appeared, which shows the screen refused the save before any loading began;
        // the server still has 3000.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("3000", ((GoodsBean) ok(CONTROLLER_GOODS, C_GOODS_GET, piece.getOID())).getResellerPrice());
    }

    /** Opens the first image in the viewer, which closes without a result: the grid keeps the image and its add tile. */
    private static void viewAndCancel(Activity screen) throws Exception {
        GridView images = (GridView) screen.findViewById(R.id.gv_image);
        // Tapping the first image opens the viewer for a result, which is answered just after with
        // RESULT_CANCELED and no data.
        tapRow(images, 0, 0);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Two entries remain, the one image and the add tile, whose item is the string AddButton
        // at index 1.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals("AddButton", images.getAdapter().getItem(1));
    }

    @Test
    public void aViewerClosedWithoutAResultKeepsTheAddTileAndADotPriceIsRefused() throws Exception {
        GoodsBean piece = publish(openShop(signIn("tile")), "3800", "3000", "手镯");
        // The mark pickphoto makes the screen start by picking photos; answer hands it one file.
        CreateUploadActivity create = start(CreateUploadActivity.class, new Intent(app(), CreateUploadActivity.class).putExtra("mark", "pickphoto"));
        answer(create, new Intent().putExtra("files", new String[]{image().getPath()}));
        viewAndCancel(create);

        UpdateGoodActivity update = start(UpdateGoodActivity.class, new Intent(app(), UpdateGoodActivity.class).putExtra("goodBean", piece));
        viewAndCancel(update);
        // A price of . is refused with the same message as a partner price above the price.
        type(update, R.id.edt_price, ".");
        update.findViewById(R.id.tv_option).performClick();
        assertEquals("合作价不能大于零售价", ShadowToast.getTextOfLatestToast());
    }

    /** The chosen value's row, drawn again for the next value as a scrolling list does, shows no check mark. */
    private static void assertReusedRowUnchecked(Activity choose, int chosen) throws Exception {
        ListView list = (ListView) choose.findViewById(R.id.lv_type);
        // Waits until both the chosen row and the row after it are drawn.
        waitUntil(() -> list.getChildCount() > chosen + 1);
        View row = list.getChildAt(chosen);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgv_check).getVisibility());
        // Asks the adapter to draw the next value into the chosen row's own view, as a scrolling
        // list reuses rows. The check mark must then be hidden again. The live row now shows that
        // next value.
        assertEquals(View.GONE, list.getAdapter().getView(chosen + 1, row, list).findViewById(R.id.imgv_check).getVisibility());
    }

    @Test
    public void aChoiceRowDrawnAgainForAnotherValueShowsNoCheckMark() throws Exception {
        // Calls C_GOODS_INITAPP on the server before the choice screens open.
        ok(CONTROLLER_GOODS, C_GOODS_INITAPP, null);
        // 手镯 is row 0 of the type list and 椭圆形 row 1 of the shape list, the same rows the
        // publishing test picks.
        assertReusedRowUnchecked(start(ChooseTypeActivity.class, new Intent(app(), ChooseTypeActivity.class).putExtra("data", "手镯")), 0);
        assertReusedRowUnchecked(start(ChooseShapeActivity.class, new Intent(app(), ChooseShapeActivity.class).putExtra("data", "椭圆形")), 1);
    }

    /** Answers the screen that the caller started for a result with RESULT_OK and the data. */
    private static void answer(Activity caller, Intent data) {
        // Like open, but the screen is never started. The reply goes to the oldest request not yet
        // taken, so each started screen must be answered in the order it was started.
        shadowOf(app()).getNextStartedActivity();
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void theOlderUploadScreenCreatesThePieceThenUploadsItsImages() throws Exception {
        openShop(signIn("upload"));
        UploadActivity upload = start(UploadActivity.class, new Intent(app(), UploadActivity.class));
        // The first tile of an empty image grid opens the photo popup.
        tapRow((GridView) upload.findViewById(R.id.gv_image), 0, 0);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        String[] files = {image().getPath(), image().getPath()};
        answer(upload, new Intent().putExtra("files", files));
        upload.findViewById(R.id.llt_choosetype).performClick();
        // The two choice screens answer with strValue; the detail screen answers with str_size,
        // str_weight and str_introduce.
        answer(upload, new Intent().putExtra("strValue", "挂件"));
        upload.findViewById(R.id.llt_chooseshape).performClick();
        answer(upload, new Intent().putExtra("strValue", "圆形"));
        upload.findViewById(R.id.llt_detail).performClick();
        answer(upload, new Intent().putExtra("str_size", "40").putExtra("str_weight", "12").putExtra("str_introduce", "糯种观音"));
        type(upload, R.id.edt_price, "1500");
        // The server refuses a partner price of "."; the screen says so and stops loading.
        type(upload, R.id.edt_agentprice, ".");
        upload.findViewById(R.id.tv_option).performClick();
        waitUntil(() -> "请填写价钱和合作价".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog from the refused attempt has been closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // 1200 is below the 1500 price, so this attempt goes through to the share screen.
        type(upload, R.id.edt_agentprice, "1200");
        upload.findViewById(R.id.tv_option).performClick();

        ShareActivity share = next(ShareActivity.class);
        GoodsBean saved = ok(CONTROLLER_GOODS, C_GOODS_GET, ((GoodsBean) share.getIntent().getSerializableExtra("data")).getOID());
        assertEquals("糯种观音", saved.getName());
        // Both picked files were uploaded as images of the new piece.
        assertEquals(2, CommonUtil.GetGoodsAppBean(saved, "400x300").getImgUrlList().size());
    }
}
