/*
 * Serializable holder for one building row with its read and unread meter counts, all kept as
 * strings with no parsing or checks.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it, and data serialized before such a change will not read back.
 */
public class Building implements Serializable {
    private String unitId;//小区ID
    private String bdId;//栋Id
    private String bdUnitName;//栋名称
    /**
     * Counts are strings, so arithmetic needs parsing first: "3" + "5" joins to "35", while the
     * numeric total is 8.
     */
    private String meterReadNum;//已抄表数量
    private String meterUnReadNum;//未抄表数量
    private String remark;//备注

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getBdId() {
        return bdId;
    }

    public void setBdId(String bdId) {
        this.bdId = bdId;
    }

    public String getBdUnitName() {
        return bdUnitName;
    }

    public void setBdUnitName(String bdUnitName) {
        this.bdUnitName = bdUnitName;
    }

    public String getMeterReadNum() {
        return meterReadNum;
    }

    public void setMeterReadNum(String meterReadNum) {
        this.meterReadNum = meterReadNum;
    }

    public String getMeterUnReadNum() {
        return meterUnReadNum;
    }

    public void setMeterUnReadNum(String meterUnReadNum) {
        this.meterUnReadNum = meterUnReadNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
