package com.quanotra.skuser.entity;

/**
 * Cache slot for the estate's property company (APPCache.property); nothing reads any of its
 * fields yet.
 */
public class Property {
}
