/*
 * Describes one line of an order as a mutable, serializable bean. It ties the goods record (gem)
 * and a GoodsSnapshotBean to order, goods, tag and seller OIDs, together with prices, quantity,
 * coupons, a name and a remark. Every field starts null. The fields have package access, so
 * classes in this package can read or write them directly without the accessors.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderProduct extends BaseBean implements Serializable{
    GoodsBean gem;//订单商品
    GoodsSnapshotBean snapshot;
    String orderOID;
    String gemTagOID;
    String gemOID;
    String sellerOID;
    /**
     * Prices and quantity are Strings with no default. Integer.parseInt(null) throws
     * NumberFormatException and new BigDecimal(null) throws NullPointerException, so callers check
     * for null before converting.
     */
    String price;
    String originalPrice;
    String freightPrice;
    String scalePrice;
    String quantity;
    /**
     * Unlike the collection fields in GoodsBean, this one is stored by reference. setCoupons keeps
     * the caller's list object, so later edits to that list show through getCoupons, and the field
     * is null until set.
     */
    List<OrderProductCoupon> coupons;
    String name;
    String remark;


    public String getSellerOID() {
        return sellerOID;
    }

    public void setSellerOID(String sellerOID) {
        this.sellerOID = sellerOID;
    }

    public String getGemOID() {
        return gemOID;
    }

    public void setGemOID(String gemOID) {
        this.gemOID = gemOID;
    }

    public String getOrderOID() {
        return orderOID;
    }

    public void setOrderOID(String orderOID) {
        this.orderOID = orderOID;
    }

    public String getGemTagOID() {
        return gemTagOID;
    }

    public void setGemTagOID(String gemTagOID) {
        this.gemTagOID = gemTagOID;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getScalePrice() {
        return scalePrice;
    }

    public void setScalePrice(String scalePrice) {
        this.scalePrice = scalePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public GoodsBean getGem() {
        return gem;
    }

    public void setGem(GoodsBean gem) {
        this.gem = gem;
    }

    public GoodsSnapshotBean getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(GoodsSnapshotBean snapshot) {
        this.snapshot = snapshot;
    }

    public List<OrderProductCoupon> getCoupons() {
        return coupons;
    }

    /**
     * Assigns the given list without copying it, so a null argument makes getCoupons return null.
     */
    public void setCoupons(List<OrderProductCoupon> coupons) {
        this.coupons = coupons;
    }
}
