/*
 * Holds one stored token as six text fields with plain getters and setters.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

/**
 * 『 登录认证 』 The token from the sign-in redirect, one row of T_token. The accessors keep the
 * underscored column names.
 */
public class TokenBean extends BaseBean {
    /**
     * Starts as "", like every other field here, so a missing value is never null until a setter
     * is given null.
     */
    private String res_owner_id = "";
    /**
     * access_token is kept exactly as given; nothing here trims or checks it.
     */
    private String access_token = "";
    private String state = "";
    /**
     * expires_in and created_on are both text, so an expiry check must parse both; nothing here
     * does.
     */
    private String expires_in = "";
    private String token_type = "";
    private String created_on = "";

    public String getRes_owner_id() {
        return res_owner_id;
    }

    public void setRes_owner_id(String res_owner_id) {
        this.res_owner_id = res_owner_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }
}
