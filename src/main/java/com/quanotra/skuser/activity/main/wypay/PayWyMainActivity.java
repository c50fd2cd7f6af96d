/*
 * Main fee-payment screen. It lists the amount owed per asset and shows an optional points and
 * WeChat mini-program section. initView wires up the views and starts the community-info request,
 * and onCreate then loads the fee list and registers a "WY_PAY_SUC" receiver that reloads it.
 * Every reply arrives in onSuccess, which switches on the request code. If the community info
 * enables the mini program, onSuccess chains two more requests, one for the points balance and one
 * for the activity banner. Their results are kept in fields that the click handlers read to launch
 * mini programs or the points-deduction screen, and returning OK from that screen runs the chain
 * again.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.mine.IntegralDeductionActivity;
import com.quanotra.skuser.entity.Activity;
import com.quanotra.skuser.entity.Integral;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.WyFee;
import com.quanotra.skuser.entity.Xq;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class PayWyMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter reads feeList directly, and both are created in initView before any reply can
     * arrive.
     */
    private WyPayAdapter feeAdapter;
    private List<WyFee> feeList;

    /**
     * Request codes let onSuccess route each reply. This code is used for the fee list, and codes
     * 2 to 4 are used for points, community info and the activity.
     */
    private static final int ASSEST_FEE_CODE = 1;

    private static final int AR_INTEGRAL_NUM_CODE = 2;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Each matching broadcast re-runs initData, so the list is refreshed after a payment. The
     * receiver is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver feeReceive = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    private LinearLayout llIntegralMiniView;
    private TextView tvIntegralMini;
    private TextView tvIntegralMiniMoney;
    private TextView tvGoMini;
    /**
     * Stays null until a points reply arrives with resultCode 1, and until then the mini-program
     * and deduction clicks do nothing.
     */
    private Integral integral;// 获取我的积分
    private static final int GET_XQ_INFO_CODE = 3;// 获取小区信息

    private static final int GET_ACTIVITY_CODE     = 4;            // 获取活动链接
    /**
     * Stays null until an activity reply is parsed, and the banner click is ignored while it is
     * null.
     */
    private Activity                                activity;
    private ImageView                               ivActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_main);
        visibleBar();
        // initView must come first, because the fee reply refills feeList and notifies feeAdapter,
        // and both are created there.
        initView();

        initData();
        IntentFilter filter = new IntentFilter("WY_PAY_SUC");
        registerReceiver(feeReceive,filter);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.blue_31),0);   //设置状态栏颜色，和是否需要黑色图标
        AppUtils.setAndroidNativeLightStatusBar(this, false);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(feeReceive!=null){
            unregisterReceiver(feeReceive);
        }
    }

    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/ar/v1/assetfee");
        x.http().get(params, new PublicCallback(ASSEST_FEE_CODE, this));

    }

    @Override public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (requestCode) {
            case ASSEST_FEE_CODE:
                ResultEntity<List<WyFee>> feeResultEntity = gson.fromJson(result,
                        new TypeToken<ResultEntity<List<WyFee>>>() {
                        }.getType());

                // Clearing before adding makes each reload replace the rows instead of appending
                // to them, for example after a WY_PAY_SUC broadcast.
                feeList.clear();
                feeList.addAll(feeResultEntity.getResult());
                feeAdapter.notifyDataSetChanged();
                break;
            case AR_INTEGRAL_NUM_CODE:// 获取我的积分
                ResultEntity<Integral> resultIntegral = gson.fromJson(result, new TypeToken<ResultEntity<Integral>>() {
                }.getType());
                // Only resultCode 1 is treated as success, and any other code shows the server
                // message as a toast.
                if (resultIntegral.getResultCode() == 1) {
                    integral = resultIntegral.getResult();
                    // Concatenating with an empty string turns the value into text for setText.
                    tvIntegralMini.setText(integral.getIntegralNum() + "");
                    tvIntegralMiniMoney.setText("约" + integral.getIntegralAmount() + "元");
                } else {
                    showShortToast(resultIntegral.getResultMsg());
                }
                break;

            case GET_XQ_INFO_CODE:// 是否开启小程序
                ResultEntity<Xq> xbResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<Xq>>() {
                }.getType());
                // A miniStatus of "1" shows the points section and starts both follow-up requests.
                // Any other value hides the section and the banner, so neither request is sent.
                if (xbResultEntity.getResult().getMiniStatus().equals("1")) {
                    llIntegralMiniView.setVisibility(View.VISIBLE);
                    arIntegralGetNum(APPCache.user.getXqId());
                    getActivity();
                } else {
                    llIntegralMiniView.setVisibility(View.GONE);
                    ivActivity.setVisibility(View.GONE);
                }
                break;

            case GET_ACTIVITY_CODE:
                ResultEntity<Activity> activityResultEntity = gson.fromJson(result,
                        new TypeToken<ResultEntity<Activity>>() {
                        }.getType());
                activity = activityResultEntity.getResult();
                if (activity != null) {
                    // Only the first entry of activityInfoVos supplies the banner, so an empty
                    // list hides it.
                    if (!activity.getActivityInfoVos().isEmpty()
                            && !TextUtils.isEmpty(activity.getActivityInfoVos().get(0).getActivityImg())) {
                        ivActivity.setVisibility(View.VISIBLE);
                        // Glide loads the image URL from the first entry into the banner view.
                        Glide.with(this).load(activity.getActivityInfoVos().get(0).getActivityImg()).into(ivActivity);
                    } else {
                        ivActivity.setVisibility(View.GONE);
                    }

                } else {
                    ivActivity.setVisibility(View.GONE);
                }

                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("缴费");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_xq).setText(APPCache.user.getXqName());
        $ImageView(R.id.iv_title_right_img1).setOnClickListener(this);

        $LinearLayout(R.id.ll_pay_water).setOnClickListener(this);
        $LinearLayout(R.id.ll_pay_electric).setOnClickListener(this);
        $LinearLayout(R.id.ll_pay_gas).setOnClickListener(this);

        // The RecyclerView is kept only as a local variable, and later updates go through
        // feeAdapter.
        RecyclerView rv = $RecyclerView(R.id.rl_list);
        rv.setLayoutManager(new LinearLayoutManager(PayWyMainActivity.this));

        feeList = new ArrayList<>();
        feeAdapter = new WyPayAdapter();
        rv.setAdapter(feeAdapter);

        LinearLayout headView = $LinearLayout(R.id.ll_head);
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        // The header height is derived from the screen width by the ratio 160/375 with integer
        // arithmetic, for example a width of 1080 gives 172800 / 375 = 460.
        layoutParams.height = DensityUtils.getWidth(this)*160/375;

        llIntegralMiniView = $LinearLayout(R.id.ll_integral_mini_view);
        tvIntegralMini = $TextView(R.id.tv_integral_mini);
        tvIntegralMiniMoney = $TextView(R.id.tv_integral_mini_money);
        tvGoMini = $TextView(R.id.tv_go_mini);
        tvGoMini.setOnClickListener(this);
        $LinearLayout(R.id.ll_deduction).setOnClickListener(this);

        ivActivity = $ImageView(R.id.iv_activity);
        ivActivity.setOnClickListener(this);
        // The community-info request starts here, so it runs alongside the fee-list request that
        // onCreate issues next.
        getXqInfo();
    }

    /**
     * Requests the unused points balance. isUsed is always "0", and xqId is added only when it is
     * non-empty, before requstToString turns the map into the URL suffix.
     */
    public void arIntegralGetNum(String xqId) {

        Map<String, String> parm = new HashMap<>();
        parm.put("isUsed", "0");
        if (!TextUtils.isEmpty(xqId)) {
            parm.put("xqId", xqId);
        }

        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/arIntegral/getNum" + requstToString(parm));
        x.http().get(params, new PublicCallback(AR_INTEGRAL_NUM_CODE, this));
    }

    public void getXqInfo() {

        Map<String, String> parm = new HashMap<>();
        // The community id comes from the cached user, which is also the source of the name shown
        // in initView.
        parm.put("xqId", APPCache.user.getXqId());

        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/login/v1/getXqInfo" + requstToString(parm));
        x.http().get(params, new PublicCallback(GET_XQ_INFO_CODE, this));
    }
    /**
     * 获取活动
     */
    public void getActivity() {
        Map<String, String> parm = new HashMap<>();
        parm.put("xqId", APPCache.user.getXqId());
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/arActivity/getActivity" + ((requstToString(parm))));
        x.http().get(params, new PublicCallback(GET_ACTIVITY_CODE, this));
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            // All three utility tiles open WyFeeDetailsActivity without a roomId extra, whereas a
            // list row passes one.
            case R.id.ll_pay_water:
                startActivity(new Intent(this,WyFeeDetailsActivity.class));
                break;
            case R.id.ll_pay_electric:
                startActivity(new Intent(this,WyFeeDetailsActivity.class));
                break;
            case R.id.ll_pay_gas:
                startActivity(new Intent(this,WyFeeDetailsActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_title_right_img1:
                startActivity(new Intent(this, PayHistoryActivity.class));
                break;
            case R.id.tv_go_mini:
                if (integral != null) {
                    // 创建微信API实例
                    IWXAPI api = WXAPIFactory.createWXAPI(this, integral.getAppId());
                    // 将用到的反馈请求的信息封装到Req
                    WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                    req2.userName = integral.getOriginalId(); // 填小程序原始id
                    req2.path = integral.getPointMiniUrl(); ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    // miniType "0", "1" and "2" select the release, test and preview builds. Any
                    // other value leaves miniprogramType unset.
                    if (integral.getMiniType().equals("0")) {
                        req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    } else if (integral.getMiniType().equals("1")) {
                        req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                    } else if (integral.getMiniType().equals("2")) {
                        req2.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                    }
                    api.sendReq(req2);
                }
                break;

            // 积分抵扣
            case R.id.ll_deduction:
                if (integral != null) {
                    Intent intent = new Intent(this, IntegralDeductionActivity.class);
                    // The points figures are passed as strings, and request code 100 is the one
                    // that onActivityResult checks.
                    intent.putExtra("IntegralNum", String.valueOf(integral.getIntegralNum()));
                    intent.putExtra("FrozenIntegralNum", String.valueOf(integral.getFrozenIntegralNum()));
                    intent.putExtra("UsedIntegralNum", String.valueOf(integral.getUsedIntegralNum()));
                    intent.putExtra("isAutoFlg", String.valueOf(integral.getIsAutoFlg()));
                    startActivityForResult(intent, 100);
                }

                break;

            //打开活动链接
            case R.id.iv_activity:
                if (activity != null) {
                    // 创建微信API实例
                    IWXAPI api = WXAPIFactory.createWXAPI(this, activity.getAppId());
                    // 将用到的反馈请求的信息封装到Req
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = activity.getOriginalId(); // 填小程序原始id
                    req.path = activity.getActivityMiniUrl(); ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    // This uses the same miniType mapping as the points button, but takes its app
                    // id, original id and path from the activity.
                    if (activity.getMiniType().equals("0")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    } else if (activity.getMiniType().equals("1")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                    } else if (activity.getMiniType().equals("2")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                    }
                    api.sendReq(req);
                }
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the deduction screen re-runs getXqInfo, which refreshes the
        // points and the banner through onSuccess.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            getXqInfo();
        }
    }

    /**
     * Renders feeList as item_wy_pay rows, one per asset.
     */
    class WyPayAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate =
                    LayoutInflater.from(PayWyMainActivity.this).inflate(R.layout.item_wy_pay, parent, false);
            return new ViewHolder(inflate);
        }

        @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            WyFee wyFee = feeList.get(position);
            holder.tv_arrears_name.setText(wyFee.getRoomName());

            // For example, a due amount of 120.5 is shown as "费用：¥120.50".
            holder.tv_arrears_fee.setText("费用：¥" + decimalFormat.format(wyFee.getDueAmount()));


            // The lambda captures this row's wyFee. A due amount above zero opens the details for
            // its roomId, while zero or less only shows a toast.
            holder.itemView.setOnClickListener(view -> {
                if(wyFee.getDueAmount()>0){
                    Intent intent = new Intent(PayWyMainActivity.this,WyFeeDetailsActivity.class);
                    intent.putExtra("roomId",wyFee.getRoomId());
                    startActivity(intent);
                }else {
                    showShortToast("该资产暂无费用");
                }
            });
        }

        @Override public int getItemCount() {
            return feeList != null ? feeList.size() : 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_arrears_name;
        private TextView tv_arrears_fee;
        private ImageView iv_arrears_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_arrears_type = itemView.findViewById(R.id.iv_arrears_type);
            tv_arrears_name = itemView.findViewById(R.id.tv_arrears_name);
            tv_arrears_fee = itemView.findViewById(R.id.tv_arrears_fee);
        }
    }
}
