/*
 * Holds a reply's envelope: a numeric code, a message and the payload as a map from names to
 * values.
 */
package com.quateno.duizhuang.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 『 接口返回的外层 』 {"code":0,"msg":"","payload":{...}}. code starts as -1, so a fresh bean, or
 * one parsed from a body without a code, tells HttpFixRequest that the body is no envelope.
 */
public class ResponseBean {
    /**
     * A body whose code really is -1 reads the same as one with no code.
     */
    private int code = -1;
    private String msg = "";
    /**
     * Starts empty, so an envelope without a payload gives "{}" and not null.
     */
    private Map<String, Object> payload = new HashMap<String, Object>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    /**
     * Accepts null, which brings back the null that the empty default avoids.
     */
    public void setPayload(Map<String, Object> payload) {
        this.payload = payload;
    }
}
