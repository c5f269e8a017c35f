package com.quateno.duizhuang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.ui.main.GuidActivity;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.JumpToUtil;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.ApiServer;

/**
 * Runs the app in Robolectric against the API server stand-in: starts it from the launcher,
 * follows the screens it opens, and plays the browser on the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PASSWORD = "pw123456";

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /** Forgets what an earlier test of this sandbox left in the app's static state. */
    @Before
    public void freshApp() throws Exception {
        TempBean.CurrentUserBean = new UserBean();
        TempBean.addressBookBeans.clear();
        TempBean.FilterMap.clear();
        TempBean.AutoJump.AutoJumpIn = "";
        setStatic(JumpToUtil.class, "_instance", null);
        setStatic(MainActivity.class, "instance", null);
        Field handlers = Controller.class.getDeclaredField("outboxHandlers");
        handlers.setAccessible(true);
        ((Map<?, ?>) handlers.get(Controller.getInstance())).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its delayed messages included, until cond holds (the controllers answer from their own thread). */
    protected static void waitUntil(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (cond.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the app started last; fails unless it is of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = shadowOf(app()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /** Starts the screen that the manifest names as the launcher, as the launcher does. */
    protected static Activity startLauncher() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the app from the launcher, the guide already seen, and follows it to the main screen. */
    protected static MainActivity launch() throws Exception {
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);
        startLauncher();
        return next(MainActivity.class);
    }

    /** Starts from the launcher on a new install: the guide comes first, its last page opens the main screen. */
    protected static MainActivity launchNewInstall() throws Exception {
        startLauncher();
        GuidActivity guid = next(GuidActivity.class);
        ViewPager pager = (ViewPager) guid.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        return next(MainActivity.class);
    }

    /** Answers a web page's form as a browser would, without following the redirect; returns where it redirects. */
    protected static String postForm(String url, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** On the sign-in screen that the app opened: posts the page's form and hands the redirect to the screen's web view. */
    protected static UserBean signIn(LoginWebActivity login, String loginName) throws Exception {
        WebView web = (WebView) login.findViewById(R.id.wv_main);
        String redirect = postForm(shadowOf(web).getLastLoadedUrl(), "loginName", loginName, "password", PASSWORD);
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect);
        waitUntil(login::isFinishing);
        return TempBean.CurrentUserBean;
    }

    /** Signs a new user in through the sign-in screen, as a row that needs sign-in opens it. */
    protected static UserBean signIn(String loginName) throws Exception {
        return signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), loginName + System.nanoTime());
    }
}
