/*
 * Holds one bank card bound to a user as a plain bean, with a getter and a setter for each field
 * and no logic of its own beyond what BaseBean brings.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

/**
 * 『 用户绑定的银行卡 』 name is the card holder, number the full card number.
 */
public class UserBankCard extends BaseBean {
    /**
     * Every field starts as the empty string, so a getter returns null only after its setter was
     * given null.
     */
    private String OID = "";
    private String bankName = "";
    private String name = "";
    /**
     * The full number is kept as given; StringUtil.HideCardNum masks all but the last digits when
     * it has to be shown.
     */
    private String number = "";
    private String state = "";
    private String createdBy = "";

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
