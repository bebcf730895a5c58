/*
 * Parking-state reply nested twice: the outer Data is another ResParkState, whose msg gives the
 * state and whose lowercase data holds the active order.
 */
package com.prirazo.dlpark.bean;

/**
 * 停车状态，Data 为自身类型
 */
public class ResParkState extends ResBase<ResParkState> {
    /**
     * OrderNewActivity shows the order only when this equals the parking text exactly.
     */
    public String msg;
    public int MinUnit;
    public ParkData data;

    public static class ParkData {
        public int IsArrears;
        public String IsBespeak;
        // 停车中的订单
        public String BargainOrderCode;
        public String BerthCode;
        public String SectionName;
        public String StartParkingTime;
        public int ParkDuration;
        public String ParkPrice;
    }
}
