/*
 * Holds a snapshot of a points account: point counts, a ratio kept as text, a money amount, an
 * auto flag, a city switch, and ids and an address for a linked target. Values are stored as set.
 * Nothing here converts points to money with the ratio, so integralAmount must be filled in
 * separately.
 */
package com.quanotra.skuser.entity;

public class Integral {


    /**
     * The counts are primitive longs, so they default to 0 and never read as absent.
     */
    private long integralNum;
    private long frozenIntegralNum;
    private String integralRatio;
    private double integralAmount;
    private long usedIntegralNum;
    /**
     * An int flag, not a boolean. What each value means is left to the code that sets it.
     */
    private int isAutoFlg;
    private String pointMiniUrl;
    /**
     * The accessors are isCity and setCity, not isIsCity. setCity assigns without this because its
     * parameter is named city.
     */
    private boolean isCity;
    private String appId;
    private String originalId;
    private String miniType;

    public long getUsedIntegralNum() {
        return usedIntegralNum;
    }

    public void setUsedIntegralNum(long usedIntegralNum) {
        this.usedIntegralNum = usedIntegralNum;
    }

    public long getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(long integralNum) {
        this.integralNum = integralNum;
    }

    public long getFrozenIntegralNum() {
        return frozenIntegralNum;
    }

    public void setFrozenIntegralNum(long frozenIntegralNum) {
        this.frozenIntegralNum = frozenIntegralNum;
    }

    public String getIntegralRatio() {
        return integralRatio;
    }

    public void setIntegralRatio(String integralRatio) {
        this.integralRatio = integralRatio;
    }

    public double getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(double integralAmount) {
        this.integralAmount = integralAmount;
    }

    public int getIsAutoFlg() {
        return isAutoFlg;
    }

    public void setIsAutoFlg(int isAutoFlg) {
        this.isAutoFlg = isAutoFlg;
    }

    public String getPointMiniUrl() {
        return pointMiniUrl;
    }

    public void setPointMiniUrl(String pointMiniUrl) {
        this.pointMiniUrl = pointMiniUrl;
    }

    public boolean isCity() {
        return isCity;
    }

    public void setCity(boolean city) {
        isCity = city;
    }

    public String getMiniType() {
        return miniType;
    }

    public void setMiniType(String miniType) {
        this.miniType = miniType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }
}
