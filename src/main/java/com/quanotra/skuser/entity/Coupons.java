/*
 * Serializable holder for one coupon record: its name, text, validity dates, amount, usage details
 * and a checked flag, plus a toString that prints every field. All string fields are stored as
 * given with no date or format checks, and the amount and flag read as 0.0 and false until set.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the fields; any field change alters it
 * and stops older serialized copies from reading back.
 */
public class Coupons implements Serializable {

    private String recordId;
    private String ecName;
    private String ecInfo;
    /**
     * Both dates are plain text; nothing here checks that effDate comes before expDate or compares
     * either with the current date.
     */
    private String effDate;
    private String expDate;
    /**
     * Reads as 0.0 when never set, so an unset amount cannot be told from a zero-value coupon.
     */
    private double ecAmount;
    private String usedDate;
    /**
     * Starts false; because the getter is named isChecked, bean-style tools see the property as
     * checked.
     */
    private boolean checked;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEcName() {
        return ecName;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }

    public String getEcInfo() {
        return ecInfo;
    }

    public void setEcInfo(String ecInfo) {
        this.ecInfo = ecInfo;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public double getEcAmount() {
        return ecAmount;
    }

    public void setEcAmount(double ecAmount) {
        this.ecAmount = ecAmount;
    }

    public String getUsedDate() {
        return usedDate;
    }

    public void setUsedDate(String usedDate) {
        this.usedDate = usedDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * These four fields belong to the same object as the ones above; their position after the
     * methods changes nothing, and toString includes them.
     */
    private String useRoom;
    private String useFeeItems;
    private String useFeeBeginDate;
    private String useFeeEndDate;

    public String getUseRoom() {
        return useRoom;
    }

    public void setUseRoom(String useRoom) {
        this.useRoom = useRoom;
    }

    public String getUseFeeItems() {
        return useFeeItems;
    }

    public void setUseFeeItems(String useFeeItems) {
        this.useFeeItems = useFeeItems;
    }

    public String getUseFeeBeginDate() {
        return useFeeBeginDate;
    }

    public void setUseFeeBeginDate(String useFeeBeginDate) {
        this.useFeeBeginDate = useFeeBeginDate;
    }

    public String getUseFeeEndDate() {
        return useFeeEndDate;
    }

    public void setUseFeeEndDate(String useFeeEndDate) {
        this.useFeeEndDate = useFeeEndDate;
    }

    /**
     * Strings are quoted, while the amount and flag are printed bare, e.g. ecAmount=12.5 and
     * checked=false; a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "Coupons{" +
                "recordId='" + recordId + '\'' +
                ", ecName='" + ecName + '\'' +
                ", ecInfo='" + ecInfo + '\'' +
                ", effDate='" + effDate + '\'' +
                ", expDate='" + expDate + '\'' +
                ", ecAmount=" + ecAmount +
                ", usedDate='" + usedDate + '\'' +
                ", checked=" + checked +
                ", useRoom='" + useRoom + '\'' +
                ", useFeeItems='" + useFeeItems + '\'' +
                ", useFeeBeginDate='" + useFeeBeginDate + '\'' +
                ", useFeeEndDate='" + useFeeEndDate + '\'' +
                '}';
    }
}
