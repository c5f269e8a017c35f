package com.quateno.duizhuang.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.PropBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.JsonUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ApiServer;

/**
 * The app's controllers against the API server stand-in: commands go in through
 * Controller.sendMessageByParm as the screens send them, replies come back to an outbox handler.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    static final String PASSWORD = "pw123456";
    static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};

    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();
    private HandlerThread outbox;
    /** The access token of the last user signed in. */
    String token;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
    }

    @Before
    public void listen() {
        outbox = new HandlerThread("test outbox");
        outbox.start();
        Controller.getInstance().addOutboxHandler(getClass().toString(), new Handler(outbox.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void stopListening() {
        Controller.getInstance().removeOutboxHandler(getClass().toString());
        outbox.quit();
    }

    /** Sends the command and waits for its reply: arg2 0 with the result, 1 with the error text. */
    Message send(int type, int command, Object obj) throws InterruptedException {
        Controller.getInstance().sendMessageByParm(type, command, obj);
        for (Message m; (m = replies.poll(30, TimeUnit.SECONDS)) != null; ) {
            if (m.arg1 == command) {
                return m;
            }
        }
        throw new AssertionError("no reply to " + command);
    }

    @SuppressWarnings("unchecked")
    <T> T ok(int type, int command, Object obj) throws InterruptedException {
        Message m = send(type, command, obj);
        assertEquals(String.valueOf(m.obj), 0, m.arg2);
        return (T) m.obj;
    }

    String fails(int type, int command, Object obj) throws InterruptedException {
        Message m = send(type, command, obj);
        assertEquals(1, m.arg2);
        return (String) m.obj;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Answers the web page's form as a browser would, without following the redirect; returns the redirect. */
    static String postForm(String url, Map<String, Object> fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode("" + e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Signs a new user in on the sign-in page, then loads it as the sign-in screen does (2003): it becomes the current user. */
    UserBean signIn(String name) throws Exception {
        String redirect = postForm(UrlHelp.URL_LOGIN + "platform=android", map("loginName", name + System.nanoTime(), "password", PASSWORD));
        token = redirect.replaceAll(".*access_token=([^&]*).*", "$1");
        UserBean user = ok(2, 2003, map("OID", redirect.replaceAll(".*res_owner_id=([^&]*).*", "$1"), "includeResellers", "true"));
        assertNotNull(user.getOID());
        return user;
    }

    File image() throws Exception {
        File file = File.createTempFile("img", ".png");
        Files.write(file.toPath(), IMAGE);
        return file;
    }

    /** Opens the user's shop as UnOpenShopFragment does (2031). */
    UserBean openShop(UserBean user) throws Exception {
        return ok(2, 2031, map("userOID", user.getOID(), "params", JsonUtil.toJson(map("sellerName", "翠缘阁", "sellerCellPhone", "13800000000")), "file", image()));
    }

    private static PropBean prop(String code, String name, String value) {
        PropBean prop = new PropBean();
        prop.setCode(code);
        prop.setName(name);
        prop.setPropGroup("普通");
        prop.setPropValue(value);
        return prop;
    }

    /** Publishes a piece with one image as CreateUploadActivity does: validate (3030), upload (3027), create (3026). */
    GoodsBean publish(UserBean seller, String price, String resellerPrice, String style) throws Exception {
        List<Object> props = new ArrayList<>();
        props.add(prop("p_CHICUN", "尺寸", "56"));
        props.add(prop("p_ZHONGLIANG", "重量", "30"));
        props.add(prop("s_KUANSHI", "款式", style));
        props.add(prop("x_XINGZHUANG", "形状", "圆形"));
        Map<String, Object> goods = map("createdBy", seller.getOID(), "name", "冰种" + style, "createdByName", seller.getName(), "state", "已上架",
                "props", props, "categoryCode", "FEICUI", "price", price, "resellerPrice", resellerPrice, "description", "冰种" + style);
        ok(3, 3030, map("createdBy", seller.getOID(), "goodsBean", goods));
        Map<String, Object> uploaded = ok(3, 3027, map("userOID", seller.getOID(), "img_count", "1", "file", image()));
        Map<?, ?> imgMap = (Map<?, ?>) uploaded.get("imgMap");
        props.add(map("OID", imgMap.get("OID"), "propGroup", "图片", "code", "IMG_P_100", "name", "100", "propUnit", imgMap.get("propUnit")));
        return ok(3, 3026, map("userOID", seller.getOID(), "goodsBean", goods));
    }
}
