/*
 * Shows one outside-service request, fetched by the "serviceId" intent extra, with its photos,
 * parts list, status and a paged message thread. Depending on status, it lets the user post
 * messages, cancel the request, pay or rate it. initData asks for the details, and onSuccess
 * dispatches each response by the request code given to PublicCallback. The details response
 * starts the first message page and passes the server status code to setStatus, which wires the
 * title-right action that onClick later performs. Message paging shares page and canLoadMore
 * between the scroll listener, the send path and the rating result, and the payment and rating
 * screens report back through onActivityResult.
 */
package com.quanotra.skuser.activity.main.outsideservice;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.service.ServiceAssessActivity;
import com.quanotra.skuser.activity.main.wypay.PayOrderActivity;
import com.quanotra.skuser.adapter.ImageRecylerAdapter;
import com.quanotra.skuser.adapter.ServiceMsgAdapter;
import com.quanotra.skuser.entity.FeeDetails;
import com.quanotra.skuser.entity.Order;
import com.quanotra.skuser.entity.OutSideServiceDetails;
import com.quanotra.skuser.entity.ResultEntity;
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

/**
 * Serves as its own click listener for the back, message input, send and title-right views, so
 * every tap is handled in onClick by view id.
 */
public class OutSideServiceDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes 1 to 5 tag network calls through PublicCallback and choose the branch in onSuccess, so
     * they must stay distinct from each other.
     */
    private static final int GET_SERVICE_DETSILS_CODE = 1;
    private static final int SEND_MSG_CODE = 2;
    private static final int GET_LEAVE_MSG_CODE = 3;
    private static final int SERVICE_CANCEL_CODE = 4;
    private static final int COMMIT_ORDER_CODE = 5;
    /**
     * Request codes for the payment and rating screens; onActivityResult acts on them only when
     * the child returns RESULT_OK.
     */
    private static final int TO_ONLINE_ORDER_REQUEST = 100;
    private static final int TO_ASSEST_CODE = 200;
    /**
     * tv_input_msg mirrors the dialog's draft text, and sendMsg reads the message from it, not
     * from the dialog's EditText.
     */
    private TextView tv_details,tv_status,tv_bg_send,tv_input_msg,tv_type;
    private LinearLayout ll_img_list;
    /**
     * Filled only by the details response; most click and request paths dereference it, so they
     * work only after GET_SERVICE_DETSILS_CODE has succeeded.
     */
    private OutSideServiceDetails serviceDetails;
    /**
     * A new dialog, input and send view are created on each tap of tv_input_msg, and these fields
     * point at the latest one.
     */
    private Dialog msgDialog;
    private EditText edt_input_msg;
    private TextView tv_send1;
    private RecyclerView rl_msg_list,rl_list_img;
    /**
     * The same list instance is cleared and refilled, never replaced, so msgAdapter keeps seeing
     * it and notifyDataSetChanged is enough.
     */
    private List<ServiceMsg> msgList;
    private ServiceMsgAdapter msgAdapter;
    private NestedScrollView scroller;
    /**
     * One-based page of the message thread; resetting it to 1 makes the next message response
     * clear the list before adding.
     */
    private int page = 1;
    private ImageRecylerAdapter adapter;
    private List<String> imageList;
    private ServiceDetailsAdapter serviceDetailsAdapter;
    private List<OutSideServiceDetails.PartsListBean> partsLists;
    /**
     * Turned false while a page request is pending and after a short page, so the scroll listener
     * asks for the next page only when more may exist.
     */
    private boolean canLoadMore = true;

    /**
     * Set just before this screen broadcasts "WY_PAY_SUC" itself; the receiver consumes it on the
     * next delivery.
     */
    private boolean skipOwnPaySuc;
    private BroadcastReceiver feeReceive = new BroadcastReceiver() {//支付成功后关闭界面的广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast this screen sends itself after a rating does not close it.
            if (skipOwnPaySuc) {
                // Cleared at once so that a later broadcast from anywhere else still closes the
                // screen.
                skipOwnPaySuc = false;
                return;
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_side_service_details);
        visibleBar();
        CacheActivity.addActivity(this);
        // initView must run first: it creates the lists, adapters and scroller that initData's
        // response and initEvent's listener use.
        initView();
        initData();
        initEvent();
        // Any "WY_PAY_SUC" broadcast but its own finishes this screen, so it is registered here and
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("WY_PAY_SUC");
        registerReceiver(feeReceive, filter);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feeReceive != null) {
            unregisterReceiver(feeReceive);
        }
    }

    /**
     * Requests one page of messages for the loaded order, with page and orderId turned into a
     * query string by requstToString. The response is handled under GET_LEAVE_MSG_CODE. It needs
     * serviceDetails, so it is only called after the details have arrived.
     */
    private void initLeaveMsg(){
        Map<String,Object> par = new HashMap<>();
        par.put("page",page);
        par.put("orderId",serviceDetails.getOrderInfo().getOrderId());
        RequestParams leaveParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/msgList" + requstToString(par));
        x.http().get(leaveParams,new PublicCallback(GET_LEAVE_MSG_CODE,this));
    }

    /**
     * Loads the service details by the servId taken from the launch intent. It runs on create and
     * again after a successful rating, and its response also starts the first message page.
     */
    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/serviceInfo" + "?servId=" + getIntent().getStringExtra("serviceId"));
        x.http().get(params,new PublicCallback(GET_SERVICE_DETSILS_CODE,this));

    }

    /**
     * Posts the trimmed text of tv_input_msg under the order id as itemId. A JSON error is only
     * printed, and the request is still sent with whatever was put.
     */
    private void sendMsg(){
        JSONObject object = new JSONObject();
        try {
            object.put("itemId",serviceDetails.getOrderInfo().getOrderId());
            object.put("msgInfo",tv_input_msg.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/service/v1/submitMsg", object);
        x.http().post(params,new PublicCallback(SEND_MSG_CODE,this));
    }

    /**
     * Revokes the service with a PUT, keyed by the intent's serviceId rather than by the loaded
     * details, and shows a progress dialog first. Its success closes the screen with RESULT_OK.
     */
    private void cancelUp(){
        showProgressDialog("");
        JSONObject object = new JSONObject();
        try {
            object.put("servId",getIntent().getStringExtra("serviceId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/service/v1/revokeService", object);
        x.http().request(HttpMethod.PUT,params,new PublicCallback(SERVICE_CANCEL_CODE,this));
    }

    /**
     * Commits a payment order for the room and due amount of the loaded order with a PUT. The
     * COMMIT_ORDER_CODE response then opens the payment screen with the returned Order.
     */
    private void creatOrder(){
        showProgressDialog("");
        JSONObject object = new JSONObject();
        try {
            object.put("roomId",serviceDetails.getOrderInfo().getAssetId());
            object.put("dueAmount",serviceDetails.getOrderInfo().getFeeInitAmount());
            JSONArray array = new JSONArray();
            array.put(serviceDetails.getOrderInfo().getOrderId());
            object.put("roomId",serviceDetails.getOrderInfo().getAssetId());
            object.put("dueAmount",serviceDetails.getOrderInfo().getFeeInitAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/commitOrder", object);
        x.http().request(HttpMethod.PUT,params,new PublicCallback(COMMIT_ORDER_CODE,this));
    }
    /**
     * Every response first goes through httpResponse; when that returns false, the method returns
     * without touching any state. Otherwise the request code picks how the body is parsed.
     */
    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);

        Gson gson = new Gson();
        if (!httpResponse(gson,result)){
            return;
        }

        switch (requestCode){
            case GET_SERVICE_DETSILS_CODE:
                ResultEntity<OutSideServiceDetails> resultEntity = gson.fromJson(result,new TypeToken<ResultEntity<OutSideServiceDetails>>(){}.getType());
                serviceDetails = resultEntity.getResult();
                // Starts the message load with the current page, which is 1 on first load and
                // after a rating, since onActivityResult resets it.
                initLeaveMsg();
                // The photo grid is rebuilt only when the image list is present; when it is null,
                // the previously bound adapter stays.
                if (serviceDetails != null && serviceDetails.getPubImgList() != null){
                    imageList.clear();
                    for (int i = 0; i <serviceDetails.getPubImgList().size() ; i++) {
                        OutSideServiceDetails.PubImg pubImg = serviceDetails.getPubImgList().get(i);
                        imageList.add(pubImg.getImgUrl());
                    }
                    adapter = new ImageRecylerAdapter(this,imageList);
                    rl_list_img.setAdapter(adapter);
                }
                // The expected-arrival line is shown only for a non-empty booking time, and
                // nothing here hides it again on a reload.
                if (!TextUtils.isEmpty(serviceDetails.getOrderInfo().getOrderBookingTime())){
                    $TextView(R.id.tv_book_time).setText("预计到场时间:"+serviceDetails.getOrderInfo().getOrderBookingTime());
                    $TextView(R.id.tv_book_time).setVisibility(View.VISIBLE);
                }
                tv_details.setText(serviceDetails.getOrderInfo().getOrderReqMsg());
                $TextView(R.id.tv_create_time).setText("发布于 "+serviceDetails.getOrderInfo().getCreateTime());
                // For known codes setStatus overwrites this server-supplied name with its own
                // label. For any other code, such as "30", the name set here stays.
                tv_status.setText(serviceDetails.getServStatusName());
                setStatus(serviceDetails.getServStatus());
                // The footer holds the message input. It is shown for every status but "9"
                // (revoked) and "24" (closed), which setStatus also hides.
                if (!"9".equals(serviceDetails.getServStatus()) && !"24".equals(serviceDetails.getServStatus()))$LinearLayout(R.id.ll_foot).setVisibility(View.VISIBLE);

                $TextView(R.id.tv_address).setVisibility(View.VISIBLE);
                $TextView(R.id.tv_address).setText("联系地址："+serviceDetails.getWyServInfo().getAddressInfo().getAddress()+" "+serviceDetails.getWyServInfo().getAddressInfo().getName()+" "+serviceDetails.getWyServInfo().getAddressInfo().getMobile());

                $RecyclerView(R.id.rl_list_accessories).setLayoutManager(new LinearLayoutManager(this));
                $RecyclerView(R.id.rl_list_accessories).setNestedScrollingEnabled(false);
                // A fresh parts list and a fresh adapter are made for each details response, so a
                // reload replaces the rows rather than appending to them.
                partsLists = new ArrayList<>();
                partsLists.addAll(serviceDetails.getPartsList());
                $RecyclerView(R.id.rl_list_accessories).setAdapter(serviceDetailsAdapter = new ServiceDetailsAdapter());

                break;
            // After a post, both draft views are cleared and the dialog is dismissed. Messages
            // then reload from page 1, so the new message appears in a freshly cleared list.
            case SEND_MSG_CODE:
                edt_input_msg.setText("");
                tv_input_msg.setText("");
                if (msgDialog != null)msgDialog.dismiss();
                page=1;
                initLeaveMsg();
                break;
            case GET_LEAVE_MSG_CODE:
                ResultEntity<List<ServiceMsg>> msg = gson.fromJson(result,new TypeToken<ResultEntity<List<ServiceMsg>>>(){}.getType());
                // Only page 1 clears the list, and later pages append. The empty view shows only
                // when page 1 comes back with no items.
                if (page == 1){
                    msgList.clear();
                }
                if (msg.getResult() != null){
                    msgList.addAll(msg.getResult());
                }
                msgAdapter.notifyDataSetChanged();
                if (page == 1 && msgList.size() == 0){
                    no_content_view.setVisibility(View.VISIBLE);
                }else no_content_view.setVisibility(View.GONE);
                // A page of fewer than 10 items, or none, is treated as the last. For example, 10
                // items let the next scroll to the bottom fetch page 2, while 4 items stop paging.
                if (msg.getResult() == null || msg.getResult().size() < 10){
                    canLoadMore = false;
                }else {
                    canLoadMore = true;
                }
                break;
            case SERVICE_CANCEL_CODE:
                showShortToast("取消成功");
                setResult(RESULT_OK);
                finish();
                break;
            // Opens the payment screen with the returned Order and a fee line built from the asset
            // name, amount and order id, tagged "service". Its result returns under
            // TO_ONLINE_ORDER_REQUEST.
            case COMMIT_ORDER_CODE:
                ResultEntity<Order> orderResult = gson.fromJson(result,new TypeToken<ResultEntity<Order>>(){}.getType());
                Intent intent = new Intent(this,PayOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderResult",orderResult.getResult());
               bundle.putSerializable("feeDetail",new FeeDetails.DueInfoListBean(serviceDetails.getOrderInfo().getAssetName(),serviceDetails.getOrderInfo().getFeeInitAmount(),serviceDetails.getOrderInfo().getOrderId()));
                intent.putExtras(bundle);
                intent.putExtra("type","service");
                startActivityForResult(intent,TO_ONLINE_ORDER_REQUEST);
                break;

        }
    }
    /**
     * Maps the server status code to a label and sets up the title-right action. Codes 13 and 23
     * offer cancel, 15 offers payment and 24 offers rating, while the other listed codes only
     * relabel. Nothing here clears an earlier title-right label or listener, so a reload keeps
     * them. Unlisted codes change nothing.
     */
    public void setStatus(String status){
        switch (status){
            case "9":
                tv_status.setText("状态：撤销");
                $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
                break;
            case "13":
                tv_status.setText("状态：待受理");
                $TextView(R.id.tv_title_right).setText("取消上报");
                $TextView(R.id.tv_title_right).setOnClickListener(this);
                break;
            case "14":
                tv_status.setText("状态：挂起");
                break;
            case "15":
                tv_status.setText("状态：待支付");
                //待支付操作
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
                // On a closed service the appraise flag decides the action: "1" offers rating and
                // "2" shows that it is already rated. Any other value attaches no listener.
                switch (serviceDetails.getOrderInfo().getFlagAppraise()){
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
        }
    }

    /**
     * Only RESULT_OK is handled. A successful payment passes RESULT_OK up and closes this screen.
     * A successful rating marks the next broadcast as self-sent, broadcasts "WY_PAY_SUC" and
     * reloads the details and messages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case RESULT_OK:
                switch (requestCode){
                    case TO_ONLINE_ORDER_REQUEST:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case TO_ASSEST_CODE:
                        skipOwnPaySuc = true;
                        sendBroadcast(new Intent("WY_PAY_SUC"));
                        // Both the initData response and the direct initLeaveMsg call request page
                        // 1. Each page-1 response clears the list before adding, so the list holds
                        // one copy of its entries.
                        page = 1;
                        initData();
                        initLeaveMsg();
                        break;
                }

                break;
        }
    }

    /**
     * Binds views and creates imageList, msgList and msgAdapter before any response can use them.
     * The nested lists have nested scrolling turned off so that the outer NestedScrollView scrolls
     * and can detect the bottom. The footer stays hidden until the details decide whether it
     * should show.
     */
    private void initView() {
        $TextView(R.id.tv_title).setText("详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        imageList = new ArrayList<>();
        rl_list_img = $RecyclerView(R.id.rl_list_img);
        rl_list_img.setLayoutManager(new GridLayoutManager(this,4));
        rl_list_img.setNestedScrollingEnabled(false);

        tv_status = $TextView(R.id.tv_status);
        tv_details = $TextView(R.id.tv_details);
        tv_type = $TextView(R.id.tv_type);
        tv_bg_send = $TextView(R.id.tv_bg_send);
        tv_bg_send.setOnClickListener(this);
        tv_input_msg = $TextView(R.id.tv_input_msg);
        tv_input_msg.setOnClickListener(this);


        // Sets up the base class's no_content_view, which the message response shows or hides.
        setNoContentView("暂无留言");

        rl_msg_list = $RecyclerView(R.id.rl_list);
        rl_msg_list.setLayoutManager(new LinearLayoutManager(this));
        rl_msg_list.setNestedScrollingEnabled(false);
        msgList = new ArrayList<>();
        rl_msg_list.setAdapter(msgAdapter = new ServiceMsgAdapter(this,msgList));
        scroller = findViewById(R.id.myScroll);

        $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);

        ll_img_list = $LinearLayout(R.id.ll_img_list);

        // The service item name comes from the "SubitemName" launch extra, not from the details
        // response.
        tv_type.setText("服务项："+getIntent().getStringExtra("SubitemName"));

    }
    /**
     * Loads the next message page when the outer scroll view reaches its bottom.
     */
    private void initEvent(){
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content of 2400 px in an 1800 px view triggers at scrollY
                // 600.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())){
                    if (canLoadMore){
                        page ++;
                        initLeaveMsg();
                        // Cleared at once so that repeated scroll events at the bottom send only
                        // one request, until the response sets the flag again.
                        canLoadMore = false;
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // Builds a new bottom dialog for typing a message. When a draft already exists, it is
            // pre-filled and the send button takes the main colour.
            case R.id.tv_input_msg:
                msgDialog = new Dialog(this, R.style.style_dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout,null);

                edt_input_msg = view.findViewById(R.id.edt_input_msg);
                edt_input_msg.setHint("发表评论");
                tv_send1 = view.findViewById(R.id.tv_send);
                tv_send1.setOnClickListener(this);
                if (!TextUtils.isEmpty(tv_input_msg.getText().toString().trim())){
                    edt_input_msg.setText(tv_input_msg.getText().toString().trim());
                    tv_send1.setTextColor(getResources().getColor(R.color.mainColor));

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
                        // Copies every edit into tv_input_msg, so the draft survives dismissing
                        // the dialog. Both send buttons turn grey when the text is empty and main
                        // colour when it is not.
                        tv_input_msg.setText(s.toString());
                        if (TextUtils.isEmpty(s.toString())){
                            tv_send1.setTextColor(getResources().getColor(R.color.text_7));
                            tv_bg_send.setTextColor(getResources().getColor(R.color.text_7));
                        }else {
                            tv_send1.setTextColor(getResources().getColor(R.color.mainColor));
                            tv_bg_send.setTextColor(getResources().getColor(R.color.mainColor));
                        }

                    }
                });
                tv_send1.setOnClickListener(this);
                msgDialog.setContentView(view);
                // Focus and the soft keyboard are requested in the show callback, once the
                // dialog's window exists.
                msgDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialogInterface) {
                        edt_input_msg.setFocusableInTouchMode(true);
                        edt_input_msg.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) edt_input_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_input_msg, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
                msgDialog.show();

                // The width and gravity are set after show(), which stretches the dialog to the
                // screen width and pins it to the bottom.
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                WindowManager.LayoutParams p = msgDialog.getWindow().getAttributes();  //获取对话框当前的参数值

                p.width = d.getWidth();    //宽度设置为全屏

                p.gravity = Gravity.BOTTOM;
                msgDialog.getWindow().setAttributes(p);

                break;
            // The send button in the dialog and the footer's send button share this path. An empty
            // trimmed draft shows a toast and sends nothing.
            case R.id.tv_send:
            case R.id.tv_bg_send:
                if (TextUtils.isEmpty(tv_input_msg.getText().toString().trim())){
                    showShortToast("请输入留言");
                    return;
                }

                sendMsg();
                break;

            case R.id.tv_title_right:
                // Re-reads the status at tap time. Status 15 opens payment with the fee as a
                // string and the order id, 24 opens rating or a toast depending on the appraise
                // flag, and 23 or 13 cancels. Other statuses do nothing here.
                if ("15".equals(serviceDetails.getServStatus())){

                    Intent intent1 = new Intent(this,PayOrderActivity.class);
                    intent1.putExtra("totalFee",""+serviceDetails.getOrderInfo().getFeeInitAmount());
                    intent1.putExtra("orderId",serviceDetails.getOrderInfo().getOrderId());
                    intent1.putExtra("type","service");
                    startActivityForResult(intent1,TO_ONLINE_ORDER_REQUEST);
                    return;
                }else if ("24".equals(serviceDetails.getServStatus())){
                    switch (serviceDetails.getOrderInfo().getFlagAppraise()){
                        case "1":
                            Intent intent = new Intent(this, ServiceAssessActivity.class);
                            intent.putExtra("servId", serviceDetails.getServId());
                            startActivityForResult(intent,TO_ASSEST_CODE);
                            break;
                        case "2":
                            showShortToast("该服务已评价");
                            break;
                    }

                    return;
                }else if ("23".equals(serviceDetails.getServStatus()) || "13".equals(serviceDetails.getServStatus())){
                    cancelUp();
                }
                break;
        }
    }
    /**
     * Holds the name, brand/model and price views of one parts row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_accessory_name,tv_accessory_type,tv_accessory_amount;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_accessory_amount = itemView.findViewById(R.id.tv_accessory_amount);
            tv_accessory_type = itemView.findViewById(R.id.tv_accessory_type);
            tv_accessory_name = itemView.findViewById(R.id.tv_accessory_name);
        }
    }
    /**
     * Lists the parts of the service, reading the activity's partsLists field each time a row is
     * bound.
     */
    class ServiceDetailsAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OutSideServiceDetailsActivity.this).inflate(R.layout.item_parts,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            OutSideServiceDetails.PartsListBean bean = partsLists.get(position);
            holder.tv_accessory_name.setText(bean.getPartsName());
            holder.tv_accessory_type.setVisibility(View.VISIBLE);
            // The type line shows the brand or the model when only one is set, "brand|model" when
            // both are set, and is hidden when both are empty. For example, brand "A" with model
            // "B7" shows "A|B7".
            if(TextUtils.isEmpty(bean.getBrandName()) && !TextUtils.isEmpty(bean.getModel())){
                holder.tv_accessory_type.setText(bean.getModel());
            }else if (!TextUtils.isEmpty(bean.getBrandName()) && TextUtils.isEmpty(bean.getModel())){
                holder.tv_accessory_type.setText(bean.getBrandName());
            }else if (TextUtils.isEmpty(bean.getBrandName()) && TextUtils.isEmpty(bean.getModel())){
                holder.tv_accessory_type.setText(" ");
                holder.tv_accessory_type.setVisibility(View.GONE);
            }else {
                holder.tv_accessory_type.setText(bean.getBrandName() +"|"+ bean.getModel());
            }
            // A reference price of zero hides the amount. Any other price is shown with the yuan
            // suffix, for example 35.5 as "35.5元".
            if (bean.getReferPrice() == 0 || bean.getReferPrice() == 0.0 || bean.getReferPrice() == 0.0 ){
                holder.tv_accessory_amount.setVisibility(View.GONE);
            }else {
                holder.tv_accessory_amount.setText(bean.getReferPrice()+"元");
                holder.tv_accessory_amount.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while partsLists is still null, before the first details response arrives.
            return partsLists != null ? partsLists.size() : 0;
        }
    }
}
