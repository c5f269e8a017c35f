/*
 * Handles wallet requests: listing and binding bank cards, checking a cellphone, creating account
 * orders and asking whether withdrawal is allowed. handleMessage dispatches on msg.arg1. Each
 * worker copies its arguments from msg.obj into a string parameter map, posts it through
 * BaseController.postRequest and reports back through controller.notifyOutboxHandlers. Replies
 * keep the caller's what and arg1; arg2 is 0 with a payload on success and 1 with an error text on
 * failure. Some workers return the parsed reply, while others return a value the caller supplied.
 */
package com.quateno.duizhuang.controllers;

import android.os.Message;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.bean.UserAccountOrder;
import com.quateno.duizhuang.bean.UserBankCard;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.controllercenter.ControllerState;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public class ControllerWallet extends BaseController implements ControllerState {
    public static final String TAG = "ControllerWallet";
    // 消息控制中心
    private Controller controller;

    public ControllerWallet(Controller controller) {
        this.controller = controller;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the default branch clears this, so false means the arg1 code is not one of the
        // wallet requests listed here.
        boolean isRequest = true;
        switch (msg.arg1) {

        case ControllerProtocol.C_WALLET_CARD_LIST:
            reqUserBankCardList(msg);
            break;

        case ControllerProtocol.C_WALLET_CARD_BIND:
            reqBindUserBankCard(msg);
            break;

        case ControllerProtocol.C_WALLET_CHECK_CELLPHONE:
            reqCheckCellPhone(msg);
            break;

        case ControllerProtocol.C_WALLET_CREATE_ORDER:
            createUserAccountOrder(msg);
            break;

        case ControllerProtocol.C_WALLET_CAN_WITHDRAW:
            checkWithDraw(msg);
            break;
        default:
            isRequest = false;
            break;
        }
        return isRequest;
    }

    @SuppressWarnings("unchecked")
    private void reqUserBankCardList(Message msg) {
        // This cast accepts any Map implementation; the other workers here require a HashMap and
        // throw outside their try blocks on any other type.
        Map<String, Object> mapdata = (Map<String, Object>) msg.obj;

        // Paging defaults to the first page of ten when the caller omits pageNum or pageSize;
        // userOID and sort default to an empty string.
        String pageNum = "1";
        if (mapdata.containsKey("pageNum")) {
            // A present value is stringified by concatenation, so Integer 3 gives "3" and a null
            // value gives "null".
            pageNum = "" + mapdata.get("pageNum");
        }

        String pageSize = "10";
        if (mapdata.containsKey("pageSize")) {
            pageSize = "" + mapdata.get("pageSize");
        }

        String userOID = "";
        if (mapdata.containsKey("userOID")) {
            userOID = "" + mapdata.get("userOID");
        }

        String sort = "";
        if (mapdata.containsKey("sort")) {
            sort = "" + mapdata.get("sort");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userOID", userOID);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("sort", sort);

        // 返回银行卡列表
        try {
            String response = postRequest(UrlHelp.URL_BANKCARD_LIST, params);
            // The reply is parsed as a JSON array of UserBankCard objects, which become the
            // success payload.
            List<UserBankCard> userBankCardBeans = JsonUtil.fromJsonAsList(UserBankCard.class,
                    response);
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 0,
                    userBankCardBeans);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    @SuppressWarnings({ "unchecked" })
    private void reqBindUserBankCard(Message msg) {
        HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

        String createdBy = "";
        if (mapArg.containsKey("createdBy")) {
            createdBy = "" + mapArg.get("createdBy");
        }

        String password = "";
        if (mapArg.containsKey("password")) {
            password = "" + mapArg.get("password");
        }
        // The card to bind arrives as a UserBankCard under key m and is sent as a JSON string; if
        // m is absent, toJson receives null and its result is still sent as m.
        UserBankCard mBean = null;
        if (mapArg.containsKey("m")) {
            mBean = (UserBankCard) mapArg.get("m");
        }
        String m = JsonUtil.toJson(mBean);

        Map<String, String> params = new HashMap<String, String>();
        params.put("createdBy", createdBy);
        params.put("password", password);
        params.put("m", m);

        // 直接返回插入的对象
        try {
            String response = postRequest(UrlHelp.URL_BANKCARD_BIND, params);
            // The reply is parsed as the bound card and returned, so receivers get the record
            // built from the server's answer rather than the object they passed in.
            UserBankCard bankCard = JsonUtil.fromJson(UserBankCard.class, response);

            controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, bankCard);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    @SuppressWarnings("unchecked")
    private void reqCheckCellPhone(Message msg) {
        HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userOID", userOID);

        try {
            // The response body is ignored; success is reported whenever postRequest returns
            // without throwing.
            postRequest(UrlHelp.URL_CHECK_CELLPHONE, params,
                    true);
            // The payload is the userOID the caller sent, echoed back so the receiver knows which
            // user was checked.
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, userOID);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    @SuppressWarnings("unchecked")
    private void createUserAccountOrder(Message msg) {
        HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        String token = "";
        if (mapArg.containsKey("token")) {
            token = "" + mapArg.get("token");
        }

        UserAccountOrder mBean = null;
        if (mapArg.containsKey("m")) {
            // The order to submit arrives as a UserAccountOrder under key m; mBean stays null if
            // the key is absent and is still serialized and sent.
            mBean = (UserAccountOrder) mapArg.get("m");
        }
        String m = JsonUtil.toJson(mBean);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userOID", userOID);
        params.put("token", token);
        params.put("m", m);

        // 成功后返回提交的订单对象
        try {
            // Posted with the third argument false, unlike the cellphone and withdraw checks; the
            // response text is discarded.
            postRequest(UrlHelp.URL_ACCOUNTORDER_CREATE, params, false);
            // Success returns the same mBean that was submitted, so the receiver gets its own
            // object back, not anything parsed from the reply.
            controller
                    .notifyOutboxHandlers(msg.what, msg.arg1, 0, mBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    @SuppressWarnings("unchecked")
    private void checkWithDraw(Message msg) {
        HashMap<String, Object> mapArg = (HashMap<String, Object>) msg.obj;

        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userOID", userOID);

        try {
            String response = postRequest(UrlHelp.URL_CAN_WITHDRAW, params,
                    true);
            // The reply is read as a generic JSON object; only its result entry is used, converted
            // to a String for the receiver.
            Map<String, Object> resuMap = JsonUtil.fromJson(Map.class, response);
            // If result is missing, get returns null and toString throws a NullPointerException,
            // which the generic catch below reports as EX_MSG_ALL.
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 0, resuMap
                    .get("result").toString());
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1, 1,
                    HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

}
