package com.quateno.duizhuang.ui.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.album.ShowImageActivity;
import com.quateno.duizhuang.bean.GoodsBean;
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

public class ShopScreensTest extends AppTestBase {

    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Starts the screen that the caller started for a result. */
    private <T extends Activity> T open(Activity caller, Class<T> type) {
        shadowOf(app()).getNextStartedActivity();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T screen = start(type, started.intent);
        requests.put(screen, started.intent);
        return screen;
    }

    /** Hands the result of a screen that finished back to its caller. */
    private void back(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(requests.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tapRow(AdapterView<?> list, int position) throws Exception {
        waitUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /** The list shows the piece first, with both of its images, which the server serves. */
    private static void assertShows(MainActivity main, int listId, GoodsBean piece, String size) throws Exception {
        ListView list = (ListView) main.findViewById(listId);
        int first = list.getHeaderViewsCount();
        waitUntil(() -> list.getItemAtPosition(first) instanceof GoodsBean && piece.getOID().equals(((GoodsBean) list.getItemAtPosition(first)).getOID()));
        List<String> urls = CommonUtil.GetGoodsAppBean((GoodsBean) list.getItemAtPosition(first), size).getImgUrlList();
        assertEquals(2, urls.size());
        for (String url : urls) {
            assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        }
    }

    @Test
    public void aPiecePublishedWithTwoImagesShowsInMyShopAndInTheMarket() throws Exception {
        String[] paths = {putPhoto("Jade", "a.png"), putPhoto("Jade", "b.png")};
        MainActivity main = launch();
        openShop(signIn("pub"));
        main.findViewById(R.id.llt_shop).performClick();
        main.tv_option.performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        CreateUploadActivity create = next(CreateUploadActivity.class);

        AlbumFilesPreviewActivity album = open(create, AlbumFilesPreviewActivity.class);
        GridView groups = (GridView) album.findViewById(R.id.albumfilespreview_gridview);
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("Jade".equals(((TextView) groups.getChildAt(i).findViewById(R.id.group_title)).getText().toString())) {
                groups.performItemClick(groups.getChildAt(i), i, i);
            }
        }
        ShowImageActivity show = open(album, ShowImageActivity.class);
        GridView images = (GridView) show.findViewById(R.id.child_grid);
        images.getChildAt(0).findViewById(R.id.child_image).performClick();
        images.getChildAt(1).findViewById(R.id.child_image).performClick();
        show.findViewById(R.id.showimage_confirm).performClick();
        back(album, show);
        back(create, album);

        create.findViewById(R.id.llt_choosetype).performClick();
        ChooseTypeActivity style = open(create, ChooseTypeActivity.class);
        tapRow((ListView) style.findViewById(R.id.lv_type), 0);
        back(create, style);
        create.findViewById(R.id.llt_chooseshape).performClick();
        ChooseShapeActivity shape = open(create, ChooseShapeActivity.class);
        tapRow((ListView) shape.findViewById(R.id.lv_type), 1);
        back(create, shape);
        create.findViewById(R.id.llt_detail).performClick();
        UGoodsDetailActivity detail = open(create, UGoodsDetailActivity.class);
        type(detail, R.id.edt_size, "58");
        type(detail, R.id.edt_weight, "32");
        type(detail, R.id.edt_description, "冰种飘花平安扣");
        detail.findViewById(R.id.tv_option).performClick();
        back(create, detail);
        type(create, R.id.edt_price, "3800");
        type(create, R.id.edt_agentprice, "3000");
        create.findViewById(R.id.tv_option).performClick();

        ShareActivity share = next(ShareActivity.class);
        assertTrue(create.isFinishing());
        GoodsBean piece = (GoodsBean) share.getIntent().getSerializableExtra("data");
        assertEquals("冰种飘花平安扣", piece.getName());

        main.findViewById(R.id.tv_mysell).performClick();
        assertShows(main, R.id.lv_myshopgoods, piece, "400x300");
        assertShows(launch(), R.id.xlv_goods, piece, "800x800");
    }
}
