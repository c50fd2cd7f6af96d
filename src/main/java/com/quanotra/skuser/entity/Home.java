/*
 * Describes one housing listing for display: its ids (including xqId and xqName), its text, its
 * contact details, its layout, area and dates, its pictures, and whether it is marked as
 * collected. All values are passed in and read back unchanged. No setter checks or converts its
 * input, so dates, floor and sex stay as whatever strings were given, and strings never set read
 * as null.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class Home {

    private String rentalId;
    private String roomId;
    private String title;
    private String housingType;
    private String rentType;
    private String rentalKind;
    private String xqId;
    private String xqName;
    private String name;
    /**
     * Stored as text, so leading zeros and separators are kept. No format check is made.
     */
    private String mobile;
    private String payment;
    private String roomType;
    /**
     * A primitive double, so an area never set reads as 0.0 rather than null and cannot be told
     * apart from a real zero.
     */
    private double buildingArea;
    private String status;
    /**
     * A single picture address, kept apart from the imgUrl list. Nothing here keeps it in step
     * with the list's first entry.
     */
    private String picUrl;
    private String publishDate;
    private String towards;
    private String floor;
    private String priceTel;
    private String remark;
    private String sex;
    /**
     * Both time values are kept as text and never parsed, so any format the caller supplies comes
     * back unchanged.
     */
    private String roomUseTime;
    private String roomCompletionTime;
    /**
     * List of picture addresses. getImgUrl returns this same list, so edits made through it change
     * this listing.
     */
    private List<String> imgUrl;
    /**
     * Defaults to false. Two readers, isCollect and getCollect, return this same field, so either
     * name gives the same value.
     */
    private boolean collect;
    private String content;
    private String adornType;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoomUseTime() {
        return roomUseTime;
    }

    public void setRoomUseTime(String roomUseTime) {
        this.roomUseTime = roomUseTime;
    }

    public String getRoomCompletionTime() {
        return roomCompletionTime;
    }

    public void setRoomCompletionTime(String roomCompletionTime) {
        this.roomCompletionTime = roomCompletionTime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setBuildingArea(double buildingArea) {
        this.buildingArea = buildingArea;
    }

    public void setRentalId(String rentalId) {
        this.rentalId = rentalId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHousingType(String housingType) {
        this.housingType = housingType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTowards(String towards) {
        this.towards = towards;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRentalKind(String rentalKind) {
        this.rentalKind = rentalKind;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setPriceTel(String priceTel) {
        this.priceTel = priceTel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAdornType(String adornType) {
        this.adornType = adornType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * The only writer of collect, so both readers reflect the last value set here.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getFloor() {
        return floor;
    }

    public double getBuildingArea() {
        return buildingArea;
    }

    public String getRentalId() {
        return rentalId;
    }

    public String getTitle() {
        return title;
    }

    public String getHousingType() {
        return housingType;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTowards() {
        return towards;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPayment() {
        return payment;
    }

    public String getContent() {
        return content;
    }

    public String getRentalKind() {
        return rentalKind;
    }

    public String getRentType() {
        return rentType;
    }

    public String getXqId() {
        return xqId;
    }

    public String getXqName() {
        return xqName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPriceTel() {
        return priceTel;
    }

    public String getStatus() {
        return status;
    }

    public String getAdornType() {
        return adornType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean getCollect() {
        return collect;
    }
}
