/*
 * Signs a new user in through the web login opened from the manage tab, then checks what must
 * follow from it. The saved token must belong to the user and the push alias must be set. The
 * profile must show the user's name. A later start must restore the user from the saved token
 * after the in-memory user is cleared.
 */
package com.quateno.duizhuang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.manage.UserSetActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

public class SignInTest extends AppTestBase {

    @Test
    public void signingInFromTheManageTabKeepsTheUserAcrossAStart() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.llt_manage).performClick();
        main.findViewById(R.id.rlt_userset).performClick();
        LoginWebActivity login = next(LoginWebActivity.class);
        assertTrue(shadowOf((WebView) login.findViewById(R.id.wv_main)).getLastLoadedUrl().startsWith(UrlHelp.URL_LOGIN));
        // The nanoTime suffix keeps the name unique, so this user can't collide with one made
        // earlier in the run.
        UserBean user = signIn(login, "li" + System.nanoTime());
        assertEquals(user.getOID(), UserDAO.getInstance().selectToken().getRes_owner_id());
        // Pushes for the user reach this device from now on, without a restart.
        waitUntil(() -> user.getOID().equals(JPushInterface.alias));

        // Signed in, the manage tab's user row opens the profile with the user's name.
        main.findViewById(R.id.rlt_userset).performClick();
        UserSetActivity userSet = next(UserSetActivity.class);
        assertEquals(user.getName(), ((TextView) userSet.findViewById(R.id.tv_username)).getText().toString());

        // A new start signs the same user in again from the saved token (2020).
        TempBean.CurrentUserBean = new UserBean();
        launch();
        // The restore is asynchronous: the OID is polled first, and the name is compared once it
        // matches.
        waitUntil(() -> user.getOID().equals(TempBean.CurrentUserBean.getOID()));
        assertEquals(user.getName(), TempBean.CurrentUserBean.getName());
    }
}
