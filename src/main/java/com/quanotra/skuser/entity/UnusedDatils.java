/*
 * Carries the full detail of one listed second-hand item through plain accessors. The fields cover
 * ids, name, description, image fields, price, exchange flag and text, publish time, status, click
 * count, creator, unit and asset info, contact fields, and two per-viewer booleans, mine and
 * collect. Nothing here derives, validates or links fields. Unlike Unuseds, this class is not
 * Serializable, so Java serialization of it fails with NotSerializableException.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class UnusedDatils {

    /**
     * goodsId : 83438e7c8aa440a1b2a18371620233cc
     * goodsName : 棉拖鞋
     * goodsDec : 全部棉被子（全新）
     * goodsImgUrl :
     * releaseParty :
     * price : 10
     * isChange : 是
     * changeDec : 全部棉袜（二手）
     * publishTime : 2012-12-12 12:00:00
     * status : 0
     * clickNum : 121
     * createUserName :
     * bdUnitId : 12b79838035644ac9cb78112341ea0c8
     * assetType : 2
     * actionType : 0
     * userName :
     * custUrl :
     * mobile :
     * showMobileFlg : 是
     * mine : false
     * collect : false
     */
    private boolean mine;
    private boolean collect;
    private String goodsId;
    private String goodsName;
    private String goodsDec;
    private String goodsImgUrl;
    private String releaseParty;
    /**
     * Price stays text, as in the sample value. Compared as strings, "10" comes before "9", so
     * numeric sorting or sums need Double.parseDouble or similar first.
     */
    private String price;
    /**
     * The exchange flag is a String holding a word, not a boolean, so any test of it has to
     * compare text rather than rely on true or false.
     */
    private String isChange;
    private String changeDec;
    private String publishTime;
    private String status;
    /**
     * The click count is an int that reads 0 when never set; nothing in this class increments it.
     */
    private int clickNum;
    private String createUserName;
    private String bdUnitId;
    private String assetType;
    private String actionType;
    private String userName;
    private String custUrl;
    private String mobile;
    /**
     * showMobileFlg is a separate text flag, and getMobile returns the mobile field whatever this
     * flag holds.
     */
    private String showMobileFlg;

    public boolean isMine() {
        return mine;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * These two fields are declared after the first methods, but they are ordinary fields. The
     * list is kept by reference and separately from the single goodsImgUrl string, and nothing
     * keeps the two in agreement.
     */
    private List<String> picUrlList;
    private String clientType;

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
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

    public void setChangeDec(String changeDec) {
        this.changeDec = changeDec;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setBdUnitId(String bdUnitId) {
        this.bdUnitId = bdUnitId;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCustUrl(String custUrl) {
        this.custUrl = custUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setShowMobileFlg(String showMobileFlg) {
        this.showMobileFlg = showMobileFlg;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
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

    public String getChangeDec() {
        return changeDec;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getClientType() {
        return clientType;
    }

    public String getStatus() {
        return status;
    }

    public int getClickNum() {
        return clickNum;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getBdUnitId() {
        return bdUnitId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getUserName() {
        return userName;
    }

    public String getCustUrl() {
        return custUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public String getShowMobileFlg() {
        return showMobileFlg;
    }

    /**
     * Returns the same value as isMine above; both getter styles exist side by side.
     */
    public boolean getMine() {
        return mine;
    }

    public boolean getCollect() {
        return collect;
    }
}
