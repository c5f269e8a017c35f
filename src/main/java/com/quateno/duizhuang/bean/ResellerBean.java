/*
 * Links a seller and a reseller through their OIDs and, optionally, full UserBean objects, with a
 * creation time and a state, as a mutable serializable bean. The String fields start empty and the
 * two UserBean fields start null.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;

public class ResellerBean extends BaseBean implements Serializable {
    private String sellerOID = "";
    private String resellerOID = "";
    private String createdOn = "";
    private String state = "";
    private UserBean seller = null;
    private UserBean reseller = null;

    public String getSellerOID() {
        return sellerOID;
    }

    public void setSellerOID(String sellerOID) {
        this.sellerOID = sellerOID;
    }

    public String getResellerOID() {
        return resellerOID;
    }

    public void setResellerOID(String resellerOID) {
        this.resellerOID = resellerOID;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * The declared return type is Object, so a caller that needs UserBean members casts the
     * result. getReseller, by contrast, returns UserBean directly.
     */
    public Object getSeller() {
        return seller;
    }

    public void setSeller(UserBean seller) {
        this.seller = seller;
    }

    public UserBean getReseller() {
        return reseller;
    }

    public void setReseller(UserBean reseller) {
        this.reseller = reseller;
    }
}
