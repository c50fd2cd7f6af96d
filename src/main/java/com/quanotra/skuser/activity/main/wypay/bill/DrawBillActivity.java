/*
 * Collects invoice details for a set of receipt records and submits an electronic invoice request.
 * onCreate reads the "recIds" list and "totalFee" from the intent; initView loads the last saved
 * BillInputInfoSave to prefill title, tax number and email, and initEvent swaps the title when the
 * person/company choice changes. Tapping submit runs onClick's validation, writes the entries back
 * to the saved record, disables the button and calls submitData, which posts the JSON body.
 * onSuccess or onError re-enables the button; on success the screen returns RESULT_OK and closes.
 */
package com.quanotra.skuser.activity.main.wypay.bill;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.BillInputInfoSave;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 开票界面
 */
public class DrawBillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to PublicCallback for the submit POST and matched in onSuccess.
     */
    private static final int COMMIT_BILL_CODE = 1;

    private RadioButton rb_gr;
    private RadioButton rb_company;

    private EditText edt_bill_title;
    private EditText edt_tax_code;

    private EditText edt_buyerAddress;
    private EditText edt_buyerTel;
    private EditText edt_buyerBankName;
    private EditText edt_buyerBankAccount;
    private EditText edt_tel;
    private EditText edt_emails;
    private EditText edt_remarks;

    private Button btn_submit;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private LinearLayout ll_tax_code;

    /**
     * Ids of the receipt records to invoice, from the "recIds" extra; submitData joins them into
     * one comma-separated string.
     */
    private ArrayList<String> recIds;

    /**
     * Last saved input record, or null when none exists; it is both the prefill source and the row
     * overwritten on every submit, so after the first save only one set of remembered values is
     * kept.
     */
    private BillInputInfoSave lastInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_bill);

        recIds = getIntent().getStringArrayListExtra("recIds");

        visibleBar();
        initView();

        //设置状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //修改状态栏文字颜色
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        // LitePal's findLast returns the last stored row of this table, or null if the table is
        // empty.
        lastInfo = DataSupport.findLast(BillInputInfoSave.class);

        $TextView(R.id.tv_title).setText("开具电子发票");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        rb_gr = $RadioButton(R.id.rb_gr);
        rb_company = $RadioButton(R.id.rb_company);

        // Registered before the edit fields are looked up; this works because the listener only
        // runs on a later check change, by which time edt_bill_title and ll_tax_code are assigned.
        initEvent();

        edt_bill_title = $EditText(R.id.edt_bill_title);
        edt_tax_code = $EditText(R.id.edt_tax_code);
        ll_tax_code = $LinearLayout(R.id.ll_tax_code);
        // Hidden at start, matching the personal title prefilled below.
        ll_tax_code.setVisibility(View.GONE);

        TextView tv_fee = $TextView(R.id.tv_fee);
        // A missing extra falls back to 0, shown as "0.00元"; e.g. 128.5 shows as "128.50元".
        Double total = getIntent().getDoubleExtra("totalFee", 0);
        tv_fee.setText(decimalFormat.format(total) + "元");

        edt_buyerAddress = findViewById(R.id.edt_buyerAddress);
        edt_buyerTel = findViewById(R.id.edt_buyerTel);
        edt_buyerBankName = findViewById(R.id.edt_buyerBankName);
        edt_buyerBankAccount = findViewById(R.id.edt_buyerBankAccount);
        edt_tel = findViewById(R.id.edt_tel);

        edt_remarks = $EditText(R.id.edt_remarks);

        edt_emails = $EditText(R.id.edt_emails);

        if (lastInfo != null) {
            edt_bill_title.setText(lastInfo.getPersonalInvoiceTitleName());
            // Filled even though its row starts hidden, so switching to company shows the
            // remembered tax number.
            edt_tax_code.setText(lastInfo.getTaxNo());
            edt_emails.setText(lastInfo.getEmails());
        }

        btn_submit = $Button(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    private void initEvent() {
        rb_gr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only rb_gr has a listener; choosing company is detected as rb_gr losing its
                // check.
                if (!isChecked) {//单位
                    ll_tax_code.setVisibility(View.VISIBLE);
                    // Each title type keeps its own remembered name, so switching restores that
                    // type's last value or clears the field when none was saved.
                    if (lastInfo != null && !TextUtils.isEmpty(lastInfo.getCompanyInvoiceTitleName())) {
                        edt_bill_title.setText(lastInfo.getCompanyInvoiceTitleName());
                    } else {
                        edt_bill_title.setText("");
                    }
                } else {
                    ll_tax_code.setVisibility(View.GONE);
                    if (lastInfo != null && !TextUtils.isEmpty(lastInfo.getPersonalInvoiceTitleName())) {
                        edt_bill_title.setText(lastInfo.getPersonalInvoiceTitleName());
                    } else {
                        edt_bill_title.setText("");
                    }
                }
            }
        });
    }

    /**
     * Collects the input fields and submits the invoice request.
     */
    public void submitData() {
        showProgressDialog("");
        JSONObject billInfo = new JSONObject();

        try {
            billInfo.put("custId", APPCache.user.getCustId());

            // The tax number is sent only for company titles; person titles omit the taxNo key.
            if (rb_company.isChecked()) {
                billInfo.put("invoiceTitleType", "Company");
                billInfo.put("taxNo", edt_tax_code.getText().toString().trim());
            } else {
                billInfo.put("invoiceTitleType", "Person");
            }
            billInfo.put("invoiceTitleName", edt_bill_title.getText().toString().trim());
            billInfo.put("email", edt_emails.getText().toString().trim());

            billInfo.put("buyerAddress", edt_buyerAddress.getText().toString().trim());
            billInfo.put("buyerTel", edt_buyerTel.getText().toString().trim());
            billInfo.put("buyerBankName", edt_buyerBankName.getText().toString().trim());
            billInfo.put("buyerBankAccount", edt_buyerBankAccount.getText().toString().trim());
            billInfo.put("tel", edt_tel.getText().toString().trim());
            String recIdsStr = "";
            // Joins ids with commas and no trailing separator, e.g. ["R1","R2","R3"] becomes
            // "R1,R2,R3"; an empty list leaves "".
            for (int i = 0; i < recIds.size(); i++) {
                if (i == 0) {
                    recIdsStr = recIds.get(i);
                } else {
                    recIdsStr += "," + recIds.get(i);
                }
            }
            billInfo.put("recIds", recIdsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constants.BASE_URL + "/ar/v1/invoice/invoice";

        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, url, billInfo);
        x.http().post(params, new PublicCallback(COMMIT_BILL_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String resultStr) {
        super.onSuccess(requestCode, resultStr);
        // Re-enabled before the response check so the user can retry when the server rejects the
        // request.
        btn_submit.setClickable(true);
        dismissProgressDialog();

        Gson gson = new Gson();
        if (!httpResponse(gson, resultStr)) {
            return;
        }

        switch (requestCode) {
            case COMMIT_BILL_CODE://提交发票
                showShortToast("提交成功");
                // Lets the launching screen know the invoice was submitted.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable e, boolean httpError) {
        super.onError(requestCode, e, httpError);
        // Restores the button disabled in onClick so a failed request can be retried.
        btn_submit.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.btn_submit://提交

                // Checks run title, then tax number (company only), then email; the first failure
                // shows a toast and nothing is saved or sent.
                if (TextUtils.isEmpty(edt_bill_title.getText().toString().trim())) {
                    showShortToast("请输入发票抬头");
                    return;
                }

                if (rb_company.isChecked() && TextUtils.isEmpty(edt_tax_code.getText().toString().trim())) {
                    showShortToast("请输入税号");
                    return;
                }

                if (!TextUtils.isEmpty(edt_emails.getText().toString().trim())) {
                    Pattern pattern = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5_-]+@[a-zA-Z0-9\\u4e00-\\u9fa5_-]+(\\.[a-zA-Z0-9\\u4e00-\\u9fa5_-]+)+$");
                    boolean result = Pattern.matches(pattern.toString(), edt_emails.getText().toString().trim());
                    if (!result) {
                        showShortToast("邮箱格式不正确");
                        return;
                    }
                }

                // The first submit saves a new row; later submits update that row by id,
                // overwriting the chosen type's title, the tax number and the email.
                if (lastInfo == null) {
                    lastInfo = new BillInputInfoSave();

                    if (rb_gr.isChecked()) {
                        lastInfo.setPersonalInvoiceTitleName(edt_bill_title.getText().toString().trim());
                    } else {
                        lastInfo.setCompanyInvoiceTitleName(edt_bill_title.getText().toString().trim());
                        lastInfo.setTaxNo(edt_tax_code.getText().toString().trim());
                    }
                    lastInfo.setEmails(edt_emails.getText().toString().trim());
                    lastInfo.save();
                } else {
                    if (rb_gr.isChecked()) {
                        lastInfo.setPersonalInvoiceTitleName(edt_bill_title.getText().toString().trim());
                    } else {
                        lastInfo.setCompanyInvoiceTitleName(edt_bill_title.getText().toString().trim());
                    }
                    lastInfo.setTaxNo(edt_tax_code.getText().toString().trim());
                    lastInfo.setEmails(edt_emails.getText().toString().trim());
                    lastInfo.update(lastInfo.getId());
                }

                // Blocks repeated taps while the request is in flight; onSuccess and onError turn
                // it back on.
                btn_submit.setClickable(false);
                submitData();

                break;
        }
    }
}
