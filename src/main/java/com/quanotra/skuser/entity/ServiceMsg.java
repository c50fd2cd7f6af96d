/*
 * Holds one dialogue message as ten string fields, each with one setter and one getter and no
 * further logic. The class is not Serializable.
 */
package com.quanotra.skuser.entity;

public class ServiceMsg {
    //消息编码
    private String msgId;
    /**
     * Unlike its neighbours, this field has no describing comment. Like them, it is null until set
     * and then returned exactly as stored.
     */
    private String itemId;
    //对话信息
    private String msgInfo;
    //用户类型
    private String msgUserType;
    //用户名称
    private String msgUserName;
    //用户图标
    private String msgUserIcon;
    //时间
    private String msgTime;
    //操作编码
    private String taskId;
    //回复标志位
    private String replyStatus;
    //备注
    private String remark;

    /**
     * All setters come first and all getters follow, one pair per field. None of them checks or
     * transforms its value, so the time and reply status are whatever text the caller supplied.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setMsgUserType(String msgUserType) {
        this.msgUserType = msgUserType;
    }

    public void setMsgUserName(String msgUserName) {
        this.msgUserName = msgUserName;
    }

    public void setMsgUserIcon(String msgUserIcon) {
        this.msgUserIcon = msgUserIcon;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getMsgUserType() {
        return msgUserType;
    }

    public String getMsgUserName() {
        return msgUserName;
    }

    public String getMsgUserIcon() {
        return msgUserIcon;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public String getRemark() {
        return remark;
    }
}
