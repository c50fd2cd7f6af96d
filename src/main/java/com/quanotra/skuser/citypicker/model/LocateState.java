/*
 * Integer codes for the three states of a location lookup: in progress, failed and succeeded.
 */
package com.quanotra.skuser.citypicker.model;

/**
 * 定位状态
 */

public class LocateState {
    public final static int LOCATING = 111;
    public final static int FAILED = 666;
    public final static int SUCCESS = 888;
}
