/*
 * Handles user, token, seller and address-book requests that arrive as Android Messages.
 * handleMessage picks a handler by msg.arg1. Each handler turns msg.obj into a string parameter
 * map, calls the inherited postRequest against a UrlHelp endpoint, and parses the JSON reply into
 * beans. Every outcome goes back through controller.notifyOutboxHandlers with the original what
 * and arg1, plus a status of 0 for success, 1 for failure or, in initApp only, 2 when no usable
 * token is stored. Results may also be written to UserDAO or to the static fields of TempBean,
 * which act as shared state. initApp and uploadImg finish by calling getUser with the same
 * message, so getUser's arg1 checks decide what is saved locally.
 */
package com.quateno.duizhuang.controllers;

import android.os.Message;

import com.quateno.duizhuang.base.BaseController;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.controllercenter.ControllerState;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.util.ImageUtils;
import com.quateno.duizhuang.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

/**
 * Each handler runs synchronously inside handleMessage, so a network call blocks whatever thread
 * delivers the message until postRequest returns or throws.
 */
public class ControllerUser extends BaseController implements ControllerState {
    public final static String TAG = "ControllerApp";
    /**
     * Receives every reply; none of the handlers return a value, so notifyOutboxHandlers is their
     * only output.
     */
    private Controller controller;

    /**
     * Set from UserDAO.getInstance(), the same accessor initApp calls directly, and used for the
     * locally stored token, current user and address books.
     */
    public UserDAO userDAO;

    /**
     * Takes the controller that replies are routed through; no network or database work happens
     * until a message is handled.
     */
    public ControllerUser(Controller controller) {
        this.controller = controller;
        this.userDAO = UserDAO.getInstance();
    }

    /**
     * Several protocol codes share one handler, for example GETUSER, GETUSERBYGOODS, GETAGENT and
     * GETUSERBYGOODSSHOP all reach getUser. The handler can still tell them apart through
     * msg.arg1, which it passes back unchanged in the reply. Returning false for an unknown arg1
     * tells the caller this controller did not take the message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean consumed = true;
        switch (msg.arg1) {
            case ControllerProtocol.C_USER_SAVETOKEN:
                saveToken(msg);
                break;
            case ControllerProtocol.C_USER_READTOKEN:
                readToken(msg);
                break;
            case ControllerProtocol.C_USER_GETUSER:
                getUser(msg);
                break;
            case ControllerProtocol.C_USER_ADDRESSBOOKS:
                getaddressBooks(msg);
                break;
            case ControllerProtocol.C_USER_GRTADDRESSBOOK:
                getAddressBook(msg);
                break;
            case ControllerProtocol.C_USER_UPDATELOGINNAME:
                updateLoginName(msg);
                break;
            case ControllerProtocol.C_USER_REMOVEADDRESSBOOK:
                removeAddressBook(msg);
                break;
            case ControllerProtocol.C_USER_UPDATEADDRESSBOOK:
                updateAddressBook(msg);
                break;
            case ControllerProtocol.C_USER_CREATEADDRESSBOOK:
                createAddressBook(msg);
                break;
            case ControllerProtocol.C_USER_UPDATE:
                update(msg);
                break;
            case ControllerProtocol.C_USER_TRANSFER:
                transfer(msg);
                break;
            case ControllerProtocol.C_USER_UPLOADIMG:
                uploadImg(msg);
                break;
            case ControllerProtocol.C_USER_GETBYCODE:
                getByCode(msg);
                break;
            case ControllerProtocol.C_USER_APPLYASRESELLER:
                applyAsReseller(msg);
                break;
            case ControllerProtocol.C_USER_CANCELRESELLER:
                cancelReseller(msg);
                break;
            case ControllerProtocol.C_USER_TRANSFERRESELLERAGREE:
                transferReseller(msg);
                break;
            case ControllerProtocol.C_USER_UPLOAD_UPLOADSELLERHEADIMG:
                uploadSellerHeadImg(msg);
                break;
            case ControllerProtocol.C_USER_GETUSERBYGOODS:
                getUser(msg);
                break;
            case ControllerProtocol.C_USER_OPENSHOPSUCCESS:
                update(msg);
                break;
            case ControllerProtocol.C_USER_INITAPP:
                initApp(msg);
                break;
            case ControllerProtocol.C_USER_UPLOAD_UPDATESELLERHEADIMG:
                uploadSellerHeadImg(msg);
                break;
            case ControllerProtocol.C_USER_GETAGENT:
                getUser(msg);
                break;
            case ControllerProtocol.C_USER_GETAGENTADDRESS:
                getaddressBooks(msg);
                break;
            case ControllerProtocol.C_USER_TRANSFERADDRESSBOOK:
                transferAddressBook(msg);
                break;
            case ControllerProtocol.C_USER_AGENTADDRESSBOOKS:
                getaddressBooks(msg);
                break;

            case ControllerProtocol.C_USER_TRANSFERRESELLERDISAGREE:
                transferReseller(msg);
                break;
            case ControllerProtocol.C_USER_LOGOUT:
                userLogout(msg);
                break;
            case ControllerProtocol.C_USER_GETUSERBYGOODSSHOP:
                getUser(msg);
                break;
            case ControllerProtocol.C_USER_RECORDCALLCOUNT:
                recordCallCount(msg);
                break;
            case ControllerProtocol.C_USER_OPENSHOP:
                openShop(msg);
                break;
            // Only an unlisted arg1 reaches here; an exception thrown by a handler outside its own
            // try block, such as a bad cast of msg.obj, propagates out of handleMessage instead of
            // returning.
            default:
                consumed = false;
        }
        return consumed;
    }

    /**
     * msg.obj must be a map. userOID and params are stringified with "" + value, so {"userOID":
     * 42} sends "42" and a missing key sends an empty string. A missing file entry leaves a null
     * under the "data" upload part.
     */
    private void openShop(Message msg) {
        Map<String, Object> mapArg = (HashMap<String, Object>) msg.obj;
        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        String params = "";
        if (mapArg.containsKey("params")) {
            params = "" + mapArg.get("params");
        }

        File file = null;
        if (mapArg.containsKey("file")) {
            file = (File) mapArg.get("file");
        }

        Map<String, String> myParams = new HashMap<String, String>();
        myParams.put("userOID", userOID);
        myParams.put("params", params);

        Map<String, Object> fileparams = new HashMap<String, Object>();
        fileparams.put("data", file);
        try {
            // This sends a multipart request: text fields from myParams and the file under the
            // part name "data".
            String string = postRequest(UrlHelp.URL_USER_OPENSHOP,
                    myParams, fileparams);
            UserBean userBean = JsonUtil.fromJson(UserBean.class, string);
            // The parsed user replaces the shared TempBean.CurrentUserBean that update() later
            // clones, but it is not written to UserDAO here.
            TempBean.CurrentUserBean = userBean;
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, userBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * Unlike most handlers, there is no containsKey check here, so a map without "OID" sends the
     * four-character text "null" as userOID. The key read is "OID", but it is sent to the server
     * as "userOID".
     */
    private void recordCallCount(Message msg) {
        Map<String, Object> mapArg = (HashMap<String, Object>) msg.obj;
        String userOID = "" + mapArg.get("OID");
        Map<String, String> params = new HashMap<String, String>();
        params.put("userOID", userOID);
        try {
            String string = postRequest(UrlHelp.URL_USER_RECORDCALLCOUNT,
                    params);
            // The raw response body is forwarded without parsing.
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, string);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    private void uploadSellerHeadImg(Message msg) {
        Map<String, Object> mapArg = (HashMap<String, Object>) msg.obj;
        String OID = "" + mapArg.get("OID");
        File file = ImageUtils.compressPathToFile(("" + mapArg.get("path")).replace("file://", ""));
        Map<String, String> params = new HashMap<String, String>();
        params.put("OID", OID);
        Map<String, Object> fileparams = new HashMap<String, Object>();
        fileparams.put("data", file);
        try {
            String string = postRequest(
                    UrlHelp.URL_OTHER_UPLOAD_UPLOADSELLERHEADIMG, params,
                    fileparams);
            // The returned user is only handed to listeners; neither UserDAO nor TempBean is
            // updated.
            UserBean userBean = JsonUtil.fromJson(UserBean.class, string);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, userBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * No network call is made when there is no token or its owner id is the empty string.
     * Listeners then get status 2 and a null payload, which is distinct from both success and
     * failure. A null owner id passes this check and is sent on as the OID.
     */
    private void initApp(Message msg) {
        TokenBean tokenBean = UserDAO.getInstance().selectToken();
        if (tokenBean == null
                || "".equals(tokenBean.getRes_owner_id())) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    2, null);
        } else {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("OID", tokenBean.getRes_owner_id());
            paramsMap.put("includeResellers", "true");
            // Reusing msg keeps arg1 as C_USER_INITAPP, which is one of the codes for which
            // getUser stores the fetched user locally. Resellers are always requested on start-up.
            msg.obj = paramsMap;
            getUser(msg);
        }
    }

    /**
     * The agree and disagree codes both post to the same endpoint; only the caller-supplied rule
     * and the arg1 echoed in the reply differ.
     */
    private void transferReseller(Message msg) {
        Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
        String sellerOID = "";
        if (mapArg.containsKey("sellerOID")) {
            sellerOID = "" + mapArg.get("sellerOID");
        }
        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        String rule = "";
        if (mapArg.containsKey("rule")) {
            rule = "" + mapArg.get("rule");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("sellerOID", sellerOID);
        params.put("userOID", userOID);
        params.put("rule", rule);
        try {
            // The response body is ignored. On success the caller's own map is sent back, so
            // listeners learn which seller and user the transfer concerned.
            postRequest(
                    UrlHelp.URL_SELLER_TRANSFERRESELLER, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, mapArg);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * On success the payload is null and the response body is not read.
     */
    private void cancelReseller(Message msg) {
        userDAO.currentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sellerOID", "");
        params.put("userOID", "");
        try {
            postRequest(
                    UrlHelp.URL_SELLER_CANCELRESELLER, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, null);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * Missing sellerOID or userOID keys are sent as empty strings, not left out.
     */
    private void applyAsReseller(Message msg) {
        Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
        String sellerOID = "";
        if (mapArg.containsKey("sellerOID")) {
            sellerOID = "" + mapArg.get("sellerOID");
        }

        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("sellerOID", sellerOID);
        params.put("userOID", userOID);

        try {
            String string = postRequest(
                    UrlHelp.URL_SELLER_APPLYASRESELLER, params);
            // The raw response string is passed back unparsed, so listeners must interpret it
            // themselves.
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, string);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * msg.obj is the code itself, stringified, so a null obj sends "null".
     */
    private void getByCode(Message msg) {
        userDAO.currentUser();
        String code = "" + msg.obj;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        try {
            String string = postRequest(
                    UrlHelp.URL_SELLER_GETBYCODE, params);
            // Parsing happens inside the notify call. If it fails, the generic catch reports
            // EX_MSG_ALL and no success reply is sent.
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, JsonUtil.fromJson(UserBean.class, string));
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * Reads OID, userOID and rule from the caller's map with the same empty-string defaults as the
     * other map-based handlers, and returns the raw response on success.
     */
    private void transferAddressBook(Message msg) {
        Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
        String OID = "";
        if (mapArg.containsKey("OID")) {
            OID = "" + mapArg.get("OID");
        }
        String userOID = "";
        if (mapArg.containsKey("userOID")) {
            userOID = "" + mapArg.get("userOID");
        }
        String rule = "";
        if (mapArg.containsKey("rule")) {
            rule = "" + mapArg.get("rule");
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("OID", OID);
        params.put("userOID", userOID);
        params.put("rule", rule);
        try {
            String string = postRequest(
                    UrlHelp.URL_USER_TRANSFERADDRESSBOOK, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, string);

        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * msg.obj must be an AddressBookBean. A current user must be stored: a null from currentUser()
     * throws outside the try block and escapes handleMessage.
     */
    private void updateAddressBook(Message msg) {
        AddressBookBean addressBookBean = (AddressBookBean) msg.obj;
        UserBean userbean = userDAO.currentUser();
        String m = JsonUtil.toJson(addressBookBean);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("createdBy", userbean.getOID());
        params.put("m", m);
        try {
            postRequest(
                    UrlHelp.URL_USER_UPDATEADDRESSBOOK, params);
            // The local copy is changed only after the server accepts the update. A failed request
            // leaves UserDAO as it was.
            userDAO.updateAddressBook(addressBookBean);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, addressBookBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");
    }

    /**
     * msg.obj is a map of changed fields. TempBean.CurrentUserBean must be set, or the clone call
     * throws outside the try block.
     */
    private void update(Message msg) {
        Map<String, Object> dataArg = (Map<String, Object>) msg.obj;

        // Edits go to a clone, so TempBean.CurrentUserBean itself is not changed by this method.
        UserBean currentUser = TempBean.CurrentUserBean.clone();
        if (dataArg.containsKey("name")) {
            currentUser.setName("" + dataArg.get("name"));
        }

        if (dataArg.containsKey("sellerCellPhone")) {
            currentUser.setSellerCellPhone("" + dataArg.get("sellerCellPhone"));
        }

        if (dataArg.containsKey("sellerName")) {
            currentUser.setSellerName("" + dataArg.get("sellerName"));
        }

        if (dataArg.containsKey("sellerPolicy")) {
            // These three fields use toString() rather than "" +. A key present with a null value
            // throws here, where name, sellerCellPhone and sellerName would become "null".
            currentUser.setSellerPolicy(dataArg.get("sellerPolicy").toString());
        }

        if (dataArg.containsKey("province")) {
            currentUser.setProvince(dataArg.get("province").toString());
        }

        if (dataArg.containsKey("city")) {
            currentUser.setCity(dataArg.get("city").toString());
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userOID", currentUser.getOID());
        // The whole caller map is serialized as the params field, so the server receives exactly
        // the keys the caller supplied. Only the OID is taken from the cloned user.
        params.put("params", JsonUtil.toJson(dataArg));
        try {
            String string = postRequest(UrlHelp.URL_USER_EDIT, params);
            UserBean userBean = JsonUtil.fromJson(UserBean.class, string);
            // On success the user returned by the server is stored locally and passed on. The same
            // path serves C_USER_OPENSHOPSUCCESS.
            userDAO.insertUser(userBean);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, userBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    // 开通卖家身份
    private void transfer(Message msg) {
        // A stored current user is required; a null here throws before the try block.
        UserBean userbean = userDAO.currentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OID", userbean.getOID());
        // The rule is a fixed Chinese text rather than caller input.
        params.put("rule", "开通卖家身份");
        try {
            postRequest(UrlHelp.URL_USER_TRANSFER, params);
            // The seller state is set on the local user and saved only after the post succeeds.
            // The success payload is a fixed message string, not a bean.
            userbean.setSellerState("正常");
            userDAO.insertUser(userbean);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, "开通店铺成功");
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * On success no reply is sent here. The reply comes from getUser, which reuses this message
     * and re-reads the user.
     */
    private void uploadImg(Message msg) {
        Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
        String OID = "";
        if (mapArg.containsKey("OID")) {
            OID = "" + mapArg.get("OID");
        }

        File file = null;
        if (mapArg.containsKey("file")) {
            file = (File) mapArg.get("file");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("OID", OID);

        Map<String, Object> fileparams = new HashMap<String, Object>();
        fileparams.put("data", file);
        try {
            postRequest(UrlHelp.URL_OTHER_UPLOAD_UPLOADHEADIMG,
                    params, fileparams);
            // arg1 is still C_USER_UPLOADIMG, so getUser stores the refreshed user locally.
            // getUser reads "OID" from this same map as a String, so the caller's OID value must
            // be a String. Otherwise the ClassCastException lands in this method's generic catch
            // as EX_MSG_ALL.
            getUser(msg);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * The login name sent is a fixed value. The success payload is the stored user as read before
     * the request, and nothing is written back locally.
     */
    private void updateLoginName(Message msg) {
        UserBean user = userDAO.currentUser();
        String loginName = "yyyy";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OID", user.getOID());
        params.put("loginName", loginName);
        try {
            postRequest(
                    UrlHelp.URL_USER_UPDATELOGINNAME, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, user);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }

    }

    /**
     * The caller's bean is modified: createdBy is set to the current user's OID before
     * serializing, so the JSON in "m" carries the owner too.
     */
    private void createAddressBook(Message msg) {
        AddressBookBean addressBookBean = (AddressBookBean) msg.obj;
        UserBean user = userDAO.currentUser();
        addressBookBean.setCreatedBy(user.getOID());
        String m = JsonUtil.toJson(addressBookBean);
        Map<String, String> params = new HashMap<String, String>();
        params.put("createdBy", user.getOID());
        params.put("m", m);
        try {
            // The response body is not read. The bean echoed on success holds only what the caller
            // supplied plus createdBy, and UserDAO is not touched.
            postRequest(
                    UrlHelp.URL_USER_CREATEADDRESSBOOK, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, addressBookBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * msg.obj is the address book's OID. It is sent together with the current user's OID as
     * createdBy, so a current user must be stored locally.
     */
    private void getAddressBook(Message msg) {
        UserBean user = userDAO.currentUser();
        String OID = "" + msg.obj;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OID", OID);
        params.put("createdBy", user.getOID());
        try {
            String string = postRequest(UrlHelp.URL_USER_GETADDRESSBOOK,
                    params);
            // The reply is parsed into a single AddressBookBean; a parse failure reports
            // EX_MSG_ALL.
            AddressBookBean addressBookBean = JsonUtil.fromJson(AddressBookBean.class,
                    string);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, addressBookBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * Only the OID of the caller's bean is sent. On success the same bean is echoed back so
     * listeners can drop it, and UserDAO is not changed here.
     */
    private void removeAddressBook(Message msg) {
        AddressBookBean addressBookBean = (AddressBookBean) msg.obj;
        UserBean user = userDAO.currentUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("OID", addressBookBean.getOID());
        params.put("createdBy", user.getOID());
        try {
            postRequest(
                    UrlHelp.URL_USER_REMOVEADDRESSBOOK, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, addressBookBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * Local only: the token is stored through UserDAO and always reported with status 0, because
     * no error path exists here.
     */
    private void saveToken(Message msg) {
        TokenBean tokenBean = (TokenBean) msg.obj;
        userDAO.insertToken(tokenBean);
        controller.notifyOutboxHandlers(msg.what, msg.arg1,
                0, tokenBean);
    }

    /**
     * Forwards whatever selectToken returns with status 0. initApp treats a null token as not
     * logged in, so listeners may receive null here too.
     */
    private void readToken(Message msg) {
        TokenBean tokenBean = userDAO.selectToken();
        controller.notifyOutboxHandlers(msg.what, msg.arg1,
                0, tokenBean);
    }

    /**
     * msg.obj must be a map whose values are Strings. Missing OID or includeResellers keys are
     * sent as empty strings. Callers reach this from several codes, directly or through initApp
     * and uploadImg.
     */
    private void getUser(Message msg) {
        Map<String, String> hashMap = (HashMap<String, String>) msg.obj;
        String OID = "";
        if (hashMap.containsKey("OID")) {
            OID = hashMap.get("OID");
        }

        String includeResellers = "";
        if (hashMap.containsKey("includeResellers")) {
            includeResellers = hashMap.get("includeResellers");
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("OID", OID);
        params.put("includeResellers", includeResellers);
        try {
            String string = postRequest(UrlHelp.URL_USER_GET, params);
            // For the goods, agent and goods-shop lookups, the parsed user is only handed back and
            // never overwrites the locally stored current user.
            UserBean userBean = JsonUtil.fromJson(UserBean.class, string);
            // only these requests refresh the locally stored user
            if (msg.arg1 == ControllerProtocol.C_USER_GETUSER
                    || msg.arg1 == ControllerProtocol.C_USER_INITAPP
                    || msg.arg1 == ControllerProtocol.C_USER_UPLOADIMG) {
                userDAO.insertUser(userBean);
            }
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, userBean);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * Serves the own-list, agent-list and agent-address codes. Paging values are stringified, so
     * {"createdBy": "u1", "pageNum": 1, "pageSize": 20} sends pageNum "1", pageSize "20", and
     * empty sort and filter.
     */
    private void getaddressBooks(Message msg) {
        Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
        String createdBy = "";
        if (mapArg.containsKey("createdBy")) {
            createdBy = "" + mapArg.get("createdBy");
        }

        String pageNum = "";
        if (mapArg.containsKey("pageNum")) {
            pageNum = "" + mapArg.get("pageNum");
        }

        String pageSize = "";
        if (mapArg.containsKey("pageSize")) {
            pageSize = "" + mapArg.get("pageSize");
        }

        String sort = "";
        if (mapArg.containsKey("sort")) {
            sort = "" + mapArg.get("sort");
        }

        String filter = "";
        if (mapArg.containsKey("filter")) {
            // "filter" must hold a nested map, which is serialized to JSON. A value of another
            // type throws outside the try block and escapes handleMessage.
            Map<String, Object> mapFilter = (Map<String, Object>) mapArg
                    .get("filter");
            filter = JsonUtil.toJson(mapFilter);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("createdBy", createdBy);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("sort", sort);
        params.put("filter", filter);

        try {
            String string = postRequest(UrlHelp.URL_USER_ADDRESSBOOKS,
                    params);
            List<AddressBookBean> addressBookBeans = JsonUtil.fromJsonAsList(AddressBookBean.class, string);

            // Only these two codes replace the shared TempBean.addressBookBeans list.
            // C_USER_GETAGENTADDRESS results go to listeners only.
            if (msg.arg1 == ControllerProtocol.C_USER_ADDRESSBOOKS
                    || msg.arg1 == ControllerProtocol.C_USER_AGENTADDRESSBOOKS) {
                TempBean.addressBookBeans = addressBookBeans;
            }
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, addressBookBeans);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }
        System.out.println("");

    }

    /**
     * Posts with no parameters and forwards the raw response. The stored token and user are not
     * cleared here.
     */
    private void userLogout(Message msg) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            String string = postRequest(UrlHelp.URL_LOGOUT, params);
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    0, string);
        } catch (QuatenoException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, e.getMessage());
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1,
                    HttpFixRequest.EX_MSG_CONNECT);
            e.printStackTrace();
        } catch (Exception e) {
            controller.notifyOutboxHandlers(msg.what, msg.arg1,
                    1, HttpFixRequest.EX_MSG_ALL);
            e.printStackTrace();
        }

        System.out.println("");
    }
}
