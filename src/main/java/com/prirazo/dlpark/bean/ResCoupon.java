/*
 * Coupon list reply whose Data is another ResCoupon, so the lists are read from Data.Items or
 * Data.DiscountData.
 */
package com.prirazo.dlpark.bean;

import java.util.List;

/**
 * 优惠券列表，Data 为自身类型
 */
public class ResCoupon extends ResBase<ResCoupon> {
    public List<CouponInfo> Items;
    public List<CouponInfo> DiscountData;
    public int AvailableCount;
    public int DisableCount;
    public int lastID;
}
