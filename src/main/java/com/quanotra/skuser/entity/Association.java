/*
 * Data holder for one posted notice: id, title, type and date, the publisher's id, name and
 * avatar, audit status and remark, a comment count and image links. Accessors read and write
 * fields directly with no validation, so the object holds exactly what was last set.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class Association {
    private String postId;          //公告标识
    private String postTitle;       //公告标题
    private String postType;        //公告类型
    private String createDate;      //公告时间
    private String publishUserId;   //发表人编号
    private String publishUserName; //发表人姓名
    private String publishUserImg;  //发表人头像
    private String auditStatus ;    //审核状态
    /**
     * An int that defaults to 0 when the source gives no value, so a missing count cannot be told
     * apart from zero.
     */
    private int commtenNum;         //评论数量
    /**
     * Null until set, and held by reference, so the caller's list and this one are the same
     * object.
     */
    private List<String> imgList;   //图片

    /**
     * Like auditStatus, a free string. No code here links the remark to any particular status
     * value.
     */
    private String remark ;    //审核备注

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * The publisher id is read and written like the other fields. Its getter simply sits apart
     * from the rest.
     */
    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public void setPublishUserImg(String publishUserImg) {
        this.publishUserImg = publishUserImg;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCommtenNum(int commtenNum) {
        this.commtenNum = commtenNum;
    }

    /**
     * Stores the passed list itself, so no copy protects against later changes.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostType() {
        return postType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public String getPublishUserImg() {
        return publishUserImg;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public int getCommtenNum() {
        return commtenNum;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
