/*
 * Holds one overtime arrears order from the overtime list reply; times and price stay strings,
 * while the duration is an int.
 */
package com.prirazo.dlpark.bean;

/**
 * 超时欠费订单
 */
public class OutTimeInfo {
    public String ArrearsOrderCode;
    public String SectionName;
    public String AreaName;
    public String BerthCode;
    public String StartParkingTime;
    public String EndParkingTime;
    public String ArrearsPrice;
    public int ParkDuration;
}
