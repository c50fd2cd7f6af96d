/*
 * Lets the user pick an Xq from a list: it loads the server's city list, works out the current
 * city from an AMap location fix (resolved to a name with the platform Geocoder) or from a city
 * the user picks, then loads that city's Xq entries. Each Xq is turned into a City row, sorted by
 * initial letter and shown with a side letter bar and a search box. All HTTP replies arrive in
 * onSuccess, tagged with a request flag. The city list and the location fix can arrive in either
 * order, and whichever comes second does the name-to-code match. Picking an entry either posts the
 * choice and stores the returned User, or opens ChooseBuildingActivity, depending on the launch
 * type.
 */
package com.quanotra.skuser.activity.main.assest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.citypicker.adapter.CityListAdapter;
import com.quanotra.skuser.citypicker.adapter.ResultListAdapter;
import com.quanotra.skuser.citypicker.db.DBManager;
import com.quanotra.skuser.citypicker.model.City;
import com.quanotra.skuser.citypicker.view.SideLetterBar;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.ThereCity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.entity.Xq;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.LocationPermissioDialog;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.PopupSelectWindow;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ChooseXqActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags handed to PublicCallback; onSuccess switches on them to tell the replies apart.
     */
    private static final int GET_CITY_LIST = 1;
    private static final int GET_XQ_LIST = 2;
    private static final int CHOOSE_XQ_LIST = 3;
    private ListView mListView;
    private CityListAdapter mCityAdapter;
    /**
     * Rebuilt in place from each Xq reply; the search scans this list in reply order, not in
     * sorted order.
     */
    private List<City> mAllCities = new ArrayList<>();
    private SideLetterBar mLetterBar;
    private EditText searchBox;
    private ImageView clearBtn;
    private ViewGroup emptyView;
    private ListView mResultListView;
    private ResultListAdapter mResultAdapter;

    private LinearLayout backBtn;
    private DBManager dbManager;

    public static final String KEY_PICKED_CITY = "picked_city";

    public AMapLocationClient mLocationClient = null;



    public AMapLocationClientOption mLocationOption = null;

    /**
     * Stays empty until a location fix yields a city name; the city-list reply reads it to decide
     * whether to request Xq entries straight away.
     */
    private String locCity = "";


    public static final int LOGIN_CHOOSE_TYPE = 0;//登陆页 ，跳首页
    public static final int CHANGE_XQ_TYPE = 1;//切换小区
    public static final int CHOOSE_ASSEST_TYPE =2;//选择产权
    /**
     * Read from the "type" extra; it decides what back() does with a pick and what the
     * CHOOSE_XQ_LIST reply does afterwards.
     */
    private int type = LOGIN_CHOOSE_TYPE;

    private List<Xq> xqList;
    /**
     * Null until the city-list reply arrives; the location listener and the city picker both check
     * for that.
     */
    private List<ThereCity> cityList;
    private OptionsPickerView optionsPickerView;
    private boolean permissionLocation = false;//定位权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);
        visibleBar();
        // An adapter over the still-empty list lets initView bind the views before any data
        // arrives.
        mCityAdapter = new CityListAdapter(this, mAllCities);
        type = getIntent().getIntExtra("type",LOGIN_CHOOSE_TYPE);
        city = getIntent().getStringExtra("city");
        // Asynchronous; the reply is handled under GET_CITY_LIST and may come before or after the
        // location fix.
        getCity();
        initView();
        // With no city extra, location starts only if permission is already held. Otherwise it
        // starts from the permission callback. With a city extra present, location is skipped and
        // the Xq list is requested for a fixed code.
        if(TextUtils.isEmpty(city)){
            if(getPermissionLocation(this)){
                getLocation();
            }
        }else{
            getXq("110100");
        }
        CacheActivity.addActivity(this);

        StatusBarUtil.setColor(ChooseXqActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);


    }

    private int inx = 0;

    /**
     * Taken from the "city" extra; a non-empty value means no location lookup is done.
     */
    private String city = "";
    /**
     * 判断定位权限
     * @param activity
     * @return
     */
    private boolean getPermissionLocation(Activity activity){
        // The result is synchronous only when permission is already granted. Otherwise the dialog
        // is shown and the method returns the field's current value, while a later grant sets the
        // field and calls getLocation from onGranted.
        if (!XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
            LocationPermissioDialog mDialog = new LocationPermissioDialog(activity);
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setOnAgreeClickListener(()->{
                if(XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)){
                    permissionLocation = true;
                }else{
                    XXPermissions.with(activity)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    permissionLocation = true;
                                    getLocation();
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        permissionLocation = false;
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(activity, permissions);
                                        ToastUtils.showToast(ChooseXqActivity.this, "被永久拒绝授权，请手动授予位置权限权限");
                                    }else{
                                        ToastUtils.showToast(ChooseXqActivity.this,"获取位置权限失败");
                                        permissionLocation = false;
                                    }
                                }
                            });
                }
            });
        }else{
            permissionLocation = true;
        }

        return permissionLocation;
    }

    private void getLocation() {

        // These privacy flags are set before the client is constructed, which the AMap SDK checks.
        AMapLocationClient.updatePrivacyShow(ChooseXqActivity.this,true,true);
        AMapLocationClient.updatePrivacyAgree(ChooseXqActivity.this,true);
        try {
            mLocationClient = new AMapLocationClient(ChooseXqActivity.this);
        } catch (Exception e) {
            // The constructor declares a checked Exception, so here a failure ends in an unchecked
            // crash.
            throw new RuntimeException(e);
        }
        mLocationOption = new AMapLocationClientOption();
        // The listener resolves the city name itself with Geocoder, using only the coordinates of
        // each fix.
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationListener((aMapLocation)->{
            if(null != aMapLocation){
                switch (aMapLocation.getErrorCode()) {
                    case 0:
                        //获取地址信息
                        String cityName = getCityNameFromCoordinates(ChooseXqActivity.this,aMapLocation.getLatitude(),aMapLocation.getLongitude());
                        L.e("cityNameFromCoordinates", "cityNameFromCoordinates = " + cityName);
                        if(!TextUtils.isEmpty(cityName)){
                            // Updates repeat every 3500 ms until a fix gives a non-empty name, and
                            // only then are they stopped.
                            mLocationClient.stopLocation();
                            tv_location_city.setText(cityName);
                            locCity = cityName;
                            // If the city list hasn't arrived yet, the GET_CITY_LIST branch of
                            // onSuccess does this match later using locCity.
                            if(cityList!=null&&cityList.size()>0){
                                String cityCode = "";
                                // The last entry whose name equals locCity supplies the code. With
                                // no match the code stays empty, and getXq shows a toast instead
                                // of sending a request.
                                for (ThereCity city:cityList) {
                                    if(locCity.equals(city.getCityName())){
                                        cityCode = city.getCityCode();
                                    }
                                }
                                getXq(cityCode);
                            }

                        }
                        break;
                    default:
                        //定位失败
                        mCityAdapter.updateLocateState(666, null);
                        break;
                }

            }

        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(3500);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private String getCityNameFromCoordinates(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        String cityName = null;
        try {
            // Asks for at most one address. The result is null when the lookup throws IOException,
            // when no address comes back, or when that address has no locality.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                cityName = addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 获取地理编码失败
        }

        return cityName;
    }

    public void getCity(){
        // GET of the city list; the reply is parsed as ResultEntity<List<ThereCity>> under
        // GET_CITY_LIST.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/login/v1/citys");
        x.http().get(requestParams, new PublicCallback(GET_CITY_LIST,this));
    }

    public void getXq(String cityCode){
        // An empty code, such as from a failed name match, only shows a toast and sends nothing.
        if(TextUtils.isEmpty(cityCode)){
            showShortToast("当前城市没有服务小区");
        }else{
            // The code is appended unencoded as the ctCode query parameter.
            RequestParams requestParams = HttpUtils.getBaseRequestParams(this,  Constants.BASE_URL + "/login/v1/xiaoqus"+"?ctCode="+cityCode);
            x.http().get(requestParams, new PublicCallback(GET_XQ_LIST,this));
        }

    }

    public void signXq(String xqId){
        // Posts a JSON body of the form {"xqId": id}; the reply is a ResultEntity<User> handled
        // under CHOOSE_XQ_LIST.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xqId",xqId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/login/v1/chooseXq",jsonObject);
        x.http().post(requestParams,new PublicCallback(CHOOSE_XQ_LIST,this));
    }



    @Override
    public void onSuccess(int flag, String result) {
        super.onSuccess(flag, result);
        Gson gson = new Gson();
        // When httpResponse in the base class returns false, none of the flag handling below runs.
        if(!httpResponse(gson,result))
            return;
        switch (flag){
            case GET_CITY_LIST:
                ResultEntity<List<ThereCity>> resultEntity = gson.fromJson(result,new TypeToken<ResultEntity<List<ThereCity>>>(){}.getType());
                cityList = resultEntity.getResult();
                /**
                 * 跟定位城市匹配后查询小区
                 */
                if(!TextUtils.isEmpty(locCity)){
                    String cityCode = "";
                    for (ThereCity city:cityList) {
                        if(locCity.equals(city.getCityName())){
                            cityCode = city.getCityCode();
                        }
                    }
                    getXq(cityCode);
                }
                break;
            case GET_XQ_LIST:
                // Each Xq becomes a City of id, name and first letter. The sorted copy feeds a new
                // list adapter, while mAllCities itself keeps reply order.
                xqList = (List<Xq>) ((ResultEntity)gson.fromJson(result,new TypeToken<ResultEntity<List<Xq>>>(){}.getType())).getResult();
                if (mAllCities != null) {
                    mAllCities.clear();
                }
                for (Xq temp : xqList) {
                    mAllCities.add(new City(temp.getXqId(),temp.getXqName(),temp.getXqFLetter()));
                }
                List<City> ctyList = sortList(mAllCities);
                mCityAdapter = new CityListAdapter(ChooseXqActivity.this, ctyList);
                mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
                    @Override
                    public void onCityClick(City city) {
                        back(city);
                    }

                    @Override
                    public void onLocateClick() {
                        // A locate tap only hands a state value to the adapter; it does not start
                        // a new location request.
                        mCityAdapter.updateLocateState(111, null);
                    }
                });
                // The search adapter starts with no data; changeData fills it on each non-empty
                // search.
                mResultAdapter = new ResultListAdapter(this, null);
                // Run again so the views pick up the new adapters and the listeners are
                // re-registered against them.
                initView();
                break;
            case CHOOSE_XQ_LIST:

                ResultEntity<User> resultEntity1 = gson.fromJson(result,new TypeToken<ResultEntity<User>>(){}.getType());

                User user = resultEntity1.getResult();
                if(user!=null){
                    // Stored User and DefaultAsset rows are wiped so that only the newly returned
                    // pair remains in LitePal.
                    DataSupport.deleteAll(User.class);
                    DataSupport.deleteAll(DefaultAsset.class);
                    //保存用户信息
                    if(user.getDefaultAsset()!=null){
                        // The asset is saved before the user so that it already has a row when the
                        // user row and its association are written.
                        user.getDefaultAsset().save();
                    }
                    user.save();
                    // Reloaded from the database so APPCache.user carries the generated id. That
                    // id is then used to query the asset by user_id and attach it.
                    APPCache.user = DataSupport.findLast(User.class);
                    //保存默认资产
                    List<DefaultAsset> defaultAssetList = DataSupport.where("user_id=?",String.valueOf(APPCache.user.getId())).find(DefaultAsset.class);
                    if(defaultAssetList!=null && defaultAssetList.size()>0){
                        APPCache.user.setDefaultAsset(defaultAssetList.get(0));
                    }
                    // CHANGE_XQ_TYPE returns RESULT_OK and closes. LOGIN_CHOOSE_TYPE opens
                    // MainActivity without finishing this screen. CHOOSE_ASSEST_TYPE never reaches
                    // here, because back() does not post for it.
                    if(type == CHANGE_XQ_TYPE){
                        setResult(RESULT_OK);
                        finish();
                    }else if(type == LOGIN_CHOOSE_TYPE){
                        Intent intent_pro=new Intent(this, MainActivity.class);
                        startActivity(intent_pro);
                    }
                }
                break;

        }


    }

    /**
     * Makes 27 passes, one per bucket in "#", A to Z order, and each pass scans every entry, so
     * order within a bucket follows the input. For example, pinyin "beijing" gives "B" and lands
     * in the third bucket.
     */
    public List<City> sortList(List<City> mAllCities){
        List<City> list = new ArrayList<>();
        String[] ch = new String[]{"#", "A", "B", "C", "D", "E", "F", "G",
                "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"};
        List<String> ss = Arrays.asList(ch);
        for(int i = 0; i < 27;i++) {
            String s = ch[i];
            for(int j = 0; j < mAllCities.size();j++) {
                String str = mAllCities.get(j).getPinyin().substring(0,1).toUpperCase();
                if(s.equals(str)) {
                    list.add(this.mAllCities.get(j));
                }
                // Only in the first pass, an entry whose upper-cased first character is not in the
                // bucket list (for example "9") is added. Such entries end up in the front group
                // together with "#" entries.
                if(!ss.contains(str) && i == 0) {
                    list.add(this.mAllCities.get(j));
                }
            }
        }
        return list;
    }

    private TextView tv_location_city;

    /**
     * Runs from onCreate and again after every Xq reply, so every view lookup, adapter binding and
     * listener here must tolerate being repeated.
     */
    private void initView() {

        tv_location_city = findViewById(R.id.tv_location_city);
        $LinearLayout(R.id.ll_choose_city).setOnClickListener(this);
        mListView = findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);

        TextView tvLetter = findViewById(R.id.tv_letter_overlay);
        mLetterBar = findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(tvLetter);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                if (mCityAdapter != null) {
                    // The adapter maps the letter to the first row of its group, and the list
                    // jumps there.
                    int position = mCityAdapter.getLetterPosition(letter);
                    mListView.setSelection(position);
                }
            }
        });

        searchBox = findViewById(R.id.et_search);
        searchBox.setHint("请输入小区名字");
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty keyword hides the clear button, the empty view and the result list,
                // which leaves the full sorted list showing.
                if (TextUtils.isEmpty(keyword)) {
                    clearBtn.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    mResultListView.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    mResultListView.setVisibility(View.VISIBLE);
                    // When the search finds nothing, the empty view is shown and the result
                    // adapter keeps its previous data.
                    List<City> result = getSearchList(keyword);
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        mResultAdapter.changeData(result);
                    }
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        mResultListView = findViewById(R.id.listview_search_result);
        mResultListView.setAdapter(mResultAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search hit goes through the same back() path as a tap in the main list.
                back(mResultAdapter.getItem(position));
            }
        });
        clearBtn = findViewById(R.id.iv_search_clear);

        backBtn = findViewById(R.id.back);
        // In login mode the on-screen back button is hidden and gets no listener; the hardware
        // back key is still handled by onKeyDown.
        if(type == LOGIN_CHOOSE_TYPE){
            backBtn.setVisibility(View.GONE);
        }else{
            backBtn.setOnClickListener(this);
        }
        clearBtn.setOnClickListener(this);
        // A new picker is created on each initView call, and the city selector uses whichever
        // instance is current.
        optionsPickerView = new OptionsPickerView<>(this);
    }


    public List<City> getSearchList(String keyword) {
        List<City> searchList = new ArrayList<>();
        City city;
        for (int i = 0; i < mAllCities.size(); i++) {
            city = mAllCities.get(i);
            // Pinyin is matched ignoring case and the name as a case-sensitive substring. For
            // example, "jing" matches pinyin "beijing", and so does "JING".
            if (city.getPinyin().toUpperCase().contains(keyword.toUpperCase())
                    || city.getName().contains(keyword)) {
                searchList.add(city);
            }
        }
        return searchList;
    }

    /**
     * For the two login/change types, the pick is sent to the server by id. For
     * CHOOSE_ASSEST_TYPE, the City is passed as the Serializable "xq" extra and a result is
     * awaited under request code 11.
     */
    private void back(City city) {
        switch (type) {
            case CHANGE_XQ_TYPE:
            case LOGIN_CHOOSE_TYPE:
                signXq(city.getId());
                break;
            case CHOOSE_ASSEST_TYPE:
                CacheActivity.addActivity(this);
                Intent intent = new Intent(ChooseXqActivity.this, ChooseBuildingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("xq", city);
                intent.putExtras(bundle);
                startActivityForResult(intent,11);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child, whatever the request code, is passed up and closes this
        // screen as well.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always closes with RESULT_CANCELED, whatever the launch type.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清除输入框
            case R.id.iv_search_clear:
                // Clearing the text also fires afterTextChanged with an empty keyword. The same
                // views are hidden here directly as well.
                searchBox.setText("");
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                mResultListView.setVisibility(View.GONE);
                break;
            case R.id.back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ll_choose_city:
                optionsPickerView.show();
                List<SelectorInfo> selectors = new ArrayList<>();
                List<String> cities = new ArrayList<>();
                // Names and code/name pairs are filled in the same loop, so the picker's index
                // options1 points at the matching SelectorInfo.
                if(cityList!=null){
                    for (int i = 0; i < cityList.size(); i++) {
                        ThereCity thereCity = cityList.get(i);
                        selectors.add(new SelectorInfo(thereCity.getCityCode(),thereCity.getCityName()));
                        cities.add(thereCity.getCityName());
                    }
                    optionsPickerView.setPicker(cities);
                    optionsPickerView.setCyclic(false);
                    optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {
                            tv_location_city.setText(selectors.get(options1).getName());
                            // A picked city sets the label and loads its Xq list by code, without
                            // going through name matching.
                            getXq(selectors.get(options1).getId());
                        }
                    });
                }else{
                    showShortToast("无可选城市");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mLocationClient){
            // Releases the AMap client when it was created; onPause only stops updates.
            mLocationClient.onDestroy();
        }

    }

    /**
     * Builds code/name pairs for a popup selector. The popup reports the chosen code directly,
     * which sets the label and requests that city's Xq list.
     */
    public void showChooseCity(List<ThereCity> list){
        ArrayList<SelectorInfo>selectors = new ArrayList<>();
        if(list!=null){
            for (int i = 0; i < list.size(); i++) {
                ThereCity thereCity = list.get(i);
                selectors.add(new SelectorInfo(thereCity.getCityCode(),thereCity.getCityName()));
            }
            PopupSelectWindow.showItem(ChooseXqActivity.this, selectors, new PopupSelectWindow.OnSelectItemListener() {
                @Override
                public void selectedData(String code, String name, int position) {
                    tv_location_city.setText(name);
                    getXq(code);
                }
            });
        }else{
            showShortToast("无可选城市");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while paused; the client itself is released in onDestroy.
        if(mLocationClient!=null){
            mLocationClient.stopLocation();
        }
    }

}
