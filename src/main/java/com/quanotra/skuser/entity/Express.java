/*
 * Mutable record of one parcel entry, holding its number, type, company, pickup date and place,
 * status and pickup code, all as strings stored and returned unchanged with no parsing or checks.
 */
package com.quanotra.skuser.entity;

public class Express {
    private String expNo;
    private String expType;
    private String expCompany;
    /**
     * Plain text date; any ordering or comparison requires the caller to parse it.
     */
    private String takeDate;
    private String takeAddree;
    private String expStatus;
    /**
     * Returned exactly as stored; nothing here checks or formats it.
     */
    private String takeVerifyCode;

    public String getExpNo() {
        return expNo;
    }

    public void setExpNo(String expNo) {
        this.expNo = expNo;
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public void setExpCompany(String expCompany) {
        this.expCompany = expCompany;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public void setTakeAddree(String takeAddree) {
        this.takeAddree = takeAddree;
    }

    public void setExpStatus(String expStatus) {
        this.expStatus = expStatus;
    }

    public void setTakeVerifyCode(String takeVerifyCode) {
        this.takeVerifyCode = takeVerifyCode;
    }

    public String getExpType() {
        return expType;
    }

    public String getExpCompany() {
        return expCompany;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public String getTakeAddree() {
        return takeAddree;
    }

    public String getExpStatus() {
        return expStatus;
    }

    public String getTakeVerifyCode() {
        return takeVerifyCode;
    }
}
