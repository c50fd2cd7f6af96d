/*
 * Carries one order record as strings plus one numeric fee, each field set and read through plain
 * accessors with no validation or cross-field checks. The fee is the only non-text value. It has
 * two setters, one taking a double and one taking an int, and both end in the same double field.
 * The class is Serializable, and every field is a String or a double, so default Java
 * serialization writes the whole object without custom code.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderId;
    private String orderKind;
    private String orderType;
    private String orderSubtype;
    private String orderSubtypeName;
    private String orderNo;
    private String orderReqMsg;
    private String assetName;
    private String assetId;
    private String custName;
    private String custMobile;
    /**
     * createTime and orderBookingTime are kept as text, and no format or ordering rule between
     * them is enforced here.
     */
    private String createTime;
    /**
     * Stays 0.0 until a setter runs, so a record with no fee set looks the same as a fee of zero.
     */
    private double feeInitAmount;
    private String orderBookingTime;
    private String flagAppraise;
    private String subitemName;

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

    public String getOrderBookingTime() {
        return orderBookingTime;
    }

    public void setOrderBookingTime(String orderBookingTime) {
        this.orderBookingTime = orderBookingTime;
    }

    /**
     * Returns a double whichever setter filled the field, so a fee set as the int 25 reads back as
     * 25.0.
     */
    public double getFeeInitAmount() {
        return feeInitAmount;
    }

    public void setFeeInitAmount(double feeInitAmount) {
        this.feeInitAmount = feeInitAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderKind(String orderKind) {
        this.orderKind = orderKind;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderSubtype(String orderSubtype) {
        this.orderSubtype = orderSubtype;
    }

    public void setOrderSubtypeName(String orderSubtypeName) {
        this.orderSubtypeName = orderSubtypeName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderReqMsg(String orderReqMsg) {
        this.orderReqMsg = orderReqMsg;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Java picks this overload at compile time for int arguments and widens the value to double on
     * assignment. For example, setFeeInitAmount(30) stores 30.0, while setFeeInitAmount(30.5) goes
     * to the double setter above. A long argument cannot narrow to int, so it widens to double and
     * also takes the double overload.
     */
    public void setFeeInitAmount(int feeInitAmount) {
        this.feeInitAmount = feeInitAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderKind() {
        return orderKind;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderSubtype() {
        return orderSubtype;
    }

    public String getOrderSubtypeName() {
        return orderSubtypeName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderReqMsg() {
        return orderReqMsg;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public String getCreateTime() {
        return createTime;
    }
}
