/*
 * Holds one points-use record through plain accessors with no logic. It combines the wyId, roomId,
 * recId, xqId and useLogId identifiers with a use date, a double amount, an int count, a use type
 * and a status. The class is not Serializable.
 */
package com.quanotra.skuser.entity;

public class UseIntegral {
    private String wyId;
    private String roomId;
    private String useDate;
    private String recId;
    private String xqId;
    /**
     * integralAmount is a double and integralNum is an int, and nothing here derives one from the
     * other. For example, setting integralNum to 5 leaves integralAmount at 0.0.
     */
    private double integralAmount;
    private String useType;
    /**
     * useTypeStr sits beside useType, and statusStr beside status. Each pair is set independently,
     * so the text matches the code only if the caller sets both.
     */
    private String useTypeStr;
    private int integralNum;
    private String useLogId;
    private String status;
    private String statusStr;

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getUseTypeStr() {
        return useTypeStr;
    }

    public void setUseTypeStr(String useTypeStr) {
        this.useTypeStr = useTypeStr;
    }

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }



    public String getUseLogId() {
        return useLogId;
    }

    public void setUseLogId(String useLogId) {
        this.useLogId = useLogId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getWyId() {
        return wyId;
    }

    public void setWyId(String wyId) {
        this.wyId = wyId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public double getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }
}
