/*
 * Tests the market tab's goods list: paging, pull-to-refresh, opening a piece and filtering.
 * launchMarket must run first, because it stores the launched MainActivity in main and unwraps the
 * list's adapter into rows. Both listed and the assertions read rows. filter drives FilterActivity
 * by clicking the grid boxes whose labels match the given choices. It then passes the filter
 * activity's result back into main through its shadow, which is how the market picks up the new
 * filter and reloads.
 */
package com.quateno.duizhuang.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.market.FilterActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.views.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MarketFragmentTest extends AppTestBase {

    private MainActivity main;
    private ListAdapter rows;

    private MainActivity launchMarket() throws Exception {
        main = launch();
        XListView list = (XListView) main.findViewById(R.id.xlv_goods);
        // The XListView's adapter is a HeaderViewListAdapter. The wrapped adapter counts only
        // goods, so rows.getCount() is the number of pieces loaded.
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Goods load asynchronously, and returning earlier would leave the tests reading an empty
        // list.
        waitUntil(() -> rows.getCount() > 0);
        return main;
    }

    private List<String> listed() {
        List<String> oids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            oids.add(((GoodsBean) rows.getItem(i)).getOID());
        }
        return oids;
    }

    /** Opens the filter from the title button, checks the given choices, confirms and hands the result back to the market. */
    private void filter(String... choices) throws Exception {
        // The shared index array is filled with -1 on every call, so selections from an earlier
        // filter call do not carry into this one.
        Arrays.fill(TempBean.FilterMapIndex, -1);
        main.tv_option.performClick();
        FilterActivity filter = next(FilterActivity.class);
        // Only the style, price and shape grids are searched. A choice matches a box by its exact
        // label, and a choice found in no grid is simply not clicked.
        for (int grid : new int[]{R.id.gv_filter_style, R.id.gv_filter_price, R.id.gv_filter_shape}) {
            GridView gv = (GridView) filter.findViewById(grid);
            for (int i = 0; i < gv.getChildCount(); i++) {
                TextView box = (TextView) gv.getChildAt(i).findViewById(R.id.ItemText);
                if (Arrays.asList(choices).contains(box.getText().toString())) {
                    box.performClick();
                }
            }
        }
        // The confirm button shares the tv_option id with the market's title button, but here it
        // is looked up in the filter activity.
        filter.findViewById(R.id.tv_option).performClick();
        assertTrue(filter.isFinishing());
        // Passes the filter's start intent, result code and result intent to main as the result of
        // that start.
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void marketListsPiecesPageByPage() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        List<GoodsBean> gems = new ArrayList<>();
        // Eleven pieces priced 1000 to 1010, one more than the first page holds.
        for (int i = 0; i < 11; i++) {
            gems.add(publish(seller, "" + (1000 + i), "800", "手镯"));
        }
        launchMarket();
        XListView list = (XListView) main.findViewById(R.id.xlv_goods);
        assertEquals(10, rows.getCount());
        // The first child, the pull-down header, has zero height while idle.
        assertEquals(0, list.getChildAt(0).getHeight());
        // Newest first: the last piece published, priced 1010, heads the list, matching the ¥1010
        // checked below.
        assertEquals(gems.get(10).getOID(), listed().get(0));
        View row = rows.getView(0, null, list);
        assertEquals("尺寸:56毫米", ((TextView) row.findViewById(R.id.tv_goods)).getText().toString());
        assertEquals("¥1010", ((TextView) row.findViewById(R.id.tv_prices)).getText().toString());

        // The footer loads page 2, which appends the remaining piece, the first one published, at
        // index 10.
        main.findViewById(R.id.xlistview_footer_content).performClick();
        waitUntil(() -> rows.getCount() > 10);
        assertEquals(gems.get(0).getOID(), listed().get(10));

        // Pulling the list down past the header's height refreshes it from page 1.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The move travels 390 pixels, from y 10 to y 400.
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        // A refresh replaces both loaded pages with page 1 alone, so the count drops from 11 back
        // to 10.
        waitUntil(() -> rows.getCount() == 10);

        rows.getView(0, null, list).performClick();
        // The details screen gets the clicked piece's OID as the "OID" extra.
        assertEquals(gems.get(10).getOID(), next(GoodsDetailsActivity.class).getIntent().getStringExtra("OID"));
    }

    @Test
    public void aStyleAndPriceFilterNarrowsTheMarket() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        // Only hit has both the chosen style and a price of at least 50000. cheap fails the price
        // band, and otherStyle fails the style.
        GoodsBean hit = publish(seller, "60000", "50000", "摆件");
        GoodsBean cheap = publish(seller, "1200", "800", "摆件");
        GoodsBean otherStyle = publish(seller, "60000", "50000", "手镯");
        launchMarket();

        filter("摆件", "5万以上");
        // The chosen style is stored in the shared filter map under the props key.
        assertEquals("摆件", TempBean.FilterMap.get("=props$propValue"));
        // Waiting for otherStyle to disappear shows that the filtered load has replaced the
        // unfiltered one.
        waitUntil(() -> !listed().contains(otherStyle.getOID()));
        assertTrue(listed().contains(hit.getOID()));
        assertFalse(listed().contains(cheap.getOID()));
        // Every remaining row, not just hit, must be priced at 50000 or more.
        for (int i = 0; i < rows.getCount(); i++) {
            assertTrue(Double.parseDouble(((GoodsBean) rows.getItem(i)).getPrice()) >= 50000);
        }
    }

    @Test
    public void thePriceBandsIncludeTheirUpperBound() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean thousand = publish(seller, "1000", "800", "手镯");
        GoodsBean fiveThousand = publish(seller, "5000", "800", "手镯");
        launchMarket();

        // The piece priced exactly 1000 must fall in the 501-1000 band and not in 1001-5000. The
        // one priced 5000 must fall in 1001-5000.
        filter("501-1000");
        waitUntil(() -> listed().contains(thousand.getOID()) && !listed().contains(fiveThousand.getOID()));
        filter("1001-5000");
        waitUntil(() -> listed().contains(fiveThousand.getOID()) && !listed().contains(thousand.getOID()));
    }

    @Test
    public void aFilterBoxDrawnAgainForAnotherChoiceShowsThatChoiceUnchecked() throws Exception {
        // Launched without waiting for goods, since only the filter screen is exercised.
        main = launch();
        main.tv_option.performClick();
        FilterActivity filter = next(FilterActivity.class);
        GridView prices = (GridView) filter.findViewById(R.id.gv_filter_price);
        View first = prices.getChildAt(0);
        first.findViewById(R.id.ItemText).performClick();
        // As a scrolling grid does, the chosen row's view is drawn again for another row.
        CheckBox box = (CheckBox) prices.getAdapter().getView(3, first, prices).findViewById(R.id.ItemText);
        // The reused view must take position 3's label and show it unchecked, in text colour
        // 0xFF888888, instead of keeping the old row's check.
        assertEquals("5001-1万", box.getText().toString());
        assertFalse(box.isChecked());
        assertEquals(0xFF888888, box.getCurrentTextColor());
        filter.findViewById(R.id.tv_option).performClick();
        // Redrawing the view must not drop the first price choice: confirming still records 500
        // under "<=price".
        assertEquals("500", TempBean.FilterMap.get("<=price"));
    }

    @Test
    public void aFilterThatMatchesNothingLeavesTheListEmpty() throws Exception {
        publish(openShop(signIn("seller")), "1200", "800", "手镯");
        launchMarket();

        // Choices from all three grids are combined, and the single published piece meets none of
        // them together.
        filter("原石", "500以下", "异形");
        waitUntil(() -> rows.getCount() == 0);
        // An empty result is also announced with a toast.
        assertEquals("暂无符合条件的宝贝", ShadowToast.getTextOfLatestToast());
    }
}
