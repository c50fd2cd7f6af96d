package com.quanotra.skuser.entity;

/**
 * A city the server serves estates in (/login/v1/citys): its code is the ctCode the estate list
 * is asked for.
 */
public class ThereCity {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
