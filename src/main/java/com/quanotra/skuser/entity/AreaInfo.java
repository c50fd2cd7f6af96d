/*
 * A read-only pair of a name and a tel1 phone number; no setter or constructor sets them.
 */
package com.quanotra.skuser.entity;

/**
 * 小区黄页的一条：名称和电话
 */
public class AreaInfo {
    private String name;
    private String tel1;

    public String getName() {
        return name;
    }

    public String getTel1() {
        return tel1;
    }
}
