/*
 * Groups coupons into two separate lists, madeEcard and authEcard; each list is stored and
 * returned as the same object, and is null until its setter runs.
 */
package com.quanotra.skuser.entity;

import java.util.List;

public class CouponsList {
    private List<Coupons> madeEcard;
    private List<Coupons> authEcard;

    public List<Coupons> getAuthEcard() {
        return authEcard;
    }

    public void setAuthEcard(List<Coupons> authEcard) {
        this.authEcard = authEcard;
    }

    public List<Coupons> getMadeEcard() {
        return madeEcard;
    }

    public void setMadeEcard(List<Coupons> madeEcard) {
        this.madeEcard = madeEcard;
    }
}
