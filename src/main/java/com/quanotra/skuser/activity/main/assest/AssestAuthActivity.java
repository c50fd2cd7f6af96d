/*
 * Shows and submits an asset-ownership application with the applicant's name, mobile, relation
 * type, description and certificate photos. The building, name, business id and an optional JSON
 * form arrive in the launching intent. A business id triggers a fetch of the saved application,
 * and toForm pours either that response or the intent JSON into the form, locks the relation type
 * and shows the review note. Pressing submit validates the fields and starts the photo upload;
 * only when uploadImgEnd fires does submitInfo post the form together with netPaths. Both requests
 * return through onSuccess, keyed by the request codes.
 */
package com.quanotra.skuser.activity.main.assest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.AssestInfo;
import com.quanotra.skuser.entity.Building;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.JsonList;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class AssestAuthActivity extends BaseActivity implements View.OnClickListener {

    private String useName;
    private AssestInfo assestInfo;
    private String busiId;
    /**
     * Request codes given to PublicCallback so onSuccess can tell the submit reply (0x01) from the
     * saved-application reply (0x02).
     */
    private static final int ANTH_INFO_SUBMIT_CODE = 0x01;
    private static final int AUTH_OWER_INFO_CODE = 0x02;
    //上传图片
    private ImageAdapter imageAdapter;
    private EditText edt_name;
    private TextView edt_phone;
    private EditText edt_info;
    private Building building;
    private TextView tv_choose_use_type;
    private OptionsPickerView optionsPickerView;
    /**
     * Server-side relation code sent as authType; it stays empty until the picker or toForm sets
     * it.
     */
    private String userType = "";
    private TextView tv_approve_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assest_auth);
        useName = getIntent().getStringExtra("useName");
        building = (Building) getIntent().getExtras().getSerializable("building");
        visibleBar();
        busiId = getIntent().getStringExtra("busiId");
        initView();
        // Only an existing application has a business id, so a new one skips the fetch.
        if (!TextUtils.isEmpty(busiId)) {
            getInfo();
        }
        // A JSON form carried in the intent fills the fields at once, without a network round
        // trip, and can run alongside the fetch above.
        String getuiMsg = getIntent().getStringExtra("getuiMsg");
        if (!TextUtils.isEmpty(getuiMsg)) {
            toForm(getuiMsg);
        }
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    public void getInfo() {

        // The business id is appended to the path after getInfo/.
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/ownerReg/v1/getInfo/" + busiId);
        x.http().get(params, new PublicCallback(AUTH_OWER_INFO_CODE, this));
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("申请认证");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        GridView gridView = $GridView(R.id.grid_view_img);
        // The "000000" entry is kept as the last item of imgList; toForm and the submit check rely
        // on it being present and count it as one element.
        imgList.add("000000");
        // Cell width in pixels, using integer math. On a 1080 px screen at density 3: 1080*4/5 =
        // 864, /4 = 216, minus 21 dp (63 px) gives 153.
        imageAdapter = new ImageAdapter(imgList, this, DensityUtils.getWidth(this) *4/5 / 4 - DensityUtils.dip2px(this, 21));
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        $Button(R.id.btn_submit).setOnClickListener(this);
        edt_name = $EditText(R.id.edt_name);

        // A user with a customer id gets the cached user name, and the field is made read-only so
        // it cannot be edited.
        if (!TextUtils.isEmpty(APPCache.user.getCustId())) {
            edt_name.setText(APPCache.user.getUserName());
            edt_name.setCursorVisible(false);
            edt_name.setFocusable(false);
            edt_name.setFocusableInTouchMode(false);
        }

        // The intent name replaces the text but leaves the field's editability as set above.
        if (!TextUtils.isEmpty(useName)) {
            edt_name.setText(useName);
        }

        edt_phone = $TextView(R.id.edt_phone);
        if (!TextUtils.isEmpty(APPCache.user.getUserMobile())) {
            edt_phone.setText(APPCache.user.getUserMobile());
        }

        edt_info = $EditText(R.id.edt_info);

        tv_approve_result = $TextView(R.id.tv_approve_result);
        // Hidden until toForm has a review result to show.
        tv_approve_result.setVisibility(View.GONE);


        tv_choose_use_type = $TextView(R.id.tv_choose_use_type);
        tv_choose_use_type.setOnClickListener(this);
        optionsPickerView = new OptionsPickerView(this);
    }



    /**
     * Parses the JSON into an AssestInfo and copies its request name, mobile, description and auth
     * type into the form.
     */
    public void toForm(String str) {
        assestInfo = new Gson().fromJson(str, new TypeToken<AssestInfo>() {
        }.getType());

        edt_name.setText(assestInfo.getReqName());
        edt_phone.setText(assestInfo.getReqMobile());
        edt_info.setText(assestInfo.getReqDesc());
        userType = assestInfo.getAuthType();

        String useType = "";
        // Maps the server code to its label; a code outside these five leaves the label empty
        // while userType still holds the raw code.
        switch (assestInfo.getAuthType()) {
            case "household":
                useType = "住户";
                break;
            case "Owner":
                useType = "业主";
                break;
            case "Relative":
                useType = "亲友";
                break;
            case "Renter":
                useType = "租户";
                break;
            case "Other":
                useType = "其他";
                break;
        }

        tv_choose_use_type.setText(useType);
        // The relation type of a loaded application cannot be changed, since the picker opens only
        // through this click.
        tv_choose_use_type.setClickable(false);

        // With no approval description, the note falls back to a fixed rejection text.
        if (!TextUtils.isEmpty(assestInfo.getApprovalDesc())) {
            tv_approve_result.setText("审核说明：" + assestInfo.getApprovalDesc());
        } else {
            tv_approve_result.setText("审核说明：不通过");
        }
        tv_approve_result.setVisibility(View.VISIBLE);

        // Removing the marker before appending and adding it back afterwards keeps it last. For
        // example, two saved images give [img1, img2, "000000"] and MAX_IMAG_NUM 7.
        if (imgList.contains("000000")) {
            imgList.remove("000000");
        }
        if (assestInfo.getImgList() != null) {
            // Nine is the image cap, and saved images count against it.
            MAX_IMAG_NUM = 9 - assestInfo.getImgList().size();
            imgList.addAll(assestInfo.getImgList());
        }
        imgList.add("000000");
        imageAdapter.notifyDataSetChanged();

    }


    /**
     * Builds {simpleArgs:{...}, imgList:[...]}, where imgList comes from netPaths, which is filled
     * by the upload that ran before this call.
     */
    public void submitInfo() {
        JSONObject obj = new JSONObject();
        JSONObject simpleArgs = new JSONObject();
        try {
            simpleArgs.put("regMobile", edt_phone.getText().toString().trim());
            simpleArgs.put("regName", edt_name.getText().toString().trim());
            simpleArgs.put("regDesc", edt_info.getText().toString().trim());
            simpleArgs.put("authType", userType);
            // Building and unit ids are sent only when a building was passed in.
            if (building != null) {
                simpleArgs.put("bdId", building.getBdId());
                simpleArgs.put("unitId", building.getUnitId());
            }
            simpleArgs.put("xqId", getIntent().getStringExtra("xqId"));
            simpleArgs.put("roomId", getIntent().getStringExtra("roomId"));
            // A loaded application's room id overrides the one from the intent.
            if (assestInfo != null) {
                simpleArgs.put("roomId", assestInfo.getRoomId());
            }
            obj.put("simpleArgs", simpleArgs);
            obj.put("imgList", JsonList.toJsonList(netPaths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,
                Constants.BASE_URL + "/ownerReg/v1/submit", obj);
        x.http().post(params, new PublicCallback(ANTH_INFO_SUBMIT_CODE, this));
    }

    @Override
    public void onSuccess(int what, String result) {
        super.onSuccess(what, result);
        dismissProgressDialog();
        // A false result from httpResponse ends handling here, so neither the toast nor toForm
        // runs.
        boolean isSuccess = httpResponse(new Gson(), result);
        if (!isSuccess) {
            return;
        }
        switch (what) {
            case ANTH_INFO_SUBMIT_CODE:
                showShortToast("提交成功，请等待审核");
                // RESULT_OK tells the caller the application was sent.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case AUTH_OWER_INFO_CODE:
                // The whole response string is handed to toForm for parsing.
                toForm(result);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recomputes the cap from images whose path starts with "http"; for example, three such
        // paths give MAX_IMAG_NUM 6.
        int imgNumber = 0;
        for(String imgPath:imgList){
            if(imgPath.startsWith("http")){
                imgNumber++;
            }
        }
        MAX_IMAG_NUM = 9 - imgNumber;
        imageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure: type, name, mobile present,
                // mobile format, then photos.
                if (TextUtils.isEmpty(tv_choose_use_type.getText().toString())) {
                    showShortToast("请选择用户类型");
                    return;
                }
                if (TextUtils.isEmpty(edt_name.getText().toString())) {
                    showShortToast("请输入申请人姓名");
                    return;
                }
                if (TextUtils.isEmpty(edt_phone.getText().toString())) {
                    showShortToast("请输入申请人手机号");
                    return;
                }
                // The trimmed number must be exactly 11 characters and pass AppUtils.isMobile.
                if (edt_phone.getText().toString().trim().length() != 11 || !AppUtils.isMobile(edt_phone.getText().toString().trim())) {
                    showShortToast("请输入正确的手机号");
                    return;
                }
                // A list holding only the marker means no photo was added.
                if (imgList.contains("000000") && imgList.size()<=1) {
                    showShortToast("请上传相关证件照片");
                    return;
                }
                // Submission continues in uploadImgEnd, not here.
                uploadImgStart(imgList);
                break;
            case R.id.tv_choose_use_type:
                optionsPickerView.show();
                // items and item2 are built in the same order, so the picker index selects the
                // matching code; for example, index 2 yields "Renter" with label 租户.
                final List<SelectorInfo> items = new ArrayList<>();
                final ArrayList<String> item2 = new ArrayList<>();
                items.add(new SelectorInfo("Owner", "业主"));
                items.add(new SelectorInfo("Relative", "亲友"));
                items.add(new SelectorInfo("Renter", "租户"));
                items.add(new SelectorInfo("household", "住户"));
                items.add(new SelectorInfo("Other", "其他"));
                item2.add("业主");
                item2.add("亲友");
                item2.add("租户");
                item2.add("住户");
                item2.add("其他");
                optionsPickerView.setPicker(item2);
                optionsPickerView.setCyclic(false);

                optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        userType = items.get(options1).getId();
                        tv_choose_use_type.setText(items.get(options1).getName());
                    }
                });
                break;
        }
    }

    @Override
    public void uploadImgEnd() {
        // Runs after the upload, so submitInfo sees the uploaded paths in netPaths.
        super.uploadImgEnd();
        submitInfo();
    }



}
