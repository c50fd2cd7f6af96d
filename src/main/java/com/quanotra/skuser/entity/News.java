/*
 * Describes one notice item for a list: its id, type, title, short content, publish date and two
 * addresses. All are strings stored as given.
 */
package com.quanotra.skuser.entity;

public class News {

    private String notifyId;
    private String notifyType;
    private String notifyTitle;
    private String simpleContent;
    /**
     * Kept as text and never parsed, so sorting or comparing dates is left to callers.
     */
    private String publishDate;
    private String newsImgUrl;
    /**
     * This page address is kept apart from newsImgUrl, and each is returned exactly as set.
     */
    private String htmlUrl;
    /**
     * Set separately from notifyType. Nothing here looks the name up from the code, so the two can
     * disagree.
     */
    private String notifyTypeName;

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getNotifyTypeName() {
        return notifyTypeName;
    }

    public void setNotifyTypeName(String notifyTypeName) {
        this.notifyTypeName = notifyTypeName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setNewsImgUrl(String newsImgUrl) {
        this.newsImgUrl = newsImgUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }
}
