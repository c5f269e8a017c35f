/*
 * Walks a withdrawal. ApiServer sets a balance, a bank card is bound with the login password, an
 * SMS code is requested, and a withdrawal order is created with that code. The balance drops by
 * the amount, and the can-withdraw check then answers false.
 */
package com.quateno.duizhuang.controllers;

import static com.quateno.duizhuang.controllercenter.ControllerProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quateno.duizhuang.AppTestBase;
import com.quateno.duizhuang.bean.UserAccountOrder;
import com.quateno.duizhuang.bean.UserBankCard;
import com.quateno.duizhuang.bean.UserBean;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import stub.ApiServer;

public class WalletTest extends AppTestBase {

    @Test
    public void withdrawalNeedsTheSmsCodeLowersTheBalanceOnceADay() throws Exception {
        UserBean user = signIn("wallet");
        // The balance starts at 500, so withdrawing 200 leaves 300.
        ApiServer.setBalance(user.getOID(), "500");
        Map<String, Object> me = map("userOID", user.getOID());
        assertTrue(((List<?>) ok(CONTROLLER_WALLET, C_WALLET_CARD_LIST, me)).isEmpty());

        UserBankCard card = new UserBankCard();
        card.setBankName("中国工商银行");
        card.setName("王五");
        card.setNumber("6222020000000000001");
        card.setState("正常");
        card.setCreatedBy(user.getOID());
        // A wrong login password blocks binding, while PASSWORD is accepted on the next call.
        assertEquals("登录密码错误", fails(CONTROLLER_WALLET, C_WALLET_CARD_BIND, map("password", "wrong", "createdBy", user.getOID(), "m", card)));
        ok(CONTROLLER_WALLET, C_WALLET_CARD_BIND, map("password", PASSWORD, "createdBy", user.getOID(), "m", card));
        UserBankCard bound = ((List<UserBankCard>) ok(CONTROLLER_WALLET, C_WALLET_CARD_LIST, me)).get(0);

        // The order copies its bank fields from the card as the server lists it, not from the
        // local card bean.
        UserAccountOrder withdrawal = new UserAccountOrder();
        withdrawal.setCreatedBy(user.getOID());
        withdrawal.setAmount("200");
        withdrawal.setBankName(bound.getBankName());
        withdrawal.setBankCardNumber(bound.getNumber());
        withdrawal.setBankCardName(bound.getName());
        withdrawal.setType("提现");
        withdrawal.setState("待提现");
        withdrawal.setPurchaseType("提现支付");
        assertEquals("true", ok(CONTROLLER_WALLET, C_WALLET_CAN_WITHDRAW, me));
        // The code read from ApiServer.smsCode is used only after this request; a wrong token
        // fails with the code-error message.
        ok(CONTROLLER_WALLET, C_WALLET_CHECK_CELLPHONE, me);
        assertEquals("验证码错误", fails(CONTROLLER_WALLET, C_WALLET_CREATE_ORDER, map("userOID", user.getOID(), "token", "x", "m", withdrawal)));
        ok(CONTROLLER_WALLET, C_WALLET_CREATE_ORDER, map("userOID", user.getOID(), "token", ApiServer.smsCode(user.getOID()), "m", withdrawal));

        UserBean after = ok(CONTROLLER_USER, C_USER_GETUSER, map("OID", user.getOID(), "includeResellers", "false"));
        assertEquals("300", after.getAccountBalance());
        // After one withdrawal the check answers false, which is the once-a-day limit the test
        // name states.
        assertEquals("false", ok(CONTROLLER_WALLET, C_WALLET_CAN_WITHDRAW, me));
    }
}
