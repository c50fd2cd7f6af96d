/*
 * Represents one answer option of a question: its ids, number, text and sort key, a selected flag
 * from the data, a local choice flag, and how many answers picked it out of all answers. It
 * implements Serializable and holds only strings, a Boolean and ints.
 */
package com.quanotra.skuser.entity;

import java.io.Serializable;

public class ItemQuestion implements Serializable{
    private String optionId;
    private String quesId;
    private String optionNo;
    private String optionText;
    private String optionSort;
    /**
     * A text flag, separate from the Boolean isChoose. Setting one does not change the other.
     */
    private String isSelected;
    /**
     * A boxed Boolean starting at false. setIsChoose(null) is accepted, and after that, unboxing
     * getIsChoose() into a boolean throws NullPointerException.
     */
    private Boolean isChoose = false;
    private int selectedNum;
    /**
     * Defaults to 0. Nothing here divides selectedNum by it, so a caller working out a share must
     * handle 0.
     */
    private int allAnswerNum;

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getQuesId() {
        return quesId;
    }

    public void setQuesId(String quesId) {
        this.quesId = quesId;
    }

    public String getOptionNo() {
        return optionNo;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionSort() {
        return optionSort;
    }

    public void setOptionSort(String optionSort) {
        this.optionSort = optionSort;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(Boolean choose) {
        isChoose = choose;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public int getAllAnswerNum() {
        return allAnswerNum;
    }

    public void setAllAnswerNum(int allAnswerNum) {
        this.allAnswerNum = allAnswerNum;
    }
}
