/*
 * Describes one room as eight strings (bdId, orderNo, floor, ifRz, roomCode, roomId, unitId,
 * xqId), each with a plain getter and setter. The class is Serializable, and nothing here links
 * the ids to each other or checks their values.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

public class Room implements Serializable{
    private String bdId;
    private String orderNo;
    /**
     * Floor is text rather than a number, so ordering by floor needs parsing first; as strings,
     * "10" sorts before "9".
     */
    private String floor;
    private String ifRz;
    private String roomCode;
    private String roomId;
    private String unitId;
    private String xqId;


    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getIfRz() {
        return ifRz;
    }

    public void setIfRz(String ifRz) {
        this.ifRz = ifRz;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }
}
