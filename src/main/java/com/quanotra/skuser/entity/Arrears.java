/*
 * Data holder for one receivable line of a fee item: ids, name, a date range, a target month,
 * amounts, a unit price and quantity, and remarks. Setters store values as given and getters
 * return them. No amount is computed or checked against another, so any relation between total,
 * adjustment and received amount is left to the code that fills this object.
 */
package com.quanotra.skuser.entity;

public class Arrears {
    private String dueId;				//应收标识
    private String itemId;				//收费项目编号
    private String dueName;				//应收名称
    /**
     * Start date, end date and month are raw strings with no parsing or ordering check, so an end
     * date before the start date is accepted.
     */
    private String dueDateS;			//应收起始日期
    private String dueDateE; 			//应收截止日期
    private String dueYm; 				//应收对象月度
    /**
     * The money fields are primitive doubles that default to 0.0. Decimal amounts such as 0.1 are
     * held as binary floating-point values.
     */
    private double dueTotalAmount; 		//应收总金额
    private double adjustAmount;	 	//调整金额
    private double recAmount; 			//实收金额
    private double unitPrice; 			//单价
    /**
     * An int count that defaults to 0. Its textual form is kept separately in unitNumberInfo and
     * is not derived from this value.
     */
    private int unitNumber; 		//数量
    private String unitNumberInfo; 		//数量信息
    private String remark; 			//明细备注

    public void setDueId(String dueId) {
        this.dueId = dueId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setDueName(String dueName) {
        this.dueName = dueName;
    }

    public void setDueDateS(String dueDateS) {
        this.dueDateS = dueDateS;
    }

    public void setDueDateE(String dueDateE) {
        this.dueDateE = dueDateE;
    }

    public void setDueYm(String dueYm) {
        this.dueYm = dueYm;
    }

    public void setDueTotalAmount(double dueTotalAmount) {
        this.dueTotalAmount = dueTotalAmount;
    }

    public void setAdjustAmount(double adjustAmount) {
        this.adjustAmount = adjustAmount;
    }

    public void setRecAmount(double recAmount) {
        this.recAmount = recAmount;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitNumber(int unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUnitNumberInfo(String unitNumberInfo) {
        this.unitNumberInfo = unitNumberInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDueId() {
        return dueId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getDueName() {
        return dueName;
    }

    public String getDueDateS() {
        return dueDateS;
    }

    public String getDueDateE() {
        return dueDateE;
    }

    public String getDueYm() {
        return dueYm;
    }

    public double getDueTotalAmount() {
        return dueTotalAmount;
    }

    public double getAdjustAmount() {
        return adjustAmount;
    }

    public double getRecAmount() {
        return recAmount;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public int getUnitNumber() {
        return unitNumber;
    }

    public String getUnitNumberInfo() {
        return unitNumberInfo;
    }

    public String getRemark() {
        return remark;
    }
}
