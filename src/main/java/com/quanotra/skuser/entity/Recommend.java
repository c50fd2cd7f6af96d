package com.quanotra.skuser.entity;

/**
 * A recommended shop item on the home page (HomeAdv.middleList): picture, prices and the mall page
 * it opens.
 */
public class Recommend {
    private String adImgUrl;             //图片
    private String adHtmlUrl;            //商城链接
    private String discountPrice;        //折扣价
    private String originalPrice;        //原价

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdHtmlUrl() {
        return adHtmlUrl;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }
}
