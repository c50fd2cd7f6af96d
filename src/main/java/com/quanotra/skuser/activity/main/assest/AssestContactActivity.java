/*
 * Records the signed-in user's relation to a room and authenticates them against it. The room id
 * comes from the intent, the name field is prefilled and locked for known customers, and five
 * radio buttons set authType. On a successful reply, the returned user replaces every stored User
 * and DefaultAsset row in the LitePal database. APPCache.user is then refreshed from storage and
 * all cached activities are closed.
 */
package com.quanotra.skuser.activity.main.assest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class AssestContactActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Defaults to "Owner", so submitting without tapping a radio button sends that code.
     */
    private String authType = "Owner";
    private EditText edt_name;
    private TextView tv_name;
    /**
     * Request code that onSuccess matches to the auth reply.
     */
    private static final int AUTO_USE_CODE = 0x01;//认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assest_contact);
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    public void submit() {
        // The dialog is closed in onSuccess once a reply arrives.
        showProgressDialog("");
        JSONObject obj = new JSONObject();
        try {
            obj.put("roomId", getIntent().getStringExtra("roomId"));
            obj.put("custName", edt_name.getText().toString().trim());
            obj.put("authType", authType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,
                Constants.BASE_URL + "/login/v1/auth", obj);
        x.http().post(params, new PublicCallback(AUTO_USE_CODE, this));
    }

    @Override
    public void onSuccess(int what, String result) {
        super.onSuccess(what, result);
        dismissProgressDialog();
        Gson gson = new Gson();

        boolean isSuccess = httpResponse(gson, result);
        if (!isSuccess) {
            return;
        }

        switch (what) {
            case AUTO_USE_CODE:
                ResultEntity<User> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<User>>() {
                }.getType());
                User user = resultEntity.getResult();
                if (user != null) {
                    // Clearing both tables first leaves only the returned user and its default
                    // asset stored.
                    DataSupport.deleteAll(User.class);
                    DataSupport.deleteAll(DefaultAsset.class);
                    // The default asset is saved before the user, so it already has a row when the
                    // user is saved and the link is written.
                    if (user.getDefaultAsset() != null) {
                        user.getDefaultAsset().save();
                    }
                    user.save();
                    // Reloads the stored user, then looks up its default asset by user_id and
                    // attaches the first match, so the cached user carries the asset.
                    APPCache.user = DataSupport.findLast(User.class);
                    List<DefaultAsset> assetList = DataSupport.where("user_id=?", String.valueOf(APPCache.user.getId())).find(DefaultAsset.class);
                    if (assetList != null && assetList.size() > 0) {
                        APPCache.user.setDefaultAsset(assetList.get(0));
                    }
                }
                // The success toast and closing of screens happen even when the reply holds no
                // user.
                showShortToast("认证成功");
                // Closes every activity CacheActivity tracks, then this one.
                CacheActivity.finishAllActivity();
                finish();
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("资产关系");
        visibleBar();
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.btn_finish).setOnClickListener(this);
        edt_name = $EditText(R.id.edt_name);
        tv_name = $TextView(R.id.tv_name);
        // For an AuthCustomer or any user with a customer id, the name is taken from the cached
        // user and locked.
        if ("AuthCustomer".equals(APPCache.user.getUserType()) || !TextUtils.isEmpty(APPCache.user.getCustId())) {
            edt_name.setText(APPCache.user.getUserName());
            edt_name.setCursorVisible(false);
            edt_name.setFocusable(false);
            edt_name.setFocusableInTouchMode(false);
        }
        // A name passed in the intent wins over the cached one and is locked as well.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("useName"))) {
            edt_name.setText(getIntent().getStringExtra("useName"));
            edt_name.setCursorVisible(false);
            edt_name.setFocusable(false);
            edt_name.setFocusableInTouchMode(false);
        }
        $RadioButton(R.id.rg_button1).setOnClickListener(this);
        $RadioButton(R.id.rg_button2).setOnClickListener(this);
        $RadioButton(R.id.rg_button3).setOnClickListener(this);
        $RadioButton(R.id.rg_button4).setOnClickListener(this);
        $RadioButton(R.id.rg_button5).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_finish:
                // A name is required only when the user has no customer id.
                if (TextUtils.isEmpty(APPCache.user.getCustId()) && TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                    showShortToast("请输入您的真实姓名");
                    return;
                }
                submit();
                break;
            // Each radio button sets the server code for its relation.
            case R.id.rg_button1:
                authType = "Owner";
                break;
            case R.id.rg_button2:
                authType = "Relative";
                break;
            case R.id.rg_button3:
                authType = "Renter";
                break;
            case R.id.rg_button4:
                authType = "household";
                break;
            case R.id.rg_button5:
                authType = "Other";
                break;
        }
    }
}
