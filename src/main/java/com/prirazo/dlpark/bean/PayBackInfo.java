/*
 * Holds one back-payment arrears order that Gson fills as an element of ResPayBack's Data list.
 * The field names must match the JSON keys exactly, because Gson maps by field name.
 */
package com.prirazo.dlpark.bean;

/**
 * 补缴欠费订单
 */
public class PayBackInfo {
    public String ArrearsOrderCode;
    public String BargainOrderCode;
    public String CantonName;
    public String SectionName;
    public String BerthCode;
    public String BerthStartParkingTime;
    public String BerthEndParkingTime;
    public String ArrearsPrice;
    public String IsDouble;
    public String ApplyActualDuration;
    public String ActualDuration;
    public int OrderType;
}
