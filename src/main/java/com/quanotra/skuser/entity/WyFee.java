/*
 * Pairs a room's id and name with the amount due on it, as a serializable value with no logic.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

public class WyFee implements Serializable {

    private String roomName;
    /**
     * A double stored exactly as set; nothing here rounds it or checks its sign.
     */
    private double dueAmount;
    private String roomId;

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public String getRoomId() {
        return roomId;
    }
}
