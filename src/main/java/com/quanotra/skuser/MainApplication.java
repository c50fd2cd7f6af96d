package com.quanotra.skuser;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Simpleness;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallBackImp;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.Constants;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Sets up xUtils and LitePal, keeps the one Simpleness row that AppUtils.outLogin carries over,
 * and reads the server's operating switch (SYS.OPERATE.DEBUG) into isService.
 */
public class MainApplication extends Application implements PublicCallBackImp {
    /**
     * "1" when the estate's services (repairs, complaints, consultation, life and outside
     * services) are open; any other value shows the not-yet-available toast.
     */
    public static String isService;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        x.Ext.setDebug(Constants.DEBUG_MODE);
        LitePal.initialize(this);
        if (DataSupport.findLast(Simpleness.class) == null) {
            new Simpleness().save();
        }
        x.http().get(HttpUtils.getBaseRequestParams(this, Constants.GET_PARAMS_URL), new PublicCallback(0, this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        try {
            ResultEntity<String> entity = new Gson().fromJson(result, new TypeToken<ResultEntity<String>>() {
            }.getType());
            isService = entity.getResult();
        } catch (Exception e) {
            isService = null;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {
    }

    @Override
    public void onFinished(int requestCode) {
    }
}
