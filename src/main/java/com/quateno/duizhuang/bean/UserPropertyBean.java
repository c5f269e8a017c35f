/*
 * Holds one property of a user as a plain bean: owning user id, state, group, a numeric ratio,
 * sort key, code, names in two forms, and a value with unit and remark. Every field has a non-null
 * default, and getters and setters read and write the fields directly with no checks.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

public class UserPropertyBean extends BaseBean {

    private String OID ="";
    private String userOID ="";

    private String state ="";
    private String propGroup ="";
    /**
     * Boxed Double defaulting to 1.0. setRatio accepts null, and unboxing a null ratio to double
     * then throws NullPointerException.
     */
    private Double ratio =1.0;
    /**
     * Sort key defaults to the text 10000. Compared as strings the order goes by characters, so
     * "9" sorts after "10000".
     */
    private String sort ="10000";

    private String code ="";
    private String name ="";
    private String enName ="";
    private String propValue ="";
    private String propUnit ="";
    private String remark  ="";


    /**
     * Explicit no-argument constructor; the field initialisers supply all defaults.
     */
    public UserPropertyBean(){}


    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getUserOID() {
        return userOID;
    }

    public void setUserOID(String userOID) {
        this.userOID = userOID;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPropGroup() {
        return propGroup;
    }

    public void setPropGroup(String propGroup) {
        this.propGroup = propGroup;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }

    public String getPropUnit() {
        return propUnit;
    }

    public void setPropUnit(String propUnit) {
        this.propUnit = propUnit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
