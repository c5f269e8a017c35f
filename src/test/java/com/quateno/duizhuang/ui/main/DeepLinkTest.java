/*
 * Checks that the gem/ and s/ link forms resolve through the manifest to the splash and main
 * screens, and then open the piece details and the shop. open resolves the intent with the package
 * manager rather than naming a screen, so a change to the manifest's filters shows up here.
 */
package com.quateno.duizhuang.ui.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.ui.customer.AgentShopActivity;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.util.CommonUtil;

import org.junit.Test;

public class DeepLinkTest extends AppTestBase {

    @Test
    public void gemAndShopLinksOpenThePieceAndTheShop() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);

        open("duizhuang://gem/" + gem.getOID());
        TextView name = (TextView) next(GoodsDetailsActivity.class).findViewById(R.id.tv_name);
        // The details load asynchronously, so the test polls until the title of the published
        // piece appears.
        waitUntil(() -> "冰种手镯".equals(name.getText().toString()));

        open("duizhuang://s/" + seller.getOID());
        TextView shopName = (TextView) next(AgentShopActivity.class).findViewById(R.id.tv_shopname);
        waitUntil(() -> "翠缘阁".equals(shopName.getText().toString()));
    }

    /** Opens a link as a browser does: the system picks the screen from the manifest. */
    private static void open(String link) throws Exception {
        // CATEGORY_BROWSABLE is added as a browser would add it. An intent with a category only
        // matches filters that declare that category.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // If no filter matches, target is null and the next line fails the test with a
        // NullPointerException.
        ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        start(SplashActivity.class, view.setClassName(app(), target.activityInfo.name));
        next(MainActivity.class);
    }
}
