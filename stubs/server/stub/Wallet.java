package stub;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stub.ApiServer.API;

/** Stand-in server, wallet: bank cards, the once-a-day withdrawal with an SMS code kept in a cookie session (no SMS is sent). */
class Wallet {

    static final List<JSONObject> cards = new ArrayList<JSONObject>();
    static final List<JSONObject> withdrawals = new ArrayList<JSONObject>();
    static final Map<String, String[]> sessions = new HashMap<String, String[]>();
    static final Map<String, String> lastCode = new HashMap<String, String>();
    static final Random random = new Random();

    static void routes() {
        API.put("/user/userBindBankCards", r -> {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject c : cards) {
                if (c.getString("createdBy").equals(r.p("userOID"))) {
                    mine.add(c);
                }
            }
            return ApiServer.list(mine, new JSONObject(), r, r.p("sort"));
        });
        API.put("/user/bindBankCard", r -> {
            Users.user(r.p("createdBy"));
            if (!r.p("password").equals(Users.passwords.get(r.p("createdBy")))) {
                throw new ApiServer.Fail("登录密码错误");
            }
            JSONObject m = r.json("m");
            JSONObject card = new JSONObject();
            for (String key : new String[]{"bankName", "name", "number"}) {
                if (m.getString(key) == null || m.getString(key).trim().isEmpty()) {
                    throw new ApiServer.Fail("请填写完整的银行卡信息");
                }
                card.put(key, m.getString(key).trim());
            }
            card.put("OID", ApiServer.id());
            card.put("createdBy", r.p("createdBy"));
            card.put("createdOn", ApiServer.now());
            card.put("state", "正常");
            cards.add(card);
            return card;
        });
        API.put("/user/canWithdraw", r -> {
            JSONObject o = new JSONObject();
            o.put("result", String.valueOf(withdrawnToday(r.p("userOID")) == null));
            return o;
        });
        API.put("/user/sendWithdrawDepositSms", r -> {
            Users.user(r.p("userOID"));
            String code = String.format("%06d", random.nextInt(1000000));
            String session = UUID.randomUUID().toString();
            sessions.put(session, new String[]{r.p("userOID"), code});
            lastCode.put(r.p("userOID"), code);
            r.setCookie = "SESSION=" + session;
            return Users.state("已发送");
        });
        API.put("/user/createUserAccountOrder", r -> {
            String[] session = sessions.get(r.cookies.get("SESSION"));
            if (session == null || !session[0].equals(r.p("userOID")) || !session[1].equals(r.p("token"))) {
                throw new ApiServer.Fail("验证码错误");
            }
            if (withdrawnToday(r.p("userOID")) != null) {
                throw new ApiServer.Fail("每天只能提现一次哦～");
            }
            JSONObject m = r.json("m");
            JSONObject user = Users.user(r.p("userOID"));
            BigDecimal amount, balance = new BigDecimal(user.getString("accountBalance"));
            try {
                amount = new BigDecimal(m.getString("amount"));
            } catch (RuntimeException e) {
                throw new ApiServer.Fail("请填写提现金额");
            }
            if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                throw new ApiServer.Fail("提现金额超出可提现余额");
            }
            boolean bound = false;
            for (JSONObject c : cards) {
                bound |= c.getString("createdBy").equals(r.p("userOID")) && c.getString("number").equals(m.getString("bankCardNumber"));
            }
            if (!bound) {
                throw new ApiServer.Fail("银行卡未绑定");
            }
            sessions.remove(r.cookies.get("SESSION"));
            m.put("OID", ApiServer.id());
            m.put("createdBy", r.p("userOID"));
            m.put("createdOn", ApiServer.now());
            withdrawals.add(m);
            user.put("accountBalance", balance.subtract(amount).toPlainString());
            return m;
        });
    }

    private static JSONObject withdrawnToday(String userOID) {
        for (JSONObject w : withdrawals) {
            if (w.getString("createdBy").equals(userOID) && w.getString("createdOn").startsWith(ApiServer.now().substring(0, 10))) {
                return w;
            }
        }
        return null;
    }
}
