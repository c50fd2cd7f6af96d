package com.quanotra.skuser.entity;

import org.litepal.crud.DataSupport;

/**
 * The signed-in resident, as the login answer carries it and as it is kept with LitePal. id is
 * the LitePal row id; defaultAsset is the chosen room, stored in its own table with a user_id
 * link and not loaded back with the user.
 */
public class User extends DataSupport {
    private int id;
    private String userMobile;
    private String userName;
    private String userType;     //AuthCustomer: 已认证业主
    private String userIcon;
    private String custId;
    private String xqId;
    private String xqName;
    private String xqMobile;
    private String tokenId;
    private String regId;
    private DefaultAsset defaultAsset;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }

    public String getXqName() {
        return xqName;
    }

    public void setXqName(String xqName) {
        this.xqName = xqName;
    }

    public String getXqMobile() {
        return xqMobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public DefaultAsset getDefaultAsset() {
        return defaultAsset;
    }

    public void setDefaultAsset(DefaultAsset defaultAsset) {
        this.defaultAsset = defaultAsset;
    }
}
