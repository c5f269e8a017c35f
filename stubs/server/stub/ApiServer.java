package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quateno.duizhuang.net.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server, its web site and its sign-in host (the real ones can't be
 * had), for tests and runs: one HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver, fastjson),
 * data in memory. It routes by path, refuses an API POST whose client_sign does not verify,
 * answers objects as {"code":0,"msg":"","payload":{...}}, lists as raw arrays and errors as
 * {"code":1,"msg":"..."}. Users and partners: Users; pieces, images, statistics and the category
 * tree: Gems; orders, the buy page and the payment page: Orders; bank cards and withdrawals:
 * Wallet; notices and the plain web pages: here. Seed data (category tree, notices) comes from
 * stub/seed.json. {@link #start()} is the entry point; the static methods at the end are for a
 * test's own calls only.
 */
public class ApiServer {

    interface Route {
        Object run(Req r) throws Exception;
    }

    /** A parsed request: query and form or multipart text fields in params, file parts in files. */
    static class Req {
        String method, path, setCookie;
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, String> fileNames = new HashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        Map<String, String> cookies = new HashMap<String, String>();

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        JSONObject json(String key) {
            String v = p(key).trim();
            return v.isEmpty() ? new JSONObject() : JSON.parseObject(v);
        }
    }

    /** A raw answer: a web page, a redirect, an image or bare text. */
    static class Page {
        int status = 200;
        String type, location;
        byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    static final Map<String, Route> API = new HashMap<String, Route>();
    static final Map<String, Route> WEB = new LinkedHashMap<String, Route>();
    static JSONObject seed;
    static String base;
    private static long seq = 100000;

    static final List<JSONObject> notices = new ArrayList<JSONObject>();

    /**
     * Starts the server once on 127.0.0.1 with an ephemeral port and points the app's three bases
     * (system properties read by UrlHelp when it loads) at it. Returns the base address.
     */
    public static synchronized String start() throws Exception {
        if (base != null) {
            return base;
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("/stub/seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Object n : seed.getJSONArray("notices")) {
            notices.add((JSONObject) n);
        }
        API.put("/notice/list", r -> list(notices, r.json("filter"), r, "-createdOn"));
        API.put("/notice/get", r -> find(notices, "OID", r.p("OID"), "公告不存在"));
        WEB.put("/agreement", r -> html("合作协议", "<p>合作双方遵守平台规则，合作价仅对合作伙伴可见。</p>"));
        WEB.put("/app_help", r -> html("使用帮助", "<p>开店、上传宝贝、转售与提现的说明。</p>"));
        WEB.put("/about", r -> html("关于我们", "<p>对庄：翡翠商家与合作伙伴的交易工具。</p>"));
        Users.routes();
        Gems.routes();
        Orders.routes();
        Wallet.routes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("duizhuang.url.base", base);
        System.setProperty("duizhuang.url.web", base);
        System.setProperty("duizhuang.url.login", base);
        return base;
    }

    private static synchronized void handle(HttpExchange ex) {
        Object out;
        Req r = new Req();
        try {
            r = parse(ex);
            Route route = API.get(r.path);
            if (route != null && "POST".equals(r.method)) {
                Map<String, String> signed = new HashMap<String, String>(r.params);
                String sign = signed.remove("client_sign");
                if (sign == null || !sign.equals(SignUtil.sign(r.p("client_id"), CLIENT_SECRET, r.p("client_ts"), signed, "", ""))) {
                    throw new Fail("签名错误");
                }
            } else {
                route = null;
                for (Map.Entry<String, Route> e : WEB.entrySet()) {
                    if (r.path.equals(e.getKey()) || e.getKey().endsWith("/") && r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                Page page = new Page("text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                page.status = 404;
                out = page;
            } else {
                out = route.run(r);
            }
        } catch (Fail e) {
            out = error(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = error("服务器错误");
        }
        try {
            Page page;
            if (out instanceof Page) {
                page = (Page) out;
            } else if (out instanceof List || out instanceof String) {
                page = text(out instanceof String ? (String) out : JSON.toJSONString(out));
            } else {
                JSONObject env = new JSONObject(true);
                env.put("code", 0);
                env.put("msg", "");
                env.put("payload", out);
                page = text(env.toJSONString());
            }
            if (page.location != null) {
                ex.getResponseHeaders().add("Location", page.location);
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie + "; Path=/");
            }
            ex.getResponseHeaders().add("Content-Type", page.type);
            ex.sendResponseHeaders(page.status, page.body.length == 0 ? -1 : page.body.length);
            ex.getResponseBody().write(page.body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Req parse(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        form(r, ex.getRequestURI().getRawQuery());
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                r.cookies.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    r.fileNames.put(name, fileName);
                    r.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    r.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form(r, new String(body, StandardCharsets.ISO_8859_1));
        }
        return r;
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        return i < 0 ? null : head.substring(i + name.length() + 3, head.indexOf('"', i + name.length() + 3));
    }

    private static void form(Req r, String raw) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            r.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    static Page text(String s) {
        return new Page("application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Page error(String msg) {
        JSONObject env = new JSONObject(true);
        env.put("code", 1);
        env.put("msg", msg);
        return text(env.toJSONString());
    }

    static Page html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new Page("text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Page redirect(String location) {
        Page page = new Page("text/plain", new byte[0]);
        page.status = 302;
        page.location = location;
        return page;
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String id() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject find(List<JSONObject> items, String key, String value, String missing) {
        for (JSONObject o : items) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        throw new Fail(missing);
    }

    /**
     * The items that pass the filter, in the given order ("-createdOn": newest first), one page of
     * them (pageNum from 1; no pageSize: all).
     */
    static JSONArray list(List<JSONObject> items, JSONObject filter, Req r, String sort) {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject o : items) {
            if (matches(o, filter)) {
                hits.add(o);
            }
        }
        if (sort.contains("-createdOn")) {
            Collections.reverse(hits);
            hits.sort((a, b) -> String.valueOf(b.getString("createdOn")).compareTo(String.valueOf(a.getString("createdOn"))));
        }
        int size = r.p("pageSize").isEmpty() ? Math.max(hits.size(), 1) : Integer.parseInt(r.p("pageSize"));
        int from = r.p("pageNum").isEmpty() ? 0 : (Integer.parseInt(r.p("pageNum")) - 1) * size;
        JSONArray page = new JSONArray();
        page.addAll(hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size())));
        return page;
    }

    /**
     * Keys carry an operator (=, <>, >=, <=, <, >; none means =). "list$field" tests the entries of
     * a list: the conditions with the same list and [n] suffix must hold for one entry together.
     */
    static boolean matches(JSONObject o, JSONObject filter) {
        Map<String, List<String[]>> groups = new HashMap<String, List<String[]>>();
        for (Map.Entry<String, Object> e : filter.entrySet()) {
            String key = e.getKey();
            String op = "=";
            for (String o2 : new String[]{"<>", ">=", "<=", "<", ">", "="}) {
                if (key.startsWith(o2)) {
                    op = o2;
                    key = key.substring(o2.length());
                    break;
                }
            }
            if (key.isEmpty()) {
                continue;
            }
            String n = key.contains("[") ? key.substring(key.indexOf('[')) : "";
            key = key.substring(0, key.length() - n.length());
            String value = String.valueOf(e.getValue());
            if (key.contains("$")) {
                String list = key.substring(0, key.indexOf('$'));
                groups.computeIfAbsent(list + n, k -> new ArrayList<String[]>()).add(new String[]{list, key.substring(list.length() + 1), op, value});
            } else if (!test(o.getString(key), op, value)) {
                return false;
            }
        }
        for (List<String[]> conds : groups.values()) {
            boolean any = false;
            JSONArray entries = o.getJSONArray(conds.get(0)[0]);
            for (int i = 0; entries != null && i < entries.size() && !any; i++) {
                any = true;
                for (String[] c : conds) {
                    any &= test(entries.getJSONObject(i).getString(c[1]), c[2], c[3]);
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(String a, String op, String b) {
        a = a == null ? "" : a;
        int c;
        try {
            c = new BigDecimal(a).compareTo(new BigDecimal(b));
        } catch (NumberFormatException e) {
            c = a.compareTo(b);
        }
        switch (op) {
            case "<>": return c != 0;
            case ">=": return c >= 0;
            case "<=": return c <= 0;
            case "<": return c < 0;
            case ">": return c > 0;
            default: return c == 0;
        }
    }

    // For a test's own calls only.

    /** Marks an order paid, as the payment service would: state 待发货. */
    public static synchronized void markOrderPaid(String orderOID) {
        Orders.state(find(Orders.orders, "OID", orderOID, "订单不存在"), "待发货");
    }

    /** The SMS code last sent to the user for a withdrawal, or null. */
    public static synchronized String smsCode(String userOID) {
        return Wallet.lastCode.get(userOID);
    }

    /** Certifies the user's shop with the given description, as the platform's staff would. */
    public static synchronized void certify(String userOID, String describe) {
        Users.users.get(userOID).put("isCertified", "true");
        Users.users.get(userOID).put("certifiedDescribe", describe);
    }

    /** The statistics recorded (/statistics/record) for a piece or a seller, oldest first. */
    public static synchronized List<JSONObject> records(String sourceOID) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject record : Gems.records) {
            if (sourceOID.equals(record.getString("sourceOID"))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Sets the user's withdrawable balance. */
    public static synchronized void setBalance(String userOID, String amount) {
        Users.users.get(userOID).put("accountBalance", amount);
    }
}
