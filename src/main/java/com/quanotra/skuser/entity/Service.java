/*
 * Holds one service request row as twelve strings, each with a getter and setter and no other
 * logic. The fields cover ids, status, creation time, request message, fee and several display
 * names. Unlike OrderInfo and ServiceDetails, this class is not Serializable.
 */
package com.quanotra.skuser.entity;

public class Service {
    private String servId;
    private String orderId;
    private String orderSubtype;
    private String repairKind;
    /**
     * status and statusName are set independently, and nothing here keeps the name in step with
     * the status value.
     */
    private String status;
    private String createTime;
    private String orderReqMsg;
    /**
     * The fee is a String here, while OrderInfo keeps feeInitAmount as a double. Moving a value
     * between the two needs explicit conversion: Double.parseDouble("12.5") gives 12.5, and a
     * non-numeric string throws NumberFormatException.
     */
    private String feeInitAmount;
    private String flagAppraise;
    private String statusName;
    private String subitemName;
    /**
     * Spelled with a capital T (getOrderSubTypeName), unlike the orderSubtypeName accessors in
     * OrderInfo.
     */
    private String orderSubTypeName;

    public String getOrderSubTypeName() {
        return orderSubTypeName;
    }

    public void setOrderSubTypeName(String orderSubTypeName) {
        this.orderSubTypeName = orderSubTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getSubitemName() {
        return subitemName;
    }

    public void setSubitemName(String subitemName) {
        this.subitemName = subitemName;
    }

    public String getFlagAppraise() {
        return flagAppraise;
    }

    public void setFlagAppraise(String flagAppraise) {
        this.flagAppraise = flagAppraise;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSubtype() {
        return orderSubtype;
    }

    public void setOrderSubtype(String orderSubtype) {
        this.orderSubtype = orderSubtype;
    }

    public String getRepairKind() {
        return repairKind;
    }

    public void setRepairKind(String repairKind) {
        this.repairKind = repairKind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderReqMsg() {
        return orderReqMsg;
    }

    public void setOrderReqMsg(String orderReqMsg) {
        this.orderReqMsg = orderReqMsg;
    }

    public String getFeeInitAmount() {
        return feeInitAmount;
    }

    public void setFeeInitAmount(String feeInitAmount) {
        this.feeInitAmount = feeInitAmount;
    }
}
