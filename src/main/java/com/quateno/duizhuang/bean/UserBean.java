/*
 * Carries one user's profile as a serializable, cloneable bean: identity, account money figures,
 * seller details, location, contact, certification and linked WeChat account data as strings, plus
 * three lists of property maps and reseller beans. Every string field starts as "" and every list
 * as an empty ArrayList, so a fresh bean returns no null from any getter. Scalar setters replace
 * the stored reference directly. The three list setters keep their own list instance and copy the
 * given items into it, so a list obtained earlier from a getter reflects later sets.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 『 用户基础类』
 */


public class UserBean extends BaseBean implements Serializable,Cloneable{

    private String OID ="";
    private String level = "";
    /**
     * Bonus, balance and settlement figures are kept as text. Any arithmetic needs parsing first,
     * and the "" default does not parse: Double.parseDouble("") throws NumberFormatException.
     */
    private String bonus = "";
    private String usedBonus = "";
    private String accountBalance = "";
    private String waitingSettlementAmount = "";

    private String accountFrozenBalance = "";
    private String accountFrozenIncome = "";
    private String flags ="";
    /**
     * Creation time is kept as text; no date parsing or format check happens in this class.
     */
    private String createdOn ="";
    private String freightPrice="";
    private String sort="";
    private String sellerSort="";
    private String name="";
    /**
     * Many user fields have a seller counterpart (name/sellerName, province/sellerProvince,
     * cellPhone/sellerCellPhone). The two sets are stored and set independently, and no code here
     * keeps them in step.
     */
    private String sellerName ="";
    private String createdByName ="";
    private String sellerCode="";
    private String state="";
    private String sellerState="";
    private String province="";
    private String city="";
    private String sellerProvince ="";
    private String sellerCity ="";
    private String cellPhone="";
    private String sellerCellPhone = "";
    private String isCertified="";
    private String certifiedDescribe = "";
    private String sellerDescription = "";
    private String sellerPolicy = "";

    /**
     * Linked WeChat account data, including an access token, held in plain string fields. None is
     * transient, so all of them are part of the serialized form.
     */
    private String wechatOID="";
    private String wechatUID ="";
    private String wechatNickName="";
    private String wechatGender ="";
    private String wechatProvince = "";
    private String wechatCity = "";
    private String wechatCountry="";
    private String wechatHeadImgUrl="";
    private String wechatAccessToken ="";
    private String sellerUri ="";


    /**
     * Lists are created once here. The setters below never replace these instances, only their
     * contents.
     */
    private List<Map<String,Object>> props = new ArrayList<Map<String,Object>>();
    private List<ResellerBean> resellers = new ArrayList<ResellerBean>();
    private List<ResellerBean> sellers = new ArrayList<ResellerBean>();


    public String getOID() {
        return OID;
    }

    /**
     * Setters store whatever they receive, including null; after that the getter returns null
     * despite the "" default.
     */
    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getUsedBonus() {
        return usedBonus;
    }

    public void setUsedBonus(String usedBonus) {
        this.usedBonus = usedBonus;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountFrozenBalance() {
        return accountFrozenBalance;
    }

    public void setAccountFrozenBalance(String accountFrozenBalance) {
        this.accountFrozenBalance = accountFrozenBalance;
    }

    public String getAccountFrozenIncome() {
        return accountFrozenIncome;
    }

    public void setAccountFrozenIncome(String accountFrozenIncome) {
        this.accountFrozenIncome = accountFrozenIncome;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSellerSort() {
        return sellerSort;
    }

    public void setSellerSort(String sellerSort) {
        this.sellerSort = sellerSort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.sellerCode = sellerCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSellerState() {
        return sellerState;
    }

    public void setSellerState(String sellerState) {
        this.sellerState = sellerState;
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

    public String getSellerProvince() {
        return sellerProvince;
    }

    public void setSellerProvince(String sellerProvince) {
        this.sellerProvince = sellerProvince;
    }

    public String getSellerCity() {
        return sellerCity;
    }

    public void setSellerCity(String sellerCity) {
        this.sellerCity = sellerCity;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getSellerDescription() {
        return sellerDescription;
    }

    public void setSellerDescription(String sellerDescription) {
        this.sellerDescription = sellerDescription;
    }

    public String getSellerPolicy() {
        return sellerPolicy;
    }

    public void setSellerPolicy(String sellerPolicy) {
        this.sellerPolicy = sellerPolicy;
    }

    public String getWechatOID() {
        return wechatOID;
    }

    public void setWechatOID(String wechatOID) {
        this.wechatOID = wechatOID;
    }

    public String getWechatUID() {
        return wechatUID;
    }

    public void setWechatUID(String wechatUID) {
        this.wechatUID = wechatUID;
    }

    public String getWechatNickName() {
        return wechatNickName;
    }

    public void setWechatNickName(String wechatNickName) {
        this.wechatNickName = wechatNickName;
    }

    public String getWechatGender() {
        return wechatGender;
    }

    public void setWechatGender(String wechatGender) {
        this.wechatGender = wechatGender;
    }

    public String getWechatProvince() {
        return wechatProvince;
    }

    public void setWechatProvince(String wechatProvince) {
        this.wechatProvince = wechatProvince;
    }

    public String getWechatCity() {
        return wechatCity;
    }

    public void setWechatCity(String wechatCity) {
        this.wechatCity = wechatCity;
    }

    public String getWechatCountry() {
        return wechatCountry;
    }

    public void setWechatCountry(String wechatCountry) {
        this.wechatCountry = wechatCountry;
    }

    public String getWechatHeadImgUrl() {
        return wechatHeadImgUrl;
    }

    public void setWechatHeadImgUrl(String wechatHeadImgUrl) {
        this.wechatHeadImgUrl = wechatHeadImgUrl;
    }

    public String getWechatAccessToken() {
        return wechatAccessToken;
    }

    public void setWechatAccessToken(String wechatAccessToken) {
        this.wechatAccessToken = wechatAccessToken;
    }

    public String getSellerUri() {
        return sellerUri;
    }

    public void setSellerUri(String sellerUri) {
        this.sellerUri = sellerUri;
    }

    /**
     * Returns the bean's own list, not a copy, so adding to or clearing it changes this bean
     * directly.
     */
    public List<Map<String, Object>> getProps() {
        return props;
    }

    /**
     * Clears first, then copies every element of the argument. A null argument makes addAll throw
     * NullPointerException after the list has already been emptied. Passing the list this bean
     * itself returns leaves it empty, because clear runs before addAll reads it.
     */
    public void setProps(List<Map<String, Object>> props) {
        this.props.clear();
        this.props.addAll(props);
    }

    public List<ResellerBean> getResellers() {
        return resellers;
    }

    /**
     * Same clear-then-copy rule as setProps. The stored list keeps its identity, so a reference
     * taken from getResellers sees the new contents.
     */
    public void setResellers(List<ResellerBean> resellers) {
        this.resellers.clear();
        this.resellers.addAll(resellers);
    }

    public List<ResellerBean> getSellers() {
        return sellers;
    }

    /**
     * Same clear-then-copy rule. Sellers and resellers are separate lists even though both hold
     * ResellerBean items.
     */
    public void setSellers(List<ResellerBean> sellers) {
        this.sellers.clear();
        this.sellers.addAll(sellers);
    }

    public String getWaitingSettlementAmount() {
        return waitingSettlementAmount;
    }

    public void setWaitingSettlementAmount(String waitingSettlementAmount) {
        this.waitingSettlementAmount = waitingSettlementAmount;
    }

    /**
     * isCertified is a String, not a boolean, so callers compare its text. The default is empty.
     */
    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getCertifiedDescribe() {
        return certifiedDescribe;
    }

    public void setCertifiedDescribe(String certifiedDescribe) {
        this.certifiedDescribe = certifiedDescribe;
    }

    public String getSellerCellPhone() {
        return sellerCellPhone;
    }

    public void setSellerCellPhone(String sellerCellPhone) {
        this.sellerCellPhone = sellerCellPhone;
    }

    /**
     * Casts the superclass clone to UserBean. If that throws CloneNotSupportedException, the
     * message is printed and null is returned, so callers must check for null. With the default
     * Object.clone the copy is shallow and shares the three list instances, so a list setter
     * called on the copy also changes the original's lists.
     */
    @Override
    public UserBean clone() {
        UserBean obj = null;
        try {
            obj = (UserBean) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return obj;
    }
}
