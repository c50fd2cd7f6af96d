/*
 * Broadcast action strings kept in one place so senders and receivers use identical values.
 */
package com.quanotra.skuser.utils;

public class ActionUtil {
    public static final String WY_PAY_SUCCESS_ACTION = "WY_PAY_SUC"; //微云支付成功广播

    public static final String SERVICE_LIST_REFRESH_ACTION = "SERVICE_LIST_REFRESH"; //更新服务列表
}
