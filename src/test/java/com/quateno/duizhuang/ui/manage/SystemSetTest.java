/*
 * Exercises the settings screen reached from the Manage tab. Signing out resets the stored token,
 * the in-memory current user and the JPush alias, then returns to MainActivity, which now asks for
 * sign-in. Clearing the cache empties three directories, deletes the app database and resets the
 * guide's first-launch flag. The remaining rows each open their own page, checked by the URL
 * loaded into that page's WebView. Both tests reach the screen through openSettings.
 */
package com.quateno.duizhuang.ui.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.umeng.fb.FeedbackActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class SystemSetTest extends AppTestBase {

    /**
     * Two clicks on the given MainActivity: the Manage tab must be opened first, because the
     * system-set row is reached through it.
     */
    private SystemSetActivity openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_systemset).performClick();
        return next(SystemSetActivity.class);
    }

    @Test
    public void signingOutForgetsTheUserAndTheManageTabAsksForSignInAgain() throws Exception {
        signIn("zhao");
        MainActivity main = launch();
        SystemSetActivity settings = openSettings(main);
        View exit = settings.findViewById(R.id.btn_exit);
        // The exit button is shown for a signed-in user.
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // The token record stays in place, but its owner id is reset to empty, and so is the
        // in-memory user's OID.
        assertEquals("", UserDAO.getInstance().selectToken().getRes_owner_id());
        assertEquals("", TempBean.CurrentUserBean.getOID());
        // The JPush alias is cleared asynchronously, hence the wait.
        waitUntil(() -> "".equals(JPushInterface.alias));
        assertTrue(settings.isFinishing());
        // Signing out finishes the settings screen and starts MainActivity again.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The same MainActivity now sends the user-set row to the web sign-in page, because no
        // user is signed in.
        main.findViewById(R.id.rlt_userset).performClick();
        next(LoginWebActivity.class);
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheOtherRowsOpenTheirPages() throws Exception {
        signIn("qian");
        MainActivity main = launch();
        // External storage must be mounted for getExternalCacheDir to return a usable directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] dirs = {app().getCacheDir(), app().getExternalCacheDir(), new File(ProjectApplication.ALBUM_PATH)};
        for (File dir : dirs) {
            dir.mkdirs();
            // One file is written into each directory so that an empty directory afterwards proves
            // the clearing worked.
            Files.write(new File(dir, "a.png").toPath(), IMAGE);
        }
        // The database must exist beforehand for its removal below to mean anything.
        assertTrue(Arrays.asList(app().databaseList()).contains("db_aizhubao"));

        SystemSetActivity settings = openSettings(main);
        settings.findViewById(R.id.llt_cleancache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        for (File dir : dirs) {
            // The directory path is the assertion message, so a failure names the directory that
            // was left non-empty.
            assertEquals(dir.getPath(), 0, dir.list().length);
        }
        assertFalse(Arrays.asList(app().databaseList()).contains("db_aizhubao"));
        // Clearing also resets the guide flag, so the next start counts as a first launch again.
        assertTrue(CommonUtil.isFirstEnter(app(), CommonUtil.KEY_GUIDE_ACTIVITY));

        settings.findViewById(R.id.llt_suggestion).performClick();
        next(FeedbackActivity.class);
        settings.findViewById(R.id.llt_user_help).performClick();
        assertEquals(UrlHelp.URL_USER_HELP, shadowOf((WebView) next(UserHelpActivity.class).findViewById(R.id.wv_main)).getLastLoadedUrl());
        settings.findViewById(R.id.llt_aboutus).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        // Both web pages share the wv_main id and are checked through the last URL their WebView
        // loaded.
        assertEquals(UrlHelp.URL_ABOUTUS, shadowOf((WebView) about.findViewById(R.id.wv_main)).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
    }
}
