/*
 * Holds one order, its customer's address and its products as text fields and a product list, with
 * plain getters and setters. Nothing here parses or checks a value, so each getter returns what
 * its setter was given.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 『 订单 』 Text fields start as "", products as an empty list. expressState is the status shown
 * to the user, state the one the buttons depend on.
 */
public class OrderBean extends BaseBean implements Serializable {
    private String OID = "";
    private String code = "";
    /**
     * 待付款, 待发货, 已发货, 待确定, 交易成功 or 已签收.
     */
    private String state = "";
    private String expressState = "";
    /**
     * createdOn is kept as given; no date format is checked.
     */
    private String createdOn = "";
    /**
     * Amounts are text, so parse them before arithmetic.
     */
    private String price = "";
    /**
     * paymentAmount is text, like price; compared as text, "9.00" comes after "10.00", so parse
     * both first.
     */
    private String paymentAmount = "";
    /**
     * The customer fields have the same parts as AddressBookBean's name, cellPhone, province,
     * city, district and address, and are held the same way, as text.
     */
    private String customerName = "";
    private String customerCellPhone = "";
    private String customerProvince = "";
    private String customerCity = "";
    private String customerDistrict = "";
    private String customerAddress = "";
    private String expressCompany = "";
    private String expressId = "";
    /**
     * "true" or "false", held as text.
     */
    private String isResellOrder = "";
    /**
     * Starts empty, so an order without products can be iterated with no null check until
     * setProducts is given null.
     */
    private List<OrderProduct> products = new ArrayList<>();

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    /**
     * Nothing limits state to the listed values, so code that branches on it must match the text
     * exactly, Chinese characters included.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getExpressState() {
        return expressState;
    }

    public void setExpressState(String expressState) {
        this.expressState = expressState;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerCellPhone() {
        return customerCellPhone;
    }

    public void setCustomerCellPhone(String customerCellPhone) {
        this.customerCellPhone = customerCellPhone;
    }

    public String getCustomerProvince() {
        return customerProvince;
    }

    public void setCustomerProvince(String customerProvince) {
        this.customerProvince = customerProvince;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
    }

    public String getCustomerDistrict() {
        return customerDistrict;
    }

    public void setCustomerDistrict(String customerDistrict) {
        this.customerDistrict = customerDistrict;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getIsResellOrder() {
        return isResellOrder;
    }

    /**
     * Boolean.parseBoolean reads "" and any text other than "true" (case ignored) as false.
     */
    public void setIsResellOrder(String isResellOrder) {
        this.isResellOrder = isResellOrder;
    }

    /**
     * Returns the live list; adding to it changes this order.
     */
    public List<OrderProduct> getProducts() {
        return products;
    }

    /**
     * Keeps the reference it is given, so later changes to the caller's list show through here.
     */
    public void setProducts(List<OrderProduct> products) {
        this.products = products;
    }
}
