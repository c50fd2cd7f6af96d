/*
 * Data holder for one payment record: its id, payment time as a string, total amount as a double
 * and room code. Accessors read and write the fields directly.
 */
package com.quanotra.skuser.entity;

public class Bill {
    private String recId ;    //单据标识
    private String payTime ;  //缴费时间
    /**
     * Primitive double, so it is 0.0 when never set and holds decimal amounts as binary
     * floating-point values.
     */
    private double totalAmount ; //缴费总金额
    private String roomCode;      //房间编号

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRecId() {
        return recId;
    }

    public String getPayTime() {
        return payTime;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

}
