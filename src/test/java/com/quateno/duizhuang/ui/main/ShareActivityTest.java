/*
 * Follows a share of a freshly published piece through ShareActivity's picture-and-text option.
 * Confirming the dialog must start the timeline share screen with one saved image and the piece's
 * text. It must also copy the same text to the clipboard and record the share on the stub server.
 * The record arrives asynchronously, so it is polled.
 */
package com.quateno.duizhuang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.UserBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.ApiServer;

public class ShareActivityTest extends AppTestBase {

    @Test
    public void picturesAndTextRecordsTheShareSavesTheImagesAndCopiesTheText() throws Exception {
        UserBean seller = openShop(signIn("seller"));
        GoodsBean gem = publish(seller, "3800", "3000", "吊坠");
        // As CreateUploadActivity opens it after publishing.
        Intent intent = new Intent(app(), ShareActivity.class);
        intent.putExtra("data", gem);
        intent.putExtra("type", ShareActivity.UPLOAD_ACTION);
        ShareActivity share = start(ShareActivity.class, intent);
        // The click is held back until uMengUtil is non-null, taken as the sign that the screen
        // has finished setting up.
        waitUntil(() -> share.uMengUtil != null);

        GridView grid = (GridView) share.findViewById(R.id.gv_share);
        assertEquals("朋友圈图文", ((Map<?, ?>) grid.getAdapter().getItem(0)).get("itemName"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Polling for edt_dialog_message tells the editing dialog apart from any earlier dialog
        // that might still be the latest.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();

        Intent wechat = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wechat.getComponent().getClassName());
        List<Uri> images = wechat.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        // A non-empty file shows the image was actually written, not only given a path.
        assertTrue(new File(images.get(0).getPath()).length() > 0);
        // The text joins the title with size, weight, price and link lines using newlines. The
        // same string must appear both as the Kdescription extra and on the clipboard.
        String text = "冰种吊坠\n【翡翠尺寸】56毫米\n【翡翠重量】30克\n【翡翠价格】3800元\n【对庄地址】" + gem.getGemUri();
        assertEquals(text, wechat.getStringExtra("Kdescription"));
        assertEquals(text, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        waitUntil(() -> !ApiServer.records(gem.getOID()).isEmpty());
        // Only the first record is checked. Its detail names the acting seller and the
        // upload-success page that UPLOAD_ACTION stands for.
        JSONObject record = ApiServer.records(gem.getOID()).get(0);
        assertEquals("图文分享", record.getString("type"));
        assertEquals(seller.getOID(), record.getJSONObject("detail").getString("操作人ID"));
        assertEquals("宝贝上传成功页", record.getJSONObject("detail").getString("操作页"));
    }
}
