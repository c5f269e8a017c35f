/*
 * Drives the app inside Robolectric. The server starts once per class, and each test begins with
 * the app's static singletons cleared and a private outbox handler registered with Controller.
 * Tests talk to controllers through send, ok and fails, which post a command and block until the
 * reply with that command number comes back. They drive screens through start, next and waitUntil,
 * which pump the main looper until the app starts the expected activity. The remaining helpers
 * build request maps, sample images, a published piece and an order, post web forms over HTTP and
 * sign users in.
 */
package com.quateno.duizhuang;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.PropBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.dal.GoodsDAO;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.GuidActivity;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.ui.main.MainActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.JsonUtil;
import com.quateno.duizhuang.util.JumpToUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import stub.ApiServer;

/**
 * Runs the app in Robolectric against the API server stand-in: starts it from the launcher,
 * follows the screens it opens, and plays the browser on the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Every account that signIn creates is posted with this password.
     */
    protected static final String PASSWORD = "pw123456";
    /** A 1x1 grey PNG, so that the screens can decode the images they download. */
    protected static final byte[] IMAGE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    /**
     * Holds copies of controller replies, added on the outbox thread and taken by send on the test
     * thread.
     */
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    /**
     * One per test: started in freshApp and quit in stopListening.
     */
    private HandlerThread outbox;

    /**
     * Runs once per test class, before any freshApp.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    /** Forgets what an earlier test of this sandbox left in the app's static state. */
    @Before
    public void freshApp() throws Exception {
        // Resets the shared user, address book, filter map and auto-jump target, which otherwise
        // carry over between tests run in one sandbox.
        TempBean.CurrentUserBean = new UserBean();
        TempBean.addressBookBeans.clear();
        TempBean.FilterMap.clear();
        TempBean.AutoJump.AutoJumpIn = "";
        // getDeclaredField throws NoSuchFieldException if one of these fields is renamed in the
        // app.
        setStatic(JumpToUtil.class, "_instance", null);
        setStatic(MainActivity.class, "instance", null);
        // The DAOs, and the controllers through them, keep the database of the test that made them.
        setStatic(UserDAO.class, "instance", null);
        setStatic(GoodsDAO.class, "instance", null);
        Field controller = Controller.class.getDeclaredField("instance");
        controller.setAccessible(true);
        // The old controller's inbox looper is quit before the field is cleared, so its thread
        // stops instead of serving a controller no test can reach.
        if (controller.get(null) != null) {
            Controller.getInstance().getInboxHandler().getLooper().quit();
            controller.set(null, null);
        }
        // Replies are handled on this thread, apart from the test thread that waits in send.
        outbox = new HandlerThread("test outbox");
        outbox.start();
        Controller.getInstance().addOutboxHandler("test", new Handler(outbox.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // once handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void stopListening() {
        outbox.quit();
    }

    /** Sends a command as the screens do and waits for its reply: arg2 0 with the result, 1 with the error text. */
    protected Message send(int type, int command, Object obj) throws InterruptedException {
        // Drops replies left over from earlier sends, so an old reply to the same command number
        // is not taken for this one.
        replies.clear();
        Controller.getInstance().sendMessageByParm(type, command, obj);
        // arg1 carries the command number, and replies to other commands are skipped. Each poll
        // waits up to 30 s; a null result ends the loop.
        for (Message m; (m = replies.poll(30, TimeUnit.SECONDS)) != null; ) {
            if (m.arg1 == command) {
                // Once what is posted to the controller thread now has run, every screen has been told of this reply.
                CountDownLatch told = new CountDownLatch(1);
                Controller.getInstance().getInboxHandler().post(told::countDown);
                told.await(30, TimeUnit.SECONDS);
                return m;
            }
        }
        throw new AssertionError("no reply to " + command);
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller uses
     * the result; m.obj becomes the assertion message when arg2 is not 0.
     */
    @SuppressWarnings("unchecked")
    protected <T> T ok(int type, int command, Object obj) throws InterruptedException {
        Message m = send(type, command, obj);
        assertEquals(String.valueOf(m.obj), 0, m.arg2);
        return (T) m.obj;
    }

    /**
     * Fails unless arg2 is 1.
     */
    protected String fails(int type, int command, Object obj) throws InterruptedException {
        Message m = send(type, command, obj);
        assertEquals(1, m.arg2);
        return (String) m.obj;
    }

    /**
     * Keys and values alternate: map("a", 1, "b", 2) gives a=1 and b=2. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps its last value.
     */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Each call makes a new temp file holding IMAGE.
     */
    protected static File image() throws Exception {
        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    /** Opens the user's shop as UnOpenShopFragment does (2031). */
    protected UserBean openShop(UserBean user) throws Exception {
        // The shop details travel as a JSON string under params, next to the user OID and an image
        // file.
        return ok(CONTROLLER_USER, C_USER_OPENSHOP, map("userOID", user.getOID(), "params", JsonUtil.toJson(map("sellerName", "翠缘阁", "sellerCellPhone", "13800000000")), "file", image()));
    }

    /**
     * Every property made here belongs to the same fixed group.
     */
    private static PropBean prop(String code, String name, String value) {
        PropBean prop = new PropBean();
        prop.setCode(code);
        prop.setName(name);
        prop.setPropGroup("普通");
        prop.setPropValue(value);
        return prop;
    }

    /** Publishes a piece with one image as CreateUploadActivity does: validate (3030), upload (3027), create (3026). */
    protected GoodsBean publish(UserBean seller, String price, String resellerPrice, String style) throws Exception {
        // The same list sits in the goods map, so the image property added after the upload is
        // part of what the create step sends.
        List<Object> props = new ArrayList<>();
        props.add(prop("p_CHICUN", "尺寸", "56"));
        props.add(prop("p_ZHONGLIANG", "重量", "30"));
        props.add(prop("s_KUANSHI", "款式", style));
        props.add(prop("x_XINGZHUANG", "形状", "圆形"));
        Map<String, Object> goods = map("createdBy", seller.getOID(), "name", "冰种" + style, "createdByName", seller.getName(), "state", "已上架",
                "props", props, "categoryCode", "FEICUI", "price", price, "resellerPrice", resellerPrice, "description", "冰种" + style);
        ok(CONTROLLER_GOODS, C_GOODS_UPDATE_VALIDATEGEM, map("createdBy", seller.getOID(), "goodsBean", goods));
        // The reply's imgMap supplies the OID and propUnit that the image property must carry.
        Map<String, Object> uploaded = ok(CONTROLLER_GOODS, C_GOODS_UPLOAD_UPLOADIMG, map("userOID", seller.getOID(), "img_count", "1", "file", image()));
        Map<?, ?> imgMap = (Map<?, ?>) uploaded.get("imgMap");
        props.add(map("OID", imgMap.get("OID"), "propGroup", "图片", "code", "IMG_P_100", "name", "100", "propUnit", imgMap.get("propUnit")));
        return ok(CONTROLLER_GOODS, C_GOODS_CREATEGEM, map("userOID", seller.getOID(), "goodsBean", goods));
    }

    /** The seller publishes a piece and the signed-in buyer orders it on the buy page; returns the order's OID. */
    protected String order(UserBean seller) throws Exception {
        // Prices go as text: 800, with 600 as the reseller price.
        GoodsBean gem = publish(seller, "800", "600", "手镯");
        // The access token comes from the stored token, so a buyer must already be signed in. The
        // path carries the piece's OID and the seller's OID.
        String pay = postForm(UrlHelp.URL_GEM_BUY_WEB + "/" + gem.getOID() + "/" + seller.getOID() + "?platform=android&accessToken="
                + UserDAO.getInstance().selectToken().getAccess_token(), map("customerName", "张三", "customerCellPhone", "13900000000",
                "customerProvince", "广东", "customerCity", "广州", "customerDistrict", "天河", "customerAddress", "体育西路1号"));
        // Splitting an absolute Location on '/' gives the scheme, an empty piece and the host
        // first, so index 4 is the second path segment.
        return pay.split("/")[4];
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
        // Tries up to 1500 rounds. Each round runs what is due within 100 ms of looper time, then
        // sleeps 10 ms of real time, so giving up takes at least 15 s.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (cond.call()) {
                return;
            }
            // The real sleep gives the controller threads time to post to the main looper.
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the app started last; fails unless it is of the given type. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Class<T> type) throws Exception {
        // A one-slot array, so the anonymous Callable can hand the intent out.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Takes and removes the most recently started intent, so the same start is never
                // returned twice.
                started[0] = shadowOf(app()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // Class names are compared, so a wrong screen fails with both names in the message.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return start(type, started[0]);
    }

    /** Starts the screen that the manifest names as the launcher, as the launcher does. */
    protected static Activity startLauncher() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // asSubclass throws ClassCastException if the launcher names a class that is not an
        // Activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the app from the launcher, the guide already seen, and follows it to the main screen. */
    protected static MainActivity launch() throws Exception {
        // With the guide key marked, the next screen the launcher opens must be MainActivity, or
        // next fails.
        CommonUtil.setFirsted(app(), CommonUtil.KEY_GUIDE_ACTIVITY);
        startLauncher();
        return next(MainActivity.class);
    }

    /** Starts from the launcher on a new install: the guide comes first, its last page opens the main screen. */
    protected static MainActivity launchNewInstall() throws Exception {
        startLauncher();
        GuidActivity guid = next(GuidActivity.class);
        ViewPager pager = (ViewPager) guid.findViewById(R.id.viewpager);
        // Jumps straight to the last guide page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Clicks every held page that has a click listener, not only the current one, since the
        // ViewPager also keeps neighbouring pages as children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        return next(MainActivity.class);
    }

    /** Answers a web page's form as a browser would, without following the redirect; returns where it redirects. */
    protected static String postForm(String url, Map<String, Object> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Keys go in as they are and values URL-encoded as UTF-8: a value "b c" under key a
            // becomes a=b+c. HashMap order decides the field order.
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode("" + e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        // Writing a body after setDoOutput(true) makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** On the sign-in screen that the app opened: posts the page's form and hands the redirect to the screen's web view. */
    protected static UserBean signIn(LoginWebActivity login, String loginName) throws Exception {
        WebView web = (WebView) login.findViewById(R.id.wv_main);
        // The form goes to the URL the sign-in screen last loaded into its web view.
        String redirect = postForm(shadowOf(web).getLastLoadedUrl(), map("loginName", loginName, "password", PASSWORD));
        // The redirect is reported to the screen's WebViewClient as a finished page, as if the
        // browser had landed there.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect);
        waitUntil(login::isFinishing);
        // Read once the screen is finishing.
        return TempBean.CurrentUserBean;
    }

    /** Signs a new user in through the sign-in screen, as a row that needs sign-in opens it. */
    protected static UserBean signIn(String loginName) throws Exception {
        // System.nanoTime() is appended so that every call signs in under a new name.
        return signIn(start(LoginWebActivity.class, new Intent(app(), LoginWebActivity.class)), loginName + System.nanoTime());
    }

    /** Writes a small real image to the file (the screens decode and compress what they send), as a camera would; returns it. */
    protected static File photo(File file) throws Exception {
        // The result of mkdirs is ignored; if the folder cannot be made, the write throws.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    /**
     * Answers the media scan that starting the camera with a file:// output asks for at the app's
     * target SDK, as a device's media provider does; it stands in for the MediaStore in that test.
     */
    protected static void scanFiles() {
        // Only call gives an answer: a Bundle whose EXTRA_STREAM is a file URI for the path given.
        // Queries return null, and changes report nothing done.
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

            @Override
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // attachInfo plus registerProviderInternal makes content resolver calls for the MediaStore
        // authority reach this object.
        media.attachInfo(app(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /** Puts a small real image into the MediaStore under the folder, for the album screens; returns its path. */
    protected static String putPhoto(String folder, String name) throws Exception {
        ContentValues values = new ContentValues();
        // Inserted by display name and relative folder; the DATA column queried back gives the
        // file path to write.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            // Writes IMAGE at that path, creating its folders, and returns the path.
            return photo(new File(cursor.getString(0))).getPath();
        }
    }
}
