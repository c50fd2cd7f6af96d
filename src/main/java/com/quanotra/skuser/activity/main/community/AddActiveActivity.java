/*
 * Collects the fields of a new activity post, checks them, and sends them as JSON to the
 * launchBbsPost endpoint. Taps go through onClick: the two time rows open date pickers, the
 * sex-limit row opens a picker, and the cover image opens the base class's picture dialog, whose
 * result arrives in onActivityResult. When the publish button passes every check, uploadImgStart
 * is called with the one local cover path in imgList. The uploadImgEnd override then calls submit,
 * which reads netPaths. onSuccess closes the screen with RESULT_OK once the response passes
 * httpResponse.
 */
package com.quanotra.skuser.activity.main.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DateTimeHelper;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.DateTimePickDialogUtils;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 发送活动
 */
public class AddActiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code given to PublicCallback in submit and matched again in onSuccess, so only this
     * screen's post request finishes the screen.
     */
    private static final int SUBMIT_ACTIVE_CODE = 0X01;


    /**
     * Form views, all looked up in initView after setContentView; none is null by the time onClick
     * or submit runs.
     */
    private EditText edt_title;
    private EditText edt_details;
    private ImageView iv_main_img;
    private EditText edt_join_nums;
    private TextView tv_limit;
    private TextView tv_sign_end_time;
    private TextView tv_active_start_time;
    private EditText edt_address;
    private EditText edt_phone;
    private EditText edt_contact_men;

    //限制条件男女不限，男，女
    private String limitSex = "NoLimit";
    //"选择活动时间"
    private String chooseStartTime = "";
    //报名截止时间
    private String chooseSignEndTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        visibleBar();
        // initView must run after setContentView, because every lookup reads the activity_send
        // layout.
        initView();

        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("发起活动");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        iv_main_img = $ImageView(R.id.iv_main_img);
        iv_main_img.setOnClickListener(this);
        TextView tv_title_right = $TextView(R.id.tv_title_right);
        tv_title_right.setText("发布");
        tv_title_right.setOnClickListener(this);
        edt_title = $EditText(R.id.edt_title);
        edt_details = $EditText(R.id.edt_details);
        // The join-count field is bound to the view with id edt_phone_nums, not to the phone
        // field, which is edt_phone.
        edt_join_nums = $EditText(R.id.edt_phone_nums);
        tv_limit = $TextView(R.id.tv_limit);
        tv_limit.setOnClickListener(this);
        tv_sign_end_time = $TextView(R.id.tv_sign_end_time);
        tv_sign_end_time.setOnClickListener(this);
        tv_active_start_time = $TextView(R.id.tv_active_start_time);
        tv_active_start_time.setOnClickListener(this);
        edt_address = $EditText(R.id.edt_address);
        edt_phone = $EditText(R.id.edt_phone);
        edt_contact_men = $EditText(R.id.edt_contact_men);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed returns are ignored, so a previously chosen cover stays in place.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                // Request code 188 is the one this handler treats as the image-selection result.
                case 188:
                // 图片选择结果回调
                selectList = PictureSelector.obtainSelectorList(data);
                // An empty selection returns early, leaving both imgList and the shown image
                // unchanged.
                if (selectList == null || selectList.size() <= 0){
                    return;
                }else {
                    // Only the first selected item is used. Its thumbnail is scaled to 100×80 dp
                    // converted to pixels for this screen.
                    iv_main_img.setImageBitmap(AppUtils.getImageThumbnail(selectList.get(0).getRealPath(), DensityUtils.dip2px(AddActiveActivity.this, 100), DensityUtils.dip2px(AddActiveActivity.this, 80)));
                    // Clearing first keeps imgList at a single path, so picking again replaces the
                    // cover rather than adding a second one.
                    imgList.clear();
                    imgList.add(selectList.get(0).getRealPath());
                }
                break;
            default:
                break;
        }
        }
    }

    /**
     * Builds the request body from the current field values and the base-class netPaths list, then
     * posts it. It runs only from uploadImgEnd, after the checks in onClick.
     */
    public void submit(){
        JSONObject obj = new JSONObject();
        try {
            // Only the first entry of netPaths is sent. If the list is null or empty, postImgUrl
            // is left out entirely.
            if(netPaths != null && netPaths.size() > 0){
                obj.put("postImgUrl",netPaths.get(0));
            }
            obj.put("postTitle",edt_title.getText().toString().trim());
            obj.put("postContent",edt_details.getText().toString().trim());
            // A blank count is sent as the string "0". A typed count is sent as the raw trimmed
            // text, so both branches send a string, not a number.
            if(TextUtils.isEmpty(edt_join_nums.getText().toString().trim())){
                obj.put("joinMaxNum","0");
            }else {
                obj.put("joinMaxNum",edt_join_nums.getText().toString().trim());
            }
            obj.put("sexLimit",limitSex);
            obj.put("endTime",chooseSignEndTime);
            obj.put("activityTime",chooseStartTime);
            obj.put("activityPlace",edt_address.getText().toString().trim());
            obj.put("contactUserName",edt_contact_men.getText().toString().trim());
            obj.put("contactUserMobile",edt_phone.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/bbs/v1/launchBbsPost",obj);
        x.http().post(params, new PublicCallback(SUBMIT_ACTIVE_CODE,this));
    ;}

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // A false result from the base-class httpResponse stops here, so the screen stays open and
        // nothing is returned to the caller.
        if (!httpResponse(gson, result)) {
            return;
        }

        if(requestCode == SUBMIT_ACTIVE_CODE){
            showShortToast("发送成功");
            // The caller can check for RESULT_OK to learn that the post was accepted before this
            // screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The checks run in a fixed order and stop at the first failure, showing one toast
                // per tap.
                if (imgList == null || imgList.size() == 0) {
                    showShortToast("请选择封面图");
                    return;
                }

                if(TextUtils.isEmpty(edt_title.getText().toString().trim())){
                    showShortToast("请输入标题");
                    return;
                }

                // Only lengths above 30 are rejected, so a 30-character title passes and a
                // 31-character title is refused.
                if(edt_title.getText().toString().trim().length() > 30){
                    showShortToast("标题需小于30个字");
                    return;
                }

                if(TextUtils.isEmpty(edt_details.getText().toString().trim())){
                    showShortToast("请输入描述");
                    return;
                }
                if(edt_details.getText().toString().trim().length() > 200){
                    showShortToast("描述不得多于200字");
                    return;
                }
                // Taken once, so both the deadline check and the start-time check compare against
                // the same moment.
                String now = DateTimeHelper.getNowDateTime();

                if(TextUtils.isEmpty(tv_sign_end_time.getText().toString().trim())){
                    showShortToast("请选择报名截止时间");
                    return;
                }
                // The stored picker value gets ":00" appended to match the seconds-precision
                // pattern. This shows the value is expected in minute precision. When timeCompare
                // returns false, the deadline is refused.
                if(!DateTimeHelper.timeCompare(chooseSignEndTime + ":00",now,"yyyy-MM-dd HH:mm:ss")){
                    showShortToast("报名截止时间必须大于当前时间");
                    return;
                }

                if(TextUtils.isEmpty(tv_active_start_time.getText().toString().trim())){
                    showShortToast("请选择活动时间");
                    return;
                }
                if(!DateTimeHelper.timeCompare(chooseStartTime + ":00",now,"yyyy-MM-dd HH:mm:ss")){
                    showShortToast("活动时间必须大于当前时间");
                    return;
                }
                if(TextUtils.isEmpty(edt_address.getText().toString().trim())){
                    showShortToast("请输入活动地址");
                    return;
                }
                if(TextUtils.isEmpty(edt_contact_men.getText().toString().trim())){
                    showShortToast("请输入联系人");
                    return;
                }

                if(TextUtils.isEmpty(edt_phone.getText().toString().trim())){
                    showShortToast("请输入手机号");
                    return;
                }

                // Exactly 11 characters are required after trimming. A 10-digit or 12-digit entry
                // is refused, and the characters themselves are not checked to be digits.
                if(edt_phone.getText().toString().trim().length() != 11){
                    showShortToast("输入手机号不正确");
                    return;
                }
                // The post is not sent here. It is sent from uploadImgEnd, once the image step
                // finishes.
                uploadImgStart(imgList);


                break;
            case R.id.tv_sign_end_time :

                String time = tv_sign_end_time.getText().toString().trim();
                // The label text "请选择" counts as no selection, so the picker opens with an empty
                // initial value.
                if(TextUtils.isEmpty(time) || "请选择".equals(time)){
                    time = "";
                }
                DateTimePickDialogUtils dateTimePickDialogUtils = new DateTimePickDialogUtils(this,time);
                dateTimePickDialogUtils.setOnPositionTime(new DateTimePickDialogUtils.OnPositionTime() {
                    @Override
                    public void getTime(String timLong, String timeShow) {
                        tv_sign_end_time.setText(timeShow);
                        // The machine form timLong is what validation and submit use. The display
                        // form timeShow only labels the row.
                        chooseSignEndTime = timLong;
                    }
                });

                break;
            case R.id.tv_limit:
                showChooseLimit();
                break;

            case R.id.tv_active_start_time :

                // This reuses the `time` local declared in the tv_sign_end_time case. That is
                // legal because all cases share one switch block scope, and this line assigns it
                // before any read.
                time = tv_active_start_time.getText().toString().trim();
                if(TextUtils.isEmpty(time) || "请选择".equals(time)){
                    time = "";
                }
                DateTimePickDialogUtils dateTimePickDialogUtils2 = new DateTimePickDialogUtils(this,time);
                dateTimePickDialogUtils2.setOnPositionTime(new DateTimePickDialogUtils.OnPositionTime() {
                    @Override
                    public void getTime(String timLong, String timeShow) {
                        tv_active_start_time.setText(timeShow);
                        chooseStartTime = timLong;
                    }
                });
                break;

            case R.id.iv_main_img:
                showPictureDialog();

                break;

            default:
                break;
        }

    }

    @Override
    public void uploadImgEnd() {
        super.uploadImgEnd();
        submit();
    }

    private void showChooseLimit(){

        OptionsPickerView pvOptions = new OptionsPickerView(this);
        pvOptions.show();

        final ArrayList<String> item = new ArrayList<>();
        item.add("男女不限");
        item.add("男");
        item.add("女");
        // The two lists are kept parallel by index. The picker shows item, and the same index into
        // mItem gives the code sent as sexLimit.
        final List<SelectorInfo> mItem = new ArrayList<>();
        mItem.add(new SelectorInfo("NoLimit","男女不限"));
        mItem.add(new SelectorInfo("male","男"));
        mItem.add(new SelectorInfo("female","女"));
        pvOptions.setPicker(item);
        pvOptions.setCyclic(false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // For example, choosing the second row gives options1 = 1, which shows "男" and
                // sets limitSex to "male".
                $TextView(R.id.tv_limit).setText(mItem.get(options1).getName());
                limitSex = mItem.get(options1).getId();

            }
        });
    }
}
