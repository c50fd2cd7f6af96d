/*
 * Mirrors the xUtils CommonCallback events, adding a requestCode to each so one listener can tell
 * several requests apart.
 */
package com.quanotra.skuser.http;

import org.xutils.common.Callback;

public interface PublicCallBackImp  {


    void onSuccess(int requestCode,String result);

    void onError(int requestCode,Throwable ex, boolean isOnCallback);

    void onCancelled(int requestCode,Callback.CancelledException cex);

    void onFinished(int requestCode);
}
