/*
 * Collects a name, a mobile number and a participant count to sign up for one post, whose id comes
 * from the "postId" intent extra. Tapping the submit button checks the fields in order and shows a
 * toast for the first failure. Only when every check passes does submit post the fields as JSON. A
 * successful reply shows a toast, sets RESULT_OK and closes the page.
 */
package com.quanotra.skuser.activity.main.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/* 活动报名信息
*/
public class SignUpActiveActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code that PublicCallback returns as what, matching the sign-up post in onSuccess.
     */
    private static final int ACTIVE_JOIN_CODE=1;
    private EditText edt_name,edt_tel,edt_join_nums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        visibleBar();
        initView();
//        初始化沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
//        设置状态栏黑色字体
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    private void initView(){

        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("活动报名");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);


        $Button(R.id.btn_submit).setOnClickListener(this);

        edt_name = $EditText(R.id.edt_name);
        edt_tel = $EditText(R.id.edt_tel);
        edt_join_nums = $EditText(R.id.edt_join_nums);
    }

    /**
     * Called only after the click checks pass. The count is sent as the trimmed text, not as the
     * parsed number.
     */
    public void submit(){

        showProgressDialog("");
        JSONObject object = new JSONObject();
        try {
            object.put("postId",getIntent().getStringExtra("postId"));
            object.put("enrollUserName",edt_name.getText().toString().trim());
            object.put("enrollUserMobile",edt_tel.getText().toString().trim());
            object.put("enrollNum",edt_join_nums.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams b_params = HttpUtils.getBaseJsonRequestParams(SignUpActiveActivity.this, Constants.BASE_URL + "/bbs/v1/eventRegistration", object);
        x.http().post(b_params, new PublicCallback(ACTIVE_JOIN_CODE, SignUpActiveActivity.this));
    }

    /**
     * When httpResponse rejects the reply, the method returns and the page stays open with the
     * fields intact.
     */
    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        Gson gson = new Gson();
        if (!httpResponse(gson,response)){
            return;
        }
        switch (what){
            case ACTIVE_JOIN_CODE:
                showShortToast("报名成功");

                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_submit:
                // Checks run in order and stop at the first failure: the name, then whether a
                // mobile number is present, then its length, then the count.
                if (TextUtils.isEmpty(edt_name.getText().toString().trim())){
                    showShortToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(edt_tel.getText().toString().trim())){
                    showShortToast("请输入手机号码");
                    return;
                }
                // Only the length of the trimmed text is checked: any 11 characters pass, while 10
                // or 12 do not.
                if (edt_tel.getText().toString().trim().length()!=11){
                    showShortToast("手机号输入不正确");
                    return;
                }
                if (TextUtils.isEmpty(edt_join_nums.getText().toString().trim())){
                    showShortToast("请输入参与人数");
                    return;
                }

                // Only zero is rejected. A negative count passes. Text that does not parse as an
                // int, such as a value beyond 2147483647, is reported as an invalid count.
                try {
                    if (Integer.valueOf(edt_join_nums.getText().toString().trim())==0){
                        showShortToast("参与人数应大于0人");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showShortToast("参与人数输入不正确");
                    return;
                }
                // Reached only when every check above has passed.
                submit();

                break;
        }
    }
}
