/*
 * Holds one payment record: the payer, the room, when and how it was paid, the order, the amounts
 * in money and points, and the matched due lines with their tax figures. Data goes in through
 * setters and comes out through getters. No value is computed from another, so totals, tax and
 * untaxed amounts are kept only as given and need not agree. Several amount setters have an int
 * overload beside the double one, and both overloads write the same double field.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class FeeItem {

    /**
     * The field name starts with a capital letter. Its accessors are getRoomSimpleName and
     * setRoomSimpleName, and the setter assigns without this because its parameter differs in
     * case.
     */
    private String RoomSimpleName;
    private double totalAmount;
    private double integralAmount;
    private double integralNum;
    private String recId;
    private String payTime;
    private String custName;
    private String payType;
    private String orderId;
    /**
     * Matched due lines for this payment. The getter hands back this same list, not a copy.
     */
    private List<MatchsBean> matchs;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getRoomSimpleName() {
        return RoomSimpleName;
    }

    public void setRoomSimpleName(String roomSimpleName) {
        RoomSimpleName = roomSimpleName;
    }


    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }


    /**
     * The int argument widens to double, so setTotalAmount(12) stores 12.0. A call with 12.5 picks
     * the double overload further down instead.
     */
    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMatchs(List<MatchsBean> matchs) {
        this.matchs = matchs;
    }


    public String getRecId() {
        return recId;
    }

    public String getPayTime() {
        return payTime;
    }


    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayType() {
        return payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public double getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(double integralNum) {
        this.integralNum = integralNum;
    }

    public List<MatchsBean> getMatchs() {
        return matchs;
    }

    /**
     * One due line covered by the payment. Price, count, rate, tax, untaxed amount and matched
     * amount are independent fields, and none is derived from the others here. Nothing checks
     * unitPrice times unitNumber against matchAmount.
     */
    public static class MatchsBean {

        private double unitPrice;
        private double noTaxPayAmount;
        private String unitNumberInfo;
        private double taxRate;
        private double taxAmount;
        /**
         * The count is held as an int, while unitNumberInfo is a separate text value set on its
         * own.
         */
        private int unitNumber;
        private String dueName;
        private String recId;
        private String remark;
        private String dueYm;
        private double matchAmount;
        private String dueDateS;
        private String dueDateE;
        private String billNo;

        public String getDueName() {
            return dueName;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public double getTaxRate() {
            return taxRate;
        }


        public void setTaxRate(double taxRate) {
            this.taxRate = taxRate;
        }

        public double getNoTaxPayAmount() {
            return noTaxPayAmount;
        }

        public void setNoTaxPayAmount(double noTaxPayAmount) {
            this.noTaxPayAmount = noTaxPayAmount;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }


        public void setDueYm(String dueYm) {
            this.dueYm = dueYm;
        }


        /**
         * Int overload of the double setter, so setMatchAmount(100) stores 100.0. Which overload
         * runs is fixed at compile time by the static type of the argument.
         */
        public void setMatchAmount(int matchAmount) {
            this.matchAmount = matchAmount;
        }


        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public void setUnitNumberInfo(String unitNumberInfo) {
            this.unitNumberInfo = unitNumberInfo;
        }

        public void setDueName(String dueName) {
            this.dueName = dueName;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setUnitNumber(int unitNumber) {
            this.unitNumber = unitNumber;
        }

        public void setDueDateS(String dueDateS) {
            this.dueDateS = dueDateS;
        }

        public void setDueDateE(String dueDateE) {
            this.dueDateE = dueDateE;
        }


        public void setTaxAmount(int taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setNoTaxPayAmount(int noTaxPayAmount) {
            this.noTaxPayAmount = noTaxPayAmount;
        }

        /**
         * setTaxRate(13) stores 13.0. Only the double overload can store a fractional rate.
         */
        public void setTaxRate(int taxRate) {
            this.taxRate = taxRate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRecId() {
            return recId;
        }

        public String getDueYm() {
            return dueYm;
        }

        public double getMatchAmount() {
            return matchAmount;
        }

        public void setMatchAmount(double matchAmount) {
            this.matchAmount = matchAmount;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getUnitNumberInfo() {
            return unitNumberInfo;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public int getUnitNumber() {
            return unitNumber;
        }

        public String getDueDateS() {
            return dueDateS;
        }

        public String getDueDateE() {
            return dueDateE;
        }

        public String getRemark() {
            return remark;
        }
    }
}
