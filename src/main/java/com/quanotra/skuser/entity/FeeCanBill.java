/*
 * Carries the receipts for one asset and customer pair that can be invoiced, together with a
 * canInvoiceDay value, as a plain mutable holder. Each receipt is a RecListBean holding a payment
 * amount, a tax amount and a no-tax amount side by side, with no arithmetic tying them together.
 * String fields are null and amounts 0.0 until set. The receipt list is stored and returned as the
 * same object, so changes made through either reference are shared.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class FeeCanBill {

    private String assetId;
    /**
     * Stored as text with no parsing, so any numeric or date use needs conversion by the caller.
     */
    private String canInvoiceDay;
    private String custId;
    /**
     * Null until setRecList runs; null and an empty list are distinct states callers must each
     * handle.
     */
    private List<RecListBean> recList;

    public String getCanInvoiceDay() {
        return canInvoiceDay;
    }

    public void setCanInvoiceDay(String canInvoiceDay) {
        this.canInvoiceDay = canInvoiceDay;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setRecList(List<RecListBean> recList) {
        this.recList = recList;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getCustId() {
        return custId;
    }

    public List<RecListBean> getRecList() {
        return recList;
    }

    /**
     * Static, so receipts can be created without a FeeCanBill instance; only the implicit
     * no-argument constructor exists.
     */
    public static class RecListBean {

        private String recId;
        private String recChannel;
        private String custName;
        /**
         * The three amounts are set on their own and never derived from one another: setting
         * payAmount to 106.0 and taxAmount to 6.0 leaves noTaxPayAmount at 0.0 unless it is set to
         * 100.0 as well.
         */
        private double payAmount;
        private String payTime;
        private String arItemNames;
        private String roomId;
        private String assetName;
        private double taxAmount;
        private double noTaxPayAmount;
        /**
         * invoiceStatus and invoiceType are free text; no allowed values are enforced here.
         */
        private String invoiceStatus;
        private String invoiceType;
        private String remark;
        /**
         * A selection flag kept as a String rather than a boolean, so it is null when unset and
         * holds whatever text it was given; callers must compare text, not test true or false.
         */
        private String isChoose;

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public void setRecChannel(String recChannel) {
            this.recChannel = recChannel;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        /**
         * Accepts any double, including negative values, with no range check.
         */
        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public void setArItemNames(String arItemNames) {
            this.arItemNames = arItemNames;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setNoTaxPayAmount(double noTaxPayAmount) {
            this.noTaxPayAmount = noTaxPayAmount;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRecId() {
            return recId;
        }

        public String getRecChannel() {
            return recChannel;
        }

        public String getCustName() {
            return custName;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public String getPayTime() {
            return payTime;
        }

        public String getArItemNames() {
            return arItemNames;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getAssetName() {
            return assetName;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public double getNoTaxPayAmount() {
            return noTaxPayAmount;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getRemark() {
            return remark;
        }
    }
}
