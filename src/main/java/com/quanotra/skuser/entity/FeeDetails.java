/*
 * Models the fees owed for one room as a serializable tree: the room itself, a flat list of due
 * items, and groups that each carry their own due items and a total. Both nested types are
 * serializable too, so the whole graph can go through standard Java serialization as long as the
 * lists placed in it are serializable. Every list getter returns the stored reference, so any
 * change a caller makes to that list shows up in this object. Selection state is held per group
 * and per item as a text flag.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;
import java.util.List;

public class FeeDetails implements Serializable {

    private String roomName;
    private double area;
    /**
     * Flat list of due items. Nothing here ties it to the items held inside each group, so the two
     * can differ unless the code that fills them keeps them in step.
     */
    private List<DueInfoListBean> dueInfoList;
    private List<FeeGroupList> feeGroupList;

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public void setDueInfoList(List<DueInfoListBean> dueInfoList) {
        this.dueInfoList = dueInfoList;
    }

    public String getRoomName() {
        return roomName;
    }

    public double getArea() {
        return area;
    }

    public List<DueInfoListBean> getDueInfoList() {
        return dueInfoList;
    }


    public List<FeeGroupList> getFeeGroupList() {
        return feeGroupList;
    }

    public void setFeeGroupList(List<FeeGroupList> feeGroupList) {
        this.feeGroupList = feeGroupList;
    }

    /**
     * One named group of due items. totalMoney is stored exactly as set and nothing here sums
     * dueAmount over the group's items, so a caller that changes the items must set the total
     * again.
     */
    public static class FeeGroupList implements Serializable{
        private List<DueInfoListBean> dueInfoList;
        private String groupName;
        private String isChoose="0";//是否选中该组 1为选中 0 未选中
        private double totalMoney;

        public List<DueInfoListBean> getDueInfoList() {
            return dueInfoList;
        }

        public void setDueInfoList(List<DueInfoListBean> dueInfoList) {
            this.dueInfoList = dueInfoList;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }

        public double getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        @Override
        public String toString() {
            return "FeeGroupList{" +
                    "dueInfoList=" + dueInfoList +
                    ", groupName='" + groupName + '\'' +
                    ", isChoose='" + isChoose + '\'' +
                    ", totalMoney='" + totalMoney + '\'' +
                    '}';
        }
    }

    /**
     * One payable item. The only constructor takes name, amount and item id, so there is no
     * no-argument constructor. dueId and both dates stay null, and isChoose stays "0", until their
     * setters are called.
     */
    public static class DueInfoListBean implements Serializable{

        private String dueId;
        private String itemId;
        private String itemName;
        private double dueAmount;
        private String dueDateS;
        private String dueDateE;
        private String isChoose="0";//是否选中缴费选项 1为选中 0 未选中


        /**
         * The argument order is name, amount, id, which is not the field order: new
         * DueInfoListBean("x", 30.5, "7") stores itemId "7" and dueAmount 30.5.
         */
        public DueInfoListBean(String itemName, double dueAmount, String itemId ){
            this.itemName=itemName;
            this.dueAmount=dueAmount;
            this.itemId=itemId;

        }

        public String getDueId() {
            return dueId;
        }

        public void setDueId(String dueId) {
            this.dueId = dueId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setDueAmount(double dueAmount) {
            this.dueAmount = dueAmount;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public double getDueAmount() {
            return dueAmount;
        }

        public String getDueDateS() {
            return dueDateS;
        }

        public void setDueDateS(String dueDateS) {
            this.dueDateS = dueDateS;
        }

        public String getDueDateE() {
            return dueDateE;
        }

        public void setDueDateE(String dueDateE) {
            this.dueDateE = dueDateE;
        }

        public String getIsChoose() {
            return isChoose;
        }

        public void setIsChoose(String isChoose) {
            this.isChoose = isChoose;
        }

        @Override
        public String toString() {
            return "DueInfoListBean{" +
                    "dueId='" + dueId + '\'' +
                    ", itemId='" + itemId + '\'' +
                    ", itemName='" + itemName + '\'' +
                    ", dueAmount=" + dueAmount +
                    ", dueDateS='" + dueDateS + '\'' +
                    ", dueDateE='" + dueDateE + '\'' +
                    ", isChoose='" + isChoose + '\'' +
                    '}';
        }
    }

}
