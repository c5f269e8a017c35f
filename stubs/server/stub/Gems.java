package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stub.ApiServer.API;
import static stub.ApiServer.WEB;
import static stub.ApiServer.id;
import static stub.ApiServer.now;

/** Stand-in server, pieces: listing, details, publish, edit, resell, state changes, images, snapshots, statistics, category tree. */
class Gems {

    static final List<JSONObject> gems = new ArrayList<JSONObject>();
    static final List<JSONObject> snapshots = new ArrayList<JSONObject>();
    static final List<JSONObject> records = new ArrayList<JSONObject>();
    static final Map<String, JSONObject> uploads = new HashMap<String, JSONObject>();
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();

    static void routes() {
        API.put("/gem/indexWithResellingRule2", r -> ApiServer.list(select(null, false), r.json("filter"), r, "-createdOn"));
        API.put("/gem/sellerGemsWithResellingRule2", r -> ApiServer.list(select(r.p("sellerOID"), null), r.json("filter"), r, "-createdOn"));
        API.put("/gem/userGems", r -> {
            List<JSONObject> kept = new ArrayList<JSONObject>();
            for (JSONObject g : gems) {
                if (!"删除".equals(g.getString("state"))) {
                    kept.add(g);
                }
            }
            return ApiServer.list(kept, r.json("filter"), r, "-createdOn");
        });
        API.put("/gem/getShops", r -> {
            JSONObject shop = new JSONObject();
            shop.put("gems", "true".equals(r.p("includeGems")) ? ApiServer.list(select(r.p("sellerOID"), null), r.json("filter"), r, "-createdOn") : new JSONArray());
            shop.put("isReseller", String.valueOf(Users.isPartner(r.p("sellerOID"), r.p("userOID"))));
            if (!"false".equals(r.p("includeSellerInfo"))) {
                shop.put("seller", Users.user(r.p("sellerOID")));
            }
            return shop;
        });
        API.put("/gem/detail", r -> {
            JSONObject g = gem(r.p("gemOID"));
            if (!r.p("userOID").equals(g.getString("createdBy"))) {
                g.put("viewedCount", String.valueOf(g.getIntValue("viewedCount") + 1));
            }
            return details(g, r.p("userOID"));
        });
        API.put("/gem/getParentGem", r -> {
            String parentOID = gem(r.p("gemOID")).getString("parentOID");
            if (parentOID == null) {
                throw new ApiServer.Fail("该宝贝不是转售宝贝");
            }
            return details(gem(parentOID), r.p("userOID"));
        });
        API.put("/gem/getGemSnapshot", r -> details(ApiServer.find(snapshots, "OID", r.p("OID"), "快照不存在"), r.p("userOID")));
        API.put("/gem/get", r -> gem(r.p("OID")));
        API.put("/gem/validateGem", r -> {
            validate(r.json("m"));
            return Users.state("校验成功");
        });
        API.put("/gem/createGem", r -> {
            JSONObject u = seller(r.p("userOID"));
            JSONObject m = r.json("m");
            validate(m);
            JSONObject g = new JSONObject();
            for (String key : new String[]{"name", "price", "resellerPrice", "description", "categoryCode", "remark"}) {
                g.put(key, m.getString(key) == null ? "" : m.getString(key));
            }
            for (String key : new String[]{"stock", "soldCount", "returnedCount", "sharedCount", "viewedCount", "staredCount", "freightPrice"}) {
                g.put(key, "0");
            }
            g.put("stock", "1");
            g.put("flags", 0);
            g.put("state", "已上架");
            g.put("isResell", "false");
            g.put("props", new JSONArray());
            g.put("coupons", new JSONArray());
            g.put("tags", new JSONArray());
            for (Object o : m.getJSONArray("props") == null ? new JSONArray() : m.getJSONArray("props")) {
                JSONObject prop = (JSONObject) o;
                if ("图片".equals(prop.getString("propGroup"))) {
                    JSONObject upload = uploads.get(prop.getString("OID"));
                    if (upload == null) {
                        throw new ApiServer.Fail("图片不存在");
                    }
                    prop.put("propValue", upload.getString("propValue"));
                    prop.put("propUnit", upload.getString("propUnit"));
                }
                g.getJSONArray("props").add(prop);
            }
            return add(g, u);
        });
        API.put("/gem/create", API.get("/gem/createGem"));
        API.put("/gem/update", r -> {
            JSONObject m = r.json("m");
            JSONObject g = own(m.getString("OID"), r.p("createdBy"));
            validate(m);
            for (String key : new String[]{"name", "price", "resellerPrice", "description"}) {
                g.put(key, m.getString(key));
            }
            JSONArray props = g.getJSONArray("props");
            props.removeIf(p -> !"图片".equals(((JSONObject) p).getString("propGroup")));
            for (Object o : m.getJSONArray("props") == null ? new JSONArray() : m.getJSONArray("props")) {
                if (!"图片".equals(((JSONObject) o).getString("propGroup"))) {
                    props.add(o);
                }
            }
            g.put("modifiedOn", now());
            return g;
        });
        API.put("/gem/resell", r -> {
            JSONObject parent = gem(r.p("parentOID"));
            JSONObject u = seller(r.p("userOID"));
            JSONObject m = r.json("m");
            if (!"true".equals(parent.getString("forSale"))) {
                throw new ApiServer.Fail("该宝贝已下架");
            }
            if (r.p("userOID").equals(parent.getString("createdBy")) || !Users.isPartner(parent.getString("createdBy"), r.p("userOID"))) {
                throw new ApiServer.Fail("请先申请成为卖家的合作伙伴");
            }
            validate(m);
            JSONObject g = JSON.parseObject(parent.toJSONString());
            for (String key : new String[]{"name", "price", "resellerPrice", "description"}) {
                g.put(key, m.getString(key));
            }
            for (String key : new String[]{"soldCount", "sharedCount", "viewedCount", "staredCount"}) {
                g.put(key, "0");
            }
            g.put("resellCount", 0);
            g.put("isResell", "true");
            g.put("parentOID", parent.getString("OID"));
            parent.put("resellCount", parent.getIntValue("resellCount") + 1);
            return add(g, u);
        });
        API.put("/gem/transfer", r -> {
            JSONObject g = own(r.p("OID"), r.p("createdBy"));
            String state = "上架".equals(r.p("rule")) ? "已上架" : r.p("rule");
            if (!state.equals("已上架") && !state.equals("已售") && !state.equals("删除")) {
                throw new ApiServer.Fail("不支持的操作");
            }
            g.put("state", state);
            fresh(g);
            return Users.state(state);
        });

        API.put("/upload/uploadImg", r -> {
            Users.user(r.p("userOID"));
            return saveFile(r);
        });
        API.put("/upload/uploadGemImg", r -> {
            JSONObject g = own(r.p("OID"), r.p("createdBy"));
            int images = 0, next = 100;
            for (Object o : g.getJSONArray("props")) {
                JSONObject p = (JSONObject) o;
                if ("图片".equals(p.getString("propGroup"))) {
                    images++;
                    next = Math.max(next, p.getIntValue("name") + 1);
                }
            }
            JSONObject prop = saveFile(r);
            prop.put("gemOID", g.getString("OID"));
            prop.put("code", images == 0 ? "IMG_P_" + next : "IMG_N_" + next);
            prop.put("name", String.valueOf(next));
            g.getJSONArray("props").add(prop);
            return prop;
        });
        API.put("/upload/deleteGemImgByPropOID", r -> {
            JSONObject g = own(r.p("OID"), r.p("createdBy"));
            if (!g.getJSONArray("props").removeIf(p -> "图片".equals(((JSONObject) p).getString("propGroup"))
                    && r.p("propOID").equals(((JSONObject) p).getString("OID")))) {
                throw new ApiServer.Fail("图片不存在");
            }
            return g;
        });
        API.put("/statistics/record", r -> {
            JSONObject record = r.json("m");
            record.put("OID", id());
            record.put("createdOn", now());
            records.add(record);
            return record;
        });

        WEB.put("/categoryTree", r -> ApiServer.text(ApiServer.seed.getJSONArray("categoryTree").toJSONString()));
        WEB.put("/upload/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            String[] parts = name.split("\\.");
            byte[] data = parts.length == 4 ? files.get(parts[1]) : null;
            if (data == null) {
                ApiServer.Page page = ApiServer.html("图片不存在", "");
                page.status = 404;
                return page;
            }
            return new ApiServer.Page("jpg".equals(parts[3]) ? "image/jpeg" : "image/" + parts[3], data);
        });
        WEB.put("/s/", r -> {
            JSONObject seller = Users.users.get(r.path.substring(3));
            if (seller == null) {
                return ApiServer.html("店铺不存在", "");
            }
            StringBuilder list = new StringBuilder("<ul>");
            for (JSONObject g : select(seller.getString("OID"), null)) {
                list.append("<li><a href=\"").append(g.getString("gemUri")).append("\">").append(ApiServer.esc(g.getString("name")))
                        .append("</a> ¥").append(g.getString("price")).append("</li>");
            }
            return ApiServer.html(ApiServer.esc(seller.getString("sellerName")), list + "</ul>");
        });
        WEB.put("/gem/", r -> {
            for (JSONObject g : gems) {
                if (r.path.substring(5).equals(g.getString("OID"))) {
                    return ApiServer.html(ApiServer.esc(g.getString("name")), "<p>¥" + g.getString("price") + "</p><p>"
                            + ApiServer.esc(g.getString("description")) + "</p>");
                }
            }
            return ApiServer.html("宝贝不存在", "");
        });
    }

    /** Stores the file part "data" and answers the image prop for it. */
    static JSONObject saveFile(ApiServer.Req r) {
        byte[] data = r.files.get("data");
        if (data == null || data.length == 0) {
            throw new ApiServer.Fail("请选择图片");
        }
        String name = r.fileNames.get("data");
        JSONObject prop = new JSONObject();
        prop.put("OID", id());
        prop.put("propGroup", "图片");
        prop.put("propValue", String.valueOf(System.currentTimeMillis()));
        prop.put("propUnit", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg");
        files.put(prop.getString("OID"), data);
        uploads.put(prop.getString("OID"), prop);
        return (JSONObject) prop.clone();
    }

    /** A copy of the piece as it is now, kept for an order. */
    static JSONObject snapshot(JSONObject g) {
        JSONObject s = JSON.parseObject(g.toJSONString());
        s.put("OID", id());
        s.put("sourceOID", g.getString("OID"));
        s.put("gemOID", g.getString("OID"));
        snapshots.add(s);
        return s;
    }

    static JSONObject gem(String OID) {
        return ApiServer.find(gems, "OID", OID, "宝贝不存在");
    }

    private static JSONObject own(String OID, String createdBy) {
        JSONObject g = gem(OID);
        if (!g.getString("createdBy").equals(createdBy)) {
            throw new ApiServer.Fail("无权修改该宝贝");
        }
        return g;
    }

    private static JSONObject seller(String userOID) {
        JSONObject u = Users.user(userOID);
        if (!"正常".equals(u.getString("sellerState"))) {
            throw new ApiServer.Fail("请先开通店铺");
        }
        return u;
    }

    private static List<JSONObject> select(String sellerOID, Boolean resold) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject g : gems) {
            if ("已上架".equals(g.getString("state")) && (sellerOID == null || sellerOID.equals(g.getString("createdBy")))
                    && (resold == null || resold.toString().equals(g.getString("isResell")))) {
                found.add(g);
            }
        }
        return found;
    }

    private static JSONObject add(JSONObject g, JSONObject u) {
        g.put("OID", id());
        g.put("code", "G" + g.getString("OID"));
        g.put("createdBy", u.getString("OID"));
        g.put("createdByName", u.getString("name"));
        g.put("createdOn", now());
        g.put("modifiedOn", g.getString("createdOn"));
        g.put("putUpOn", g.getString("createdOn"));
        g.put("gemUri", ApiServer.base + "/gem/" + g.getString("OID"));
        gems.add(fresh(g));
        return g;
    }

    private static JSONObject fresh(JSONObject g) {
        g.put("forSale", String.valueOf("已上架".equals(g.getString("state")) && g.getIntValue("stock") > 0));
        return g;
    }

    private static JSONObject details(JSONObject g, String userOID) {
        JSONObject d = new JSONObject();
        d.put("gem", g);
        d.put("isReseller", String.valueOf(Users.isPartner(g.getString("createdBy"), userOID)));
        d.put("seller", Users.user(g.getString("createdBy")));
        return d;
    }

    private static void validate(JSONObject m) {
        if (m.getString("description") == null || m.getString("description").trim().isEmpty()) {
            throw new ApiServer.Fail("请填写描述");
        }
        BigDecimal price, resellerPrice;
        try {
            price = new BigDecimal(m.getString("price"));
            resellerPrice = new BigDecimal(m.getString("resellerPrice"));
        } catch (RuntimeException e) {
            throw new ApiServer.Fail("请填写价钱和合作价");
        }
        if (price.signum() <= 0 || resellerPrice.signum() < 0) {
            throw new ApiServer.Fail("价钱不正确");
        }
        if (resellerPrice.compareTo(price) > 0) {
            throw new ApiServer.Fail("合作价不能大于零售价");
        }
    }
}
