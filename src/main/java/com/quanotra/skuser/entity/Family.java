/*
 * Holds one relation entry tying a customer and registration id to a room, with the relation's
 * type code and its display name. All fields are strings, null until set, stored and returned
 * unchanged.
 */
package com.quanotra.skuser.entity;

public class Family {

    private String realId;
    /**
     * custXqId and xqName are set separately, and nothing here checks that the name matches the
     * id.
     */
    private String custXqId;
    private String xqName;
    private String roomName;
    private String custId;
    private String regId;
    /**
     * The code and its display name below are independent fields; changing realType does not
     * update realTypeName, so callers must set both.
     */
    private String realType;
    private String realTypeName;
    /**
     * Kept as text, so leading zeros or a leading plus sign survive, which they would not in a
     * numeric type.
     */
    private String mobile;
    private String custName;

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public void setCustXqId(String custXqId) {
        this.custXqId = custXqId;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }

    public void setRealTypeName(String realTypeName) {
        this.realTypeName = realTypeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getRealId() {
        return realId;
    }

    public String getCustXqId() {
        return custXqId;
    }

    public String getXqName() {
        return xqName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCustId() {
        return custId;
    }

    public String getRegId() {
        return regId;
    }

    public String getRealType() {
        return realType;
    }

    public String getRealTypeName() {
        return realTypeName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCustName() {
        return custName;
    }
}
