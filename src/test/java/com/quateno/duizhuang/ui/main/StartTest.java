/*
 * Checks first runs: a new install passes the guide once and lands on the market tab, and a second
 * launcher start skips the guide. Each bottom tab shows its own fragment, and the user row sends a
 * signed-out user to sign-in.
 */
package com.quateno.duizhuang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void aNewInstallShowsTheGuideOnceThenTheMarket() throws Exception {
        MainActivity main = launchNewInstall();
        assertTrue(main.marketFragment.isVisible());
        // currentFragment is static and numbers the tabs from 0 for the market; the manage tab is
        // 3.
        assertEquals(0, MainActivity.currentFragment);
        assertEquals("市场", main.tv_title.getText().toString());

        // The guide was seen: the second start goes straight to the main screen.
        startLauncher();
        assertTrue(next(MainActivity.class).marketFragment.isVisible());
    }

    @Test
    public void eachTabShowsItsFragmentAndARowThatNeedsSignInOpensTheSignInScreen() throws Exception {
        MainActivity main = launchNewInstall();
        main.findViewById(R.id.llt_customer).performClick();
        assertTrue(main.customerFragment.isVisible());
        main.findViewById(R.id.llt_shop).performClick();
        // With no shop opened, the shop tab shows unOpenShopFragment.
        assertTrue(main.unOpenShopFragment.isVisible());
        main.findViewById(R.id.llt_manage).performClick();
        assertTrue(main.manageFragment.isVisible());
        assertEquals(3, MainActivity.currentFragment);

        main.findViewById(R.id.rlt_userset).performClick();
        next(LoginWebActivity.class);
    }
}
