/*
 * Drives the payment screen for one order, from showing the amount due to handing off to a payment
 * app and closing once payment is confirmed. initData takes the order id and amount from the
 * launching intent and sends three requests: available coupons, community info and enabled payment
 * channels. The community reply then requests points and, when mini programs are enabled, a
 * marketing banner. The user picks a channel and may apply coupons (returned from
 * CouponsListActivity) or points, which rewrite totalFee1 and the shown amount. Submit posts to
 * tradePayUrl under one request code, and onSuccess uses that code to start the Alipay SDK, a
 * WeChat payment, the unified pay plugin or a WeChat mini program. A shown amount of exactly "0"
 * is treated as already paid.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.alipay.AuthResult;
import com.quanotra.skuser.alipay.PayResult;
import com.quanotra.skuser.entity.Activity;
import com.quanotra.skuser.entity.CouponsList;
import com.quanotra.skuser.entity.FeeDetails;
import com.quanotra.skuser.entity.HuaXiaWeiXin;
import com.quanotra.skuser.entity.Integral;
import com.quanotra.skuser.entity.Order;
import com.quanotra.skuser.entity.PayChannel;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.WeiXinSign;
import com.quanotra.skuser.entity.Xq;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.PreferencesUtil;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * Each request is sent through a PublicCallback that carries one of the integer codes below, and
 * the reply comes back to onSuccess(type, result) with that code. SDK_PAY_FLAG and SDK_AUTH_FLAG
 * are only Message.what values for mHandler, so their overlap with codes 1 and 2 never causes a
 * clash.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in weiChatPay or in the Huaxia WeChat branch of onSuccess, then read by
     * PayThread.run, so a PayThread may only start after this has been set.
     */
    private IWXAPI api;
    private static final int PAY_CHANNEL_CODE = 7;               //获取支付渠道

    private static final int GET_ALIPAY_PAY_SINGN_CODE = 1;     //获取支付宝支付
    private static final int GET_WEIXIN_PAY_SINGN_CODE = 2;     //获取微信支付
    private static final int PAY_BACK_CODE = 3;       //查询支付结果
    private static final int REQUEST_PERMISSION = 4;
    /**
     * Value for Message.what when the Alipay result is posted to mHandler, separate from the
     * request codes used by onSuccess.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Static, so the app id last set by either WeChat branch stays in PayOrderActivity.appId
     * beyond this instance, and each new payment overwrites it.
     */
    public static String appId = "";
    private static final int GET_COUPONS_USELIST_URL = 5;           //查询优惠券
    private static final int AR_INTEGRAL_NUM_CODE = 6;              //查询积分
    private static final int GET_HUA_XIA_ALIPAY_PAY_SINGN_CODE = 8;     //获取华夏支付宝支付
    private static final int GET_HUA_XIA_WEIXIN_PAY_SINGN_CODE = 9;     //获取华夏微信支付
    private static final int GET_ACTIVITY_CODE = 10;    //获取营销活动信息
    private static final int GET_XQ_INFO_CODE = 11;   //获取小区信息
    private static final int THAW_INTEGRAL_CODE = 12;   //解冻积分

    private TextView tv_integral_two;
    private TextView tv_goto;
    private TextView coupons;

    private String orderId;
    private String totalFee;
    private String aplySingn = "";
    private String weixinSign = "";
    /**
     * Always formats with two decimals, for example 12.5 becomes "12.50". DecimalFormat rounds
     * half-even by default.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * "1" when the points box is checked and "0" otherwise. It is sent as useIntegral, saved by
     * PayThread, and checked after an Alipay failure to decide whether to thaw the points.
     */
    private String ck_integralStr = "0";
    /**
     * Comma-joined ids of the chosen coupons, set only in onActivityResult. While it is null or
     * empty, every pay request sends ecardIds as "".
     */
    private String recordId;
    /**
     * One of "weixin", "alipay" or "huaxia". It stays empty until the channel reply or a row click
     * sets it, and is sent as payType.
     */
    private String payType = "";
    /**
     * Set only by the Huaxia cases. Clicking ll_wechat or ll_zhifubao leaves it unchanged, and
     * every pay request includes it whenever it is non-empty.
     */
    private String payChannel = "";         //华夏支付渠道：weixin 或 alipay
    private String roomId;
    /**
     * Points-to-money ratio as a string from the points reply. While it is null or empty,
     * calculationIntegral refuses to apply points.
     */
    private String ratio;
    /**
     * Rows shown by FeeDetailsAdapter. It stays an empty list in "service" mode, and in order mode
     * it comes from the "mPreArrearList" extra, which may be null.
     */
    private List<FeeDetails.DueInfoListBean> mfeeBeanList;
    private List<FeeDetails.FeeGroupList> feeGroupLists;

    /**
     * Null until a points reply with resultCode 1 arrives. The points box and tv_goto both depend
     * on it.
     */
    private Integral integral;
    private Order order;
    private RecyclerView rl_list;
    private CheckBox ck_wechat;
    private CheckBox ck_zhifubao;
    private CheckBox ck_huaxia_wechat;
    private CheckBox ck_huaxia_zhifubao;
    private CheckBox ck_integral;
    private LinearLayout ll_integral;
    private LinearLayout ll_integral_two;
    private FeeDetails feeDetails;
    /**
     * This is the amount after coupons. It stays empty until a coupon result returns or points are
     * applied, and while it is empty calculationIntegral works on totalFee instead.
     */
    private String totalFee1;

    /**
     * Ids of the single coupon of each kind. They are passed to CouponsListActivity each time it
     * opens and replaced from its result.
     */
    private String recordId1;
    private String recordId2;
    /**
     * Counts of the authEcard and madeEcard lists from the coupon reply. They are kept so the "可用"
     * label can be restored when the chosen coupons add up to zero.
     */
    private int size1, size;
    private ImageView ivActivity;
    /**
     * Marketing activity from the GET_ACTIVITY_CODE reply. It is used when the banner is tapped
     * and stays null if no reply or an empty result came back.
     */
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Registration is paired with the unregister in onDestroy, and while registered any String
        // event closes the screen as paid via onEvent.
        EventBus.getDefault().register(this);
        visibleBar();
        // initData fires its requests before initView looks up the views the replies write to.
        // Both run in this same main-thread pass, so the views are assigned before any reply is
        // handled.
        initData();
        initView();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    /**
     * Supports two launch modes. In "service" mode the order id and amount come as plain string
     * extras. Otherwise it needs a bundle with a Serializable Order under "orderResult", and a
     * missing bundle or order throws here.
     */
    private void initData() {
        mfeeBeanList = new ArrayList<>();
        roomId = getIntent().getStringExtra("roomId");
        orderId = "";
        totalFee = "";
        if ("service".equals(getIntent().getStringExtra("type"))) {
            orderId = getIntent().getStringExtra("orderId");
            totalFee = getIntent().getStringExtra("totalFee");
        } else {
            Bundle bundle = getIntent().getExtras();
            order = (Order) bundle.getSerializable("orderResult");
            orderId = order.getOrderId();
            // Turns the numeric amount into a string, for example 120.5 becomes "120.5". Later
            // code parses it back with Double.parseDouble.
            totalFee = order.getOrderAmount() + "";
            mfeeBeanList = (List<FeeDetails.DueInfoListBean>) bundle.getSerializable("mPreArrearList");
            feeGroupLists = (List<FeeDetails.FeeGroupList>) bundle.getSerializable("orderDetail");
        }

        // Replaces any earlier saved order id, so the "orderId" preference always holds this
        // screen's order.
        if (!TextUtils.isEmpty(PreferencesUtil.getString("orderId"))) {
            PreferencesUtil.clearKey("orderId");
        }
        PreferencesUtil.putString("orderId", orderId);
        // The three requests run at the same time and their replies may arrive in any order. Only
        // the community reply starts further requests (points and activity).
        getCoupons();
        getXqInfo();
        getPayChannel();
    }

    /**
     * 查询可用积分
     */
    public void arIntegralGetNum(String flag) {
        Map<String, String> map = new HashMap();
        map.put("isUsed", "1");
        if (!TextUtils.isEmpty(flag)) {
            map.put("xqId",flag);
        }
        // Query parameters are added to the URL through requstToString, and the reply arrives in
        // onSuccess under AR_INTEGRAL_NUM_CODE.
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/arIntegral/getNum" + requstToString(map));
        x.http().get(params, new PublicCallback(AR_INTEGRAL_NUM_CODE, this));
    }


    /**
     * 获取小区信息
     */
    public void getXqInfo(){
        Map<String, String> map = new HashMap();
        map.put("xqId", APPCache.user.getXqId());
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/login/v1/getXqInfo" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_XQ_INFO_CODE, this));
    }

    /**
     * Called only when the community reply has miniStatus "1", and its reply shows or hides the
     * activity banner.
     */
    public void getActivity() {
        Map<String, String> map = new HashMap();
        map.put("orderId", orderId);
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/arActivity/getActivity" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_ACTIVITY_CODE, this));
    }

    /**
     * 获取支付渠道
     */
    public void getPayChannel() {
        Map<String, String> map = new HashMap();
        map.put("xqId", APPCache.user.getXqId());
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/ar/v1/getPayChannel" + requstToString(map));
        x.http().get(params, new PublicCallback(PAY_CHANNEL_CODE, this));
    }

    /**
     * Wires click handling and looks up the views the replies update. An amount such as "88" shows
     * as "88.00", and an empty amount shows "0.00".
     */
    private void initView() {
        $TextView(R.id.tv_title).setText("订单");

        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        //实收费用
        if (!TextUtils.isEmpty(totalFee)) {
            $TextView(R.id.tv_fact_fee).setText(decimalFormat.format(Double.parseDouble(totalFee)));
            // tv_total_fee_integral is the amount still to pay. The reply handlers compare its
            // text with "0" to decide whether an outside payment is needed.
            $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee)));
        } else {
            $TextView(R.id.tv_fact_fee).setText("0.00");
            $TextView(R.id.tv_total_fee_integral).setText("0.00");
        }

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(new FeeDetailsAdapter());

        $Button(R.id.btn_submit).setOnClickListener(this);
        $LinearLayout(R.id.ll_wechat).setOnClickListener(this);
        $LinearLayout(R.id.ll_zhifubao).setOnClickListener(this);

        $LinearLayout(R.id.ll_huaxia_wechat).setOnClickListener(this);
        $LinearLayout(R.id.ll_huaxia_zhifubao).setOnClickListener(this);

        ck_wechat = $CheckBox(R.id.ck_wechat);
        ck_zhifubao = $CheckBox(R.id.ck_zhifubao);
        ck_huaxia_wechat = $CheckBox(R.id.ck_huaxia_wechat);
        ck_huaxia_zhifubao = $CheckBox(R.id.ck_huaxia_zhifubao);
        ck_integral = $CheckBox(R.id.ck_integral);
        // The listener also fires on setChecked calls made in code. For example, when it is
        // checked before points load, calculationIntegral unchecks it, and the repeat call with
        // false stops at the same guard.
        ck_integral.setOnCheckedChangeListener((compoundButton, b) -> calculationIntegral(b));
        // onClick has no case for these ids, so tapping a box itself only toggles that box,
        // without clearing the others or changing payType.
        ck_wechat.setOnClickListener(this);
        ck_zhifubao.setOnClickListener(this);
        $LinearLayout(R.id.ll_coupons).setOnClickListener(this);

        coupons = $TextView(R.id.coupons);
        ivActivity = $ImageView(R.id.iv_activity);
        ivActivity.setOnClickListener(this);
        ll_integral = $LinearLayout(R.id.ll_integral);
        ll_integral_two = $LinearLayout(R.id.ll_integral_two);
        tv_integral_two = $TextView(R.id.tv_integral_two);
        tv_goto = $TextView(R.id.tv_goto);
        tv_goto.setOnClickListener(this);
    }

    /**
     * 根据是否使用积分重新计算应付金额
     */
    private void calculationIntegral(boolean b) {
        // Without a points reply or a ratio, points cannot be applied, so the box is forced off.
        if (integral == null || TextUtils.isEmpty(ratio)) {
            ck_integral.setChecked(false);
            return;
        }
        if (b) {
            ck_integralStr = "1";
            //积分可抵扣金额
            double num = Double.parseDouble(ratio) * 100 * integral.getIntegralAmount();
            if (!TextUtils.isEmpty(totalFee1)) {
                if (Double.parseDouble(totalFee1) < num) {
                    //使用积分
                    double v = Math.ceil(Double.parseDouble(totalFee1) / Double.parseDouble(ratio));
                    String s = String.valueOf(v);
                    if (s.contains(".")) {
                        s = s.split("\\.")[0];
                    }
                    $TextView(R.id.tv_integral_deduction).setText("本次使用积分" + s + "，抵扣金额");
                    $TextView(R.id.tv_integral_deduction_two).setText("¥" + totalFee1);
                    // Only this literal "0" marks the order as fully covered. DecimalFormat always
                    // writes "0.00", so when base equals num exactly (50 and 50), the else branch
                    // runs and the amount still counts as payable.
                    $TextView(R.id.tv_total_fee_integral).setText("0");
                } else {
                    // This changes totalFee1 in place. onActivityResult resets it from totalFee
                    // before calling this method again, so re-applying points after a coupon
                    // change does not subtract twice.
                    totalFee1 = String.valueOf(Double.parseDouble(totalFee1) - num);
                    $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee1)));
                }

            } else {
                if (Double.parseDouble(totalFee) < num) {
                    //使用积分
                    double v = Math.ceil(Double.parseDouble(totalFee) / Double.parseDouble(ratio));
                    String s = String.valueOf(v);
                    if (s.contains(".")) {
                        s = s.split("\\.")[0];
                    }
                    $TextView(R.id.tv_integral_deduction).setText("本次使用积分" + s + "，抵扣金额");
                    $TextView(R.id.tv_integral_deduction_two).setText("¥" + totalFee);
                    $TextView(R.id.tv_total_fee_integral).setText("0");
                } else {
                    // The first deduction on the plain amount stores its result in totalFee1, so
                    // later calls use that as the base.
                    totalFee1 = String.valueOf(Double.parseDouble(totalFee) - num);
                    $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee1)));
                }

            }
            $LinearLayout(R.id.ll_integral_deduction).setVisibility(View.VISIBLE);
        } else {
            ck_integralStr = "0";
            //积分可抵扣金额
            double num = Double.parseDouble(ratio) * 100 * integral.getIntegralAmount();
            if (!TextUtils.isEmpty(totalFee1)) {
                // When the display is "0", the full-cover branch left totalFee1 unchanged, so
                // nothing is added back.
                if (!$TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    totalFee1 = String.valueOf(Double.parseDouble(totalFee1) + num);
                }
                $TextView(R.id.tv_integral_deduction).setText("本次使用积分" + integral.getIntegralNum() + "，抵扣金额");
                $TextView(R.id.tv_integral_deduction_two).setText("¥" + integral.getIntegralAmount());
                $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee1)));
            } else {
                if (!$TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    totalFee = String.valueOf(Double.parseDouble(totalFee) + num);
                }
                $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee)));
            }
            $LinearLayout(R.id.ll_integral_deduction).setVisibility(View.GONE);
        }
    }


    /**
     * 获取支付宝支付签名
     */
    public void getAlipaySingn() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payType);//weixin、alipay
            if (!TextUtils.isEmpty(recordId)) {
                jsonObject.put("ecardIds", recordId);
            } else {
                jsonObject.put("ecardIds", "");
            }
            jsonObject.put("useIntegral", ck_integralStr);

            if (!TextUtils.isEmpty(payChannel)) {
                jsonObject.put("payChannel", payChannel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/tradePayUrl", jsonObject);
        x.http().post(params, new PublicCallback(GET_ALIPAY_PAY_SINGN_CODE, this));
    }

    /**
     * 获取微信支付签名
     */
    public void getWeiXinSingn() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payType);
            if (!TextUtils.isEmpty(recordId)) {
                jsonObject.put("ecardIds", recordId);
            } else {
                jsonObject.put("ecardIds", "");
            }
            jsonObject.put("useIntegral", ck_integralStr);

            if (!TextUtils.isEmpty(payChannel)) {
                jsonObject.put("payChannel", payChannel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/tradePayUrl", jsonObject);
        x.http().post(params, new PublicCallback(GET_WEIXIN_PAY_SINGN_CODE, this));
    }

    /**
     * 获取华夏支付宝支付签名
     */
    public void getHuaXiaAlipaySing() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payType);
            if (!TextUtils.isEmpty(recordId)) {
                jsonObject.put("ecardIds", recordId);
            } else {
                jsonObject.put("ecardIds", "");
            }
            jsonObject.put("useIntegral", ck_integralStr);

            if (!TextUtils.isEmpty(payChannel)) {
                jsonObject.put("payChannel", payChannel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/tradePayUrl", jsonObject);
        x.http().post(params, new PublicCallback(GET_HUA_XIA_ALIPAY_PAY_SINGN_CODE, this));
    }

    /**
     * 获取华夏微信支付签名
     */
    public void getHuaXiaWeiXinSing() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payType);
            if (!TextUtils.isEmpty(recordId)) {
                jsonObject.put("ecardIds", recordId);
            } else {
                jsonObject.put("ecardIds", "");
            }
            jsonObject.put("useIntegral", ck_integralStr);

            if (!TextUtils.isEmpty(payChannel)) {
                jsonObject.put("payChannel", payChannel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/tradePayUrl", jsonObject);
        x.http().post(params, new PublicCallback(GET_HUA_XIA_WEIXIN_PAY_SINGN_CODE, this));
    }

    /**
     * Sends the query to the same endpoint with GET and payType fixed to "alipay", and reads the
     * reply as a Boolean under PAY_BACK_CODE.
     */
    public void getPayBack() {
        showProgressDialog("");
        Map<String, String> map = new HashMap();
        map.put("orderId", orderId);
        map.put("payType", "alipay");

        if (!TextUtils.isEmpty(recordId)) {
            map.put("ecardIds", recordId);
        } else {
            map.put("ecardIds", "");
        }
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/tradePayUrl" + requstToString(map));
        x.http().get(params, new PublicCallback(PAY_BACK_CODE, this));
    }

    //优惠券查询
    private void getCoupons() {
        Map<String, String> map = new HashMap();
        map.put("orderId", orderId);
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/ec/useList" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_COUPONS_USELIST_URL, this));
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (type) {
            case GET_ALIPAY_PAY_SINGN_CODE:
                // When points already cover the whole amount, the server's reply is treated as
                // completion and no payment app is started. The screen opens PaySuccessActivity,
                // sends the WY_PAY_SUC broadcast, sets RESULT_OK and closes.
                if ($TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    showShortToast("支付成功");
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    Intent i = new Intent("WY_PAY_SUC");
                    sendBroadcast(i);
                    setResult(RESULT_OK);
                    finish();
                    clearKey();
                } else {
                    ResultEntity<String> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<String>>() {
                    }.getType());
                    // The result string is the signed Alipay order info, and payV2 hands it to the
                    // SDK off the main thread.
                    String sign = resultEntity.getResult();
                    payV2(sign);
                }
                break;
            case GET_WEIXIN_PAY_SINGN_CODE:

                if ($TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    showShortToast("支付成功");
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    Intent i = new Intent("WY_PAY_SUC");
                    sendBroadcast(i);
                    setResult(RESULT_OK);
                    finish();
                    clearKey();
                } else {
                    ResultEntity<WeiXinSign> weiXinEntity = gson.fromJson(result, new TypeToken<ResultEntity<WeiXinSign>>() {
                    }.getType());
                    // The signing fields go to weiChatPay, which registers the app id and sends
                    // the request from a PayThread.
                    WeiXinSign weiXinSign = weiXinEntity.getResult();
                    weiChatPay(weiXinSign);
                }
                break;
            case PAY_BACK_CODE:
                ResultEntity<Boolean> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<Boolean>>() {
                }.getType());
                Boolean sign = resultEntity.getResult();
                if (sign) {
                    showShortToast("支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast("支付失败");
                }
                break;
            case GET_COUPONS_USELIST_URL:
                ResultEntity<CouponsList> couponsList = gson.fromJson(result, new TypeToken<ResultEntity<CouponsList>>() {
                }.getType());
                // The label shows the total of both coupon kinds, for example 2 authorized and 1
                // made gives "可用:3张".
                size = couponsList.getResult().getAuthEcard().size();
                size1 = couponsList.getResult().getMadeEcard().size();

                coupons.setText("可用:" + (size + size1) + "张");
                break;
            case AR_INTEGRAL_NUM_CODE:
                ResultEntity<Integral> integralResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<Integral>>() {
                }.getType());
                // resultCode 1 means success. Only then are integral and ratio set, which lets the
                // points box work.
                if (integralResultEntity.getResultCode() == 1) {
                    integral = integralResultEntity.getResult();
                    if (integral != null) {
                        ratio = integral.getIntegralRatio();
                        // With zero points the box is disabled, so it cannot be checked.
                        if (integral.getIntegralNum() == 0) {
                            ck_integral.setEnabled(false);
                        }
                        tv_integral_two.setText(integral.getIntegralNum() + "");
                        $TextView(R.id.tv_integral).setText("可用积分" + integral.getIntegralNum());
                        $TextView(R.id.tv_integral_deduction).setText("本次使用积分" + integral.getIntegralNum() + "，抵扣金额");
                        $TextView(R.id.tv_integral_deduction_two).setText("¥" + integral.getIntegralAmount());
                    }
                } else {
                    showShortToast(integralResultEntity.getResultMsg());
                }
                break;
            case PAY_CHANNEL_CODE:
                // The code is chosen from the number of entries. With one entry it comes from the
                // title. With two, both titles are joined in list order and both orders are
                // checked, so "alipay" + "weixin" → "alipayweixin" → 3. Three entries always give
                // 5.
                ResultEntity<List<PayChannel>> payChannelEntity = gson.fromJson(result,
                        new TypeToken<ResultEntity<List<PayChannel>>>() {
                        }.getType());

                if (payChannelEntity.getResultCode() == 1) {
                    //0微信 1支付宝 3微信、支付宝 4华夏 5三种渠道 6微信、华夏 7支付宝、华夏
                    List<PayChannel> list = payChannelEntity.getResult();

                    Integer success = null;
                    StringBuffer buffer = new StringBuffer();
                    for (PayChannel payChannel : list) {
                        if (list.size() == 1) {
                            if (payChannel.getTitle().contains("weixin")) {
                                success = 0;
                            } else if (payChannel.getTitle().contains("alipay")) {
                                success = 1;
                            } else if (payChannel.getTitle().contains("huaxia")) {
                                success = 4;
                            }
                        }
                        if (list.size() == 2) {
                            buffer.append(payChannel.getTitle());
                        }
                        if (list.size() == 3) {
                            success = 5;
                        }
                    }

                    if (list.size() == 2) {
                        String strTwo = buffer.toString();
                        if (strTwo.contains("weixinalipay") || strTwo.contains("alipayweixin")) {
                            success = 3;
                        } else if (strTwo.contains("weixinhuaxia") || strTwo.contains("huaxiaweixin")) {
                            success = 6;
                        } else if (strTwo.contains("alipayhuaxia") || strTwo.contains("huaxiaalipay")) {
                            success = 7;
                        }

                    }


                    // Any other count, including an empty list, or titles that match nothing,
                    // leave success null, and every payment row is hidden. This check must come
                    // before the comparisons below, which unbox success.
                    if (success == null) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.GONE);
                        return;
                    }
                    if (success == 0) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.GONE);
                        ck_wechat.setChecked(true);
                        payType = "weixin";
                    } else if (success == 1) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.GONE);
                        ck_zhifubao.setChecked(true);
                        payType = "alipay";

                    } else if (success == 3) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.GONE);
                        ck_wechat.setChecked(true);
                        payType = "weixin";
                    } else if (success == 4) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.VISIBLE);
                        ck_huaxia_wechat.setChecked(true);
                        payType = "huaxia";
                        payChannel = "weixin";
                    } else if (success == 5) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.VISIBLE);
                        ck_wechat.setChecked(true);
                        payType = "weixin";
                    } else if (success == 6) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.VISIBLE);
                        ck_wechat.setChecked(true);
                        payType = "weixin";
                    } else if (success == 7) {
                        $LinearLayout(R.id.ll_wechat).setVisibility(View.GONE);
                        $LinearLayout(R.id.ll_zhifubao).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_wechat).setVisibility(View.VISIBLE);
                        $LinearLayout(R.id.ll_huaxia_zhifubao).setVisibility(View.VISIBLE);
                        ck_zhifubao.setChecked(true);
                        payType = "alipay";
                    }
                } else {
                    showShortToast(payChannelEntity.getResultMsg());
                }
                break;
            // Uses the same full-cover rule as the other pay replies. Otherwise the raw JSON is
            // read directly: resultCode "1" passes result as payData with payChannel "03" to
            // UnifyPayPlugin, and any other code shows resultMsg.
            case GET_HUA_XIA_ALIPAY_PAY_SINGN_CODE:
                if ($TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    showShortToast("支付成功");
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    Intent i = new Intent("WY_PAY_SUC");
                    sendBroadcast(i);
                    setResult(RESULT_OK);
                    finish();
                    clearKey();
                } else {

                    try {
                        JSONObject object = new JSONObject(result);
                        String s = (String) object.get("resultCode");
                        if (s.equals("1")) {
                            String alipay = (String) object.get("result");
                            UnifyPayRequest req = new UnifyPayRequest();
                            req.payChannel = "03";
                            req.payData = alipay;
                            UnifyPayPlugin.getInstance(this).sendPayRequest(req);
                        } else {
                            showShortToast((String) object.get("resultMsg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case GET_HUA_XIA_WEIXIN_PAY_SINGN_CODE:
                if ($TextView(R.id.tv_total_fee_integral).getText().toString().trim().equals("0")) {
                    showShortToast("支付成功");
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    Intent i = new Intent("WY_PAY_SUC");
                    sendBroadcast(i);
                    setResult(RESULT_OK);
                    finish();
                    clearKey();
                } else {
                    // Opens a WeChat mini program instead of an in-app payment. The path adds the
                    // order id to the page, for example pages "p/index" with order "42" gives
                    // "p/index?orderId=42".
                    ResultEntity<HuaXiaWeiXin> huaXiaEntity = gson.fromJson(result,
                            new TypeToken<ResultEntity<HuaXiaWeiXin>>() {
                            }.getType());

                    if (huaXiaEntity.getResultCode() == 1) {
                        HuaXiaWeiXin huaxia = huaXiaEntity.getResult();

                        // This overwrites the shared appId and api that weiChatPay also sets.
                        appId = huaxia.getAppId();
                        api = WXAPIFactory.createWXAPI(this, huaxia.getAppId());
                        api.registerApp(appId);

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = huaxia.getOriginalId();
                        req.path = huaxia.getPages() + "?orderId=" + huaxia.getOrderId();
                        // miniType "2" maps to 2 and "0" maps to 0. Every other value, including
                        // "1", maps to 1.
                        if (huaxia.getMiniType().equals("2")) {
                            req.miniprogramType = 2;
                        } else if (huaxia.getMiniType().equals("0")) {
                            req.miniprogramType = 0;

                        } else {
                            req.miniprogramType = 1;
                        }
                        api.sendReq(req);
                    } else {
                        showShortToast(huaXiaEntity.getResultMsg());
                    }
                }
                break;

            case GET_ACTIVITY_CODE:
                ResultEntity<Activity> activityResultEntity = gson.fromJson(result,
                        new TypeToken<ResultEntity<Activity>>() {
                        }.getType());

                activity = activityResultEntity.getResult();
                if (activity != null) {
                    // Only the first activity entry's image is used. An empty image URL hides the
                    // banner.
                    if (!TextUtils.isEmpty(activity.getActivityInfoVos().get(0).getActivityImg())) {
                        ivActivity.setVisibility(View.VISIBLE);
                        Glide.with(this).load(activity.getActivityInfoVos().get(0).getActivityImg()).into(ivActivity);
                    } else {
                        ivActivity.setVisibility(View.GONE);
                    }
                } else {
                    ivActivity.setVisibility(View.GONE);
                }
                break;
            case GET_XQ_INFO_CODE:
               ResultEntity<Xq> xqResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<Xq>>() {
               }.getType());
               Xq xq = xqResultEntity.getResult();
               //1可用
               if (xq.getMiniStatus().equals("1")){
                   ll_integral_two.setVisibility(View.VISIBLE);
                   ll_integral.setVisibility(View.GONE);
                   arIntegralGetNum(APPCache.user.getXqId());
                   getActivity();
               }else{
                   ll_integral_two.setVisibility(View.GONE);
                   ll_integral.setVisibility(View.VISIBLE);
                   ivActivity.setVisibility(View.GONE);
                   arIntegralGetNum("");
               }
                break;
        }
    }

    //微信支付
    public void weiChatPay(WeiXinSign weiXinSign) {


        appId = weiXinSign.getAppid();
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);

        PayThread payThread = new PayThread();
        payThread.setData(weiXinSign);
        payThread.start();
        CacheActivity.addActivity(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearKey();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_goto:
                if (integral != null) {
                    // Opens the points mini program with ids from the points reply. A miniType
                    // other than "0", "1" or "2" leaves miniprogramType at the request's default.
                    IWXAPI iwxapi3 = WXAPIFactory.createWXAPI(this, integral.getAppId());

                    WXLaunchMiniProgram.Req req3 = new WXLaunchMiniProgram.Req();
                    req3.userName = integral.getOriginalId();
                    req3.path = integral.getPointMiniUrl();
                    if (integral.getMiniType().equals("0")) {
                        req3.miniprogramType = 0;
                    } else if (integral.getMiniType().equals("1")) {
                        req3.miniprogramType = 1;
                    } else if (integral.getMiniType().equals("2")) {
                        req3.miniprogramType = 2;
                    }
                    iwxapi3.sendReq(req3);
                }
                break;

            case R.id.iv_activity:
                //营销活动进入小程序服务
                if (activity != null) {
                    IWXAPI iwxapi2 = WXAPIFactory.createWXAPI(this, activity.getAppId());

                    WXLaunchMiniProgram.Req req2 = new WXLaunchMiniProgram.Req();
                    req2.userName = activity.getOriginalId();
                    req2.path = activity.getActivityMiniUrl();
                    if (activity.getMiniType().equals("0")) {
                        req2.miniprogramType = 0;
                    } else if (activity.getMiniType().equals("1")) {
                        req2.miniprogramType = 1;
                    } else if (activity.getMiniType().equals("2")) {
                        req2.miniprogramType = 2;
                    }
                    iwxapi2.sendReq(req2);
                }
                break;
            // The first checked box wins, in the order WeChat, Alipay, Huaxia WeChat, Huaxia
            // Alipay. payType and payChannel only go into the request body. With no box checked,
            // no request is sent.
            case R.id.btn_submit:
                if (ck_wechat.isChecked()) {
                    getWeiXinSingn();
                } else if (ck_zhifubao.isChecked()) {
                    getAlipaySingn();
                } else if (ck_huaxia_wechat.isChecked()) {
                    getHuaXiaWeiXinSing();
                } else if (ck_huaxia_zhifubao.isChecked()) {
                    getHuaXiaAlipaySing();
                } else {
                    showShortToast("该小区暂未开通移动支付");
                }
                break;
            case R.id.ll_wechat:
                ck_wechat.setChecked(true);
                ck_zhifubao.setChecked(false);
                ck_huaxia_wechat.setChecked(false);
                ck_huaxia_zhifubao.setChecked(false);
                payType = "weixin";
                break;
            case R.id.ll_zhifubao:
                ck_wechat.setChecked(false);
                ck_zhifubao.setChecked(true);
                ck_huaxia_wechat.setChecked(false);
                ck_huaxia_zhifubao.setChecked(false);
                payType = "alipay";

                break;
            case R.id.ll_back:
                finish();
                clearKey();
                break;

            case R.id.ll_huaxia_wechat:
                ck_wechat.setChecked(false);
                ck_zhifubao.setChecked(false);
                ck_huaxia_wechat.setChecked(true);
                ck_huaxia_zhifubao.setChecked(false);
                // Huaxia rows set payType to "huaxia" and choose the inner channel through
                // payChannel.
                payType = "huaxia";
                payChannel = "weixin";
                break;
            case R.id.ll_huaxia_zhifubao:
                ck_wechat.setChecked(false);
                ck_zhifubao.setChecked(false);
                ck_huaxia_wechat.setChecked(false);
                ck_huaxia_zhifubao.setChecked(true);
                payType = "huaxia";
                payChannel = "alipay";
                break;

            // Request code 99 is matched in onActivityResult. Passing the current coupon ids lets
            // the list start from the earlier choice.
            case R.id.ll_coupons:
                intent = new Intent(this, CouponsListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("recordId1", recordId1);
                bundle.putString("recordId2", recordId2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 99);
                break;
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is posted to mHandler so the UI is updated on the main thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PayOrderActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Handler(Callback) binds to the looper of the thread that creates it. This field is
     * initialized while the activity is constructed on the main thread, so messages are handled
     * there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showShortToast("支付成功");
                        Intent intent = new Intent(PayOrderActivity.this, PaySuccessActivity.class);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        Intent i = new Intent("WY_PAY_SUC");
                        sendBroadcast(i);
                        setResult(RESULT_OK);
                        finish();
                        clearKey();
                    } else {

                        showShortToast("支付失败");
                        if (ck_integralStr.equals("1")) {
                            //支付失败解冻积分接口
                            Map<String, String> map = new HashMap<>();

                            map.put("orderId", orderId);

                            RequestParams params2 = HttpUtils.getBaseRequestParams(PayOrderActivity.this,
                                    Constants.BASE_URL + "/ar/v1/thawIntegralByOrder" + requstToString(map));
                            x.http().get(params2, new PublicCallback(THAW_INTEGRAL_CODE, PayOrderActivity.this));
                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayOrderActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                        clearKey();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayOrderActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run as well, and a plain Handler does
            // nothing there.
            return false;
        }
    });

    /**
     * Holds the name and amount views of one fee row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_fee_name;
        private TextView tv_wy_fee;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fee_name = itemView.findViewById(R.id.tv_fee_name);
            tv_wy_fee = itemView.findViewById(R.id.tv_wy_fee);
        }
    }

    /**
     * Shows one row per mfeeBeanList entry, with the raw amount text, for example 30.0 shows
     * "30.0" without DecimalFormat.
     */
    class FeeDetailsAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PayOrderActivity.this).inflate(R.layout.item_fee_order, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FeeDetails.DueInfoListBean feeBean = mfeeBeanList.get(position);
            holder.tv_fee_name.setText(feeBean.getItemName());
            holder.tv_wy_fee.setText(feeBean.getDueAmount() + "");

        }

        @Override
        public int getItemCount() {
            // The order bundle may carry no mPreArrearList, so a null list gives an empty list
            // view instead of a crash.
            return mfeeBeanList != null ? mfeeBeanList.size() : 0;
        }
    }

    /**
     * Sends the WeChat payment request off the main thread, using the WeiXinSign set through
     * setData before start.
     */
    class PayThread extends Thread {

        private WeiXinSign data;

        public WeiXinSign getData() {
            return data;
        }

        public void setData(WeiXinSign data) {
            this.data = data;
        }

        public void run() {
            // Thread.run with no Runnable does nothing, so this call has no effect.
            super.run();
            // Stores the points flag under "ck_integralStr" before handing off to WeChat.
            PreferencesUtil.putString("ck_integralStr", ck_integralStr);

            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerID();
            req.prepayId = data.getPrepayID();
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            // The WeChat SDK expects this fixed package value for app payments. The other fields
            // are copied unchanged from the server's signing reply.
            req.packageValue = "Sign=WXPay";
            req.sign = data.getSign();

            api.sendReq(req);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // totalFee1 is rebuilt from totalFee on each return, so discounts never
                        // stack. For totalFee "100" with coupons1 "5" and coupons2 "3", v is 8 and
                        // totalFee1 is "92.0".
                        totalFee1 = totalFee;
                        String coupons1 = data.getStringExtra("coupons1");
                        String coupons2 = data.getStringExtra("coupons2");
                        double v = 0;
                        if (!TextUtils.isEmpty(coupons1) || !TextUtils.isEmpty(coupons2)) {
                            if (!TextUtils.isEmpty(coupons1) && TextUtils.isEmpty(coupons2)) {
                                v = Double.parseDouble(coupons1);
                            } else if (TextUtils.isEmpty(coupons1) && !TextUtils.isEmpty(coupons2)) {
                                v = Double.parseDouble(coupons2);
                            } else if (!TextUtils.isEmpty(coupons1) && !TextUtils.isEmpty(coupons2)) {
                                v = Double.parseDouble(coupons1) + Double.parseDouble(coupons2);
                            }
                        }
                        totalFee1 = String.valueOf(Double.parseDouble(totalFee) - v);

                        if (v == 0) {
                            $TextView(R.id.coupons).setText("可用:" + (size + size1) + "张");
                        } else {
                            // The double is concatenated as is, so an 8-yuan discount shows
                            // "¥-8.0".
                            $TextView(R.id.coupons).setText("¥-" + v + "");
                        }

                        String str1 = data.getStringExtra("recordId1");
                        String str2 = data.getStringExtra("recordId2");
                        // recordId joins both ids with a comma, for example "a,b", while recordId1
                        // and recordId2 keep each id for the next CouponsListActivity launch.
                        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                            recordId = str1 + "," + str2;
                            recordId1 = str1;
                            recordId2 = str2;
                        } else if (!TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                            recordId = str1;
                            recordId1 = str1;
                            recordId2 = "";
                        } else if (TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
                            recordId = str2;
                            recordId1 = "";
                            recordId2 = str2;
                        } else if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
                            recordId = "";
                            recordId1 = "";
                            recordId2 = "";
                        }
                        // With points on, calculationIntegral recomputes the deduction from the
                        // fresh totalFee1. Otherwise the coupon-adjusted amount is shown directly.
                        if (ck_integralStr.equals("1")) {
                            calculationIntegral(true);
                        } else {
                            $TextView(R.id.tv_total_fee_integral).setText(decimalFormat.format(Double.parseDouble(totalFee1)));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferencesUtil.clearKey("recordId1");
        PreferencesUtil.clearKey("recordId2");

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Intent i = new Intent("WY_PAY_SUC");
        sendBroadcast(i);
        setResult(RESULT_OK);
        finish();
        clearKey();
    }

    /**
     * Clears "position1" and "position2" through both PreferencesUtil helpers. It runs after the
     * paid paths that open PaySuccessActivity, in onEvent, and on both back actions.
     */
    private void clearKey() {
        PreferencesUtil.clearKey("position1");
        PreferencesUtil.removeKey("position1");
        PreferencesUtil.clearKey("position2");
        PreferencesUtil.removeKey("position2");

    }
}
