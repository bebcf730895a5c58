/*
 * Payment result; BerthPayActivity reads the charged amount from Data.PayMoney.
 */
package com.prirazo.dlpark.bean;

/**
 * 支付结果，Data 为自身类型
 */
public class ResRecharge extends ResBase<ResRecharge> {
    public double PayMoney;
}
