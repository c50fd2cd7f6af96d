/*
 * Signs the user in with a phone number and an SMS code, or skips the form when a stored user with
 * a token exists. The code request and the login post both go through PublicCallback with their
 * own request codes, and onSuccess tells them apart once httpResponse has accepted the reply. On
 * login, saveUser replaces the stored user and its default asset, keepUser rebuilds APPCache.user
 * from the database, and goOn picks the next screen from the estate id and closes this one.
 */
package com.quanotra.skuser.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * Sign-in with phone number and SMS code. A user saved by an earlier sign-in goes straight on.
 */
public class LogingActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_CODE_CODE = 1;
    private static final int LOGIN_CODE = 2;

    private EditText edt_phone;
    private EditText edt_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User saved = DataSupport.findLast(User.class);
        // Only a saved user with a non-empty token is reused; a row without a token still gets the
        // form.
        if (saved != null && !TextUtils.isEmpty(saved.getTokenId())) {
            keepUser(saved);
            goOn();
            // Returning before setContentView means no layout or listeners are set up for a screen
            // that is already finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        edt_phone = $EditText(R.id.edt_phone);
        edt_code = $EditText(R.id.edt_code);
        $TextView(R.id.tv_get_code).setOnClickListener(this);
        $Button(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the phone number, so it is checked before the clicked view is told
        // apart.
        String phone = edt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号码");
            return;
        }
        if (v.getId() == R.id.tv_get_code) {
            RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.GET_LOGIN_CODE + phone);
            x.http().get(params, new PublicCallback(GET_CODE_CODE, this));
            return;
        }
        String code = edt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortToast("请输入验证码");
            return;
        }
        JSONObject obj = HttpUtils.getBaseJSONObject(this);
        try {
            obj.put("userMobile", phone);
            obj.put("verifyCode", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("登录中...");
        x.http().post(HttpUtils.getBaseJsonRequestParams(this, Constants.LOGIN_URL, obj), new PublicCallback(LOGIN_CODE, this));
    }

    @Override
    public void onSuccess(int requstCode, String content) {
        super.onSuccess(requstCode, content);
        Gson gson = new Gson();
        // When httpResponse rejects the reply, neither branch below runs, so there is no toast and
        // no navigation.
        if (!httpResponse(gson, content)) {
            return;
        }
        if (requstCode == GET_CODE_CODE) {
            showShortToast("验证码已发送");
        } else if (requstCode == LOGIN_CODE) {
            ResultEntity<User> entity = gson.fromJson(content, new TypeToken<ResultEntity<User>>() {
            }.getType());
            saveUser(entity.getResult());
            goOn();
        }
    }

    /**
     * Saves the signed-in user as the app keeps it (one user row and its default asset) and puts
     * the stored copy in APPCache.user.
     */
    public static void saveUser(User user) {
        // Both tables are emptied first so only the new user and its asset remain, and findLast
        // below can only return this user.
        DataSupport.deleteAll(User.class);
        DataSupport.deleteAll(DefaultAsset.class);
        if (user.getDefaultAsset() != null) {
            user.getDefaultAsset().save();
        }
        user.setId(1);
        user.save();
        // The cache gets the copy read back from the database, not the parsed object, with its
        // default asset attached by keepUser.
        keepUser(DataSupport.findLast(User.class));
    }

    private static void keepUser(User user) {
        // The asset is matched through its user_id column against this user's id. Only the first
        // match is attached; when there is none, the user keeps whatever default asset it already
        // had.
        List<DefaultAsset> defaultAssets = DataSupport.where("user_id = ?", String.valueOf(user.getId())).find(DefaultAsset.class);
        if (defaultAssets != null && defaultAssets.size() > 0) {
            user.setDefaultAsset(defaultAssets.get(0));
        }
        APPCache.user = user;
    }

    /** With no estate chosen yet, the estate chooser comes first; it opens MainActivity after. */
    private void goOn() {
        // APPCache.user must already be set; both callers go through keepUser first.
        if (TextUtils.isEmpty(APPCache.user.getXqId())) {
            startActivity(new Intent(this, ChooseXqActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
