/*
 * Data holder for one plan: id, type, owner and date range, plus three lists of nested beans for
 * leaders, approvers and work items. Leaders and approvers share the same three staff fields but
 * are separate classes. Each work item carries its own id, name, type, dates and a numeric status.
 * Every setter stores its argument as is, and every getter returns the stored value, lists
 * included, without copying.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class Beasn {
    private String planId;                  //方案标识
    private String planType;                //方案类型
    private String planBelong;              //方案归属
    /**
     * Start and end dates are raw strings. Nothing parses or orders them.
     */
    private String planSDate;               //开始时间
    private String planEDate;               //结束时间
    /**
     * Each of the three lists is null until set and is shared with whoever passed it in.
     */
    private List<LeaderListBean> leaderList;
    private List<ApprovalListBean> approvalList;
    private List<WorkItemListBean> workItemList;

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public void setPlanBelong(String planBelong) {
        this.planBelong = planBelong;
    }

    public void setPlanSDate(String planSDate) {
        this.planSDate = planSDate;
    }

    public void setPlanEDate(String planEDate) {
        this.planEDate = planEDate;
    }

    public void setLeaderList(List<LeaderListBean> leaderList) {
        this.leaderList = leaderList;
    }

    public void setApprovalList(List<ApprovalListBean> approvalList) {
        this.approvalList = approvalList;
    }

    public void setWorkItemList(List<WorkItemListBean> workItemList) {
        this.workItemList = workItemList;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanType() {
        return planType;
    }

    public String getPlanBelong() {
        return planBelong;
    }

    public String getPlanSDate() {
        return planSDate;
    }

    public String getPlanEDate() {
        return planEDate;
    }

    public List<LeaderListBean> getLeaderList() {
        return leaderList;
    }

    public List<ApprovalListBean> getApprovalList() {
        return approvalList;
    }

    public List<WorkItemListBean> getWorkItemList() {
        return workItemList;
    }

    /**
     * Static nested class holding one staff entry: id, name and icon link, all strings.
     */
    public static class LeaderListBean {
        private String staffId;
        private String staffName;
        private String staffIcon;

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public void setStaffIcon(String staffIcon) {
            this.staffIcon = staffIcon;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStaffIcon() {
            return staffIcon;
        }
    }

    /**
     * Same fields as LeaderListBean, but a distinct type, so the two cannot be assigned to each
     * other's lists.
     */
    public static class ApprovalListBean {
        private String staffId;
        private String staffName;
        private String staffIcon;

        public void setStaffId(String staffId) {
            this.staffId = staffId;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public void setStaffIcon(String staffIcon) {
            this.staffIcon = staffIcon;
        }

        public String getStaffId() {
            return staffId;
        }

        public String getStaffName() {
            return staffName;
        }

        public String getStaffIcon() {
            return staffIcon;
        }
    }

    /**
     * One work item inside the plan. Its dates are strings like the plan's own.
     */
    public static class WorkItemListBean {
        private String itemId;
        private String itemName;
        private String itemType;            //项目类型
        private String itemSDate;
        private String itemEDate;
        /**
         * A primitive double, so it reads 0.0 until set. Any meaning of particular values is
         * outside this class.
         */
        private double executeStatus;       //执行状态

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setItemSDate(String itemSDate) {
            this.itemSDate = itemSDate;
        }

        public void setItemEDate(String itemEDate) {
            this.itemEDate = itemEDate;
        }

        public void setExecuteStatus(double executeStatus) {
            this.executeStatus = executeStatus;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemType() {
            return itemType;
        }

        public String getItemSDate() {
            return itemSDate;
        }

        public String getItemEDate() {
            return itemEDate;
        }

        public double getExecuteStatus() {
            return executeStatus;
        }
    }
}
