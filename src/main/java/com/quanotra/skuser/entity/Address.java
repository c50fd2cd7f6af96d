package com.quanotra.skuser.entity;

import java.io.Serializable;

/**
 * A delivery address of the user for outside services: passed between the address screens as the
 * "address" extra.
 */
public class Address implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String address;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }
}
