/*
 * Tests how push notifications reach the Manage tab and its unread dots. A seller-order push
 * arrives as a JPush broadcast and makes the seller-order dot visible. Opening the same
 * notification goes through SplashActivity, back into the running MainActivity, and on to the
 * order's detail screen. The second test shows that after a restart the buyer-order dot can only
 * come from the stored flag, because PushTempData's in-memory set has been emptied.
 */
package com.quateno.duizhuang.ui.manage;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.OrderBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.ui.main.SplashActivity;
import com.quateno.duizhuang.util.PushTempData;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestBase {

    @Test
    public void aSellerOrderPushLightsTheDotAndItsNotificationOpensTheOrder() throws Exception {
        MainActivity main = launch();
        signIn("buyer");
        // The buyer's token must be read here, before the seller signs in, because selectToken
        // returns the token of whoever signed in last.
        String buyerToken = UserDAO.getInstance().selectToken().getAccess_token();
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        // Posts the buy page's form with the buyer's token, so the server holds an order with this
        // buyer as customer and this seller as seller.
        postForm(UrlHelp.URL_GEM_BUY_WEB + "/" + gem.getOID() + "/" + seller.getOID() + "?platform=android&accessToken=" + buyerToken,
                map("customerName", "张三", "customerCellPhone", "13900000000", "customerProvince", "广东", "customerCity", "广州",
                        "customerDistrict", "天河", "customerAddress", "体育西路1号"));
        // Loads the seller's order list so the test can build the push action from a real order
        // OID.
        List<OrderBean> sold = ok(CONTROLLER_ORDER, C_ORDER_SELLER_LIST, map("sellerOID", seller.getOID(), "pageSize", "10", "pageNum", 1, "filter", map()));
        // The push extra is a route name, a slash and the order OID; the same string is used for
        // both the received broadcast and the opened broadcast.
        String action = "jumpSellerOrderDaiFuKuan/" + sold.get(0).getOID();

        main.findViewById(R.id.llt_manage).performClick();
        View dot = main.findViewById(R.id.tv_manage_sellerorder_unread);
        // Before any push arrives, the dot is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, action));
        // The broadcast is handled asynchronously, so the test waits for the dot instead of
        // asserting at once.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, action));
        // Opening a notification always starts at SplashActivity, whether or not MainActivity is
        // already running.
        next(SplashActivity.class);
        Intent[] toMain = new Intent[1];
        // A one-slot array carries the intent out of the lambda, because a lambda can only capture
        // effectively final locals.
        waitUntil(() -> (toMain[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // MainActivity is running: the system brings it to the front and hands it the intent.
        assertTrue((toMain[0].getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // Robolectric does not deliver the reordered intent by itself, so the test passes it to
        // the existing MainActivity through onNewIntent.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, toMain[0]);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        // The detail screen loads asynchronously; the name is the "冰种" prefix plus the style
        // passed to publish.
        waitUntil(() -> "冰种手镯".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals(sold.get(0).getCode(), ((TextView) detail.findViewById(R.id.tv_orderid)).getText().toString());
        // Opening the order clears its unread flag, so the same dot view goes back to INVISIBLE.
        waitUntil(() -> dot.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aPushBeforeTheManageTabOpensAndTheStoredFlagsAfterARestartShowTheirDots() throws Exception {
        // Here the user signs in before launch, unlike the first test.
        signIn("buyer");
        MainActivity main = launch();
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "jumpUserOrderDaiQueDing/O1"));
        // "O1" is not a real order; the test only checks that the received push records the OID in
        // the set.
        waitUntil(() -> PushTempData.BUY_ORDER_SET.contains("O1"));
        main.findViewById(R.id.llt_manage).performClick();
        View dot = main.findViewById(R.id.tv_manage_myorder_unread);
        // The buyer's order dot is a separate view from the seller-order dot used in the first
        // test.
        waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        // A new start knows only the flags stored in the preferences.
        PushTempData.BUY_ORDER_SET.clear();
        // A fresh MainActivity is built, and with the set emptied its dot can only turn visible
        // from the stored flag.
        MainActivity restarted = launch();
        restarted.findViewById(R.id.llt_manage).performClick();
        View stored = restarted.findViewById(R.id.tv_manage_myorder_unread);
        waitUntil(() -> stored.getVisibility() == View.VISIBLE);
        restarted.findViewById(R.id.rlt_orders).performClick();
        // Opening the orders row clears the stored flag as well, so the dot goes back to
        // INVISIBLE.
        waitUntil(() -> stored.getVisibility() == View.INVISIBLE);
    }
}
