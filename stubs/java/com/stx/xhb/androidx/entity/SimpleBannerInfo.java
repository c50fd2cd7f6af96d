/*
 * Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.androidx, not served by Maven Central):
 * one banner page's data; XBanner hands it to the image loader and the click listener.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    /** What the page shows (an image URL for the app's banners). */
    public abstract Object getXBannerUrl();
}
