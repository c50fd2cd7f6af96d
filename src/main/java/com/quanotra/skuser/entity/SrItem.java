/*
 * Describes a request category: an item code and name plus a list of SubitemListBean entries, each
 * with its own code, name and remark. The field names match the keys in the sample comments.
 * SrItem itself is not Serializable, but SubitemListBean is.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;
import java.util.List;

public class SrItem {

    /**
     * itemCode : 1001
     * itemName : 房 屋漏水
     * subitemList : [{"subitemCode":"1","subitemName":"水管渗漏","remark":"水管怎么漏了"},{"subitemCode":"2","subitemName":"花洒漏水","remark":"花洒怎么漏了"}]
     */
    private String itemCode;
    private String itemName;
    /**
     * Kept by reference, so edits to the list after setSubitemList are visible through
     * getSubitemList.
     */
    private List<SubitemListBean> subitemList;

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSubitemList(List<SubitemListBean> subitemList) {
        this.subitemList = subitemList;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public List<SubitemListBean> getSubitemList() {
        return subitemList;
    }

    /**
     * Being static nested, it can be created and serialized without any SrItem instance.
     */
    public static class SubitemListBean implements Serializable{
        /**
         * subitemCode : 1
         * subitemName : 水管渗漏
         * remark : 水管怎么漏了
         */
        private String subitemCode;

        private String subitemName;

        private String remark;

        public void setSubitemCode(String subitemCode) {
            this.subitemCode = subitemCode;
        }

        public void setSubitemName(String subitemName) {
            this.subitemName = subitemName;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSubitemCode() {
            return subitemCode;
        }

        public String getSubitemName() {
            return subitemName;
        }

        public String getRemark() {
            return remark;
        }
    }
}
