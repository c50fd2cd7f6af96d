/*
 * Holds the data of one vote post as plain values: its id, title, vote type, end time, publisher
 * name and image, a count, a creation date and a list of options. Each option is an OptionListBean
 * carrying its own id, number, text, sort order, vote tally, choice type, remark and chosen flag.
 * There is no logic; values go in through setters and come back unchanged through getters. Times
 * and dates are strings kept exactly as set and are never parsed here.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class Vote {

    /**
     * Both isVote and getVote return this field; it is false until setVote is called.
     */
    private boolean vote;
    private String postId;
    private String postTitle;
    private String postVoteType;
    private String voteEndTime;
    private String publishUserName;
    private String publishUserImg;
    /**
     * Starts at 0 until setCount is called.
     */
    private int count;
    /**
     * Null until setOptionList is called; getOptionList returns the same list reference that was
     * stored, so changes made through it show up here.
     */
    private List<OptionListBean> optionList;
    private String createDate;

    public boolean isVote() {
        return vote;
    }


    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setVote(boolean vote) {
        this.vote = vote;
    }

    public void setPostVoteType(String postVoteType) {
        this.postVoteType = postVoteType;
    }

    public void setVoteEndTime(String voteEndTime) {
        this.voteEndTime = voteEndTime;
    }

    public void setPublishUserName(String publishUserName) {
        this.publishUserName = publishUserName;
    }

    public void setPublishUserImg(String publishUserImg) {
        this.publishUserImg = publishUserImg;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public boolean getVote() {
        return this.vote;
    }

    public String getPostVoteType() {
        return postVoteType;
    }

    public String getVoteEndTime() {
        return voteEndTime;
    }

    public String getPublishUserName() {
        return publishUserName;
    }

    public String getPublishUserImg() {
        return publishUserImg;
    }

    public int getCount() {
        return count;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    /**
     * One option of the vote; static, so it can be created without a Vote instance.
     */
    public static class OptionListBean {
        private String optionId;
        private String optionNo;
        private String optionText;
        /**
         * Both ints start at 0 until set.
         */
        private int sortNo;
        private int voteNum;
        private String choicetype;
        private String remark;
        /**
         * Boxed Boolean that starts as false, but setChoose accepts null. After that, getChoose
         * returns null, and a caller that unboxes it would throw.
         */
        private Boolean isChoose = false;

        public Boolean getChoose() {
            return isChoose;
        }

        public void setChoose(Boolean choose) {
            isChoose = choose;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public void setOptionNo(String optionNo) {
            this.optionNo = optionNo;
        }

        public void setOptionText(String optionText) {
            this.optionText = optionText;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public void setVoteNum(int voteNum) {
            this.voteNum = voteNum;
        }

        public void setChoicetype(String choicetype) {
            this.choicetype = choicetype;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getOptionNo() {
            return this.optionNo;
        }

        public String getOptionText() {
            return optionText;
        }

        public int getSortNo() {
            return sortNo;
        }

        public int getVoteNum() {
            return voteNum;
        }

        public String getChoicetype() {
            return choicetype;
        }

        public String getRemark() {
            return remark;
        }
    }
}
