/*
 * Holds five independent text values that are set and read back as given. None of them is checked,
 * combined or defaulted, so any value never set reads as null.
 */
package com.quanotra.skuser.entity;

public class HuaXiaWeiXin {

    private String appId;
    private String miniType;
    private String originalId;
    private String orderId;
    /**
     * A single string despite the plural name. Any structure inside it is left to the caller.
     */
    private String pages;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public String getMiniType() {
        return miniType;
    }

    public void setMiniType(String miniType) {
        this.miniType = miniType;
    }
}
