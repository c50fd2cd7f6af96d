/*
 * Adapts an xUtils String callback to PublicCallBackImp: each event is forwarded with the
 * requestCode fixed at construction, after logging the result on success and the message on error.
 */
package com.quanotra.skuser.http;

import com.quanotra.skuser.utils.L;

import org.xutils.common.Callback;

public class PublicCallback  implements Callback.CommonCallback<String> {

    private PublicCallBackImp publicCallBackImp;
    private int requestCode;

    /**
     * The listener must be non-null, as every callback uses it unchecked.
     */
    public PublicCallback(int requestCode,PublicCallBackImp publicCallBackImp){
        this.requestCode = requestCode;
        this.publicCallBackImp = publicCallBackImp;
    }


    @Override
    public void onSuccess(String result) {
        L.e("onSuccess",result);
        publicCallBackImp.onSuccess(requestCode,result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        L.e("onError",ex.getMessage());
        publicCallBackImp.onError(requestCode,ex,isOnCallback);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        publicCallBackImp.onCancelled(requestCode,cex);
    }

    @Override
    public void onFinished() {
        publicCallBackImp.onFinished(requestCode);
    }
}
