package stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stub.ApiServer.API;
import static stub.ApiServer.WEB;
import static stub.ApiServer.esc;

/** Stand-in server, orders: the web buy page that creates them, the payment page (always unpaid), lists, detail, shipping, receipt. */
class Orders {

    static final List<JSONObject> orders = new ArrayList<JSONObject>();
    static final String[] CUSTOMER = {"customerName", "customerCellPhone", "customerProvince", "customerCity", "customerDistrict", "customerAddress"};

    static void routes() {
        API.put("/order/getSellerOrders2", r -> {
            // The seller's tabs 待确定 (shipped, waiting for the buyer's receipt) and 交易成功 (received) name no state of their own.
            JSONObject filter = r.json("filter");
            String tab = filter.getString("state");
            if ("待确定".equals(tab) || "交易成功".equals(tab)) {
                filter.put("state", "待确定".equals(tab) ? "已发货" : "已签收");
            }
            return ApiServer.list(of("sellerOID", r.p("sellerOID")), filter, r, "-createdOn");
        });
        API.put("/order/userOrders2", r -> ApiServer.list(of("createdBy", r.p("userOID")), r.json("filter"), r, "-createdOn"));
        API.put("/order/get", r -> {
            JSONObject o = ApiServer.find(orders, "OID", r.p("OID"), "订单不存在");
            if (!r.p("createdBy").equals(o.getString("createdBy")) && !r.p("createdBy").equals(o.getString("sellerOID"))) {
                throw new ApiServer.Fail("订单不存在");
            }
            return o;
        });
        API.put("/order/transfer", r -> {
            JSONObject o = ApiServer.find(orders, "OID", r.p("OID"), "订单不存在");
            if (!"签收".equals(r.p("rule")) || !r.p("userOID").equals(o.getString("createdBy")) || !"已发货".equals(o.getString("state"))) {
                throw new ApiServer.Fail("订单当前不能" + r.p("rule"));
            }
            return Users.state(state(o, "已签收"));
        });
        API.put("/order/shipping", r -> {
            JSONObject m = r.json("m");
            JSONObject o = ApiServer.find(orders, "OID", String.valueOf(m.getString("OID")), "订单不存在");
            if (!r.p("sellerOID").equals(o.getString("sellerOID")) || !"待发货".equals(o.getString("state"))) {
                throw new ApiServer.Fail("订单当前不能发货");
            }
            if (m.getString("expressCompany") == null || m.getString("expressCompany").isEmpty() || m.getString("expressId") == null || m.getString("expressId").isEmpty()) {
                throw new ApiServer.Fail("请填写快递公司和运单号");
            }
            o.put("expressCompany", m.getString("expressCompany"));
            o.put("expressId", m.getString("expressId"));
            state(o, "已发货");
            return o;
        });

        WEB.put("/buy/", r -> {
            String[] parts = r.path.split("/");
            JSONObject g = parts.length > 2 ? Gems.gems.stream().filter(x -> x.getString("OID").equals(parts[2])).findFirst().orElse(null) : null;
            String buyer = Users.tokens.get(r.p("accessToken"));
            if (g == null) {
                return ApiServer.html("宝贝不存在", "");
            }
            String msg = "";
            if (buyer == null) {
                msg = "请先登录";
            } else if (!"true".equals(g.getString("forSale")) || buyer.equals(g.getString("createdBy"))) {
                msg = "该宝贝不能购买";
            } else if ("POST".equals(r.method)) {
                for (String key : CUSTOMER) {
                    if (r.p(key).trim().isEmpty() && !key.equals("customerDistrict")) {
                        msg = "请填写完整的收货信息";
                    }
                }
                if (msg.isEmpty()) {
                    JSONObject o = create(g, buyer, r);
                    return ApiServer.redirect(ApiServer.base + "/pay/" + o.getString("OID") + "/alipayWeb?platform=android&accessToken=" + r.p("accessToken"));
                }
            }
            StringBuilder form = new StringBuilder("<p>" + msg + "</p><p>" + esc(g.getString("name")) + " ¥" + g.getString("price") + "</p><form method=\"post\">");
            for (String key : CUSTOMER) {
                form.append("<p>").append(key).append(" <input name=\"").append(key).append("\" value=\"").append(esc(r.p(key))).append("\"></p>");
            }
            return ApiServer.html("购买", form + "<button type=\"submit\">提交订单</button></form>");
        });
        WEB.put("/pay/", r -> {
            String[] parts = r.path.split("/");
            JSONObject o = orders.stream().filter(x -> parts.length > 2 && x.getString("OID").equals(parts[2])).findFirst().orElse(null);
            if (o == null) {
                return ApiServer.html("订单不存在", "");
            }
            return ApiServer.html("支付", "<p>订单 " + o.getString("code") + " 应付 ¥" + o.getString("paymentAmount") + "</p><p>状态："
                    + o.getString("state") + "</p><p>支付未完成</p>");
        });
    }

    private static JSONObject create(JSONObject g, String buyer, ApiServer.Req r) {
        JSONObject o = new JSONObject();
        for (String key : CUSTOMER) {
            o.put(key, r.p(key));
        }
        o.put("OID", ApiServer.id());
        o.put("code", "D" + System.currentTimeMillis() + o.getString("OID"));
        o.put("createdBy", buyer);
        o.put("sellerOID", g.getString("createdBy"));
        o.put("createdOn", ApiServer.now());
        o.put("price", g.getString("price"));
        o.put("paymentAmount", g.getString("price"));
        o.put("expressCompany", "");
        o.put("expressId", "");
        o.put("isResellOrder", g.getString("isResell"));
        JSONObject product = new JSONObject();
        product.put("orderOID", o.getString("OID"));
        product.put("gemOID", g.getString("OID"));
        product.put("sellerOID", g.getString("createdBy"));
        product.put("name", g.getString("name"));
        product.put("price", g.getString("price"));
        product.put("originalPrice", g.getString("price"));
        product.put("freightPrice", "0");
        product.put("quantity", "1");
        product.put("snapshot", Gems.snapshot(g));
        JSONArray products = new JSONArray();
        products.add(product);
        o.put("products", products);
        state(o, "待付款");
        orders.add(o);
        return o;
    }

    /** Sets the order's state; the seller's pending amount follows, and a received order's amount moves to the seller's balance. */
    static String state(JSONObject o, String state) {
        o.put("state", state);
        o.put("expressState", state);
        JSONObject seller = Users.users.get(o.getString("sellerOID"));
        if ("已签收".equals(state)) {
            seller.put("accountBalance", new BigDecimal(seller.getString("accountBalance")).add(new BigDecimal(o.getString("paymentAmount"))).toPlainString());
        }
        BigDecimal pending = BigDecimal.ZERO;
        for (JSONObject paid : of("sellerOID", o.getString("sellerOID"))) {
            if ("待发货".equals(paid.getString("state")) || "已发货".equals(paid.getString("state"))) {
                pending = pending.add(new BigDecimal(paid.getString("paymentAmount")));
            }
        }
        seller.put("waitingSettlementAmount", pending.toPlainString());
        return state;
    }

    private static List<JSONObject> of(String key, String OID) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject o : orders) {
            if (OID.equals(o.getString(key))) {
                found.add(o);
            }
        }
        return found;
    }
}
