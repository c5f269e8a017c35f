/*
 * Holds one withdrawal record as nine text fields with plain getters and setters; no value is
 * parsed or checked.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

/**
 * 『 提现账单 』 amount is text, as the balances in UserBean are.
 */
public class UserAccountOrder extends BaseBean {
    private String OID = "";
    /**
     * Parse before arithmetic; compared as text, "9.00" comes after "10.00".
     */
    private String amount = "";
    private String bankName = "";
    /**
     * Held as text, so leading zeros in a card number are kept.
     */
    private String bankCardNumber = "";
    /**
     * bankCardName is kept apart from bankName; nothing checks one against the other.
     */
    private String bankCardName = "";
    /**
     * type, state and purchaseType accept any text; no list of allowed values is checked here.
     */
    private String type = "";
    private String state = "";
    private String purchaseType = "";
    private String createdBy = "";

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Stores the text as given, so "", null or a non-number all pass.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public String getBankCardName() {
        return bankCardName;
    }

    public void setBankCardName(String bankCardName) {
        this.bankCardName = bankCardName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
