/*
 * Groups a shop's goods list with a reseller marker and the seller's UserBean. The goods list is
 * owned by the bean and refilled in place, while the other two fields are plain references that
 * start null.
 */
package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsBean extends BaseBean{
    private List<GoodsBean> gems = new ArrayList<>();//店铺商品
    private String isReseller;//是否分销
    private UserBean seller;

    public List<GoodsBean> getGems() {
        return gems;
    }

    /**
     * Clears the owned list, then copies in the argument's elements, so setGems(getGems()) ends up
     * empty. A null argument clears the list and then throws NullPointerException.
     */
    public void setGems(List<GoodsBean> gems) {
        this.gems.clear();
        this.gems.addAll(gems);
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
