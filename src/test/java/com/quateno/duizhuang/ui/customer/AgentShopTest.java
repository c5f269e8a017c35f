/*
 * Drives the seller shop screen against the stub server. A seller publishes eleven pieces, and a
 * visitor follows a shop deep link through the splash and main screens. The visitor then loads
 * more and refreshes the goods grid with synthetic touch drags. The grid's count shows which
 * happened: ten after a first load or a refresh, eleven after loading more. A second test checks
 * that an unknown shop OID leaves the name blank once loading ends.
 */
package com.quateno.duizhuang.ui.customer;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.main.SplashActivity;
import com.quateno.duizhuang.util.CommonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AgentShopTest extends AppTestBase {

    /** Drags a finger down (or up) over the view as a user pulls it. */
    private static void pull(View view, float fromY, float toY) {
        // All events share one downTime t and each move is 20 ms later than the last, so down, ten
        // moves and up form a single 220 ms gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten steps split the distance evenly in float arithmetic: pulling from 400 to 50
            // moves y by 35 each step, giving 365, 330 and so on down to 50.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void aUserBrowsesASellersShopPullingToRefreshAndForMore() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        // Eleven pieces, one more than the grid shows after a first load, so a count of 11 proves
        // a load-more happened.
        for (int i = 1; i <= 11; i++) {
            publish(seller, String.valueOf(1000 + i), "500", "手镯");
        }
        UserBean visitor = signIn("visitor");

        // Marking the guide as already seen lets the splash go on to the main screen instead of
        // the guide.
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);
        // The link enters through SplashActivity, which hands on to MainActivity and then to the
        // shop; next picks up each screen in that order.
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("duizhuang://s/" + seller.getOID())));
        next(MainActivity.class);
        final AgentShopActivity shop = next(AgentShopActivity.class);
        final GridView grid = (GridView) shop.findViewById(R.id.gv_goods);
        waitUntil(() -> grid.getAdapter().getCount() == 10);
        assertEquals("翠缘阁", ((TextView) shop.findViewById(R.id.tv_shopname)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.btn_ask).getVisibility());

        PullToRefreshScrollView pslv = (PullToRefreshScrollView) shop.findViewById(R.id.pslv_agentshop);
        ScrollView scroll = pslv.getRefreshableView();
        // Scrolling by the child's full height puts the scroll view at its bottom, where an upward
        // drag loads more instead of refreshing.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        pull(pslv, 400, 50);
        waitUntil(() -> grid.getAdapter().getCount() == 11);

        // Back at the top, a downward drag refreshes from the first page, so the count falls back
        // to ten.
        scroll.scrollTo(0, 0);
        pull(pslv, 50, 400);
        waitUntil(() -> grid.getAdapter().getCount() == 10);

        // Once the seller has accepted the visitor as a partner, the shop offers no application.
        ok(CONTROLLER_USER, C_USER_APPLYASRESELLER, map("sellerOID", seller.getOID(), "userOID", visitor.getOID()));
        ok(CONTROLLER_USER, C_USER_TRANSFERRESELLERAGREE, map("sellerOID", seller.getOID(), "userOID", visitor.getOID(), "rule", "同意代理申请"));
        // A new activity started by OID loads the shop again with the visitor's new standing. The
        // ask button is checked only after the grid fills, so the load has finished.
        final AgentShopActivity again = start(AgentShopActivity.class, new Intent(app(), AgentShopActivity.class).putExtra("OID", seller.getOID()));
        waitUntil(() -> ((GridView) again.findViewById(R.id.gv_goods)).getAdapter().getCount() == 10);
        assertEquals(View.GONE, again.findViewById(R.id.btn_ask).getVisibility());
    }

    @Test
    public void aShopThatCannotBeLoadedLeavesTheScreenEmpty() throws Exception {
        AgentShopActivity shop = start(AgentShopActivity.class, new Intent(app(), AgentShopActivity.class).putExtra("OID", "nobody"));
        // Waiting until the latest dialog has closed marks the failed load as finished before the
        // blank name is checked.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) shop.findViewById(R.id.tv_shopname)).getText().toString());
    }
}
