/*
 * Data holder for one authentication request: requester details, a description, approval status
 * and comment, result code and message, the room, the type and attached image links. All fields
 * are strings apart from the image list, and each accessor passes its value straight through with
 * no checks.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class AssestInfo {
    private String id;  //	认证申请标识
    private String reqMobile;  //	申请人电话
    private String reqName;  //	申请人姓名
    private String reqDesc;  //	申请描述
    /**
     * Status, result code and auth type are free strings. Their allowed values are not enforced by
     * this class.
     */
    private String status;  //	审批状态
    private String approvalDesc;  //	审批意见
    private String resultCode;  //	响应代码
    private String resultMsg;   //	审批结果
    private String roomId;   //	房间ID
    private String authType;   //	认证类型
    /**
     * Null until set. The list is held by reference, so a caller's later changes to the list they
     * passed in show up here.
     */
    private List<String> imgList;   //	附件列表

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReqMobile(String reqMobile) {
        this.reqMobile = reqMobile;
    }

    public void setReqName(String reqName) {
        this.reqName = reqName;
    }

    public void setReqDesc(String reqDesc) {
        this.reqDesc = reqDesc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApprovalDesc(String approvalDesc) {
        this.approvalDesc = approvalDesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getId() {
        return id;
    }

    public String getReqMobile() {
        return reqMobile;
    }

    public String getReqName() {
        return reqName;
    }

    public String getReqDesc() {
        return reqDesc;
    }

    public String getStatus() {
        return status;
    }

    public String getApprovalDesc() {
        return approvalDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<String> getImgList() {
        return imgList;
    }
}
