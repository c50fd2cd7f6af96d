/*
 * Holds one entry in a list of second-hand items through plain accessors with no logic. The fields
 * cover ids, name, description, image URL, publisher, price, exchange flag, publish time, city id,
 * status, remark, and the mine and collect booleans. The class is Serializable, and every field is
 * a String or boolean, so default serialization covers it as is.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

public class Unuseds implements Serializable{

    /**
     * goodsId : 26623d4b473a4d9b9707e12ae6ce51ca
     * goodsName : 棉被子
     * goodsDec : 全部棉被子（二手）
     * goodsImgUrl :
     * releaseParty :
     * price : 130
     * isChange : 是
     * publishTime : 2012-12-12 12:00:00
     * mine : false
     */

    private String releaseParty;
    private String goodsId;
    private String goodsName;
    private String goodsDec;
    private String goodsImgUrl;
    /**
     * Price is text, so the sample value 130 stays the string "130" and must be parsed before any
     * arithmetic.
     */
    private String price;
    private String isChange;
    private String publishTime;
    /**
     * mine and collect default to false and are read only through getMine and getCollect. There
     * are no isMine or isCollect getters here, unlike in UnusedDatils.
     */
    private boolean mine;
    private boolean collect;
    private String cityId;
    /**
     * status and remark are free text, and no allowed values are checked.
     */
    private String status;
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDec(String goodsDec) {
        this.goodsDec = goodsDec;
    }

    public void setGoodsImgUrl(String goodsImgUrl) {
        this.goodsImgUrl = goodsImgUrl;
    }

    public void setReleaseParty(String releaseParty) {
        this.releaseParty = releaseParty;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDec() {
        return goodsDec;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getReleaseParty() {
        return releaseParty;
    }

    public String getPrice() {
        return price;
    }

    public String getIsChange() {
        return isChange;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public boolean getMine() {
        return mine;
    }

    public boolean getCollect() {
        return collect;
    }

    public String getCityId() {
        return cityId;
    }
}
