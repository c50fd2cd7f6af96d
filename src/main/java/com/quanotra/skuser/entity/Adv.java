/*
 * Data holder for one advertisement: id, name, image link, page link and remark. It has direct
 * getters and setters, and a toString that prints every field.
 */
package com.quanotra.skuser.entity;

public class Adv {
    private String adId;                 //广告id
    private String adName;               //广告名称
    private String adImgUrl;             //广告图片
    private String adHtmlUrl;            //广告nativeHtml
    private String remark;              //备注

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public void setAdHtmlUrl(String adHtmlUrl) {
        this.adHtmlUrl = adHtmlUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdHtmlUrl() {
        return adHtmlUrl;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as the text null. For
        // example, with only adId set to 7 the result is Adv{adId='7', adName='null',
        // adImgUrl='null', adHtmlUrl='null', remark='null'}.
        return "Adv{" +
                "adId='" + adId + '\'' +
                ", adName='" + adName + '\'' +
                ", adImgUrl='" + adImgUrl + '\'' +
                ", adHtmlUrl='" + adHtmlUrl + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
