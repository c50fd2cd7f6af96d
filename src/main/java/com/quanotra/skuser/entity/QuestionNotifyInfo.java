/*
 * Groups a question notice's title, type, short content and publish date with a list of
 * NotifyQuestion entries. The class is Serializable, and each accessor stores or returns its field
 * as given.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionNotifyInfo implements Serializable {
    private String notifyTitle;
    private String notifyType;
    /**
     * The field name starts with a capital S. setSimpleContent still writes it, because its
     * parameter is spelled simpleContent and so does not shadow the field.
     */
    private String SimpleContent;
    private String publishDate;
    private List<NotifyQuestion> quesList;

    public List<NotifyQuestion> getQuesList() {
        return quesList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show
     * through getQuesList.
     */
    public void setQuesList(List<NotifyQuestion> quesList) {
        this.quesList = quesList;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getSimpleContent() {
        return SimpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        SimpleContent = simpleContent;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }
}
