/*
 * Wraps one image URL string as a banner item, which the banner library reads back through
 * getXBannerUrl.
 */
package com.quanotra.skuser.entity;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

public class XBannerInfo extends SimpleBannerInfo {
    private String bannerStringUrl;

    public XBannerInfo(String bannerStringUrl) {
        this.bannerStringUrl = bannerStringUrl;
    }

    @Override
    public String getXBannerUrl() {
        return bannerStringUrl;
    }
}
