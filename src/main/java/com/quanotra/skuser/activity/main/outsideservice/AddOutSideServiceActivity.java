/*
 * Builds and submits an out-of-region service request. On open, the screen sends GETs for the
 * user's assets, the parts list for the intent's sub-item code, saved addresses, an estimated
 * arrival time and the allowed booking window, and onSuccess handles each response by its request
 * code. The user can replace the asset or address through screens started for a result, pick a
 * time in a picker, and tick parts in the inner adapter, which records their ids in partsIdList.
 * Submitting validates the form and uploads imgList through the base class; submitData posts the
 * JSON only when uploadImgEnd fires, and a successful post closes the screen.
 */
package com.quanotra.skuser.activity.main.outsideservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.activity.main.web.WebViewActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.Accessory;
import com.quanotra.skuser.entity.Address;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.ResultEntity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

//添加区外服务
public class AddOutSideServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * CHOOSE_ASSEST and CHOOSE_ADDRESS are request codes for startActivityForResult and are
     * checked in onActivityResult. The other codes tag PublicCallback requests and select the
     * branch in onSuccess, so each one must stay distinct within its group.
     */
    private static final int CHOOSE_ASSEST = 1; //选择资产
    private static final int LIST_PARTS_CODE = 2; //配件列表
    private static final int CHOOSE_ADDRESS = 3; //选择地址
    private static final int ADD_OUT_SERVICE_CODE = 4; //提交区外维修
    private static final int GET_OUT_MIN_GOING_TIME_URL = 5; //到达时间测算
    private static final int LIST_ADDRESS_CODE = 6; //地址列表
    private static final int GET_ALL_ASSEST_CODE = 7; //获取所有资产
    private static final int GET_OUTREGION_URL = 8; //预约时间范围



    private AddOutSideAdapter adapter;

    private RecyclerView rl_list; //配件列表

    private List<Accessory> accessoryList;
    /**
     * Ids of the currently ticked parts. The adapter's checkbox listener adds or removes ids here,
     * and submitData sends the list as partsIdList.
     */
    private List<String> partsIdList = new ArrayList<>();

    private TextView tv_address_name ,tv_address_phone ,tv_address_address,  tv_xq_name ,
    tv_room_name ,tv_time ,tv_period_time ; //地址选项中名字、手机号、地址
    private EditText edt_problem_details; //详细问题描述

    /**
     * Read from the intent in initView. It is used as the parts-list query parameter and, when
     * present, sent as subitemId.
     */
    private String subItemCode;
    /**
     * Holds the server's estimate in the server pattern and is then overwritten with the
     * display-pattern version shown in tv_time.
     */
    private String arriveTime; //到场时间
    /**
     * minTime and maxTime are HH:mm bounds split from the booking-window response. They stay null
     * until that response arrives, and submit refuses to continue while either is empty.
     */
    private String minTime;
    private String maxTime;
    /**
     * This is the value sent as orderBookingTime. It keeps the server-side pattern, while tv_time
     * shows the display pattern, so the two fields differ in format.
     */
    private String chooseTime;
    /**
     * Set from the first returned asset or from the chosen asset, and sent as roomId. Submission
     * is blocked while it is empty.
     */
    private String nowAssestId; //当前资产id
    /**
     * Null until the address list returns a first entry or an address is chosen. A null value
     * blocks submission.
     */
    private Address address = null;
    private ImageAdapter imageAdapter;
    private String addressId;
    private String addressMobile;

    /**
     * initView must run before initData because initData reads subItemCode, which initView loads
     * from the intent. All later response handlers also write into views bound there. The five
     * requests run independently, so their responses can arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_out_side_service);
        visibleBar();
        initView();
        initData();
        getAddress();
        getArriveTime();
        getAppointmentTimeRange();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        //状态栏使用浅色模式（深色图标）
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView(){
        // This may be null. The parts query still includes it, but submitData then leaves out
        // subitemId.
        subItemCode = getIntent().getStringExtra("subItemCode");
        $TextView(R.id.tv_title).setText("区外服务");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.choose_xq).setOnClickListener(this);
        $LinearLayout(R.id.ll_address).setOnClickListener(this);
        tv_address_name = $TextView(R.id.tv_address_name);
        tv_address_phone = $TextView(R.id.tv_address_phone);
        tv_address_address = $TextView(R.id.tv_address_address);
        tv_xq_name = $TextView(R.id.tv_xq_name);
        tv_room_name = $TextView(R.id.tv_room_name);
        tv_room_name.setHint("未选择资产");
        tv_time = $TextView(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_period_time = $TextView(R.id.tv_period_time);
        rl_list = $RecyclerView(R.id.rv_accessories);
        accessoryList = new ArrayList<>();
        edt_problem_details = $EditText(R.id.edt_problem_details);
        GridView gridView = $GridView(R.id.grid_view_img);
        // Seeds the image list with the marker entry "000000". onSuccess and onError put it back
        // whenever it goes missing.
        imgList.add("000000");

        // Cell size is a fifth of the screen width divided over four columns, minus 21 dp in
        // pixels, using integer division. For example, a 1080 px wide screen gives 1080*4/5/4 =
        // 216, minus the pixel value of 21 dp.
        imageAdapter = new ImageAdapter(imgList,this,DensityUtils.getWidth(AddOutSideServiceActivity.this) * 4 / 5 / 4 - DensityUtils.dip2px(AddOutSideServiceActivity.this,21));
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(AddOutSideServiceActivity.this);
        $Button(R.id.btn_submit).setOnClickListener(this);
        // Shows a progress dialog that is dismissed only in the GET_ALL_ASSEST_CODE branch of
        // onSuccess.
        getAssest();
    }

    private void getAssest() {
        showProgressDialog("");
        // The query is scoped to the logged-in user's xqId, so APPCache.user must already be set
        // when this screen opens.
        RequestParams requestParama = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/asset/v1/myAssets");
        requestParama.addParameter("xqId",APPCache.user.getXqId());
        x.http().get(requestParama,new PublicCallback(GET_ALL_ASSEST_CODE,this));
    }

    private void initData(){
        Map<String,Object> params = new HashMap<>();
        params.put("subItemCode",subItemCode); //二级事项
        // requstToString turns the map into the query part appended to the listParts URL.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/service/v1/listParts" + requstToString(params));
        x.http().get(requestParams,new PublicCallback(LIST_PARTS_CODE,this));
    }

    //测算到达时间;
    private void getArriveTime(){
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/service/v1/outMinGoingTime");
        x.http().get(requestParams,new PublicCallback(GET_OUT_MIN_GOING_TIME_URL,this));
    }

    private void getAppointmentTimeRange(){
        Map<String,Object> paramsMap = new HashMap<>();
        // Asks the server for the parameter holding the allowed booking window. The
        // GET_OUTREGION_URL branch expects the result as a start and an end joined by "-".
        paramsMap.put("paramCode","PO.SERVICE.OUTREGION.RANGETIME");
        paramsMap.put("xqId",APPCache.user.getXqId());
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/comment/v1/getXqParamsValue" + requstToString(paramsMap));
        x.http().get(requestParams,new PublicCallback(GET_OUTREGION_URL,this));
    }

    private void getAddress() {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/service/v1/listAddress");
        x.http().get(requestParams,new PublicCallback(LIST_ADDRESS_CODE,this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);

        // Runs on every success, before the response is checked, so the marker entry is back in
        // imgList whatever the request was.
        if (!imgList.contains("000000")) {
            imgList.add("000000");
        }

        Gson gson = new Gson();
        // When httpResponse rejects the result, none of the branches below run, so no field or
        // view changes for that request.
        if (!httpResponse(gson,result)){
            return;
        }
        switch (requestCode){
            case LIST_PARTS_CODE:
                ResultEntity<List<Accessory>> accessoryResult = gson.fromJson(result,new TypeToken<ResultEntity<List<Accessory>>>(){}.getType());
                // A null result leaves the list empty, but the adapter is still created. The list
                // then simply shows no parts.
                if (accessoryResult.getResult() != null){
                    accessoryList.addAll(accessoryResult.getResult());
                }

                // The adapter is attached only after the parts arrive. It reads accessoryList,
                // which initView already created.
                adapter = new AddOutSideAdapter();
                rl_list.setLayoutManager(new LinearLayoutManager(AddOutSideServiceActivity.this));
                rl_list.setAdapter(adapter);
                break;

            case ADD_OUT_SERVICE_CODE:
                showShortToast("提交成功");
                finish();
                break;

            case GET_OUT_MIN_GOING_TIME_URL:
                ResultEntity<String> resultEntity = gson.fromJson(result,new TypeToken<ResultEntity<String>>(){}.getType());
                // chooseTime keeps the raw server value for submission, and only the copy shown in
                // tv_time is reformatted. A server value in "yyyy-MM-dd HH:mm" is shown as
                // "yyyy年MM月dd日 HH:mm".
                arriveTime = resultEntity.getResult();
                chooseTime = arriveTime;

                if (!TextUtils.isEmpty(arriveTime)){
                    Date arriveDate = DateTimeHelper.formatString(arriveTime,"yyyy-MM-dd HH:mm");
                    arriveTime =  DateTimeHelper.formatDate(arriveDate,"yyyy年MM月dd日 HH:mm");
                }

                tv_time.setText(arriveTime);
                break;

            case LIST_ADDRESS_CODE:

                ResultEntity<List<Address>> accessoryResultTwo= gson.fromJson(result,new TypeToken<ResultEntity<List<Address>>>(){}.getType());

                // With no addresses, this returns before the fields are set, so address stays null
                // and submit asks the user to choose one.
                if (accessoryResultTwo.getResult() == null || accessoryResultTwo.getResult().size() == 0){
                    return;
                }else {
                    address = accessoryResultTwo.getResult().get(0);
                    addressId = address.getId();
                    addressMobile = address.getMobile();
                    tv_address_name.setText(address.getName());
                    tv_address_phone.setText(address.getMobile());
                    tv_address_address.setText(address.getAddress());
                }

                break;

            case GET_ALL_ASSEST_CODE:
                dismissProgressDialog();
                ResultEntity<List<Assets>> resultEntityAssest = gson.fromJson(result,new TypeToken<ResultEntity<List<Assets>>>(){}.getType());
                List<Assets> assetsList = resultEntityAssest.getResult();
                // Preselects the first asset. An empty or null list leaves nowAssestId unset, and
                // submit then shows "请选择资产".
                Assets assets = (assetsList == null || assetsList.isEmpty()) ? null : assetsList.get(0);
                if (assets != null){
                    tv_xq_name.setText(assets.getXqName());
                    nowAssestId = assets.getAssetId();
                    tv_room_name.setText(assets.getAssetName());
                }
                break;

            case GET_OUTREGION_URL:
                ResultEntity<String> stringResultEntity = gson.fromJson(result,new TypeToken<ResultEntity<String>>(){}.getType());
                tv_period_time.setText("预约时间段：" +stringResultEntity.getResult());
                // The range text is split on "-". For example, "08:00-18:00" gives minTime "08:00"
                // and maxTime "18:00".
                minTime = stringResultEntity.getResult().split("-")[0];
                maxTime = stringResultEntity.getResult().split("-")[1];
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;

            case R.id.choose_xq: //选择资产
                startActivityForResult(new Intent(AddOutSideServiceActivity.this,ChooseAssestActivity.class),CHOOSE_ASSEST);
                break;

            case R.id.ll_address:
                startActivityForResult(new Intent(AddOutSideServiceActivity.this,MyAddressActivity.class),CHOOSE_ADDRESS);
                break;

            case R.id.tv_time: //选择时间
                // The picker callback is the only place that changes chooseTime; closing the picker
                // without a choice keeps the time tv_time shows.
                String text = tv_time.getText().toString().trim();
                // Treats the prompt text "请选择" like an empty field, so the picker opens without an
                // initial value.
                if(TextUtils.isEmpty(text) || "请选择".equals(text)){
                    text = "";
                }
                DateTimePickDialogUtils dateTimePicKDialog = new DateTimePickDialogUtils(AddOutSideServiceActivity.this, text);
                dateTimePicKDialog.setOnPositionTime(new DateTimePickDialogUtils.OnPositionTime() {
                    @Override
                    public void getTime(String time, String formatTime) {
                        tv_time.setText(formatTime);
                        chooseTime = time;
                    }
                });
                break;

            // Checks run in order and the first failure shows a toast and stops: asset, address,
            // time present, time not before now, booking window loaded, time inside the window,
            // description present, description length.
            case R.id.btn_submit:
                if (TextUtils.isEmpty(nowAssestId)){
                    showShortToast("请选择资产");
                    return;
                }

                if (address == null){
                    showShortToast("请选择地址");
                    return;
                }

                if (TextUtils.isEmpty(tv_time.getText().toString().trim()) || tv_time.getText().toString().trim().equals("请选择")){
                    showShortToast("请选择预计到场时间");
                    return;
                }

                if (!TextUtils.isEmpty(tv_time.getText().toString().trim())) {
                    // Formats the current time in the same pattern as tv_time so both strings
                    // compare at minute precision. The submission stops when
                    // DateTimeHelper.timeCompare returns true for the pair.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                    Date curDate = new Date(System.currentTimeMillis()); //当前时间
                    String curStr = sdf.format(curDate);

                    String text1 = tv_time.getText().toString().trim();
                    if (DateTimeHelper.timeCompare(curStr,text1,"yyyy年MM月dd日 HH:mm")) {
                        showShortToast("预计到场时间不得小于" + curStr);
                        return;
                    }
                }

                // If the window has not arrived yet, this requests it again and asks the user to
                // retry instead of submitting.
                if (TextUtils.isEmpty(minTime) || TextUtils.isEmpty(maxTime)){
                    showShortToast("正在获取预约时间段，请稍后再试");
                    getAppointmentTimeRange();
                    return;
                }

                // Only the HH:mm token after the space is compared with the window, so the date
                // part is ignored. For example, with a window of 08:00-18:00, a chosen time of
                // 19:30 fails and the toast names the window.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
                Date date = null, startDate = null, endDate = null;
                try {
                    date = df.parse(tv_time.getText().toString().trim().split(" ")[1]);
                    startDate = df.parse(minTime);// 开始时间
                    endDate = df.parse(maxTime);// 结束时间
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                boolean isBetween = AppUtils.belongCalendar(date, startDate, endDate);
                L.e("isBetween",isBetween +"");
                if (!isBetween){
                    showShortToast("预约时间在" + minTime + "~" + maxTime + "之间，请重新预约时间");
                    return;
                }

                if (TextUtils.isEmpty(edt_problem_details.getText().toString().trim())){
                    showShortToast("请描述具体问题");
                    return;
                }

                // Counts characters of the trimmed text, so exactly 160 passes and 161 is
                // rejected.
                if(edt_problem_details.getText().toString().trim().length()>160){
                    showShortToast("描述具体问题不得大于160字");
                    return;
                }

                // Submission continues asynchronously: the base class uploads imgList and then
                // calls uploadImgEnd, which calls submitData.
                uploadImgStart(imgList);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned result, before the request code is checked, so the image grid
        // redraws after any screen that returns here.
        imageAdapter.notifyDataSetChanged();
        // Replaces the preselected asset. Its id becomes nowAssestId and is sent later as roomId.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_ASSEST && data != null){ //如果能成功接收回传值并且请求码正确
            Bundle bundle = data.getExtras();
            Assets assets = (Assets) bundle.getSerializable("assets");
            nowAssestId = assets.getAssetId();
            tv_xq_name.setText(assets.getXqName());
            tv_room_name.setText(assets.getAssetName());
        }

        // Replaces the first address loaded by getAddress. addressId and addressMobile are
        // refreshed together with address.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_ADDRESS && data != null){
            Bundle bundle = data.getExtras();
            address = (Address) bundle.getSerializable("address");
            addressId = address.getId();
            addressMobile = address.getMobile();

            tv_address_name.setText(address.getName());
            tv_address_phone.setText(address.getMobile());
            tv_address_address.setText(address.getAddress());
        }
    }

    @Override
    public void uploadImgEnd() {
        super.uploadImgEnd();
        for (String url : netPaths) {
            L.e("上传后路径", url);
        }

        submitData();
    }

    private void submitData() { //提交区外维修数据

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xqId",APPCache.user.getXqId());
            jsonObject.put("roomId",nowAssestId);
            jsonObject.put("outRegionAddressId",addressId);
            // Sends chooseTime in its server pattern, not the display text from tv_time.
            jsonObject.put("orderBookingTime",chooseTime);

            // custMobile is added only when an address exists. The submit checks already require
            // one before upload starts.
            if (address != null){
                jsonObject.put("custMobile",addressMobile);
            }

            jsonObject.put("orderSubtype", "SrOutRegion");

            jsonObject.put("partsIdList",JsonList.toJsonList(partsIdList));
            jsonObject.put("orderReqMsg",edt_problem_details.getText().toString().trim());

            if(subItemCode!=null){
                jsonObject.put("subitemId",subItemCode);
            }

            jsonObject.put("picUrlList",JsonList.toJsonList(netPaths));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted as a JSON body. A successful response reaches the ADD_OUT_SERVICE_CODE branch,
        // which shows a toast and closes the screen.
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/service/v1/submitService",jsonObject);
        x.http().post(requestParams,new PublicCallback(ADD_OUT_SERVICE_CODE,this));

    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Restores the marker entry after a failed request as well, matching onSuccess, so the
        // grid keeps it whatever the request outcome.
        if (imgList!= null && !imgList.contains("000000")){
            imgList.add("000000");
        }
    }

    //配件适配器
    class AddOutSideAdapter extends RecyclerView.Adapter<ViewHolder>{


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddOutSideServiceActivity.this).inflate(R.layout.item_accessories,parent,false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            final Accessory accessory = accessoryList.get(i);
            holder.tv_accessory_name.setText(accessory.getPartsName());
            holder.tv_accessory_type.setVisibility(View.VISIBLE);
            // Chooses the type line by which fields are present. Only a model shows the model;
            // only a brand shows the brand; neither hides the line but keeps its space; both show
            // "brand|model", for example "A|B".
            if (TextUtils.isEmpty(accessory.getBrandName()) && ! (TextUtils.isEmpty(accessory.getModel()))){
                holder.tv_accessory_type.setText(accessory.getModel());
            }else if (!TextUtils.isEmpty(accessory.getBrandName()) && (TextUtils.isEmpty(accessory.getModel()))){
                holder.tv_accessory_type.setText(accessory.getBrandName());
            }else if (TextUtils.isEmpty(accessory.getBrandName()) && (TextUtils.isEmpty(accessory.getModel()))){
                holder.tv_accessory_type.setText(" ");
                holder.tv_accessory_type.setVisibility(View.INVISIBLE);
            }else {
                holder.tv_accessory_type.setText(accessory.getBrandName() + "|" + accessory.getModel());
            }

            // A reference price of 0 removes the price view. Any other value is shown followed by
            // "元".
            if (accessory.getReferPrice() == 0 || accessory.getReferPrice() == 0 || accessory.getReferPrice() == 0){
                holder.tv_accessory_amount.setVisibility(View.GONE);
            }else {
                holder.tv_accessory_amount.setVisibility(View.VISIBLE);
                holder.tv_accessory_amount.setText(accessory.getReferPrice() + "元");
            }

            // The listener is removed before setChecked. Otherwise a recycled row's old listener
            // would fire and add or remove the previous part's id.
            holder.cb_accessory_selected.setOnCheckedChangeListener(null);
            // The checked state is restored from partsIdList, so a row scrolled back into view
            // shows its earlier choice.
            holder.cb_accessory_selected.setChecked(partsIdList.contains(accessory.getPartsId()));
            holder.cb_accessory_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        partsIdList.add(accessory.getPartsId());
                    }else {
                        partsIdList.remove(accessory.getPartsId());
                    }
                }
            });

            // Opens a web page for the part, using its name as the title and its htmlUrl as the
            // address.
            holder.iv_question_mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddOutSideServiceActivity.this, WebViewActivity.class);
                    intent.putExtra("title", accessory.getPartsName());
                    intent.putExtra("url",accessory.getHtmlUrl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return accessoryList != null ? accessoryList.size() : 0;
        }
    }

    /**
     * Caches the views of one item_accessories row so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_accessory_amount,tv_accessory_type,tv_accessory_name;
        private CheckBox cb_accessory_selected;
        private ImageView iv_question_mark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_accessory_amount = itemView.findViewById(R.id.tv_accessory_amount);
            tv_accessory_type = itemView.findViewById(R.id.tv_accessory_type);
            tv_accessory_name = itemView.findViewById(R.id.tv_accessory_name);
            cb_accessory_selected = itemView.findViewById(R.id.cb_accessory_selected);
            iv_question_mark = itemView.findViewById(R.id.iv_question_mark);
        }
    }

}
