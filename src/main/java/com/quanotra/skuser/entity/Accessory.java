/*
 * Plain data holder for one accessory record: ids, an image link, name, brand, model, a reference
 * price, a page link and a remark. Each field is read and written through a getter and setter pair
 * that does no checking, so fields hold whatever the caller or a deserializer last set.
 */
package com.quanotra.skuser.entity;

public class Accessory {
    private String partsId;
    private String imgUrl;
    private String partsName;
    private String brandName;
    private String model;
    /**
     * A primitive double, so it reads 0.0 until set, while the String fields read null.
     */
    private double referPrice;
    private String htmlUrl;
    private String remark;

    public String getPartsId() {
        return partsId;
    }

    public void setPartsId(String partsId) {
        this.partsId = partsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getReferPrice() {
        return referPrice;
    }

    public void setReferPrice(double referPrice) {
        this.referPrice = referPrice;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
