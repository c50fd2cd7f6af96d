/*
 * Holds an enrollment summary: a total count and a list of entries, each describing one enrollee
 * with contact, picture, time, a per-entry number and a remark. Data is set and read back
 * unchanged, and the list getter returns the stored list itself.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class JoinPerson {

    /**
     * Set independently of the list. Nothing here sums enrollNum over the entries or checks that
     * the two agree, so an empty or null list can sit beside any total.
     */
    private int enrollSum;
    private List<ListBean> list;

    public void setEnrollSum(int enrollSum) {
        this.enrollSum = enrollSum;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getEnrollSum() {
        return enrollSum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String enrollId;
        private String postId;
        private String enrollUserName;
        private String enrollUserMobile;
        private String enrollUserImg;
        private String enrollTime;
        /**
         * A primitive int, so an entry with no value set reads as 0.
         */
        private int enrollNum;
        /**
         * Each entry also carries its own enrollSum. This class does not copy it from, or to, the
         * outer enrollSum.
         */
        private int enrollSum;
        private String remark;

        public String getEnrollUserImg() {
            return enrollUserImg;
        }

        public void setEnrollUserImg(String enrollUserImg) {
            this.enrollUserImg = enrollUserImg;
        }

        public void setEnrollId(String enrollId) {
            this.enrollId = enrollId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setEnrollUserName(String enrollUserName) {
            this.enrollUserName = enrollUserName;
        }

        public void setEnrollUserMobile(String enrollUserMobile) {
            this.enrollUserMobile = enrollUserMobile;
        }

        public void setEnrollTime(String enrollTime) {
            this.enrollTime = enrollTime;
        }

        public void setEnrollNum(int enrollNum) {
            this.enrollNum = enrollNum;
        }

        public void setEnrollSum(int enrollSum) {
            this.enrollSum = enrollSum;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getEnrollId() {
            return enrollId;
        }

        public String getPostId() {
            return postId;
        }

        public String getEnrollUserName() {
            return enrollUserName;
        }

        public String getEnrollUserMobile() {
            return enrollUserMobile;
        }

        public String getEnrollTime() {
            return enrollTime;
        }

        public int getEnrollNum() {
            return enrollNum;
        }

        public int getEnrollSum() {
            return enrollSum;
        }

        public String getRemark() {
            return remark;
        }
    }
}
