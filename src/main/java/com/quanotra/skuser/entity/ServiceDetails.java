/*
 * Gathers one service's detail: its id, status and status name, item id and name, a reply flag, a
 * URL, the related OrderInfo and a list of PubImg entries that each wrap one image URL. This
 * class, OrderInfo and PubImg are all Serializable. Default serialization can therefore carry the
 * order and the images with it, provided the list implementation is itself serializable.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;
import java.util.List;

public class ServiceDetails implements Serializable {
    private String servId;
    private String servStatus;
    private String servStatusName;
    private String srItemId;
    private String srItemName;
    private String flagReply;
    private String srUrl;
    private OrderInfo orderInfo;
    /**
     * Stored by reference as given, and null until set.
     */
    private List<PubImg> pubImgList;

    public List<PubImg> getPubImgList() {
        return pubImgList;
    }

    public void setPubImgList(List<PubImg> pubImgList) {
        this.pubImgList = pubImgList;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public String getServStatus() {
        return servStatus;
    }

    public void setServStatus(String servStatus) {
        this.servStatus = servStatus;
    }

    public String getServStatusName() {
        return servStatusName;
    }

    public void setServStatusName(String servStatusName) {
        this.servStatusName = servStatusName;
    }

    public String getSrItemId() {
        return srItemId;
    }

    public void setSrItemId(String srItemId) {
        this.srItemId = srItemId;
    }

    public String getSrItemName() {
        return srItemName;
    }

    public void setSrItemName(String srItemName) {
        this.srItemName = srItemName;
    }

    public String getFlagReply() {
        return flagReply;
    }

    public void setFlagReply(String flagReply) {
        this.flagReply = flagReply;
    }

    public String getSrUrl() {
        return srUrl;
    }

    public void setSrUrl(String srUrl) {
        this.srUrl = srUrl;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Declared without static, so a PubImg can only be created from an existing ServiceDetails
     * (outer.new PubImg()). It holds a hidden reference to that instance, which Java serialization
     * also writes out.
     */
    public class PubImg implements Serializable {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
