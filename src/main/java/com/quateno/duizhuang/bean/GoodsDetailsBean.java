/*
 * Bundles one GoodsBean with a String reseller marker and the seller's UserBean. All three fields
 * start null, and the setters store the given references without copying.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;

public class GoodsDetailsBean extends BaseBean implements Serializable{
    private GoodsBean gem;
    private String isReseller;
    private UserBean seller;

    public GoodsBean getGem() {
        return gem;
    }

    public void setGem(GoodsBean gem) {
        this.gem = gem;
    }

    public String getIsReseller() {
        return isReseller;
    }

    public void setIsReseller(String isReseller) {
        this.isReseller = isReseller;
    }

    public UserBean getSeller() {
        return seller;
    }

    public void setSeller(UserBean seller) {
        this.seller = seller;
    }
}
