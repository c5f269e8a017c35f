/*
 * Request helpers for subclasses. Each POST overload first signs the params map in place, then
 * hands off to HttpFixRequest; downloadFile hands off without signing. getRequest makes no request
 * and returns "".
 */
package com.quateno.duizhuang.base;

import com.quateno.duizhuang.net.HttpFixRequest;
import com.quateno.duizhuang.net.SignUtil;

import java.util.Map;

/**
 * 基类Controller
 */
public class BaseController {
    /**
     * get请求
     *
     * @param url
     * @return
     */
    public String getRequest(String url) {

        return "";
    }

    /**
     * addSign changes the caller's map, which afterward also holds client_id, client_ts and
     * client_sign.
     */
    public String postRequest(String url, Map<String, String> params) throws Exception {

        addSign(params);

        return HttpFixRequest.postRequest(url, params);
    }

    public String postRequest(String url, Map<String, String> params, boolean saveOrUserCookie) throws Exception {
        addSign(params);
        return HttpFixRequest.postRequest(url, params, saveOrUserCookie);

    }

    public String postRequest(String url, Map<String, String> params, Map<String, Object> fileparams) throws Exception {

        addSign(params);
        return HttpFixRequest.postRequest(url, params, fileparams);
    }

    /**
     * 下载
     *
     * @param urlString
     * @param savePath
     * @param fileName
     * @return
     * @throws Exception
     */
    public String downloadFile(String urlString, String savePath, String fileName)
            throws Exception {
        // No signature fields are added for downloads.
        return HttpFixRequest.downloadFile(urlString, savePath, fileName);
    }


    /**
     * 公共连接每次 addsign
     *
     * @param params
     * @return
     */
    public Map<String, String> addSign(Map<String, String> params) {
        // Current time in milliseconds as a decimal string; it is sent as client_ts and used in
        // the signature.
        String timeStr = System.currentTimeMillis() + "";
        String cid = "YOUR_CLIENT_ID";
        String skey = "YOUR_CLIENT_SECRET";
        params.put("client_id", cid);
        params.put("client_ts", timeStr);
        // The signature is computed after client_id and client_ts are put, and client_sign is put
        // only afterward, so it is not in the map passed to sign.
        String client_sign = SignUtil.sign(cid, skey, timeStr, params, "", "");
        params.put("client_sign", client_sign);
        return params;
    }
}
