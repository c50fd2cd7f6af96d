/*
 * Holds one info card as five strings with plain setters and getters and no checks, so any field
 * never set reads as null.
 */
package com.quanotra.skuser.entity;

public class Notice {

    private String infoTitle;
    private String infoUrl;
    private String infoDesc;
    private String infoImg;
    /**
     * Free text that no other member reads or combines with the other fields.
     */
    private String remark;

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setInfoDesc(String infoDesc) {
        this.infoDesc = infoDesc;
    }

    public void setInfoImg(String infoImg) {
        this.infoImg = infoImg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getInfoDesc() {
        return infoDesc;
    }

    public String getInfoImg() {
        return infoImg;
    }

    public String getRemark() {
        return remark;
    }
}
