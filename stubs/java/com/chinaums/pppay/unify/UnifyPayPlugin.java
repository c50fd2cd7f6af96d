/*
 * Stand-in for ChinaUMS's UnifyPay SDK (com.chinaums.pppay.unify, not served by Maven Central): a
 * billing service, kept plain. It takes the payment request and never pays: no wallet app is
 * reached, so the order stays unpaid on the server.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    /** Would hand the request to the wallet app; there is none, so nothing is paid. */
    public void sendPayRequest(UnifyPayRequest request) {
        Log.i("UnifyPayPlugin", "not paid, no wallet app: channel=" + request.payChannel);
    }
}
