/*
 * Links a room, given by its id and name, with a busiId, a flag string and a list of mobile
 * numbers, all through plain accessors.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class UserPhone {
    private String busiId;
    private String roomName;
    private String roomId;
    /**
     * The list reference is stored as given, so changes made to it after setOwnMobiles appear
     * through getOwnMobiles. It is null until set.
     */
    private List<String> ownMobiles;
    private String flag;

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setOwnMobiles(List<String> ownMobiles) {
        this.ownMobiles = ownMobiles;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public List<String> getOwnMobiles() {
        return ownMobiles;
    }
}
