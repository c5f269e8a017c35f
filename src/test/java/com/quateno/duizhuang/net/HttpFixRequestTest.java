/*
 * Before each test, a JDK HttpServer starts on a free loopback port, and it is stopped after. Its
 * single handler stores the last request's form parameters in received and its Cookie header in
 * receivedCookie. It replies with the body registered in bodies for the request path. The tests
 * call BaseController.postRequest against it and check three things: how the code/msg/payload
 * envelope is unwrapped, how requests are signed, and how a session cookie from one reply goes out
 * with the next request.
 */
package com.quateno.duizhuang.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request path the controllers use (BaseController -> HttpFixRequest -> NetHttpRequest)
 * against a local server that answers each path with a fixed body.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFixRequestTest {

    private final Map<String, String> bodies = new HashMap<>();
    private final Map<String, String> received = new HashMap<>();
    private String receivedCookie;
    private HttpServer server;
    private String base;
    private final BaseController controller = new BaseController();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            // Cleared on every request, so received only ever holds the latest request's
            // parameters.
            received.clear();
            for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
                // Splitting at the first '=' keeps any '=' inside a value, and fragments without
                // '=' are skipped.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            receivedCookie = exchange.getRequestHeaders().getFirst("Cookie");
            String path = exchange.getRequestURI().getPath();
            // Only this path sets a session cookie, which the cookie test depends on.
            if (path.equals("/user/canWithdraw")) {
                exchange.getResponseHeaders().add("Set-Cookie", "SESSION=s42; Path=/");
            }
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // A path with no registered body gets an empty body.
            byte[] body = bodies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            // Paths under /err answer with status 500, so error envelopes come with a failure
            // status.
            exchange.sendResponseHeaders(path.startsWith("/err") ? 500 : 200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Posts a fixed userOID=u1 to the path and returns whatever the controller makes of the reply.
     */
    private String post(String path) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userOID", "u1");
        return controller.postRequest(base + path, params);
    }

    /**
     * Returns the message of the QuatenoException the post must throw. A normal return fails the
     * test, and the return after fail is never reached.
     */
    private String errorOf(String path) throws Exception {
        try {
            post(path);
        } catch (QuatenoException e) {
            return e.getMessage();
        }
        fail("no QuatenoException for " + path);
        return null;
    }

    @Test
    public void envelopeGivesPayloadOrThrowsAndOtherBodiesPassThrough() throws Exception {
        bodies.put("/ok", "{\"code\":0,\"msg\":\"\",\"payload\":{\"name\":\"翡翠\"}}");
        bodies.put("/empty", "{\"code\":0,\"msg\":\"\"}");
        bodies.put("/err/msg", "{\"code\":1,\"msg\":\"余额不足\"}");
        bodies.put("/err/payload", "{\"code\":2,\"msg\":\"\",\"payload\":{\"token\":\"验证码错误\"}}");
        bodies.put("/list", "[{\"OID\":\"1\"},{\"OID\":\"2\"}]");
        bodies.put("/object", "{\"OID\":\"3\",\"state\":\"正常\"}");
        bodies.put("/bool", "true");

        // Code 0 yields the payload as text, and a missing payload yields "{}". A non-zero code
        // throws with msg, or with the payload's value when msg is empty. Arrays, plain objects
        // and literals without the envelope come back unchanged.
        assertEquals("{\"name\":\"翡翠\"}", post("/ok"));
        assertEquals("{}", post("/empty"));
        assertEquals("余额不足", errorOf("/err/msg"));
        assertEquals("验证码错误", errorOf("/err/payload"));
        assertEquals(bodies.get("/list"), post("/list"));
        assertEquals(bodies.get("/object"), post("/object"));
        assertEquals("true", post("/bool"));
    }

    @Test
    public void signedRequestVerifiesAndAChangedParameterDoesNot() throws Exception {
        bodies.put("/user/editUser", "{\"code\":0,\"msg\":\"\",\"payload\":{}}");
        Map<String, String> params = new HashMap<>();
        params.put("userOID", "u1");
        params.put("params", "{\"sellerName\":\"玉缘 & 翠\"}");
        controller.postRequest(base + "/user/editUser", params);

        // The server URL-decodes the form, so a value containing '&' and spaces arriving intact
        // shows the controller encodes parameters.
        assertEquals("{\"sellerName\":\"玉缘 & 翠\"}", received.get("params"));
        assertEquals("YOUR_CLIENT_ID", received.get("client_id"));
        // The signature is computed over the other parameters, so it is removed before recomputing
        // it from the rest with the same client id, secret and sent timestamp.
        String sign = received.remove("client_sign");
        assertEquals(sign, SignUtil.sign("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", received.get("client_ts"), received, "", ""));
        // Changing one signed value must produce a different signature.
        received.put("userOID", "u2");
        assertNotEquals(sign, SignUtil.sign("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", received.get("client_ts"), received, "", ""));
    }

    @Test
    public void cookieSavedByOneRequestGoesOutWithTheNext() throws Exception {
        bodies.put("/user/canWithdraw", "{\"code\":0,\"msg\":\"\",\"payload\":{\"result\":\"true\"}}");
        bodies.put("/user/createUserAccountOrder", "{\"code\":0,\"msg\":\"\",\"payload\":{}}");
        Map<String, String> params = new HashMap<>();
        params.put("userOID", "u1");

        assertEquals("{\"result\":\"true\"}", controller.postRequest(base + "/user/canWithdraw", params, true));
        // The first call, made with true, sends no cookie. The cookie its reply sets goes out with
        // the next call, made with false.
        assertNull(receivedCookie);
        controller.postRequest(base + "/user/createUserAccountOrder", params, false);
        assertEquals("SESSION=s42", receivedCookie);
    }
}
