/*
 * Arrears-status reply whose Data is another ResHavaArrear; lowercase data is a separate key from
 * Data.
 */
package com.prirazo.dlpark.bean;

/**
 * 订单欠费状态，Data 为自身类型
 */
public class ResHavaArrear extends ResBase<ResHavaArrear> {
    public String status;
    public String code;
    public String msg;
    public ArrearData data;

    public static class ArrearData {
        public String ArrearsOrderCode;
    }
}
