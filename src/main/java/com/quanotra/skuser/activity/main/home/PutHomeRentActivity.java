/*
 * Lets the user publish an owned property as a rental or sale listing, with the mode taken from
 * the launching intent's "type" extra. Setup requests basic room facts from the server and fills
 * read-only rows, while one shared options picker fills each choice row (orientation, decoration,
 * layout, payment, rent type, build year, property term) by writing one String field. Pressing the
 * title-bar button runs the input checks in a fixed order, then starts the inherited image upload.
 * When the upload end hook fires, putRoom builds a JSON body from the picked fields, text inputs
 * and uploaded picture paths and posts it. Both server replies come back through onSuccess, told
 * apart by request code, and a successful post closes the screen with RESULT_OK.
 */
package com.quanotra.skuser.activity.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.config.PictureConfig;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.UpImageShowActivity;
import com.quanotra.skuser.adapter.ImageAdapter;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.Home;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.JsonList;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * Acts as its own click listener for every tappable view and as the item listener for the picture
 * grid, so onClick routes by view id and onItemClick by grid position.
 */
public class PutHomeRentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Request codes handed to PublicCallback and switched on in onSuccess; they must stay distinct
     * or a publish reply would be parsed as room info.
     */
    private static final int GET_BASE_INFO_COLLECT_CODE = 1;
    private static final int PUT_ROOM_CODE = 2;
    /**
     * Asset being listed, read from the intent extras in onCreate; its asset id is used as the
     * roomId both when loading info and when posting.
     */
    private Assets assets;
    /**
     * Only "rent" keeps the rent-type and payment rows; any other value hides them and is posted
     * as a Sell listing.
     */
    private String type;
    /**
     * One picker shared by all choice rows; each show method swaps its items and listener, so a
     * confirmation writes only the field of the row opened last.
     */
    private OptionsPickerView optionsPickerView;
    private ImageAdapter imageAdapter;
    /**
     * Picked ids stay null until the matching picker is confirmed, which is what the publish
     * checks test.
     */
    private String towards;
    /**
     * Starts empty rather than null; it is set together with hallNum and bathroomNum, so the
     * publish check on hallNum also covers it.
     */
    private String roomNum = "";
    private String bathroomNum;
    private String hallNum;
    private String rentType;
    private String payType;
    private String renoType;
    private String getYear;
    private String useYear;
    /**
     * Text inputs are read again and trimmed both during the checks and when the request body is
     * built.
     */
    private EditText edt_money;
    private EditText edt_title;
    private EditText edt_other_details;
    private EditText edt_use_name;
    private EditText edt_use_phone;
    /**
     * Toggled through their icons in onClick; the request reports woman only when rb_famel is
     * checked, otherwise man.
     */
    private RadioButton rb_men;
    private RadioButton rb_famel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_rent);
        // Both extras are required: a missing extras bundle, or a value under "assets" that is not
        // an Assets, makes the next line throw before the screen is built.
        type = getIntent().getStringExtra("type");
        assets = ((Assets) getIntent().getExtras().getSerializable("assets"));
        visibleBar();
        // initView runs first so the views and the picker exist before the room-info request can
        // answer.
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        // GET of the room's basic info with the room id appended as a query parameter; the reply
        // arrives in onSuccess under GET_BASE_INFO_COLLECT_CODE.
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/room/v1/roomBasic"
                + "?roomId=" + assets.getAssetId());
        x.http().get(params, new PublicCallback(GET_BASE_INFO_COLLECT_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // When httpResponse returns false neither case below runs, so a rejected publish leaves
        // this screen open for another try.
        if (!httpResponse(gson, result)) return;
        switch (requestCode) {
            case GET_BASE_INFO_COLLECT_CODE:
                // The anonymous TypeToken subclass keeps the generic Home type, so Gson builds a
                // ResultEntity<Home> rather than a raw map.
                ResultEntity<Home> data = gson.fromJson(result, new TypeToken<ResultEntity<Home>>() {
                }.getType());
                Home home = data.getResult();
                // Replaces the asset name that initView put in this row with the building area
                // plus a square-metre unit, e.g. 89.5 shows as "89.5m²".
                $TextView(R.id.tv_area).setText(home.getBuildingArea() + "m²");
                $TextView(R.id.tv_type).setText(home.getRoomType());
                $TextView(R.id.tv_floor).setText(home.getFloor());
                break;
            case PUT_ROOM_CODE:
                showShortToast("上传完成");
                // RESULT_OK is returned to the launching screen before this one closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("发布房源");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        TextView tv_other = $TextView(R.id.tv_title_right);
        tv_other.setText("发布");
        tv_other.setOnClickListener(this);

        $TextView(R.id.tv_area).setText(assets.getAssetName());


        GridView gridView = $GridView(R.id.grid_view_img);
        // Seeds the inherited image list with the "000000" marker, which onItemClick treats as the
        // add-picture tile rather than a real path; it is the only entry before any picture is
        // chosen.
        imgList.add("000000");

        edt_money = $EditText(R.id.edt_money);        //金额
        edt_title = $EditText(R.id.edt_title);        //标题
        edt_other_details = $EditText(R.id.edt_other_details);//描述
        edt_use_name = $EditText(R.id.edt_use_name);    //联系人
        edt_use_phone = $EditText(R.id.edt_use_phone);//手机


        //getWidth()*4/5    屏幕宽度占比
        imageAdapter = new ImageAdapter(imgList, this, DensityUtils.getWidth(this) * 4 / 5 / 4 - DensityUtils.dip2px(this, 21));
        // The tile size passed above is one fifth of the screen width minus 21dp, with integer
        // division truncating at each step; e.g. 1080px becomes 864, then 216, and if dip2px(21)
        // came to 63 each tile would get 153px.
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        $ImageView(R.id.iv_to_choose).setVisibility(View.GONE);

        $TextView(R.id.tv_xq_name).setText(assets.getXqName());
        $TextView(R.id.tv_room_name).setText(assets.getAssetName());
        $TextView(R.id.tv_orientation).setOnClickListener(this);
        $TextView(R.id.tv_renovation).setOnClickListener(this);
        $TextView(R.id.tv_room_nums).setOnClickListener(this);
        $TextView(R.id.tv_rent_limit).setOnClickListener(this);
        $TextView(R.id.tv_year).setOnClickListener(this);
        $TextView(R.id.tv_use).setOnClickListener(this);
        $TextView(R.id.tv_rent_type).setOnClickListener(this);


        rb_men = $RadioButton(R.id.rb_men);
        rb_famel = $RadioButton(R.id.rb_famel);
        $ImageView(R.id.iv_men).setOnClickListener(this);
        $ImageView(R.id.iv_famel).setOnClickListener(this);


        // Rent mode hides the build-year and property-term rows and labels the price in yuan; any
        // other type hides the rent-type and payment rows and labels it in ten-thousand yuan,
        // matching which rows the publish checks require.
        if ("rent".equals(type)) {
            $LinearLayout(R.id.ll_year).setVisibility(View.GONE);
            $LinearLayout(R.id.ll_use).setVisibility(View.GONE);
            $TextView(R.id.tv_price_end).setText("元");

        } else {
            $TextView(R.id.tv_price_name).setText("价格");
            $LinearLayout(R.id.ll_rent_type).setVisibility(View.GONE);
            $LinearLayout(R.id.ll_pay_method).setVisibility(View.GONE);
            $TextView(R.id.tv_price_end).setText("万元");
        }
        // Created once here; every show method below reuses this instance.
        optionsPickerView = new OptionsPickerView<>(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The icons act as labels for the radio buttons: a tap checks its own button and
            // unchecks the other. If neither icon is tapped, the layout's initial state decides,
            // and an unchecked rb_famel sends man.
            case R.id.iv_famel:
                rb_men.setChecked(false);
                rb_famel.setChecked(true);
                break;
            case R.id.iv_men:
                rb_men.setChecked(true);
                rb_famel.setChecked(false);
                break;

            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_orientation:
                showChooseOrientation();
                break;
            case R.id.tv_renovation:
                showChooseRenovation();
                break;
            case R.id.tv_room_nums:
                showChooseRoomNum();
                break;
            case R.id.tv_use:
                showUse();
                break;
            case R.id.tv_rent_limit:
                showChoosePay();
                break;
            case R.id.tv_year:
                showYear();
                break;
            case R.id.tv_rent_type:
                showChooseRentType();
                break;
            case R.id.tv_title_right:
                // The checks run in on-screen order and stop at the first failure with a single
                // toast; nothing is uploaded until every check passes.
                if (TextUtils.isEmpty(edt_money.getText().toString().trim())) {
                    showShortToast("请输入金额");
                    return;
                }
                // Testing hallNum stands for the whole layout choice, since the layout picker sets
                // the room, hall and bath counts in one confirmation.
                if (TextUtils.isEmpty(hallNum)) {
                    showShortToast("请选择户型");
                    return;
                }
                if (TextUtils.isEmpty(towards)) {
                    showShortToast("请选择朝向");
                    return;
                }

                // Rent-only requirements; in other modes these rows are hidden, so the checks are
                // skipped.
                if (TextUtils.isEmpty(rentType) && "rent".equals(type)) {
                    showShortToast("请选择出租类型");
                    return;
                }
                if (TextUtils.isEmpty(payType) && "rent".equals(type)) {
                    showShortToast("请选择付款方式");
                    return;
                }
                if (TextUtils.isEmpty(renoType)) {
                    showShortToast("请选择装修");
                    return;
                }
                // Sell-only requirements matched on an explicit "sell", so a type that is neither
                // rent nor sell skips both this pair and the rent pair.
                if (TextUtils.isEmpty(getYear) && "sell".equals(type)) {
                    showShortToast("请选择年代");
                    return;
                }

                if (TextUtils.isEmpty(useYear) && "sell".equals(type)) {
                    showShortToast("请选择产权");
                    return;
                }

                if (TextUtils.isEmpty(edt_title.getText().toString().trim())) {
                    showShortToast("请输入标题");
                    return;
                }
                // Limits count chars of the trimmed text: at most 50 for the title here and 160
                // for the description below.
                if (edt_title.getText().toString().trim().length() > 50) {
                    showShortToast("标题不得超过50字");
                    return;
                }

                if (TextUtils.isEmpty(edt_other_details.getText().toString().trim())) {
                    showShortToast("请输入描述");
                    return;
                }
                if (edt_other_details.getText().toString().trim().length() > 160) {
                    showShortToast("描述不得大于160字");
                    return;
                }
                if (TextUtils.isEmpty(edt_use_name.getText().toString().trim())) {
                    showShortToast("请输入联系人");
                    return;
                }
                if (TextUtils.isEmpty(edt_use_phone.getText().toString().trim())) {
                    showShortToast("请输入手机号");
                    return;
                }

                // Requires exactly 11 characters after trimming, so 10 or 12 fail; the characters
                // themselves are not checked.
                if (edt_use_phone.getText().toString().trim().length() > 11
                        || edt_use_phone.getText().toString().trim().length() < 11) {
                    showShortToast("手机号不正确");
                    return;
                }

                // Only starts the picture upload; the listing request is built later in
                // uploadImgEnd, so that netPaths can hold the uploaded paths by then.
                uploadImgStart(imgList);
                break;

        }
    }

    @Override
    public void uploadImgEnd() {
        super.uploadImgEnd();
        // putRoom runs only from this hook, so the listing is posted after the inherited upload
        // step reaches its end.
        putRoom();
    }

    private void putRoom() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("xqId", assets.getCustXqId());
            // Any type other than "rent" is posted as Sell.
            if ("rent".equals(type)) {
                jObject.put("rentalKind", "Rent");
            } else {
                jObject.put("rentalKind", "Sell");
            }
            jObject.put("roomId", assets.getAssetId());
            jObject.put("towards", towards);
            jObject.put("title", edt_title.getText().toString().trim());  //标题
            jObject.put("adornType", renoType);   //（装修）
            // Price goes out as the trimmed string exactly as typed, in the unit shown beside the
            // field.
            jObject.put("price", edt_money.getText().toString().trim());

            // JSONObject.put drops a key whose value is null, so a sell listing sends no rentType
            // or payment and a rent listing sends no roomUseTime or roomCompletionTime.
            jObject.put("roomUseTime", useYear);  //产权
            jObject.put("roomCompletionTime", getYear);//    "年代 "
            jObject.put("rentType", rentType);   // "zz整租 hz 合租 "
            jObject.put("payment", payType);    //1 押一付一，2 押一付三，3 半年付，4 年付
            jObject.put("content", edt_other_details.getText().toString().trim());
            // The counts are the picker ids, bare digits such as "2", "1" and "1" for a layout
            // shown as 2室1厅1卫.
            jObject.put("roomNum", roomNum);
            jObject.put("hallNum", hallNum);
            jObject.put("bathroomNum", bathroomNum);

            jObject.put("name", edt_use_name.getText().toString().trim());
            jObject.put("mobile", edt_use_phone.getText().toString().trim());

            if (rb_famel.isChecked()) {
                jObject.put("sex", "woman");
            } else {
                jObject.put("sex", "man");
            }

            // netPaths is the inherited list of uploaded picture paths, turned into a JSON array
            // by JsonList.
            jObject.put("picUrlList", JsonList.toJsonList(netPaths));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST with the JSON body; the reply lands in onSuccess under PUT_ROOM_CODE.
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/room/v1/pushRoomRental", jObject);
        x.http().post(params, new PublicCallback(PUT_ROOM_CODE, this));
    }

    /**
     * @function 选择使用年代
     */
    private void showUse() {
        // Every picker method follows the same steps: open the shared picker, give it display
        // labels, then replace its listener. The label list and the SelectorInfo list must keep
        // the same order, because the confirmed index is looked up in the SelectorInfo list.
        optionsPickerView.show();
        ArrayList<String> options1ltems = new ArrayList<String>();
        options1ltems.add("70");
        options1ltems.add("50");
        options1ltems.add("40");
        // Id and label are the same number here, so useYear receives e.g. "70".
        final List<SelectorInfo> data = new ArrayList<>();
        data.add(new SelectorInfo("70", "70"));
        data.add(new SelectorInfo("50", "50"));
        data.add(new SelectorInfo("40", "40"));
        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the index into the label list and is used unchanged on data.
                $TextView(R.id.tv_use).setText(data.get(options1).getName());
                useYear = data.get(options1).getId();
            }
        });
    }


    /**
     * @function 选择 建造年代
     */
    private void showYear() {
        optionsPickerView.show();
        ArrayList<String> options1ltems = new ArrayList<String>();
        final List<SelectorInfo> data = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Lists years from the current one down to 1901, newest first, so index 0 is the current
        // year; id and label are the same year string.
        while (year > 1900) {
            data.add(new SelectorInfo(String.valueOf(year), String.valueOf(year)));
            options1ltems.add(String.valueOf(year));
            year--;
        }
        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                $TextView(R.id.tv_year).setText(data.get(options1).getName());
                getYear = data.get(options1).getId();
            }
        });
    }


    /**
     * @function 付款方式
     */
    private void showChoosePay() {
        optionsPickerView.show();
        ArrayList<String> options1ltems = new ArrayList<String>();
        options1ltems.add("押一付一");
        options1ltems.add("押一付三");
        options1ltems.add("半年付");
        options1ltems.add("年付");
        final List<SelectorInfo> mItem = new ArrayList<>();
        mItem.add(new SelectorInfo("1", "押一付一"));
        mItem.add(new SelectorInfo("2", "押一付三"));
        mItem.add(new SelectorInfo("3", "半年付"));
        mItem.add(new SelectorInfo("4", "年付"));
        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                $TextView(R.id.tv_rent_limit).setText(mItem.get(options1).getName());
                // payType receives the id "1" to "4", not the label shown on the row.
                payType = mItem.get(options1).getId();
            }
        });
    }

    /**
     * @function 选择出租类型
     */
    private void showChooseRentType() {
        optionsPickerView.show();
        ArrayList<String> options1ltems = new ArrayList<String>();
        options1ltems.add("整租");
        options1ltems.add("合租");
        final List<SelectorInfo> mItem = new ArrayList<>();
        mItem.add(new SelectorInfo("zz", "整租"));
        mItem.add(new SelectorInfo("hz", "合租"));

        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                $TextView(R.id.tv_rent_type).setText(mItem.get(options1).getName());
                // rentType stores the short id, not the label shown on the row.
                rentType = mItem.get(options1).getId();
            }
        });
    }

    /**
     * @function 户型
     */
    private void showChooseRoomNum() {
        try {
            optionsPickerView.show();
            //选项1
            ArrayList<String> options1ltems = new ArrayList<String>();
            options1ltems.add("1室");
            options1ltems.add("2室");
            options1ltems.add("3室");
            options1ltems.add("4室");

            final List<SelectorInfo> mItem1 = new ArrayList<>();
            mItem1.add(new SelectorInfo("1", "1室"));
            mItem1.add(new SelectorInfo("2", "2室"));
            mItem1.add(new SelectorInfo("3", "3室"));
            mItem1.add(new SelectorInfo("4", "4室"));


            //选项2
            ArrayList<ArrayList<String>> options2ltems = new ArrayList<ArrayList<String>>();
            ArrayList<String> options2ltem = new ArrayList<String>();
            options2ltem.add("0厅");
            options2ltem.add("1厅");
            options2ltem.add("2厅");
            options2ltem.add("3厅");
            // Only one inner list is supplied for the second level, and one for the third below;
            // the listener looks up option2 and options3 directly in mItem2 and mItem3, so those
            // lists must mirror these labels in order.
            options2ltems.add(options2ltem);

            final List<SelectorInfo> mItem2 = new ArrayList<>();
            mItem2.add(new SelectorInfo("0", "0厅"));
            mItem2.add(new SelectorInfo("1", "1厅"));
            mItem2.add(new SelectorInfo("2", "2厅"));
            mItem2.add(new SelectorInfo("3", "3厅"));

            //选项3
            ArrayList<ArrayList<ArrayList<String>>> options3ltems = new ArrayList<ArrayList<ArrayList<String>>>();
            ArrayList<ArrayList<String>> options3ltem1 = new ArrayList<ArrayList<String>>();
            ArrayList<String> options3ltem2 = new ArrayList<String>();
            options3ltem2.add("0卫");
            options3ltem2.add("1卫");
            options3ltem2.add("2卫");
            options3ltem2.add("3卫");
            options3ltem1.add(options3ltem2);
            options3ltems.add(options3ltem1);

            final List<SelectorInfo> mItem3 = new ArrayList<>();
            mItem3.add(new SelectorInfo("0", "0卫"));
            mItem3.add(new SelectorInfo("1", "1卫"));
            mItem3.add(new SelectorInfo("2", "2卫"));
            mItem3.add(new SelectorInfo("3", "3卫"));

            optionsPickerView.setPicker(options1ltems, options2ltems, options3ltems, false);
            optionsPickerView.setCyclic(false);

//监听确定选择按钮
            optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Joins the three labels for display, e.g. indices 1, 1 and 0 show "2室1厅0卫"
                    // and store roomNum "2", hallNum "1" and bathroomNum "0".
                    $TextView(R.id.tv_room_nums).setText(mItem1.get(options1).getName() + mItem2.get(option2).getName() + mItem3.get(options3).getName());
                    roomNum = mItem1.get(options1).getId();
                    hallNum = mItem2.get(option2).getId();
                    bathroomNum = mItem3.get(options3).getId();
                }
            });
        } catch (Exception e) {
            // Any exception while building or setting this picker is logged and swallowed, and the
            // earlier layout choice stays as it was.
            e.printStackTrace();
            L.e("e", "e = " + e.getMessage());
        }
    }

    /**
     * @function 选择装修
     */
    private void showChooseRenovation() {
        optionsPickerView.show();
        ArrayList<String> options1ltems = new ArrayList<String>();
        options1ltems.add("毛坯");
        options1ltems.add("简装");
        options1ltems.add("精装");
        options1ltems.add("豪华");
        final List<SelectorInfo> mItem = new ArrayList<>();
        mItem.add(new SelectorInfo("mp", "毛坯"));
        mItem.add(new SelectorInfo("jian", "简装"));
        mItem.add(new SelectorInfo("jing", "精装"));
        mItem.add(new SelectorInfo("haohua", "豪华"));
        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                $TextView(R.id.tv_renovation).setText(mItem.get(options1).getName());
                // renoType is later sent under the key adornType.
                renoType = mItem.get(options1).getId();
            }
        });
    }

    /**
     * @function 选择朝向
     */
    private void showChooseOrientation() {
        optionsPickerView.show();
//选项1
        ArrayList<String> options1ltems = new ArrayList<String>();
        options1ltems.add("东");
        options1ltems.add("南");
        options1ltems.add("西");
        options1ltems.add("北");
        options1ltems.add("南北");
        options1ltems.add("东西");
        options1ltems.add("东南");
        options1ltems.add("西南");
        options1ltems.add("东北");
        options1ltems.add("西北");
        final List<SelectorInfo> mItem = new ArrayList<>();
        mItem.add(new SelectorInfo("dong", "东"));
        mItem.add(new SelectorInfo("nan", "南"));
        mItem.add(new SelectorInfo("xi", "西"));
        mItem.add(new SelectorInfo("bei", "北"));

        mItem.add(new SelectorInfo("nanbei", "南北"));
        mItem.add(new SelectorInfo("dongxi", "东西"));
        mItem.add(new SelectorInfo("dongnan", "东南"));
        mItem.add(new SelectorInfo("xinan", "西南"));
        mItem.add(new SelectorInfo("dongbei", "东北"));
        mItem.add(new SelectorInfo("xibei", "西北"));


        optionsPickerView.setPicker(options1ltems);
        optionsPickerView.setCyclic(false);
//监听确定选择按钮
        optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                $TextView(R.id.tv_orientation).setText(mItem.get(options1).getName());
                // towards stores the romanised id, e.g. index 4 gives "nanbei" while the row shows
                // 南北.
                towards = mItem.get(options1).getId();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picture selection redraws the grid. This method does not change
        // the list itself.
        if ((resultCode == RESULT_OK) && requestCode == PictureConfig.CHOOSE_REQUEST) {
            imageAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The marker entry opens the picture chooser; any other position opens the viewer at that
        // index.
        if ("000000".equals(imgList.get(position))) {
            showPictureDialog();
        } else {
            Intent intent = new Intent(this, UpImageShowActivity.class);
            // The cast needs the inherited list to be an ArrayList at runtime; the whole list,
            // marker entry included, is passed along with the tapped position.
            intent.putStringArrayListExtra("imgUrl", (ArrayList<String>) imgList);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }
}
