/*
 * Plain field holder for one coupon; the type field tells the two kinds in the class note apart.
 */
package com.prirazo.dlpark.bean;

/**
 * 优惠券（type 1）或满减券（type 2）
 */
public class CouponInfo {
    public int VoucherId;
    public int VPNMId;
    public int PaymentType;
    public int type;
    public String Amount;
    public String VPMoney;
    public String FSMoney;
    public String EffTime;
    public String FailureTime;
}
