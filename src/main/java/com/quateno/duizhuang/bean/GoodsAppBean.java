/*
 * Display data for one piece, filled after construction through its setters and list methods; only
 * OID must be known up front.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 『 宝贝展示 』 What the screens show of one piece, read out of its props by
 * CommonUtil.GetGoodsAppBean. Text fields start as "", the lists empty.
 */
public class GoodsAppBean extends BaseBean {
    private String OID = "";
    private String size = "";//尺寸
    private String weight = "";//重量
    private String style = "";//款式
    private String shape = "";//形状
    /**
     * Image addresses and their indexes are added in the same order, so the two lists stay
     * parallel.
     */
    private List<String> imgUrlList = new ArrayList<String>();
    private List<String> indexs = new ArrayList<String>();

    public GoodsAppBean(String OID) {
        // OID has no setter, so it keeps the value given here for the life of the bean.
        this.OID = OID;
    }

    public String getOID() {
        return OID;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    /**
     * Returns the live list, so a caller that adds to it directly must also add to indexs.
     */
    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Appends one address; the matching index goes into getIndexs() at the same point so both
     * lists grow together.
     */
    public void addImgUrlList(String imgUrl) {
        this.imgUrlList.add(imgUrl);
    }

    public List<String> getIndexs() {
        return indexs;
    }

    /**
     * Replaces the list outright, so the new list must be as long as imgUrlList.
     */
    public void setIndexs(List<String> indexs) {
        this.indexs = indexs;
    }
}
