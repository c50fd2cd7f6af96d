/*
 * Data holder for one notice or activity entry: its text and image, enrolment counts and limits,
 * times, place, contact, and the current user's collected, enrolled and audit flags. Every
 * accessor reads or writes its field directly with no validation or derived values, so the whole
 * object is as consistent as the data put into it.
 */
package com.quanotra.skuser.entity;

public class Active {
    private String postId;              //公告标识
    private String postTitle;           //公告标题
    private String postContent;         //公告内容
    private String postType;            //公告类型
    private String postImgUrl;          //公告图标
    /**
     * The two counts are independent ints that default to 0. Nothing here compares them, so the
     * setters accept an enrolled count above the maximum.
     */
    private int enrollNum;              //已报名人数
    private int joinMaxNum;             //最大可加入人数
    private String sexLimit;              //性别限制
    /**
     * Times are kept as raw strings with no parsing, so their format is whatever the source
     * supplied.
     */
    private String endTime;             //加入截止时间
    private String activityTime;        //活动时间
    private String activityPlace;       //活动地点
    private String contactUserName;     //联系人姓名
    private String contactUserMobile;   //联系人手机号
    /**
     * Defaults to false. It is exposed through both isCollect and getCollect, which return the
     * same value.
     */
    private boolean collect;            //是否已收藏
    private String activityType;        //活动类型
    private String enrollType;          //报名类型
    /**
     * Defaults to false until set. The audit status and remark below are separate strings and are
     * not tied to this flag by any code here.
     */
    private boolean enroll;             //已报名
    private String auditStatus;         //报名审核结果
    private String remark;              //审核备注

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Same field as getCollect further down. Either name reads it, so bean tools that expect
     * either the is- or the get- form find it.
     */
    public boolean isCollect() {
        return collect;
    }

    public boolean isEnroll() {
        return enroll;
    }

    public void setEnroll(boolean enroll) {
        this.enroll = enroll;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setPostImgUrl(String postImgUrl) {
        this.postImgUrl = postImgUrl;
    }

    public void setEnrollNum(int enrollNum) {
        this.enrollNum = enrollNum;
    }

    public void setJoinMaxNum(int joinMaxNum) {
        this.joinMaxNum = joinMaxNum;
    }

    public void setSexLimit(String sexLimit) {
        this.sexLimit = sexLimit;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setActivityPlace(String activityPlace) {
        this.activityPlace = activityPlace;
    }

    public void setContactUserName(String contactUserName) {
        this.contactUserName = contactUserName;
    }

    public void setContactUserMobile(String contactUserMobile) {
        this.contactUserMobile = contactUserMobile;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setEnrollType(String enrollType) {
        this.enrollType = enrollType;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public String getPostType() {
        return postType;
    }

    public String getPostImgUrl() {
        return postImgUrl;
    }

    public int getEnrollNum() {
        return enrollNum;
    }

    public int getJoinMaxNum() {
        return joinMaxNum;
    }

    public String getSexLimit() {
        return sexLimit;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getActivityPlace() {
        return activityPlace;
    }

    public String getContactUserName() {
        return contactUserName;
    }

    public String getContactUserMobile() {
        return contactUserMobile;
    }

    /**
     * Duplicate reader of collect, identical to isCollect.
     */
    public boolean getCollect() {
        return collect;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getEnrollType() {
        return enrollType;
    }
}
