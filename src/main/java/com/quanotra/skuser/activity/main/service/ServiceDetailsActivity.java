/*
 * Shows one service request, loaded by the "serviceId" extra, and lets the user page through and
 * post messages on it. A status-dependent title-bar action lets the user revoke, pay or assess.
 * initView builds the views and empty lists, initData asks for the details, and onSuccess handles
 * every network reply by its request code. The details reply is what requests the first message
 * page, so the message calls rely on serviceDetails already being set. page and canLoadMore are
 * shared by the scroll listener, the message request and its reply to drive paging. Payment and
 * assessment screens report back through onActivityResult.
 */
package com.quanotra.skuser.activity.main.service;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.wypay.PayOrderActivity;
import com.quanotra.skuser.adapter.ImageRecylerAdapter;
import com.quanotra.skuser.adapter.ServiceMsgAdapter;
import com.quanotra.skuser.entity.FeeDetails;
import com.quanotra.skuser.entity.Order;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.ServiceDetails;
import com.quanotra.skuser.entity.ServiceMsg;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ServiceDetailsActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_status, tv_details;
    private RecyclerView rl_list_img;

    /**
     * Request codes handed to PublicCallback and matched in onSuccess, so each value must stay
     * distinct from the others in this group.
     */
    private final static int GET_SERVICE_DETSILS_CODE = 1;
    private final static int SEND_MSG_CODE = 2;
    private final static int GET_LEAVE_MSG_CODE = 3;
    private final static int SERVICE_CANCEL_CODE = 4;
    private final static int COMMIT_ORDER_CODE = 5;
    /**
     * Activity request codes, matched in onActivityResult rather than onSuccess; TO_ASSEST_CODE
     * further down belongs to the same group.
     */
    private final static int TO_ONLINE_ORDER_REQUEST = 100;

    /**
     * Stays null until the GET_SERVICE_DETSILS_CODE reply arrives; initLeaveMsg, sendMsg,
     * setStatus and the title-bar click all read it.
     */
    private ServiceDetails serviceDetails;


    private List<String> imageList;

    private ImageRecylerAdapter adapter;
    private RecyclerView rl_msg_list;
    private List<ServiceMsg> msgList;
    private ServiceMsgAdapter msgAdapter;
    private EditText edt_input_msg;

    private Dialog msgDialog;

    private NestedScrollView scroller;

    /**
     * One-based page index for the message list. Resetting it to 1 makes the next reply replace
     * the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Cleared while a page request is in flight and after a short page, so the scroll listener
     * asks for at most one page at a time.
     */
    private boolean canLoadMore = true;

    private LinearLayout ll_img_list;

    private TextView tv_input_msg, tv_send, tv_bg_send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_details);
        visibleBar();
        CacheActivity.addActivity(this);

        initView();
        initData();
        initEvent();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter filter = new IntentFilter("WY_PAY_SUC");
        registerReceiver(feeReceive, filter);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }
    /**
     * Set only just before this screen sends its own broadcast, and cleared by the receiver on the
     * next broadcast it sees.
     */
    private boolean skipOwnPaySuc;
    /**
     * Closes this screen whenever a WY_PAY_SUC broadcast arrives, except the one this screen sends
     * itself after an assessment.
     */
    private BroadcastReceiver feeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (skipOwnPaySuc) {
                skipOwnPaySuc = false;
                return;
            }
            ServiceDetailsActivity.this.finish();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feeReceive != null)
            unregisterReceiver(feeReceive);
    }

    /**
     * The query string is built from the map by the base class's requstToString; page 2 asks the
     * server for the second batch of messages.
     */
    private void initLeaveMsg() {
        Map<String, Object> map = new HashMap<>();

        map.put("page", page);
        // Needs the order id from the loaded details, which is why this is first called from the
        // details reply.
        map.put("orderId", serviceDetails.getOrderInfo().getOrderId());
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/msgList" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_LEAVE_MSG_CODE, this));
    }

    private void initData() {
        // The same "serviceId" extra is sent as servId by cancelUp.
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/serviceInfo" + "?servId=" + getIntent().getStringExtra("serviceId"));
        x.http().get(params, new PublicCallback(GET_SERVICE_DETSILS_CODE, this));

    }

    private void sendMsg() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("itemId", serviceDetails.getOrderInfo().getOrderId());
            // tv_input_msg mirrors the dialog's text through the TextWatcher, so both send buttons
            // post the same content.
            jsonObject.put("msgInfo", tv_input_msg.getText().toString().trim());
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever fields were already added.
            e.printStackTrace();
        }

        RequestParams params = HttpUtils.getBaseJsonRequestParams(ServiceDetailsActivity.this, Constants.BASE_URL + "/service/v1/submitMsg", jsonObject);
        x.http().post(params, new PublicCallback(SEND_MSG_CODE, this));
    }

    private void cancelUp() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("servId", getIntent().getStringExtra("serviceId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = HttpUtils.getBaseJsonRequestParams(ServiceDetailsActivity.this, Constants.BASE_URL + "/service/v1/revokeService", jsonObject);
        // The revoke call goes out as a PUT with a JSON body; the SERVICE_CANCEL_CODE reply closes
        // this screen.
        x.http().request(HttpMethod.PUT, params, new PublicCallback(SERVICE_CANCEL_CODE, this));
    }

    private void creatOrder() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries the asset id as roomId and the initial fee as dueAmount; the
            // COMMIT_ORDER_CODE reply opens the payment screen.
            jsonObject.put("roomId", serviceDetails.getOrderInfo().getAssetId());
            jsonObject.put("dueAmount", serviceDetails.getOrderInfo().getFeeInitAmount());

            JSONArray ja = new JSONArray();
            ja.put(serviceDetails.getOrderInfo().getOrderId());
            jsonObject.put("roomId", serviceDetails.getOrderInfo().getAssetId());
            jsonObject.put("dueAmount", serviceDetails.getOrderInfo().getFeeInitAmount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(ServiceDetailsActivity.this, Constants.BASE_URL + "/ar/v1/commitOrder", jsonObject);
        x.http().request(HttpMethod.PUT, params, new PublicCallback(COMMIT_ORDER_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String success) {
        super.onSuccess(requestCode, success);

        Gson gson = new Gson();

        // The base class's httpResponse decides whether the reply counts as a success; when it
        // returns false, none of the cases below run.
        if (!httpResponse(gson, success)) {
            return;
        }


        switch (requestCode) {
            case GET_SERVICE_DETSILS_CODE:

                ResultEntity<ServiceDetails> resultEntity = gson.fromJson(success, new TypeToken<ResultEntity<ServiceDetails>>() {
                }.getType());

                serviceDetails = resultEntity.getResult();


                // The first message page is requested only here, because the request needs the
                // order id from these details.
                initLeaveMsg();

                if (serviceDetails != null && serviceDetails.getPubImgList() != null) {
                    // details are reloaded after an assessment, so start from an empty list
                    imageList.clear();
                    for (int i = 0; i < serviceDetails.getPubImgList().size(); i++) {
                        ServiceDetails.PubImg pubImg = serviceDetails.getPubImgList().get(i);
                        imageList.add(pubImg.getImgUrl());
                    }
                    // A new adapter is built on each details load over the refilled imageList.
                    adapter = new ImageRecylerAdapter(this, imageList);
                    rl_list_img.setAdapter(adapter);
                }
                if (!TextUtils.isEmpty(serviceDetails.getOrderInfo().getOrderBookingTime())) {
                    $TextView(R.id.tv_book_time).setText("预计到场时间:" + serviceDetails.getOrderInfo().getOrderBookingTime());
                    $TextView(R.id.tv_book_time).setVisibility(View.VISIBLE);
                }
                tv_details.setText(serviceDetails.getOrderInfo().getOrderReqMsg());
                $TextView(R.id.tv_create_time).setText("发布于 " + serviceDetails.getOrderInfo().getCreateTime());
                tv_status.setText(serviceDetails.getServStatusName());

                // For the codes setStatus knows, it replaces the server's status name set on the
                // line above; any other code keeps the server's text.
                setStatus(serviceDetails.getServStatus());

                // The footer stays hidden for statuses 9 and 24, and setStatus also hides it for
                // those two.
                if (!"9".equals(serviceDetails.getServStatus()) && !"24".equals(serviceDetails.getServStatus())) {
                    $LinearLayout(R.id.ll_foot).setVisibility(View.VISIBLE);
                }

                break;
            case SEND_MSG_CODE:
                edt_input_msg.setText("");
                tv_input_msg.setText("");

                if (msgDialog != null) {
                    msgDialog.dismiss();
                }

                // Going back to page 1 makes the reply clear the list and reload it from the
                // start, so the new message appears.
                page = 1;
                initLeaveMsg();
                break;
            case GET_LEAVE_MSG_CODE:

                ResultEntity<List<ServiceMsg>> msgEntity = gson.fromJson(success, new TypeToken<ResultEntity<List<ServiceMsg>>>() {
                }.getType());

                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    msgList.clear();
                }
                if (msgEntity.getResult() != null) {
                    msgList.addAll(msgEntity.getResult());
                }

                msgAdapter.notifyDataSetChanged();
                // The empty view is shown only when the first page comes back empty; an empty
                // later page leaves the loaded messages on screen.
                if (page == 1 && msgList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // Pages are taken to hold 10 messages. A reply of 10 keeps loading enabled, while
                // 7 or null marks the end of the list.
                if (msgEntity.getResult() == null || msgEntity.getResult().size() < 10) {
                    canLoadMore = false;
                } else {
                    canLoadMore = true;
                }
                break;
            case SERVICE_CANCEL_CODE:
                showShortToast("取消成功");

                // RESULT_OK tells the calling screen that the service was revoked.
                setResult(RESULT_OK);
                finish();
                break;
            case COMMIT_ORDER_CODE:
                ResultEntity<Order> orderEntity = gson.fromJson(success, new TypeToken<ResultEntity<Order>>() {
                }.getType());
                Order order = orderEntity.getResult();

                Intent intent = new Intent(this, PayOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderResult", order);
                // The fee line sent to the payment screen is built from the asset name, the
                // initial fee amount and the order id.
                bundle.putSerializable("feeDetail", new FeeDetails.DueInfoListBean(serviceDetails.getOrderInfo().getAssetName(), serviceDetails.getOrderInfo().getFeeInitAmount(), serviceDetails.getOrderInfo().getOrderId()));

                intent.putExtras(bundle);
                intent.putExtra("type", "service");
                // A successful payment comes back through onActivityResult, which closes this
                // screen with RESULT_OK.
                startActivityForResult(intent, TO_ONLINE_ORDER_REQUEST);
                break;

        }
    }

    //根据服务状态设置状态文字和标题栏右侧按钮
    public void setStatus(String status) {
        // Statuses 13 and 23 enable revoking and status 15 enables paying. Status 24 depends on
        // flagAppraise: "1" opens the assessment and "2" only shows a toast. Other statuses change
        // only the status text and set no title-bar listener here.
        switch (status) {
            // 13 待受理
            case "13":
                tv_status.setText("状态：待受理");
                $TextView(R.id.tv_title_right).setText("取消上报");
                $TextView(R.id.tv_title_right).setOnClickListener(this);
                break;
            case "14":
                tv_status.setText("状态：挂起");
                break;
            // 15 待支付
            case "15":
                tv_status.setText("状态：待支付");
                $TextView(R.id.tv_title_right).setText("去支付");
                $TextView(R.id.tv_title_right).setOnClickListener(this);
                break;
            case "21":
                tv_status.setText("状态：处理中");
                break;
            case "22":
                tv_status.setText("状态：待关闭");
                break;
            case "23":
                tv_status.setText("状态：待处理");
                $TextView(R.id.tv_title_right).setText("取消上报");
                $TextView(R.id.tv_title_right).setOnClickListener(this);
                break;
            case "24":
                tv_status.setText("状态：关闭");
                $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
                // Any flagAppraise value other than "1" or "2" leaves the title-bar button
                // untouched.
                switch (serviceDetails.getOrderInfo().getFlagAppraise()) {
                    case "1":
                        $TextView(R.id.tv_title_right).setText("去评价");
                        $TextView(R.id.tv_title_right).setOnClickListener(this);
                        break;
                    case "2":


                        $TextView(R.id.tv_title_right).setText("已评价");
                        $TextView(R.id.tv_title_right).setOnClickListener(this);
                        break;
                }
                break;
            case "25":
                tv_status.setText("状态：待确认");
                break;
            case "9":
                tv_status.setText("状态：撤销");
                $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
                break;
        }
    }

    private final static int TO_ASSEST_CODE = 200;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either screen are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case TO_ONLINE_ORDER_REQUEST:
                    // Passes the payment result up to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case TO_ASSEST_CODE:
                    // feeReceive in this class skips this one broadcast; other registered
                    // receivers still act on it.
                    skipOwnPaySuc = true;
                    sendBroadcast(new Intent("WY_PAY_SUC"));
                    // page is reset before reloading, so the message replies that follow replace
                    // the list rather than append to it.
                    page=1;
                    initData();
                    initLeaveMsg();
                    break;
            }

        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        imageList = new ArrayList<>();
        rl_list_img = $RecyclerView(R.id.rl_list_img);
        // Images are shown four to a row.
        rl_list_img.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling and
        // its listener can detect the bottom.
        rl_list_img.setNestedScrollingEnabled(false);
        tv_status = $TextView(R.id.tv_status);
        tv_details = $TextView(R.id.tv_details);
        tv_bg_send = $TextView(R.id.tv_bg_send);
        tv_bg_send.setOnClickListener(this);
        tv_input_msg = $TextView(R.id.tv_input_msg);
        tv_input_msg.setOnClickListener(this);
        setNoContentView("暂无留言");
        rl_msg_list = $RecyclerView(R.id.rl_list);
        rl_msg_list.setLayoutManager(new LinearLayoutManager(this));
        rl_msg_list.setNestedScrollingEnabled(false);
        msgList = new ArrayList<>();
        msgAdapter = new ServiceMsgAdapter(this, msgList);
        rl_msg_list.setAdapter(msgAdapter);
        scroller = findViewById(R.id.myScroll);
        // The footer starts hidden, and the details reply decides whether to show it.
        $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
        ll_img_list = $LinearLayout(R.id.ll_img_list);
    }

    private void initEvent() {
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content of 2400 and a viewport of 1600 trigger at exactly
                // 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (canLoadMore) {
                        page++;
                        initLeaveMsg();
                        // Blocks repeated requests while the view rests at the bottom; the message
                        // reply sets the flag again.
                        canLoadMore = false;
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_bg_send:
            case R.id.tv_send:

                // Both send buttons share this empty-text check before anything is posted.
                if (TextUtils.isEmpty(tv_input_msg.getText().toString().trim())) {
                    showShortToast("请输入留言");
                    return;
                }

                sendMsg();

                break;
            case R.id.tv_input_msg:
                // A new dialog is built on every tap, so msgDialog, edt_input_msg and tv_send
                // always refer to the latest one.
                msgDialog = new Dialog(this, R.style.style_dialog);

                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View msgView = layoutInflater.inflate(R.layout.comment_dialog_layout, null);
                edt_input_msg = msgView.findViewById(R.id.edt_input_msg);
                edt_input_msg.setHint("发表评论");
                tv_send = msgView.findViewById(R.id.tv_send);
                tv_send.setOnClickListener(this);
                // Carries an unsent draft into the new dialog and colours the send button as
                // active.
                if (!TextUtils.isEmpty(tv_input_msg.getText().toString().trim())) {
                    edt_input_msg.setText(tv_input_msg.getText().toString().trim());
                    tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                }

                edt_input_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copies each edit back to tv_input_msg, so sendMsg reads the current text
                        // and the draft outlives the dialog.
                        tv_input_msg.setText(s.toString());
                        if (TextUtils.isEmpty(s.toString())) {
                            tv_send.setTextColor(getResources().getColor(R.color.text_7));
                            tv_bg_send.setTextColor(getResources().getColor(R.color.text_7));
                        } else {
                            tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                            tv_bg_send.setTextColor(getResources().getColor(R.color.mainColor));
                        }

                    }
                });

                tv_send.setOnClickListener(this);

                msgDialog.setContentView(msgView);
                // The keyboard is requested once the dialog is showing, because focus and the
                // input method need the dialog's window.
                msgDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        edt_input_msg.setFocusableInTouchMode(true);
                        edt_input_msg.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) edt_input_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_input_msg, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                msgDialog.show();

                // The window attributes are set after show(), stretching the dialog to the display
                // width and pinning it to the bottom.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = msgDialog.getWindow().getAttributes();

                p.width = display.getWidth();
                p.gravity = Gravity.BOTTOM;
                msgDialog.getWindow().setAttributes(p);
                break;

            case R.id.tv_title_right://去支付 / 评价 / 取消上报
                // The button's action is chosen again from the current status rather than from the
                // text that setStatus put on it.
                if ("15".equals(serviceDetails.getServStatus())) {
                    Intent toPay = new Intent(ServiceDetailsActivity.this, PayOrderActivity.class);
                    // The fee is turned into a string by concatenating it with an empty string.
                    toPay.putExtra("totalFee", "" + serviceDetails.getOrderInfo().getFeeInitAmount());
                    toPay.putExtra("orderId", serviceDetails.getOrderInfo().getOrderId());
                    toPay.putExtra("type", "service");
                    startActivityForResult(toPay, TO_ONLINE_ORDER_REQUEST);
                } else if ("24".equals(serviceDetails.getServStatus())) {
                    switch (serviceDetails.getOrderInfo().getFlagAppraise()) {
                        case "1":
                            Intent intent = new Intent(ServiceDetailsActivity.this, ServiceAssessActivity.class);
                            intent.putExtra("servId", serviceDetails.getServId());
                            startActivityForResult(intent,TO_ASSEST_CODE);
                            break;
                        case "2":
                            showShortToast("该服务已评价");
                            break;
                    }
                } else if ("23".equals(serviceDetails.getServStatus()) || "13".equals(serviceDetails.getServStatus())) {
                    cancelUp();
                }
                break;
        }

    }


}
