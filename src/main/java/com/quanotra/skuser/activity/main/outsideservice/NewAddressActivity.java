/*
 * Form for creating or editing one address, chosen by the type extra. The value newAddress starts
 * with a blank form, and any other value loads the passed Address into the fields. On confirm the
 * inputs are read into name, phoneNum and address, checked in order, and posted to either the add
 * or the edit endpoint. A successful reply sets RESULT_OK and closes the screen, which makes the
 * calling list reload.
 */
package com.quanotra.skuser.activity.main.outsideservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Address;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class NewAddressActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name, et_phone_num, et_address;
    /**
     * Hold the last confirmed input; submit and addressEdit read them, so the confirm handler must
     * fill them first.
     */
    private String name, phoneNum, address, type;
    private static final int ADD_ADDRESS_CODE = 1, EDIT_ADDRESS_CODE = 2;
    private Address mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        visibleBar();
        initView();
        //处理状态栏
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * Posts the three validated fields as JSON; the reply arrives in onSuccess as
     * ADD_ADDRESS_CODE.
     */
    private void submit() {
        JSONObject addAddress = new JSONObject();
        try {
            addAddress.put("name", name);
            addAddress.put("mobile", phoneNum);
            addAddress.put("address", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/service/v1/addAddress", addAddress);
        x.http().post(requestParams, new PublicCallback(ADD_ADDRESS_CODE, NewAddressActivity.this));
    }

    private void addressEdit(){
        JSONObject editAddress = new JSONObject();
        try {
            // Same three fields as submit, plus the id of the Address passed in; mAddress is only
            // set in edit mode.
            editAddress.put("id",mAddress.getId());
            editAddress.put("name", name);
            editAddress.put("mobile", phoneNum);
            editAddress.put("address", address);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/service/v1/editAddress", editAddress);
        x.http().post(requestParams, new PublicCallback(EDIT_ADDRESS_CODE, NewAddressActivity.this));
    }

    private void initView() {

        Intent intent = getIntent();
        // type must be present, because equals is called on it directly here and again on confirm.
        type = intent.getStringExtra("type");

        et_name = $EditText(R.id.et_name);
        et_phone_num = $EditText(R.id.et_phone_num);
        et_address = $EditText(R.id.et_address);
        if(type.equals("newAddress")){
            $TextView(R.id.tv_title).setText("新增地址");
        }else{
            $TextView(R.id.tv_title).setText("编辑地址");
            // Edit mode expects a Serializable Address under the key address; its name, mobile and
            // address prefill the form.
            mAddress = (Address) intent.getSerializableExtra("address");
            et_name.setText(mAddress.getName());
            et_phone_num.setText(mAddress.getMobile());
            et_address.setText(mAddress.getAddress());
        }
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.but_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.but_ok:
                name = et_name.getText().toString();
                phoneNum = et_phone_num.getText().toString();
                address = et_address.getText().toString();
                // Checks run in order, and the first failure shows its toast and stops without
                // sending anything.
                if (TextUtils.isEmpty(name)) {
                    showShortToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    showShortToast("请输入手机号");
                    return;
                }
                // Needs exactly 11 characters and approval from AppUtils.isMobile. For example, a
                // 10-digit number fails on length, and isMobile is never called for it.
                if (phoneNum.length() != 11 || AppUtils.isMobile(phoneNum) == false) {
                    showShortToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    showShortToast("请输入地址");
                    return;
                }
                // Any type other than newAddress is sent as an edit, matching the branch taken in
                // initView.
                if(type.equals("newAddress")){
                    submit();
                }else{
                    addressEdit();
                }
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, String resp) {
        super.onSuccess(reqCode, resp);
        Gson gson = new Gson();
        if (!httpResponse(gson, resp))
            return;
        switch (reqCode) {
            // Both cases only report success and close with RESULT_OK; no data from the reply is
            // read.
            case ADD_ADDRESS_CODE:
                showShortToast("新增地址成功");
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case EDIT_ADDRESS_CODE:
                showShortToast("编辑地址成功");
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }
}
