package com.quanotra.skuser.entity;

/**
 * The server's answer envelope: resultCode 1 on success (-1/-2 carry a message to show, 100001 and
 * 100003 a lost session), resultMsg, the result itself and an optional extendResult text.
 */
public class ResultEntity<T> {
    private int resultCode;
    private String resultMsg;
    private T result;
    private String extendResult;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResult() {
        return result;
    }

    public String getExtendResult() {
        return extendResult;
    }
}
