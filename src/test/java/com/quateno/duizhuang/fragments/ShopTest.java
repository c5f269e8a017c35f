package com.quateno.duizhuang.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.ui.main.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ShopTest extends AppTestBase {

    @Test
    public void openingAShopSwitchesTheTabToTheShop() throws Exception {
        MainActivity main = launch();
        signIn("shop");
        main.findViewById(R.id.llt_shop).performClick();
        assertTrue(main.unOpenShopFragment.isVisible());
        main.findViewById(R.id.rlt_shopimg).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlbumFilesPreviewActivity.class.getName(), album.intent.getComponent().getClassName());
        String[] files = {photo(File.createTempFile("head", ".png")).getPath()};
        shadowOf(main).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("files", files));
        ((EditText) main.findViewById(R.id.edt_openShopName)).setText("翠缘阁");
        ((EditText) main.findViewById(R.id.edt_openShopPhone)).setText("13800000000");
        main.findViewById(R.id.btn_openshop).performClick();
        waitUntil(() -> { System.out.println("DBG " + TempBean.CurrentUserBean.getSellerState() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + main.shopFragment); return main.shopFragment != null && main.shopFragment.isVisible(); });
        assertEquals("正常", TempBean.CurrentUserBean.getSellerState());
        assertEquals(2, MainActivity.currentFragment);
        assertEquals("翠缘阁", ((TextView) main.findViewById(R.id.tv_myshopname)).getText().toString());
    }
}
