/*
 * Holds one address as text fields with plain getters and setters; no field is parsed or checked,
 * so a getter returns what its setter got. Serializable, so it can be passed as an Intent extra.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;

/**
 * 『 地址簿 』 One row of T_addressbooks. Text fields start as "", so state can be compared
 * without a null check until a setter is given null.
 */
public class AddressBookBean extends BaseBean implements Serializable {
    private String OID = "";
    private String createdBy = "";
    /**
     * createdOn and modifiedOn keep the text they are given; no date format is checked or parsed
     * here.
     */
    private String createdOn = "";
    private String modifiedOn = "";
    private String name = "";
    /**
     * cellPhone is text, so leading zeros are kept.
     */
    private String cellPhone = "";
    /**
     * province, city, district and address are held apart; nothing here joins them into one line.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String postcode = "";
    /**
     * sort is text, so ordering by it compares characters: "10" sorts before "9".
     */
    private String sort = "";
    /**
     * 正常 or 默认 (the default address).
     */
    private String state = "";

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getState() {
        return state;
    }

    /**
     * Any text is stored; nothing limits state to the two values above.
     */
    public void setState(String state) {
        this.state = state;
    }
}
