/*
 * Holds one goods record as a mutable, serializable bean. Each property is a private field read
 * and written through a plain getter and setter, with no validation and no logic across fields.
 * Prices, stock and the various counts are Strings, so any arithmetic happens in callers after
 * parsing. Every String field except isResell and forSale starts as the empty string, and sort
 * starts at "10000". Each of the three collection fields owns one ArrayList that its setter
 * refills in place rather than replaces, and no accessor depends on another being called first.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field makes streams written before the change fail with
 * InvalidClassException. Serializing also needs every element put into props, coupons and tags to
 * be serializable itself, or writeObject throws NotSerializableException.
 */
public class GoodsBean extends BaseBean implements Serializable {
    /**
     * Starts as the empty string, not null, so callers can call equals or isEmpty on it without a
     * null guard unless a setter has stored null.
     */
    private String OID = "";
    private String createdBy = "";
    private String approveBy = "";
    private String offBy = "";
    private int flags = 0;
    /**
     * Amounts are kept as text. Parsing the empty default, for example new BigDecimal("") or
     * Double.parseDouble(""), throws NumberFormatException, so callers check isEmpty before doing
     * arithmetic.
     */
    private String price = "";
    private String priceLower = "";
    private String resellerPrice = "";
    private String freightPrice = "";
    private String bargainLower = "";
    private String bargainUpper = "";
    /**
     * Stock and the counts that follow are Strings as well. Integer.parseInt("") throws
     * NumberFormatException, while a stored value such as "12" parses to 12.
     */
    private String stock = "";
    private String soldCount = "";
    private String returnedCount = "";
    private String sharedCount = "";
    private String viewedCount = "";
    private String staredCount = "";
    /**
     * Unlike the other counts this is an int, so it reads 0 before any set call and can never be
     * empty or null.
     */
    private int resellCount;
    /**
     * The dates and times ending in On are stored exactly as the setter receives them. Nothing
     * here checks, parses or converts their format.
     */
    private String createdOn = "";
    private String modifiedOn = "";
    private String bargainStartOn = "";
    private String applyOn = "";
    private String approveOn = "";
    private String putUpOn = "";
    private String autoPutUpOn = "";
    private String offOn = "";
    private String autoOffOn = "";
    private String state = "";
    /**
     * The only String field with a non-empty default, so Integer.parseInt(getSort()) yields 10000
     * until setSort replaces it.
     */
    private String sort = "10000";
    private String categoryCode = "";
    private String shelvingDuration = "";
    private String bargainDurationLimit = "";
    private String purchaseDurationLimit = "";
    private String autoCompleteDuration = "";
    private String purchaseType = "";
    private String code = "";
    private String createdByName = "";
    private String name = "";
    private String remark = "";
    private String description = "";
    private String document = "";
    /**
     * Each collection field is created once and never reassigned. The setters clear and refill
     * this same ArrayList, so a reference taken earlier from a getter stays attached to the bean
     * and sees later setter calls.
     */
    private List<Map<String, Object>> props = new ArrayList<>();
    private List<Object> coupons = new ArrayList<>();
    private List<Object> tags = new ArrayList<>();
    /**
     * No initializer here or on forSale, so these two read as null rather than empty until set,
     * and callers must null-check them before calling methods on them.
     */
    private String isResell;
    private String gemUri = "";
    private String forSale;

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

    public String getApproveBy() {
        return approveBy;
    }

    public void setApproveBy(String approveBy) {
        this.approveBy = approveBy;
    }

    public String getOffBy() {
        return offBy;
    }

    public void setOffBy(String offBy) {
        this.offBy = offBy;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceLower() {
        return priceLower;
    }

    public void setPriceLower(String priceLower) {
        this.priceLower = priceLower;
    }

    public String getResellerPrice() {
        return resellerPrice;
    }

    public void setResellerPrice(String resellerPrice) {
        this.resellerPrice = resellerPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getBargainLower() {
        return bargainLower;
    }

    public void setBargainLower(String bargainLower) {
        this.bargainLower = bargainLower;
    }

    public String getBargainUpper() {
        return bargainUpper;
    }

    public void setBargainUpper(String bargainUpper) {
        this.bargainUpper = bargainUpper;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public String getReturnedCount() {
        return returnedCount;
    }

    public void setReturnedCount(String returnedCount) {
        this.returnedCount = returnedCount;
    }

    public String getSharedCount() {
        return sharedCount;
    }

    public void setSharedCount(String sharedCount) {
        this.sharedCount = sharedCount;
    }

    public String getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(String viewedCount) {
        this.viewedCount = viewedCount;
    }

    public String getStaredCount() {
        return staredCount;
    }

    public void setStaredCount(String staredCount) {
        this.staredCount = staredCount;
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

    public String getBargainStartOn() {
        return bargainStartOn;
    }

    public void setBargainStartOn(String bargainStartOn) {
        this.bargainStartOn = bargainStartOn;
    }

    public String getApplyOn() {
        return applyOn;
    }

    public void setApplyOn(String applyOn) {
        this.applyOn = applyOn;
    }

    public String getApproveOn() {
        return approveOn;
    }

    public void setApproveOn(String approveOn) {
        this.approveOn = approveOn;
    }

    public String getPutUpOn() {
        return putUpOn;
    }

    public void setPutUpOn(String putUpOn) {
        this.putUpOn = putUpOn;
    }

    public String getAutoPutUpOn() {
        return autoPutUpOn;
    }

    public void setAutoPutUpOn(String autoPutUpOn) {
        this.autoPutUpOn = autoPutUpOn;
    }

    public String getOffOn() {
        return offOn;
    }

    public void setOffOn(String offOn) {
        this.offOn = offOn;
    }

    public String getAutoOffOn() {
        return autoOffOn;
    }

    public void setAutoOffOn(String autoOffOn) {
        this.autoOffOn = autoOffOn;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getShelvingDuration() {
        return shelvingDuration;
    }

    public void setShelvingDuration(String shelvingDuration) {
        this.shelvingDuration = shelvingDuration;
    }

    public String getBargainDurationLimit() {
        return bargainDurationLimit;
    }

    public void setBargainDurationLimit(String bargainDurationLimit) {
        this.bargainDurationLimit = bargainDurationLimit;
    }

    public String getPurchaseDurationLimit() {
        return purchaseDurationLimit;
    }

    public void setPurchaseDurationLimit(String purchaseDurationLimit) {
        this.purchaseDurationLimit = purchaseDurationLimit;
    }

    public String getAutoCompleteDuration() {
        return autoCompleteDuration;
    }

    public void setAutoCompleteDuration(String autoCompleteDuration) {
        this.autoCompleteDuration = autoCompleteDuration;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    /**
     * Returns the live internal list, not a copy, so adding or removing entries through the result
     * changes this bean directly.
     */
    public List<Map<String, Object>> getProps() {
        return props;
    }

    /**
     * Copies the argument's elements into the bean's own list, so later changes to the argument
     * list do not reach the bean. Because clear runs before addAll, setProps(getProps()) leaves
     * the list empty. Passing null empties it and then throws NullPointerException from addAll.
     */
    public void setProps(List<Map<String, Object>> props) {
        this.props.clear();
        this.props.addAll(props);
    }

    public List<Object> getCoupons() {
        return coupons;
    }

    /**
     * Uses the same clear-then-addAll copy as setProps. Elements are untyped Objects, so readers
     * cast them to whatever they expect.
     */
    public void setCoupons(List<Object> coupons) {
        this.coupons.clear();
        this.coupons.addAll(coupons);
    }

    public List<Object> getTags() {
        return tags;
    }

    /**
     * Same in-place copy as the other collection setters, so a tags list taken earlier from
     * getTags reflects the new contents.
     */
    public void setTags(List<Object> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public void setResellCount(int resellCount) {
        this.resellCount = resellCount;
    }

    public int getResellCount() {
        return resellCount;
    }

    public String getIsResell() {
        return isResell;
    }

    public void setIsResell(String isResell) {
        this.isResell = isResell;
    }

    public String getGemUri() {
        return gemUri;
    }

    public void setGemUri(String gemUri) {
        this.gemUri = gemUri;
    }

    public String getForSale() {
        return forSale;
    }

    public void setForSale(String forSale) {
        this.forSale = forSale;
    }
}
