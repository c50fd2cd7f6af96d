/*
 * Carries the values of a payment signature as strings: app id, partner id, prepay id, nonce
 * string, timestamp, package and sign, each with a plain setter and getter and no checks.
 */
package com.quanotra.skuser.entity;

public class WeiXinSign {
    private String appid;
    private String partnerID;
    private String prepayID;
    private String noncestr;
    /**
     * Kept as a string exactly as set; nothing here formats or validates it.
     */
    private String timestamp;
    /**
     * Leading underscore because package is a reserved word in Java, so it cannot be a field name.
     */
    private String _package;
    private String sign;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPartnerID(String partnerID) {
        this.partnerID = partnerID;
    }

    public void setPrepayID(String prepayID) {
        this.prepayID = prepayID;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void set_package(String _package) {
        this._package = _package;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerID() {
        return partnerID;
    }

    public String getPrepayID() {
        return prepayID;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String get_package() {
        return _package;
    }

    public String getSign() {
        return sign;
    }
}
