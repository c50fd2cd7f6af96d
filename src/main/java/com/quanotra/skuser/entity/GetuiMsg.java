/*
 * Carries one pushed message's scene type, two ids and its content as text, set and read through
 * plain accessors with no checks, so any value never set reads as null.
 */
package com.quanotra.skuser.entity;

public class GetuiMsg {
    private String sceneType;
    private String msgId;
    private String msgBusiId;
    private String pushContent;

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgBusiId(String msgBusiId) {
        this.msgBusiId = msgBusiId;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgBusiId() {
        return msgBusiId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
