package com.quanotra.skuser.entity;

import org.litepal.crud.DataSupport;

/**
 * The resident's default room, carried in the user's login answer and kept with LitePal. Saving
 * the user after this row links it through the user_id column, which the screens query.
 */
public class DefaultAsset extends DataSupport {
    private String assetId;
    private String assetName;
    private String xqId;
    private String xqName;
    private String realType;
    private String custXqId;
}
