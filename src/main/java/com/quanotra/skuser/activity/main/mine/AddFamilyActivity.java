/*
 * Form for adding a person to the room described by the Assets object passed as the "assest"
 * extra. The screen shows the community and room names from that object and collects a name and
 * phone number. It keeps the chosen relation in realType as the radio buttons are tapped.
 * Submitting validates the inputs and posts a JSON body to the authCust endpoint. On a successful
 * response it returns RESULT_OK and closes, which makes AllFamilyActivity reload its list.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 添加家庭成员
 */
public class AddFamilyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Room being added to; read once in onCreate and used both for the header text and for the
     * roomId sent on submit.
     */
    private Assets assets;
    private static final int ADD_CUST_CODE = 1;
    private EditText edt_name, edt_phone;
    /**
     * Relation code sent as realType; it starts as "Relative", so a submit without tapping any
     * radio button still sends a value.
     */
    private String realType = "Relative";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_assest);
        visibleBar();
        // The caller must supply the Assets under the "assest" key, and it must be read before
        // initView, which fills the header from it.
        assets = (Assets) getIntent().getExtras().getSerializable("assest");
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("新增成员");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $ImageView(R.id.iv_to_choose).setVisibility(View.GONE);
        $TextView(R.id.tv_xq_name).setText(assets.getXqName());
        $TextView(R.id.tv_room_name).setText(assets.getAssetName());
        edt_name = $EditText(R.id.edt_name);
        edt_phone = $EditText(R.id.edt_phone);
        $RadioButton(R.id.radio_button2).setOnClickListener(this);
        $RadioButton(R.id.radio_button3).setOnClickListener(this);
        $RadioButton(R.id.radio_button4).setOnClickListener(this);
        $RadioButton(R.id.radio_button5).setOnClickListener(this);
        $Button(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * Builds the body from the trimmed field values, the room's asset id and the selected
     * realType, then posts it; the progress dialog opened here is closed in onSuccess.
     */
    public void toSubmit() {
        showProgressDialog("");
        JSONObject param_object = new JSONObject();
        try {
            param_object.put("custName", edt_name.getText().toString().trim());
            param_object.put("mobile", edt_phone.getText().toString().trim());
            param_object.put("roomId", assets.getAssetId());
            param_object.put("realType", realType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params=HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/asset/v1/authCust", param_object);
        x.http().post(params, new PublicCallback(ADD_CUST_CODE, this));
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        // Dismiss before checking the response so the dialog from toSubmit closes whether or not
        // the server reports success.
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        if (type == ADD_CUST_CODE) {
            showShortToast("新增成功");
            // RESULT_OK tells the opening screen that a member was added so it can refresh its
            // list.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure: empty name, empty phone, then
                // a trimmed phone whose length is not exactly 11 characters; e.g. a 10-digit
                // number shows the format message and nothing is sent.
                if (TextUtils.isEmpty(edt_name.getText().toString().trim())) {
                    showShortToast("请输入姓名");
                } else if (TextUtils.isEmpty(edt_phone.getText().toString().trim())) {
                    showShortToast("请输入手机号码");
                } else if (edt_phone.getText().toString().trim().length() != 11) {
                    showShortToast("手机号码不正确");
                } else {
                    toSubmit();
                }
                break;
            case R.id.radio_button2://亲属
                realType = "Relative";
                break;
            case R.id.radio_button3://租户
                realType = "Renter";
                break;
            // Unlike the other codes this one is lowercase; AllFamilyActivity matches "household"
            // with the same spelling when it picks the member icon.
            case R.id.radio_button4:
                realType = "household";
                break;
            case R.id.radio_button5://其他
                realType = "Other";
                break;
            default:
                break;
        }
    }
}
