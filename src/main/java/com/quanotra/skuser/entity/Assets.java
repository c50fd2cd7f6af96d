package com.quanotra.skuser.entity;

import java.io.Serializable;

/**
 * One of the resident's rooms (/asset/v1/myAssets), passed between screens as a Serializable
 * extra. realType "Owner" marks the owner.
 */
public class Assets implements Serializable {
    private String assetId;
    private String assetName;
    private String xqId;
    private String xqName;
    private String realType;
    private String custXqId;

    public String getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getXqId() {
        return xqId;
    }

    public String getXqName() {
        return xqName;
    }

    public String getRealType() {
        return realType;
    }

    public String getCustXqId() {
        return custXqId;
    }
}
