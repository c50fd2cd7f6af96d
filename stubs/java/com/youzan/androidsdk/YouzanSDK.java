package com.youzan.androidsdk;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Stand-in for the Youzan shop SDK (a sign-in/commerce service, not served by any registry): the
 * app only signs the resident out of the shop. The shop's session lives in the web view's
 * cookies, so signing out clears them.
 */
public final class YouzanSDK {

    private YouzanSDK() {
    }

    public static void userLogout(Context context) {
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
    }
}
