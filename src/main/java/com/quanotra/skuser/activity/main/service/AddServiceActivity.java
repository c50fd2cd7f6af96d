/*
 * Collects a service or repair request (asset, contact phone, problem text, photos and, in booking
 * mode, a visit time) and posts it to the server. onCreate builds the screen through initView,
 * which also starts the asset request, and then asks for the earliest visit time. Both answers
 * come back through onSuccess, keyed by the request codes. A submit click validates the form and
 * hands imgList to the inherited upload step; uploadImgEnd then calls submitData, which sends the
 * uploaded paths from netPaths. Booking mode is on when the SrRepairType extra is "PersonalRepair"
 * or the PoOrderSubType extra is "SrLife": it shows the time and sub-item rows, prefills the
 * phone, picks the first asset and requires a time.
 */
package com.quanotra.skuser.activity.main.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.SrItem;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DateTimeHelper;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.JsonList;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.DateTimePickDialogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 添加维修界面
 */
public class AddServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes given to PublicCallback so that onSuccess and onError can tell the responses
     * apart.
     */
    private final static int ADD_SERVICE_CODE = 1;
    private final static int GET_ARRIVE_CODE = 2;
    private final static int CHOOSE_SERVICE_ITEM = 3;
    private final static int GET_ALL_ASSEST_CODE = 4;

    /**
     * Activity-result code for the asset picker, kept apart from the HTTP codes above and matched
     * in onActivityResult.
     */
    private final static int CHOOSE_ASSEST = 0x0b;


    private EditText edt_problem_details;
    private EditText edt_repair_phone;
    private TextView tv_xq_name;
    private TextView tv_room_name;
    private TextView tv_time;

    /**
     * Current selection, set either from the first asset the server returns or from the asset
     * picker. nowAssestId is sent as roomId and must be non-empty to submit in booking mode.
     */
    private String nowAssestId;
    private String nowXqId;

    private ImageAdapter imageAdapter;
    private LinearLayout ll_time;
    private TextView tv_sr_item;
    /**
     * Sub-item returned by ChooseServiceItemActivity. It stays null unless one is picked, and only
     * then is subitemId sent.
     */
    private SrItem.SubitemListBean submitemBeam;

    //服务类型（维修，保洁等）
    private String serviceType;

    /**
     * arriveTime holds the server's earliest time reformatted for display and for the minimum
     * check. chooseTime holds the value actually sent: the raw server string at first, and later
     * the picker's originTime.
     */
    private String arriveTime;//预计到场时间
    private String chooseTime;//选择的预约时间
    private String poOrderSubType; //子项服务类型code
    private LinearLayout ll_sr_item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_repair);
        visibleBar();
        initView();
        getArriveTime();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    private void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xqId", APPCache.user.getXqId());
            jsonObject.put("roomId", APPCache.user.getXqId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.BASE_URL + "/service/v1/submitService";
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, url, jsonObject);
        x.http().get(params, new PublicCallback(ADD_SERVICE_CODE, this));

    }

    //获取用户所有的资产
    private void getAssest() {
        // The dialog opened here is closed only in the GET_ALL_ASSEST_CODE branch of onSuccess.
        showProgressDialog("");
        String url = Constants.BASE_URL + "/asset/v1/myAssets";
        RequestParams params = HttpUtils.getBaseRequestParams(this, url);
        params.addParameter("xqId", APPCache.user.getXqId());
        x.http().get(params, new PublicCallback(GET_ALL_ASSEST_CODE, this));
    }

    //获取小区物业可以上门时间
    private void getArriveTime() {

        // The answer fills tv_time, arriveTime and chooseTime in the GET_ARRIVE_CODE branch of
        // onSuccess.
        String url = Constants.BASE_URL + "/service/v1/minGoingTime";
        RequestParams params = HttpUtils.getBaseRequestParams(this, url);
        x.http().get(params, new PublicCallback(GET_ARRIVE_CODE, this));
    }

    private void submitData() {
        JSONObject jsonObject = new JSONObject();
        try {
            //传入xqId和资产的Id， 但名字还是roomId
            jsonObject.put("xqId", APPCache.user.getXqId());
            jsonObject.put("roomId", nowAssestId);
            // orderSubtype and repairKind are read straight from the launching intent's extras,
            // not from the screen.
            jsonObject.put("orderSubtype", getIntent().getStringExtra("PoOrderSubType"));
            jsonObject.put("orderReqMsg", edt_problem_details.getText().toString().trim());
            jsonObject.put("custMobile", edt_repair_phone.getText().toString().trim());
            jsonObject.put("repairKind", getIntent().getStringExtra("SrRepairType"));

            //是否是自选服务项
            if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
                // Sent only in booking mode. chooseTime is the raw server time or the picker's
                // originTime, never the formatted text in tv_time.
                jsonObject.put("orderBookingTime", chooseTime);
            }

            //是否是自选了服务项
            if (submitemBeam != null) {
                jsonObject.put("subitemId", submitemBeam.getSubitemCode());
            }
            // netPaths is filled by the inherited upload step before uploadImgEnd calls this
            // method.
            jsonObject.put("picUrlList", JsonList.toJsonList(netPaths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.BASE_URL + "/service/v1/submitService";
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, url, jsonObject);
        // Success lands in the ADD_SERVICE_CODE branch, which closes the screen with RESULT_OK.
        x.http().post(params, new PublicCallback(ADD_SERVICE_CODE, this));
    }

    @Override
    public void onSuccess(int requstCode, String result) {
        super.onSuccess(requstCode, result);
        // Puts the "000000" entry back into imgList after every response. This runs before the
        // response check, so the entry is restored even when httpResponse rejects the result.
        if (!imgList.contains("000000")) {
            imgList.add("000000");
        }
        Gson gson = new Gson();
        // The inherited httpResponse decides whether the body counts as a success; on false, no
        // branch below runs.
        if (!httpResponse(gson, result)) return;
        switch (requstCode) {
            case ADD_SERVICE_CODE: {
                showShortToast("提交成功");
                setResult(RESULT_OK);
                finish();
                break;
            }
            case GET_ARRIVE_CODE: {
                ResultEntity<String> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<String>>() {
                }.getType());
                arriveTime = resultEntity.getResult();
                // The raw string is copied into chooseTime before arriveTime is reformatted from
                // yyyy-MM-dd HH:mm to yyyy年MM月dd日 HH:mm. That second pattern is the one the submit
                // check parses.
                chooseTime = arriveTime;
                if (!TextUtils.isEmpty(arriveTime))
                    arriveTime = DateTimeHelper.formatDate(
                            DateTimeHelper.formatString(arriveTime, "yyyy-MM-dd HH:mm"),
                            "yyyy年MM月dd日 HH:mm");
                tv_time.setText(arriveTime);

                break;
            }
            case GET_ALL_ASSEST_CODE: {
                dismissProgressDialog();
                ResultEntity<List<Assets>> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Assets>>>() {
                }.getType());
                //家居管家的类型默认显示用户第一个

                if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
                    // Only booking mode auto-selects, and only the first asset. A null or empty
                    // list leaves the "未选择资产" hint and nowAssestId unset, so submit asks the user
                    // to choose.
                    List<Assets> assetsList = resultEntity.getResult();
                    Assets assests = assetsList == null || assetsList.isEmpty() ? null : assetsList.get(0);
                    if (assests != null) {
                        tv_xq_name.setText(assests.getXqName());
                        //设置下小区ID
                        nowXqId = assests.getXqId();
                        nowAssestId = assests.getAssetId();
                        tv_room_name.setText(assests.getAssetName());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(int requstCode, Throwable ex, boolean isOnCallback) {
        super.onError(requstCode, ex, isOnCallback);
        L.e("requstCode", requstCode + "");
        // Unlike onSuccess, this guards against a null imgList before restoring the "000000"
        // entry.
        if (imgList == null) return;
        if (!imgList.contains("000000")) {
            imgList.add("000000");
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText(getIntent().getStringExtra("title"));

        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        ll_sr_item = $LinearLayout(R.id.ll_sr_item);
        ll_sr_item.setVisibility(View.GONE);
        //家居管家和自选服务需要设置服务类型
        serviceType = getIntent().getStringExtra("PoOrderSubType");//获取小项服务（维修，保洁） --- 中内部细化服务项
        findViewById(R.id.choose_xq).setOnClickListener(this);
        tv_sr_item = $TextView(R.id.tv_sr_item);
        tv_sr_item.setOnClickListener(this);
        // serviceType and poOrderSubType both hold the PoOrderSubType extra; serviceType drives
        // the booking-mode test and the sub-item screen.
        poOrderSubType = getIntent().getStringExtra("PoOrderSubType");
        ll_time = $LinearLayout(R.id.ll_time);

        // Booking mode shows both the time row and the sub-item row. Otherwise the sub-item row
        // keeps the GONE set above.
        if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
            ll_time.setVisibility(View.VISIBLE);
            ll_sr_item.setVisibility(View.VISIBLE);
        } else {
            ll_time.setVisibility(View.GONE);
        }

        edt_repair_phone = $EditText(R.id.edt_repair_phone);

        //家居管家自动填充手机号
        if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
            edt_repair_phone.setText(APPCache.user.getUserMobile());
        }

        edt_problem_details = $EditText(R.id.edt_problem_details);

        tv_xq_name = $TextView(R.id.tv_xq_name);

        tv_room_name = $TextView(R.id.tv_room_name);
        tv_room_name.setHint("未选择资产");
        // The asset request goes out here, before the arrive-time request that onCreate sends
        // next, and the two replies may arrive in either order.
        getAssest();

        GridView grid_view = $GridView(R.id.grid_view_img);
        // imgList starts with one "000000" entry, which onSuccess and onError put back if it goes
        // missing.
        imgList.add("000000");
        // Cell width in integer pixels is the screen width times 4/5, split into four columns,
        // minus 21dp. For example, 1080 gives 1080*4/5/4 = 216; if dip2px returns 63, the width is
        // 153.
        imageAdapter = new ImageAdapter(imgList, this, (DensityUtils.getWidth(this) * 4 / 5 / 4 - DensityUtils.dip2px(this, 21.0F)));
        grid_view.setAdapter(imageAdapter);
        // Grid item clicks go to the activity's inherited OnItemClickListener implementation.
        grid_view.setOnItemClickListener(this);

        $Button(R.id.btn_submit).setOnClickListener(this);

        tv_time = $TextView(R.id.tv_time);
        tv_time.setOnClickListener(this);
    }



    //这个是请求完成，在上传图片也完成的情况下进行的
    @Override
    public void uploadImgEnd() {
        // Reached after the upload that the submit branch starts with uploadImgStart. The POST is
        // only sent from here, so it carries the uploaded paths.
        super.uploadImgEnd();
        for(String str:netPaths){
            L.d( "上传后路径",str);
        }
        submitData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back: {
                finish();
                break;
            }
            case R.id.btn_submit: {

                //家居管家和自选服务需要，选择时间
                if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
                    // In booking mode the checks run in order: an asset is chosen, the phone is
                    // non-empty and exactly 11 characters (10 or 12 fail), and a visit time is
                    // shown.
                    if (TextUtils.isEmpty(nowAssestId)) {
                        showShortToast("请选择资产");
                        return;
                    }

                    if (TextUtils.isEmpty(edt_repair_phone.getText().toString().trim())) {
                        showShortToast("请输入联系电话");
                        return;
                    } else if (edt_repair_phone.getText().toString().trim().length() != 11) {
                        showShortToast("请正确的联系电话");
                        return;
                    }
                    if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType")) || "SrLife".equals(serviceType)) {
                        if (TextUtils.isEmpty(tv_time.getText().toString().trim())) {
                            showShortToast("请选择预计到场时间");
                            return;
                        }
                    }
                }

                //预约时间不得小于小区物业最小预计到场时间
                if (!TextUtils.isEmpty(tv_time.getText().toString().trim()) && !TextUtils.isEmpty(arriveTime)) {
                    if (DateTimeHelper.timeCompare(arriveTime, tv_time.getText().toString().trim(), "yyyy年MM月dd日 HH:mm")) {
                        showShortToast("预计到场时间不得小于" + arriveTime);
                        return;
                    }
                }

                if (TextUtils.isEmpty(edt_problem_details.getText().toString().trim())) {
                    showShortToast("请描述具体问题");
                    return;
                } else if (edt_problem_details.getText().toString().trim().length() > 160) {
                    showShortToast("描述具体问题不得大于160字");
                    return;
                }

                // No request is sent here; uploadImgEnd continues with submitData once the upload
                // ends.
                uploadImgStart(imgList);

                break;
            }
            case R.id.tv_sr_item: {
                Intent intent = new Intent(this, ChooseServiceItemActivity.class);
                // The sub-item screen receives "PersonalRepair" for that repair type and the
                // PoOrderSubType value otherwise, and uses it as srItemCode.
                if ("PersonalRepair".equals(getIntent().getStringExtra("SrRepairType"))) {
                    intent.putExtra("serviceType", "PersonalRepair");
                } else {
                    intent.putExtra("serviceType", serviceType);
                }
                startActivityForResult(intent, CHOOSE_SERVICE_ITEM);
                break;
            }
            case R.id.tv_time: {
                String creatDate = "";
                String valueStr = tv_time.getText().toString().trim();
                // The picker starts at the current value, unless the view is empty or still shows
                // "请选择"; then an empty start date is passed.
                if (!TextUtils.isEmpty(valueStr) && !"请选择".equals(valueStr))
                    creatDate = valueStr;
                DateTimePickDialogUtils dateTimePickDialogUtil = new DateTimePickDialogUtils(this, creatDate);
                dateTimePickDialogUtil.setOnPositionTime(new DateTimePickDialogUtils.OnPositionTime() {
                    @Override
                    public void getTime(String originTime, String showTime) {
                        // Display text and request value are kept apart: showTime goes to tv_time,
                        // where the minimum check parses it, and originTime is what gets sent.
                        tv_time.setText(showTime);
                        chooseTime = originTime;
                    }
                });
                break;
            }
            case R.id.choose_xq:
                Intent intent = new Intent(this, ChooseAssestActivity.class);
                startActivityForResult(intent, CHOOSE_ASSEST);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity, before the request-code checks, so the image grid
        // redraws after any result.
        imageAdapter.notifyDataSetChanged();
        // The asset branch needs RESULT_OK and data. The sub-item branch below needs only data,
        // and a null item sets submitemBeam to null while the label stays unchanged.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_ASSEST) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                Assets assets = (Assets) bundle.getSerializable("assets");
                nowAssestId = assets.getAssetId();
                nowXqId = assets.getXqId();
                tv_xq_name.setText(assets.getXqName());
                tv_room_name.setText(assets.getAssetName());

            }

        }
        if (requestCode == CHOOSE_SERVICE_ITEM&&data!=null) {
            Bundle bundle = data.getExtras();
            SrItem.SubitemListBean subitemListBean=(SrItem.SubitemListBean)bundle.getSerializable("item");
            submitemBeam=subitemListBean;
            if(submitemBeam!=null)
            tv_sr_item.setText(submitemBeam.getSubitemName());
        }
    }
}
