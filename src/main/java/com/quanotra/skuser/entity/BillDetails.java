/*
 * Carries one invoice together with the asset and customer ids it belongs to, as a plain mutable
 * holder with no logic beyond storing and returning values. The outer object wraps exactly one
 * nested InvoiceInfoBean. String fields read as null and amounts as 0.0 until their setter runs.
 * Both levels hold their own custId and assetId, and nothing here keeps the outer and inner copies
 * equal, so a caller that changes one must change the other itself.
 */
package com.quanotra.skuser.entity;

public class BillDetails {
    /**
     * The single wrapped invoice; it stays null until setInvoiceInfo is called, so any code that
     * reads fields through getInvoiceInfo() must handle a null result first.
     */
    private InvoiceInfoBean invoiceInfo;
    private String assetId;
    private String custId;

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setInvoiceInfo(InvoiceInfoBean invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getCustId() {
        return custId;
    }

    public InvoiceInfoBean getInvoiceInfo() {
        return invoiceInfo;
    }

    /**
     * Static, so it can be built and filled without an outer BillDetails; it has only the implicit
     * no-argument constructor, so an instance is populated one setter at a time.
     */
    public static class InvoiceInfoBean {
        private String custId;
        /**
         * Held as one String, not a collection; if it names several records, splitting it is left
         * to the caller.
         */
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
         * Primitive doubles never read as null: an amount that was never set reads as 0.0, the
         * same as a real zero.
         */
        private double invoiceAmount;
        private double taxAmount;
        /**
         * Kept as text with no parsing or format check, so sorting or comparing invoices by date
         * needs the caller to parse it first.
         */
        private String invoiceDate;
        private String arItemNames;
        private String invoiceImgUrl;
        private String remark;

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

        /**
         * Stores any double it is given, including negative values, with no range check.
         */
        public void setInvoiceAmount(double invoiceAmount) {
            this.invoiceAmount = invoiceAmount;
        }

        public void setTaxAmount(double taxAmount) {
            this.taxAmount = taxAmount;
        }

        /**
         * Free text; no set of allowed status values is enforced here.
         */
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

        public double getInvoiceAmount() {
            return invoiceAmount;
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
