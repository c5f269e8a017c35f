package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stub.ApiServer.API;
import static stub.ApiServer.WEB;

/** Stand-in server, users: accounts and the sign-in page, profiles, shops, address books, partner links. */
class Users {

    static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
    static final Map<String, String> logins = new HashMap<String, String>();
    static final Map<String, String> passwords = new HashMap<String, String>();
    static final Map<String, String> tokens = new HashMap<String, String>();
    static final List<JSONObject> links = new ArrayList<JSONObject>();
    static final List<JSONObject> books = new ArrayList<JSONObject>();

    static final String[] EDITABLE = {"name", "province", "city", "sellerName", "sellerCellPhone", "sellerPolicy"};
    static final String[] BOOK_FIELDS = {"name", "cellPhone", "province", "city", "district", "address", "postcode", "sort"};

    static void routes() {
        WEB.put("/auth", Users::signIn);
        WEB.put("/resetPwd", Users::signIn);
        API.put("/user/get", r -> {
            JSONObject u = (JSONObject) user(r.p("OID")).clone();
            if ("true".equals(r.p("includeResellers"))) {
                u.put("resellers", withUsers(linksOf("sellerOID", u.getString("OID")), "resellerOID", "reseller"));
            }
            return u;
        });
        API.put("/user/editUser", r -> {
            JSONObject u = user(r.p("userOID"));
            JSONObject changes = r.json("params");
            for (String key : EDITABLE) {
                if (changes.containsKey(key)) {
                    u.put(key, changes.getString(key));
                }
            }
            return u;
        });
        API.put("/user/openShop", r -> {
            JSONObject u = user(r.p("userOID"));
            JSONObject shop = r.json("params");
            if ("正常".equals(u.getString("sellerState"))) {
                throw new ApiServer.Fail("店铺已开通");
            }
            if (shop.getString("sellerName") == null || shop.getString("sellerName").trim().isEmpty()) {
                throw new ApiServer.Fail("请填写店铺名称");
            }
            headImg(r, u, "SellerHeadImg");
            u.put("sellerName", shop.getString("sellerName"));
            u.put("sellerCellPhone", shop.getString("sellerCellPhone"));
            u.put("sellerState", "正常");
            u.put("sellerUri", ApiServer.base + "/s/" + u.getString("OID"));
            return u;
        });
        API.put("/upload/uploadHeadImg", r -> headImg(r, user(r.p("OID")), "HeadImg"));
        API.put("/upload/uploadSellerHeadImg", r -> headImg(r, user(r.p("OID")), "SellerHeadImg"));

        API.put("/user/addressBooks", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject b : books) {
                if (b.getString("createdBy").equals(r.p("createdBy"))) {
                    mine.add("默认".equals(b.getString("state")) ? 0 : mine.size(), b);
                }
            }
            return ApiServer.list(mine, r.json("filter"), r, r.p("sort"));
        });
        API.put("/user/getAddressBook", r -> book(r.p("OID"), r.p("createdBy")));
        API.put("/user/createAddressBook", r -> {
            JSONObject m = r.json("m");
            JSONObject b = new JSONObject();
            for (String key : BOOK_FIELDS) {
                b.put(key, m.getString(key) == null ? "" : m.getString(key));
            }
            b.put("OID", ApiServer.id());
            b.put("createdBy", r.p("createdBy"));
            b.put("createdOn", ApiServer.now());
            b.put("modifiedOn", b.getString("createdOn"));
            b.put("state", "默认".equals(m.getString("state")) ? "默认" : "正常");
            books.add(b);
            return b;
        });
        API.put("/user/updateAddressBook", r -> {
            JSONObject m = r.json("m");
            JSONObject b = book(m.getString("OID"), r.p("createdBy"));
            for (String key : BOOK_FIELDS) {
                if (m.containsKey(key)) {
                    b.put(key, m.getString(key));
                }
            }
            b.put("modifiedOn", ApiServer.now());
            return b;
        });
        API.put("/user/removeAddressBook", r -> {
            JSONObject b = book(r.p("OID"), r.p("createdBy"));
            books.remove(b);
            return b;
        });
        API.put("/user/transferAddressBook", r -> {
            JSONObject b = book(r.p("OID"), r.p("userOID"));
            if (!"设置为默认地址".equals(r.p("rule"))) {
                throw new ApiServer.Fail("不支持的操作");
            }
            for (JSONObject other : books) {
                if (other.getString("createdBy").equals(r.p("userOID"))) {
                    other.put("state", other == b ? "默认" : "正常");
                }
            }
            return state("默认");
        });

        API.put("/seller/applyAsReseller", r -> {
            JSONObject seller = user(r.p("sellerOID"));
            user(r.p("userOID"));
            if (!"正常".equals(seller.getString("sellerState"))) {
                throw new ApiServer.Fail("该用户尚未开店");
            }
            if (r.p("sellerOID").equals(r.p("userOID"))) {
                throw new ApiServer.Fail("不能申请与自己合作");
            }
            JSONObject link = link(r.p("sellerOID"), r.p("userOID"));
            if (link == null) {
                link = new JSONObject();
                link.put("sellerOID", r.p("sellerOID"));
                link.put("resellerOID", r.p("userOID"));
                links.add(link);
            } else if (!"已拒绝".equals(link.getString("state"))) {
                throw new ApiServer.Fail("正常".equals(link.getString("state")) ? "已是合作伙伴" : "已申请，请等待对方同意");
            }
            link.put("createdOn", ApiServer.now());
            link.put("state", "申请中");
            return state("申请中");
        });
        API.put("/seller/transferReseller", r -> {
            JSONObject link = link(r.p("sellerOID"), r.p("userOID"));
            String rule = r.p("rule");
            if (link == null) {
                throw new ApiServer.Fail("合作申请不存在");
            }
            if (!"同意代理申请".equals(rule) && !"拒绝代理申请".equals(rule)) {
                throw new ApiServer.Fail("不支持的操作");
            }
            link.put("state", "同意代理申请".equals(rule) ? "正常" : "已拒绝");
            return state(link.getString("state"));
        });
        API.put("/seller/customerCircle", r -> {
            JSONObject u = (JSONObject) user(r.p("userOID")).clone();
            u.put("resellers", withUsers(ApiServer.list(linksOf("sellerOID", r.p("userOID")), r.json("resellerFilter"), r, r.p("sort")), "resellerOID", "reseller"));
            if ("true".equals(r.p("includeSellers"))) {
                u.put("sellers", withUsers(ApiServer.list(linksOf("resellerOID", r.p("userOID")), r.json("sellerFilter"), r, r.p("sort")), "sellerOID", "seller"));
            }
            return u;
        });
        API.put("/seller/isResellerOrSeller", r -> String.valueOf(isPartner(r.p("userOID"), r.p("resellerOID"))));
    }

    /** The sign-in and reset-password page: creates the account or checks its password, then hands the token to the app. */
    static Object signIn(ApiServer.Req r) {
        String login = r.p("loginName").trim(), password = r.p("password"), msg = "";
        if ("POST".equals(r.method)) {
            if (login.isEmpty() || password.isEmpty()) {
                msg = "请输入登录名和密码";
            } else if (logins.containsKey(login) && !passwords.get(logins.get(login)).equals(password)) {
                msg = "密码错误";
            } else {
                if (!logins.containsKey(login)) {
                    JSONObject u = new JSONObject();
                    for (String key : new String[]{"sellerName", "province", "city", "cellPhone", "sellerCellPhone", "sellerState", "sellerPolicy", "certifiedDescribe", "sellerUri"}) {
                        u.put(key, "");
                    }
                    u.put("OID", ApiServer.id());
                    u.put("name", login);
                    u.put("state", "正常");
                    u.put("createdOn", ApiServer.now());
                    u.put("isCertified", "false");
                    u.put("accountBalance", "0");
                    u.put("waitingSettlementAmount", "0");
                    u.put("props", new JSONArray());
                    users.put(u.getString("OID"), u);
                    logins.put(login, u.getString("OID"));
                }
                String OID = logins.get(login);
                passwords.put(OID, r.p("newPassword").isEmpty() ? password : r.p("newPassword"));
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, OID);
                return ApiServer.redirect("com-gemapp-android://api.gemapp.example/#res_owner_id=" + OID + "&access_token=" + token
                        + "&state=" + r.p("state") + "&expires_in=7200&token_type=bearer&created_on=" + System.currentTimeMillis());
            }
        }
        boolean reset = r.path.equals("/resetPwd");
        return ApiServer.html(reset ? "修改密码" : "登录", "<p>" + msg + "</p><form method=\"post\">"
                + "<p>登录名 <input name=\"loginName\" value=\"" + ApiServer.esc(login) + "\"></p>"
                + "<p>密码 <input type=\"password\" name=\"password\"></p>"
                + (reset ? "<p>新密码 <input type=\"password\" name=\"newPassword\"></p>" : "")
                + "<input type=\"hidden\" name=\"state\" value=\"" + ApiServer.esc(r.p("state")) + "\">"
                + "<button type=\"submit\">确定</button></form>");
    }

    static JSONObject user(String OID) {
        JSONObject u = users.get(OID);
        if (u == null) {
            throw new ApiServer.Fail("用户不存在");
        }
        return u;
    }

    /** True when the user is the seller or the seller's accepted partner. */
    static boolean isPartner(String sellerOID, String userOID) {
        JSONObject link = link(sellerOID, userOID);
        return sellerOID.equals(userOID) || link != null && "正常".equals(link.getString("state"));
    }

    private static Object headImg(ApiServer.Req r, JSONObject u, String kind) {
        JSONObject prop = Gems.saveFile(r);
        prop.put("code", kind + "_1");
        prop.put("name", kind);
        JSONArray props = u.getJSONArray("props");
        props.removeIf(p -> ((JSONObject) p).getString("code").startsWith(kind + "_"));
        props.add(prop);
        return u;
    }

    private static JSONObject book(String OID, String createdBy) {
        for (JSONObject b : books) {
            if (b.getString("OID").equals(OID) && b.getString("createdBy").equals(createdBy)) {
                return b;
            }
        }
        throw new ApiServer.Fail("地址不存在");
    }

    private static JSONObject link(String sellerOID, String resellerOID) {
        for (JSONObject l : links) {
            if (l.getString("sellerOID").equals(sellerOID) && l.getString("resellerOID").equals(resellerOID)) {
                return l;
            }
        }
        return null;
    }

    private static List<JSONObject> linksOf(String side, String OID) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject l : links) {
            if (l.getString(side).equals(OID)) {
                mine.add(l);
            }
        }
        return mine;
    }

    private static JSONArray withUsers(List<?> found, String key, String as) {
        JSONArray out = new JSONArray();
        for (Object l : found) {
            JSONObject copy = (JSONObject) ((JSONObject) l).clone();
            copy.put(as, users.get(copy.getString(key)));
            out.add(copy);
        }
        return out;
    }

    static JSONObject state(String state) {
        JSONObject o = new JSONObject();
        o.put("state", state);
        return o;
    }
}
