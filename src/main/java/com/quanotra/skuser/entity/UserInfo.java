package com.quanotra.skuser.entity;

/**
 * Cache slot for the resident's details (APPCache.userInfo); nothing reads any of its fields yet.
 */
public class UserInfo {
}
