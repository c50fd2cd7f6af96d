/*
 * Describes one xq record by its id, name, letter, task and business entity ids, plus status,
 * remark and app and mini status strings. Extending LitePal's DataSupport lets instances be saved
 * to and read from the local database. Every field is a string with a plain getter and setter and
 * no checks.
 */
package com.quanotra.skuser.entity;

import org.litepal.crud.DataSupport;

public class Xq extends DataSupport {
    /**
     * Status values are stored as given; nothing here checks them against a set of allowed values.
     */
    private String status;
    private String remark;
    private String appStatus;
    private String miniStatus;

    /**
     * Null until set, and a row saved without it keeps it null.
     */
    private String xqId;
    private String xqName;
    private String xqFLetter;
    private String taskId;
    private String bizEntityId;

    public String getXqName() {
        return xqName;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public String getXqFLetter() {
        return xqFLetter;
    }

    public void setXqFLetter(String xqFLetter) {
        this.xqFLetter = xqFLetter;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(String appStatus) {
        this.appStatus = appStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBizEntityId() {
        return bizEntityId;
    }

    public void setBizEntityId(String bizEntityId) {
        this.bizEntityId = bizEntityId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMiniStatus() {
        return miniStatus;
    }

    public void setMiniStatus(String miniStatus) {
        this.miniStatus = miniStatus;
    }
}
