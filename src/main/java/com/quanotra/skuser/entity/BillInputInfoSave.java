package com.quanotra.skuser.entity;

import org.litepal.crud.DataSupport;

/**
 * The last invoice inputs, kept with LitePal to prefill the invoice form: the personal and the
 * company title, the tax number and the e-mail address.
 */
public class BillInputInfoSave extends DataSupport {
    private int id;
    private String personalInvoiceTitleName;
    private String companyInvoiceTitleName;
    private String taxNo;
    private String emails;

    public int getId() {
        return id;
    }

    public String getPersonalInvoiceTitleName() {
        return personalInvoiceTitleName;
    }

    public void setPersonalInvoiceTitleName(String personalInvoiceTitleName) {
        this.personalInvoiceTitleName = personalInvoiceTitleName;
    }

    public String getCompanyInvoiceTitleName() {
        return companyInvoiceTitleName;
    }

    public void setCompanyInvoiceTitleName(String companyInvoiceTitleName) {
        this.companyInvoiceTitleName = companyInvoiceTitleName;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getEmails() {
        return emails;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }
}
