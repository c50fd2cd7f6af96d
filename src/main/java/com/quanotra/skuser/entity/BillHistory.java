/*
 * Carries a list of invoices for one asset and customer pair, as a plain mutable holder with no
 * logic beyond storing and returning values. Each list element is an InvoiceListBean whose fields
 * match BillDetails.InvoiceInfoBean name for name, but the two are separate types with no
 * conversion between them, so a field added to one does not appear in the other. String fields
 * read as null and amounts as 0.0 until set. The outer custId and assetId are separate from those
 * on each element, and nothing here checks that they agree.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class BillHistory {

    private String assetId;
    private String custId;
    /**
     * Null until setInvoiceList runs, so null and an empty list are two different states that
     * callers must each handle.
     */
    private List<InvoiceListBean> invoiceList;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Keeps the caller's list object itself, and getInvoiceList returns that same object, so
     * adding to or removing from it through either reference changes what this holder reports.
     */
    public void setInvoiceList(List<InvoiceListBean> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getCustId() {
        return custId;
    }

    public List<InvoiceListBean> getInvoiceList() {
        return invoiceList;
    }

    /**
     * Static, so elements can be created without a BillHistory instance; only the implicit
     * no-argument constructor exists.
     */
    public static class InvoiceListBean {

        private String custId;
        private String recIds;
        private String invoiceTitleName;
        private String seqId;
        private String status;
        private String invoiceNo;
        private String wyId;
        private String xqId;
        private String assetId;
        private String assetType;
        private String assetName;
        private String custName;
        private String tel;
        private String email;
        private String invoiceTypeReal;
        private String invoiceTitleType;
        private String taxNo;
        /**
         * Unset amounts read as 0.0, the same as a real zero, since primitives cannot be null.
         */
        private double invoiceAmount;
        private double taxAmount;
        /**
         * Plain text with no format check; date ordering needs parsing by the caller.
         */
        private String invoiceDate;
        private String arItemNames;
        private String invoiceImgUrl;
        private String remark;

        /**
         * Member order has no effect on behaviour; this pair sits apart from the other accessors
         * but works the same way.
         */
        public double getInvoiceAmount() {
            return invoiceAmount;
        }

        public void setInvoiceAmount(double invoiceAmount) {
            this.invoiceAmount = invoiceAmount;
        }

        public void setSeqId(String seqId) {
            this.seqId = seqId;
        }

        public void setWyId(String wyId) {
            this.wyId = wyId;
        }

        public void setXqId(String xqId) {
            this.xqId = xqId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public void setAssetType(String assetType) {
            this.assetType = assetType;
        }

        public void setAssetName(String assetName) {
            this.assetName = assetName;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setInvoiceTypeReal(String invoiceTypeReal) {
            this.invoiceTypeReal = invoiceTypeReal;
        }

        public void setInvoiceTitleType(String invoiceTitleType) {
            this.invoiceTitleType = invoiceTitleType;
        }

        public void setInvoiceTitleName(String invoiceTitleName) {
            this.invoiceTitleName = invoiceTitleName;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setTaxNo(String taxNo) {
            this.taxNo = taxNo;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setInvoiceDate(String invoiceDate) {
            this.invoiceDate = invoiceDate;
        }

        public void setRecIds(String recIds) {
            this.recIds = recIds;
        }

        public void setArItemNames(String arItemNames) {
            this.arItemNames = arItemNames;
        }

        public void setInvoiceImgUrl(String invoiceImgUrl) {
            this.invoiceImgUrl = invoiceImgUrl;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSeqId() {
            return seqId;
        }

        public String getWyId() {
            return wyId;
        }

        public String getXqId() {
            return xqId;
        }

        public String getAssetId() {
            return assetId;
        }

        public String getAssetType() {
            return assetType;
        }

        public String getAssetName() {
            return assetName;
        }

        public String getCustId() {
            return custId;
        }

        public String getCustName() {
            return custName;
        }

        public String getTel() {
            return tel;
        }

        public String getEmail() {
            return email;
        }

        public String getInvoiceTypeReal() {
            return invoiceTypeReal;
        }

        public String getInvoiceTitleType() {
            return invoiceTitleType;
        }

        public String getInvoiceTitleName() {
            return invoiceTitleName;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public double getTaxAmount() {
            return taxAmount;
        }

        public String getStatus() {
            return status;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public String getRecIds() {
            return recIds;
        }

        public String getArItemNames() {
            return arItemNames;
        }

        public String getInvoiceImgUrl() {
            return invoiceImgUrl;
        }

        public String getRemark() {
            return remark;
        }
    }
}
