/*
 * Holds one property row as four text fields with plain getters and setters.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

/**
 * 『 产品属性 』 One row of T_props.
 */
public class PropBean extends BaseBean {
    private String propGroup = "";
    /**
     * Fields start as "", so a row read without a value gives "" rather than null.
     */
    private String code = "";
    private String name = "";
    /**
     * propValue is text whatever the property, so a numeric value must be parsed by its reader.
     */
    private String propValue = "";

    public String getPropGroup() {
        return propGroup;
    }

    public void setPropGroup(String propGroup) {
        this.propGroup = propGroup;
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

    public String getPropValue() {
        return propValue;
    }

    public void setPropValue(String propValue) {
        this.propValue = propValue;
    }
}
