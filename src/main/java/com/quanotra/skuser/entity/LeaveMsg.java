package com.quanotra.skuser.entity;

/**
 * One comment (留言) on a post or an idle-goods item, as /comment/v1/commtens lists it.
 */
public class LeaveMsg {
    //留言内容
    private String commentInfo;
    //留言时间
    private String commentDate;
    //留言人名称
    private String userName;
    //留言人头像
    private String userIcon;
    //留言人类型
    private String userType;

    public String getCommentInfo() {
        return commentInfo;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserType() {
        return userType;
    }
}
