package com.quanotra.skuser.entity;

/**
 * One payment channel opened for an estate (/ar/v1/getPayChannel); its title names the channel:
 * weixin, alipay or huaxia.
 */
public class PayChannel {
    private String title;

    public String getTitle() {
        return title;
    }
}
