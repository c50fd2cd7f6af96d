/*
 * Settings screen that shows the current cache size and app version and routes taps to the help,
 * about, permission, information-list and third-party-sharing pages. It also handles cache
 * clearing, sign-out and account cancellation. Sign-out is a single sequence inside onClick, and
 * account cancellation reuses it: once the unsubscribe request succeeds, the callback calls
 * onClick again with the sign-out button. getCache re-reads the cache size each time it runs, so
 * the label reflects the state after a clear.
 */
package com.quanotra.skuser.activity.main.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.LogingActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.activity.main.web.WebViewActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallBackImp;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DataCleanManager;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;
import com.youzan.androidsdk.YouzanSDK;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The cache label is rewritten by getCache, and the version label is filled once in initView.
     * tv_new is looked up, but no code shown here writes to it.
     */
    private TextView tv_cache;
    private TextView tv_version;
    private TextView tv_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("设置");

        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.btn_sign_out).setOnClickListener(this);
        $Button(R.id.btn_sign_out_account).setOnClickListener(this);
        $LinearLayout(R.id.ll_clear).setOnClickListener(this);

        tv_cache = $TextView(R.id.tv_cache);
        tv_version = $TextView(R.id.tv_version);
        tv_new = $TextView(R.id.tv_new);

        visibleBar();
        // Produces labels such as "V2.3.1" by prefixing the version name reported by AppUtils.
        tv_version.setText("V" + AppUtils.getVersionName(this));
        $LinearLayout(R.id.ll_help).setOnClickListener(this);
        $LinearLayout(R.id.ll_about).setOnClickListener(this);
        $LinearLayout(R.id.check_version).setOnClickListener(this);

        $LinearLayout(R.id.ll_system_permission_management).setOnClickListener(this);
        $LinearLayout(R.id.ll_personal_information_collection_list).setOnClickListener(this);
        $LinearLayout(R.id.ll_third_party_information_sharing_list).setOnClickListener(this);
        getCache();
    }

    /**
     * Asks DataCleanManager for a ready-formatted size string and shows it. Any empty or null
     * result is displayed as "0.0KB" instead of a blank label.
     */
    public void getCache() {
        String temp = DataCleanManager.getAllCacheSize(this);
        if (TextUtils.isEmpty(temp)) {
            tv_cache.setText("0.0KB");
        } else {
            tv_cache.setText(temp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_help:
                // Opens the help page in NotifyDetailsActivity, passing its URL plus a "type"
                // extra of "1" that the target activity reads.
                Intent intent = new Intent(SettingActivity.this, NotifyDetailsActivity.class);
                intent.putExtra("url", "https://docs.example/help/786709");
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.btn_sign_out:
                // The login screen starts with NEW_TASK | CLEAR_TASK, which removes every existing
                // activity in the task. Pressing back after sign-out therefore cannot return to a
                // logged-in screen.
                Intent intent1 = new Intent(this, LogingActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                // Clears the app's login state and then ends the YouzanSDK user session, so that
                // SDK does not keep the old user.
                AppUtils.outLogin(this);
                YouzanSDK.userLogout(this);
                // Resets the "yzAuthentication" flag in the private "yz" preferences. apply()
                // writes asynchronously and does not block the click.
                SharedPreferences sp = getSharedPreferences("yz", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("yzAuthentication", false);
                edit.apply();
                // Broadcasts a sign-out action so any registered receivers elsewhere in the app
                // can react; the action string must match theirs exactly.
                sendBroadcast(new Intent("sing out login"));
                finish();
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.ll_clear:
                // Clears the app's data and then calls getCache straight away, so the label shows
                // the size after clearing.
                DataCleanManager.cleanApplicationData(this);
                getCache();
                break;
            case R.id.btn_sign_out_account: //注销账号
                // The progress dialog stays up until onSuccess or onError dismisses it.
                // onCancelled and onFinished leave it alone.
                showProgressDialog("");
                // Posts an empty JSON object to the unsubscribe endpoint. HttpUtils builds the
                // base request parameters and Constants.BASE_URL supplies the host.
                RequestParams ps = HttpUtils.getBaseJsonRequestParams(SettingActivity.this, Constants.BASE_URL + "/user/v1/unsubscribe", new JSONObject());
                x.http().post(ps, new PublicCallback(1, new PublicCallBackImp() {
                    @Override
                    public void onSuccess(int requestCode, String result) {
                        dismissProgressDialog();
                        // Parses the reply into a ResultEntity with a wildcard payload type, since
                        // only the result code and message are read.
                        ResultEntity entity = new Gson().fromJson(result, new TypeToken<ResultEntity<?>>() {
                        }.getType());
                        // A result code of -1 only shows the server message. Any other code shows
                        // the message and then runs the full sign-out path.
                        if (entity.getResultCode() == -1) {
                            ToastUtils.showToast(SettingActivity.this, entity.getResultMsg());
                        } else {
                            ToastUtils.showToast(SettingActivity.this, entity.getResultMsg());
                            // Re-enters onClick with the sign-out button, so cancelling an account
                            // performs exactly the same cleanup as a manual sign-out.
                            onClick($Button(R.id.btn_sign_out));
                        }
                    }

                    @Override
                    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
                        // On any network or parse error the user sees a fixed failure toast, and
                        // the session stays as it was.
                        dismissProgressDialog();
                        ToastUtils.showToast(SettingActivity.this, "注销失败");
                    }

                    @Override
                    public void onCancelled(int requestCode, Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished(int requestCode) {
                    }
                }));
                break;
            case R.id.check_version:
                checkUpdate();
                break;
            case R.id.ll_system_permission_management:
                startActivity(new Intent(SettingActivity.this, SystemPermissionManagementActivity.class));
                break;
            case R.id.ll_personal_information_collection_list:
                startActivity(new Intent(SettingActivity.this, PersonalInformationCollectionActivity.class));
                break;
            case R.id.ll_third_party_information_sharing_list:
                //第三方信息共享清单
                Intent intent2 = new Intent(this, WebViewActivity.class);
                // The third-party sharing list is a remote page shown in WebViewActivity, which
                // receives the title and url extras.
                intent2.putExtra("title", "第三方信息共享清单");
                intent2.putExtra("url", "https://files.example/file/service-info3.html");
                startActivity(intent2);
                break;
        }
    }
}
