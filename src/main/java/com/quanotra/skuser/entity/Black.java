/*
 * Pairs a regId with a second user's regId, display name and icon plus a free-text remark, with
 * plain accessors and a toString that lists every field.
 */
package com.quanotra.skuser.entity;

public class Black {
    private String regId;
    private String blackRegId;
    private String blackUserName;
    private String blackUserIcon;
    private String remark;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public String getBlackRegId() {
        return blackRegId;
    }

    public void setBlackRegId(String blackRegId) {
        this.blackRegId = blackRegId;
    }

    public String getBlackUserName() {
        return blackUserName;
    }

    public void setBlackUserName(String blackUserName) {
        this.blackUserName = blackUserName;
    }

    public String getBlackUserIcon() {
        return blackUserIcon;
    }

    public void setBlackUserIcon(String blackUserIcon) {
        this.blackUserIcon = blackUserIcon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each String field is wrapped in single quotes, and a null field prints as the text null
     * inside the quotes, e.g. regId='null', which looks the same as a field holding the literal
     * word null.
     */
    @Override
    public String toString() {
        return "Black{" +
                "regId='" + regId + '\'' +
                ", blackRegId='" + blackRegId + '\'' +
                ", blackUserName='" + blackUserName + '\'' +
                ", blackUserIcon='" + blackUserIcon + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
