/*
 * Submits a score and a written review for the service named by the servId extra, and closes with
 * RESULT_OK on success. The score can be set through the RatingBar or through five checkboxes that
 * act as stars. Both write the shared progress field, so the last one touched decides the score. A
 * submit click checks the text first; submit then posts the JSON body, and onSuccess finishes the
 * screen.
 */
package com.quanotra.skuser.activity.main.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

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

/**
 * 服务评价界面
 */
public class ServiceAssessActivity extends BaseActivity implements View.OnClickListener {

    private final static int SERVICE_ASSESS_CODE = 1;

    /**
     * The score is 5 before any input; the RatingBar listener and the checkbox clicks both
     * overwrite it.
     */
    private float progress = 5.0f;
    private RatingBar rating_bar;

    private EditText edt_details;

    private CheckBox check_box1;
    private CheckBox check_box2;
    private CheckBox check_box3;
    private CheckBox check_box4;
    private CheckBox check_box5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_assess);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);

    }


    private void initView() {
        $TextView(R.id.tv_title).setText("服务评价");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        edt_details = $EditText(R.id.edt_details);
        $Button(R.id.btn_submit).setOnClickListener(this);


        rating_bar = findViewById(R.id.rating_bar);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only progress changes here: the checkboxes are not updated to match, and the
                // checkbox handlers do not move the bar.
                progress = rating;
            }
        });

        check_box1 = $CheckBox(R.id.check_box1);
        check_box1.setOnClickListener(this);
        check_box2 = $CheckBox(R.id.check_box2);
        check_box2.setOnClickListener(this);
        check_box3 = $CheckBox(R.id.check_box3);
        check_box3.setOnClickListener(this);
        check_box4 = $CheckBox(R.id.check_box4);
        check_box4.setOnClickListener(this);
        check_box5 = $CheckBox(R.id.check_box5);
        check_box5.setOnClickListener(this);

    }

    public void submit() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("servId", getIntent().getStringExtra("servId"));
            // The cast drops any fraction, so a half-step value such as 3.5 is sent as 3.
            jsonObject.put("score", (int) progress);
            jsonObject.put("msg", edt_details.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.BASE_URL + "/service/v1/appraise";
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, url, jsonObject);
        // Success arrives in onSuccess under SERVICE_ASSESS_CODE, which shows a toast and finishes
        // with RESULT_OK.
        x.http().post(params, new PublicCallback(SERVICE_ASSESS_CODE, this));

    }

    @Override
    public void onSuccess(int requstCode, String result) {
        super.onSuccess(requstCode, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) return;
        switch (requstCode) {
            case SERVICE_ASSESS_CODE:
                showShortToast("提交成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                // Back reports RESULT_OK, the same result code as a successful submit.
                setResult(RESULT_OK);
                finish();
                break;
            }
            case R.id.btn_submit: {
                // Review text is required and limited to 300 trimmed characters: 300 passes, 301
                // fails.
                if (TextUtils.isEmpty(edt_details.getText().toString().trim())) {
                    showShortToast("请输入评价");
                    return;
                } else if (edt_details.getText().toString().trim().length() > 300) {
                    showShortToast("评价不得多于300字");
                    return;
                }
                submit();
                break;
            }
            // Box n checks boxes 1 to n, clears the rest and sets progress to n. For example,
            // tapping box 3 after box 5 unchecks boxes 4 and 5 and sets the score to 3.
            case R.id.check_box1:
                check_box1.setChecked(true);
                check_box2.setChecked(false);
                check_box3.setChecked(false);
                check_box4.setChecked(false);
                check_box5.setChecked(false);
                progress = 1.0f;
                break;
            case R.id.check_box2:
                check_box1.setChecked(true);
                check_box2.setChecked(true);
                check_box3.setChecked(false);
                check_box4.setChecked(false);
                check_box5.setChecked(false);
                progress = 2.0f;
                break;
            case R.id.check_box3:
                check_box1.setChecked(true);
                check_box2.setChecked(true);
                check_box3.setChecked(true);
                check_box4.setChecked(false);
                check_box5.setChecked(false);
                progress = 3.0f;
                break;
            case R.id.check_box4:
                check_box1.setChecked(true);
                check_box2.setChecked(true);
                check_box3.setChecked(true);
                check_box4.setChecked(true);
                check_box5.setChecked(false);
                progress = 4.0f;
                break;
            case R.id.check_box5:
                check_box1.setChecked(true);
                check_box2.setChecked(true);
                check_box3.setChecked(true);
                check_box4.setChecked(true);
                check_box5.setChecked(true);
                progress = 5.0f;
                break;

        }
    }


}
