package com.quanotra.skuser.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a survey notice. quesType is "singleChoice", "multipleChoice" or
 * "essayQuestion"; answerStr holds the essay answer (typed, or the saved one).
 */
public class NotifyQuestion implements Serializable {
    private String quesId;
    private String quesType;
    private String quesText;
    private String answerStr;
    private List<ItemQuestion> optionList;

    public String getQuesId() {
        return quesId;
    }

    public String getQuesType() {
        return quesType;
    }

    public String getQuesText() {
        return quesText;
    }

    public String getAnswerStr() {
        return answerStr;
    }

    public void setAnswerStr(String answerStr) {
        this.answerStr = answerStr;
    }

    public List<ItemQuestion> getOptionList() {
        return optionList;
    }
}
