/*
 * Holds string codes for client channels, staff types, time-validity kinds and date cycles, plus
 * the keys for a stored security token and context, all inlined into readers at compile time.
 */
package com.quanotra.skuser.utils;

public class CoreConstants {

    public static final String CHANNEL_ANDR = "ANDR";
    public static final String CHANNEL_IOS = "IOS";
    public static final String CHANNEL_WECHAT = "WECHAT";
    public static final String CHANNEL_WEB = "WEB";
    // 安全令牌保存key
    public static final String SECURITY_TOKEN = "SECURITY_TOKEN";
    public static final String SECURITY_CONTEXT = "SECURITY_CONTEXT";
    // 集团人员type 超级管理员
    public static final String ALL_XQ_ID = "999999999";
    /**
     * These three share "999999999", so a value check cannot tell which constant a string came
     * from.
     */
    public static final String ALL_WY_ID = "999999999";
    public static final String SYS_MANAGER = "999999999";
    /**
     * The type codes are case-sensitive; compare with equals.
     */
    public static final String STAFF_TYPE_WY = "WyStaff";
    public static final String STAFF_TYPE_YWH = "YwhStaff";
    public static final String STAFF_TYPE_REG = "Register";
    public static final String STAFF_TYPE_VIST = "Visitor";
    public static final String STAFF_TYPE_ADMIN = "Admin";
    public static final String STAFF_TYPE_AUTH = "AuthCustomer";
    // 时间有效类型
    public static final String TIME_AS_BEGINTIME = "asbegintime";
    public static final String TIME_AS_ENDTIME = "asendtime";
    public static final String TIME_AS_NORMAL = "asnormal";

    /**
     * Cycles are single letters D, M and Y.
     */
    public static final String CYCLE_DAY = "D";
    public static final String CYCLE_MONTH = "M";
    public static final String CYCLE_YEAR = "Y";

}
