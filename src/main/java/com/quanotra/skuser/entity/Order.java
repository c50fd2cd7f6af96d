package com.quanotra.skuser.entity;

import java.io.Serializable;

/**
 * The pre-payment order that /ar/v1/commitOrder answers with; handed to PayOrderActivity in a
 * Bundle, hence Serializable.
 */
public class Order implements Serializable {
    private String orderId;
    private double orderAmount;

    public String getOrderId() {
        return orderId;
    }

    public double getOrderAmount() {
        return orderAmount;
    }
}
