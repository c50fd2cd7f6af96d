package com.quanotra.skuser.entity;

/**
 * One outside-region service item as /service/v1/outServiceItemList lists it: its code (sent on
 * as subItemCode), name, icon and the page that describes it.
 */
public class ServiceItem {
    private String subitemCode;
    private String subitemName;
    private String imgUrl;
    private String htmlUrl;

    public String getSubitemCode() {
        return subitemCode;
    }

    public String getSubitemName() {
        return subitemName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
