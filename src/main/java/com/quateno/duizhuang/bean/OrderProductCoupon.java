package com.quateno.duizhuang.bean;

import com.quateno.duizhuang.base.BaseBean;

import java.io.Serializable;

/**
 * 『 订单商品优惠券 』 Declares no members. Nothing in the app reads a coupon, so the values the
 * server sends are dropped when an order is parsed.
 */
public class OrderProductCoupon extends BaseBean implements Serializable {
}
