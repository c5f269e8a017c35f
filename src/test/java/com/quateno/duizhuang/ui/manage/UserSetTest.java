/*
 * Edits the signed-in user's profile from the user-set screen and checks each change in three
 * places: on screen, in TempBean.CurrentUserBean and, after the upload, in the user reloaded from
 * the server. The nickname goes through FixCommActivity and the region through two chained choice
 * dialogs. The head image comes either from the album or from the camera. The second test
 * recreates the screen while the camera is out and checks that the photo is still uploaded.
 */
package com.quateno.duizhuang.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.ui.main.MainActivity;

import java.io.File;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserSetTest extends AppTestBase {

    @Test
    public void aNewNicknameRegionAndHeadImageReachTheServerAndShow() throws Exception {
        UserBean user = signIn("sun");
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_userset).performClick();
        UserSetActivity userSet = next(UserSetActivity.class);

        userSet.findViewById(R.id.llt_username).performClick();
        // The nickname row starts FixCommActivity for a result. The test starts that activity
        // itself from the captured intent and hands the result back with receiveResult, because
        // Robolectric does not run the round trip.
        ShadowActivity.IntentForResult toFix = shadowOf(userSet).getNextStartedActivityForResult();
        FixCommActivity fix = start(FixCommActivity.class, toFix.intent);
        EditText edt = (EditText) fix.findViewById(R.id.edt_message);
        // The edit field is prefilled with the current name.
        assertEquals(user.getName(), edt.getText().toString());
        edt.setText("孙老板");
        fix.findViewById(R.id.tv_option).performClick();
        shadowOf(userSet).receiveResult(toFix.intent, shadowOf(fix).getResultCode(), shadowOf(fix).getResultIntent());
        TextView name = (TextView) userSet.findViewById(R.id.tv_username);
        // The new name appears only after the update has been handled, so the test waits for it.
        waitUntil(() -> "孙老板".equals(name.getText().toString()));

        userSet.findViewById(R.id.llt_useraddress).performClick();
        // The first dialog lists provinces and the second lists that province's cities; index 18
        // followed by index 0 gives 广东省 and 广州市, as asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(18);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "广州市".equals(TempBean.CurrentUserBean.getCity()));
        // The region label joins province and city with one space.
        assertEquals("广东省 广州市", ((TextView) userSet.findViewById(R.id.tv_useradd)).getText().toString());

        ImageView head = (ImageView) userSet.findViewById(R.id.imgv_userhead);
        // The placeholder drawable is kept so the test can later detect that the uploaded image
        // replaced it.
        Drawable placeholder = head.getDrawable();
        userSet.findViewById(R.id.rlt_userhead).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent album = shadowOf(userSet).getNextStartedActivityForResult().intent;
        assertEquals(AlbumFilesPreviewActivity.class.getName(), album.getComponent().getClassName());
        File photo = image();
        shadowOf(userSet).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("files", new String[]{"file://" + photo.getPath()}));
        // The upload adds one prop to the current user.
        waitUntil(() -> TempBean.CurrentUserBean.getProps().size() == 1);

        // After the upload the app loads the user from the server again (2012, /user/get).
        UserBean saved = TempBean.CurrentUserBean;
        assertEquals("孙老板", saved.getName());
        assertEquals("广东省", saved.getProvince());
        assertEquals("广州市", saved.getCity());
        // The prop code is "HeadImg" followed by an underscore and further text, so only the part
        // before the first underscore is compared.
        assertEquals("HeadImg", ((String) saved.getProps().get(0).get("code")).split("_")[0]);
        waitUntil(() -> head.getDrawable() != placeholder);

        userSet.findViewById(R.id.llt_updatePwd).performClick();
        WebView page = (WebView) next(UpdatePwdWebActivity.class).findViewById(R.id.wv_main);
        // "platform=client" is appended directly to URL_UPDATEPWD with no separator added.
        assertEquals(UrlHelp.URL_UPDATEPWD + "platform=client", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsUploaded() throws Exception {
        signIn("photo");
        scanFiles();
        // The activity is built through a controller so that it can be recreated mid-flow.
        ActivityController<UserSetActivity> set = Robolectric.buildActivity(UserSetActivity.class).setup();
        set.get().findViewById(R.id.rlt_userhead).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent camera = shadowOf(set.get()).getNextStartedActivityForResult().intent;
        // Writes a picture to the path the camera intent named in EXTRA_OUTPUT, as a camera app
        // would.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Recreation replaces the activity instance before the result arrives, so the output path
        // must survive in the new instance.
        set.recreate();
        // The data is null because the camera delivers the picture through EXTRA_OUTPUT, not
        // through the result intent.
        shadowOf(set.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> TempBean.CurrentUserBean.getProps().size() == 1);
    }
}
