/*
 * Holds one notice entry as six strings: an id, a type, a title, a publish date, an image URL and
 * a page URL. Each field is written by a setter and read back unchanged by a getter. Nothing is
 * validated, derived or defaulted, so an unset field reads as null.
 */
package com.quanotra.skuser.entity;

public class Notify {
    private String notifyId;
    private String notifyType;
    private String notifyTitle;
    /**
     * The date stays plain text with no parsing or format check, so whatever string is set comes
     * back as is.
     */
    private String publishDate;
    private String newsImgUrl;
    private String htmlUrl;

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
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

    public String getNotifyType() {
        return notifyType;
    }

    public String getNotifyTitle() {
        return notifyTitle;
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
