package com.quanotra.skuser.entity;

/**
 * A room that points pay for, in the order the points are spent (/arIntegral/getIntegralRoomList).
 */
public class IntegralDeduction {
    private String id;
    private String xqName;
    private String roomName;

    public String getId() {
        return id;
    }

    public String getXqName() {
        return xqName;
    }

    public String getRoomName() {
        return roomName;
    }
}
