/*
 * Shows a paged list of service orders in a RecyclerView, either life-service (SrLife) or repair
 * (SrRepair) orders depending on the launching intent's "type" extra. initData builds a GET
 * request from the page counter and that type, and the inherited PublicCallback routes the reply
 * to onSuccess or onError. onSuccess clears the shared repairList on page 1 or appends to it on
 * later pages, then refreshes the adapter. Pull-to-refresh, a WY_PAY_SUC broadcast and any
 * RESULT_OK return from a launched screen reset page to 1 and reload, while load-more increments
 * page first. Header buttons open AddServiceActivity with the matching order type, and the title
 * icon offers a picker of phone numbers to dial.
 */
package com.quanotra.skuser.activity.main.repair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.service.AddServiceActivity;
import com.quanotra.skuser.activity.main.service.ServiceDetailsActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Service;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * Relies on BaseActivity for the view lookup helpers, the smart_refresh layout, the no-content
 * view, httpResponse, undoLoadMore and the network callbacks it overrides.
 */
public class RepairMainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * One-based page index sent with each list request. A value of 1 means a fresh load that
     * replaces the list, and any higher value appends. It is advanced before a load-more request
     * is sent, so failure paths pass it to undoLoadMore.
     */
    private int page = 1;
    /**
     * Request code for every AddServiceActivity launch. onActivityResult does not check it, so
     * only the result code matters.
     */
    private static final int ADD_SERVICE = 2;


    /**
     * Passed to PublicCallback and matched in the onSuccess switch, so only list replies reach the
     * parsing branch.
     */
    private static final int GET_REPAIR_LIST_CODE = 1;
    /**
     * Request code for opening an order's details. A RESULT_OK coming back from that screen
     * reloads the list like any other result.
     */
    private static final int TO_DETAILS = 102;
    /**
     * Backing list shared by onSuccess and RepairAdapter. It is created in initView, so it must
     * exist before the first reply arrives.
     */
    private List<Service> repairList;
    private RepairAdapter adapter;
    /**
     * Reloads from the first page when a WY_PAY_SUC broadcast arrives, so rows whose payment
     * status changed are fetched again.
     */
    private BroadcastReceiver feeReceive=new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Resetting page to 1 makes onSuccess clear the list instead of appending the same
            // page again.
            page = 1;
            initData();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_main);
        visibleBar();
        // initView must run before initData because it creates repairList and the adapter that
        // onSuccess fills.
        initView();
        initData();
        IntentFilter filter=new IntentFilter("WY_PAY_SUC");
        // Registered for the activity's whole lifetime and unregistered in onDestroy.
        registerReceiver(feeReceive, filter);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);

        AppUtils.setAndroidNativeLightStatusBar(this, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(feeReceive != null) {
            unregisterReceiver(feeReceive);
        }
    }


    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Any type other than "SrLife", including a missing extra (null), falls back to
        // "SrRepair". For example, launching without extras requests repair orders.
        String type = getIntent().getStringExtra("type");
        if ("SrLife".equals(type)) {
            map.put("type", "SrLife");
        } else {
            map.put("type", "SrRepair");
        }
        // The page and type entries of the map are appended to the service path through
        // requstToString.
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/sersV2" + requstToString(map));
        // The reply comes back through onSuccess or onError with GET_REPAIR_LIST_CODE as the
        // request code.
        x.http().get(params, new PublicCallback(GET_REPAIR_LIST_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        super.onSuccess(requestCode, json);
        Gson gson = new Gson();

        // If httpResponse rejects the response, the method returns before the refresh indicator is
        // finished; a load-more finishes its indicator and rolls the page back.
        if (!httpResponse(gson,json)) {
            page = undoLoadMore(page);
            return;
        }
        // Page 1 came from a refresh or the initial load, and any later page came from load-more,
        // so the matching indicator is stopped.
        if(page==1){
            smart_refresh.finishRefresh();
        }else{
            smart_refresh.finishLoadMore();
        }
        switch (requestCode) {
            case GET_REPAIR_LIST_CODE:
                // A first, untyped parse only checks whether result is null, so the empty view can
                // be shown without the list type. The null check on no_content_view guards this
                // early use.
                ResultEntity<Object> noContent = gson.fromJson(json, new TypeToken<ResultEntity<Object>>() {
                }.getType());
                if (noContent.getResult() == null && no_content_view != null) {
                    no_content_view.setVisibility(View.VISIBLE);
                }
                // Second parse of the same JSON, this time typed as a list of Service, used to
                // fill the adapter.
                ResultEntity<List<Service>> result_service = gson.fromJson(json, new TypeToken<ResultEntity<List<Service>>>() {
                }.getType());


                // An empty reply shows the "no more" toast only on later pages. On page 1 the
                // empty view below signals the same thing.
                if ((result_service.getResult() == null || result_service.getResult().size() == 0) && page > 1) {
                    showShortToast("没有更多了");
                }
                // Clearing only on page 1 keeps load-more additive. For example, 10 rows plus a
                // page 2 of 10 gives 20, while a refresh returning 10 gives 10.
                if (page == 1) {
                    repairList.clear();
                }
                if (result_service.getResult() != null) {
                    repairList.addAll(result_service.getResult());
                }
                adapter.notifyDataSetChanged();
                // Visibility is recomputed from the whole list. A load-more returning nothing
                // therefore keeps earlier rows shown and the empty view hidden.
                if (repairList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Uses the same undoLoadMore handling as a rejected reply in onSuccess, so a failed
        // request does not leave the counter advanced.
        page = undoLoadMore(page);
    }

    @Override
    public void onRecyRefresh(com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // The counter is advanced before the request. For example, from 1 to 2, so onSuccess
        // appends rather than replaces.
        page++;
        initData();
    }

    private void initView() {
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        repairList = new ArrayList<>();
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        //个人报修
        $LinearLayout(R.id.ll_by_input).setOnClickListener(this);
        //公共报修
        $LinearLayout(R.id.ll_contact_service).setOnClickListener(this);

        $TextView(R.id.tv_title).setText("报修");
        // Read again here to pick the screen mode, and initData reads it on every request.
        String type = getIntent().getStringExtra("type");
        // The phone icon is set up for both modes. The SrLife branch below repeats the same three
        // calls.
        $ImageView(R.id.iv_title_right_img1).setVisibility(View.VISIBLE);
        $ImageView(R.id.iv_title_right_img1).setImageResource(R.drawable.icon_home_phone);
        $ImageView(R.id.iv_title_right_img1).setOnClickListener(this);
        setNoContentView("暂无报修");
        // Life-service mode retitles the screen, shows the life-service entry, hides both repair
        // entries and swaps the empty-list text.
        if("SrLife".equals(type)){
            $TextView(R.id.tv_title).setText("生活服务");
            $LinearLayout(R.id.ll_sr_lift).setVisibility(View.VISIBLE);
            $LinearLayout(R.id.ll_by_input).setVisibility(View.GONE);
            $LinearLayout(R.id.ll_contact_service).setVisibility(View.GONE);

            $ImageView(R.id.iv_title_right_img1).setVisibility(View.VISIBLE);
            $ImageView(R.id.iv_title_right_img1).setImageResource(R.drawable.icon_home_phone);
            $ImageView(R.id.iv_title_right_img1).setOnClickListener(this);
             setNoContentView("暂无生活服务");

        }
        adapter = new RepairAdapter();
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);
        // The life-service entry gets its listener in both modes, but it is only made visible in
        // SrLife mode.
        $LinearLayout(R.id.ll_sr_lift).setOnClickListener(this);
        setOnRefresh(true);

    }

    /**
     * 小区电话
     */
    private void showTel() {
        // 初始化数据
        OptionsPickerView select = new OptionsPickerView(this);
        // List feeds the picker's labels and selectors holds the same numbers. Both are filled in
        // the same loop order, so the picked index options1 addresses the matching selector.
        final ArrayList<String> List = new ArrayList<>();
        final List<SelectorInfo> selectors = new ArrayList<>();
        // Numbers come from the cached user. A null or empty list shows the "no community phone"
        // toast instead of the picker.
        List<String> list_tel = APPCache.user.getXqMobile();
        if (list_tel!=null && list_tel.size()>0) {

            select.show();

            for (int i = 0; i < list_tel.size(); i++) {
                selectors.add(new SelectorInfo(list_tel.get(i), list_tel.get(i)));
                List.add(list_tel.get(i));
            }

            select.setPicker(List);
            select.setCyclic(false);
            select.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Uri data = Uri.parse("tel:" + selectors.get(options1).getName());
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        }else{
            showShortToast("无小区电话");
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each of the three entries opens AddServiceActivity
        // with its own title and PoOrderSubType, and the two repair entries also pass
        // SrRepairType.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_sr_lift:
                //生活服务
                Intent intent_life = new Intent(this, AddServiceActivity.class);
                intent_life.putExtra("title", "生活服务");
                intent_life.putExtra("PoOrderSubType", "SrLife");
                startActivityForResult(intent_life, ADD_SERVICE);
                break;
            case R.id.ll_by_input:
                //个人报修
                Intent intent = new Intent(this, AddServiceActivity.class);
                intent.putExtra("title", "个人报修");
                intent.putExtra("PoOrderSubType", "SrRepair");
                intent.putExtra("SrRepairType", "PersonalRepair");
                startActivityForResult(intent, ADD_SERVICE);
                break;
            case R.id.ll_contact_service:
                //公共报修
                Intent publicIntent = new Intent(this, AddServiceActivity.class);
                publicIntent.putExtra("SrRepairType", "PublicRepair");
                publicIntent.putExtra("PoOrderSubType", "SrRepair");
                publicIntent.putExtra("title", "公共报修");
                startActivityForResult(publicIntent, ADD_SERVICE);
                break;
            case R.id.iv_title_right_img1:
                showTel();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored. A RESULT_OK from AddServiceActivity or
        // ServiceDetailsActivity reloads from page 1.
        if (resultCode == RESULT_OK) {
            page = 1;
            initData();
        }
    }


    /**
     * Caches the views of one item_reqair row so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_reqair_content;
        private TextView tv_reqair_type;
        private ImageView iv_comment_gone;
        private TextView tv_reqair_status;
        private TextView tv_reqair_money;
        private TextView tv_reqair_time;

        public ViewHolder(View view) {
            super(view);
            tv_reqair_type = view.findViewById(R.id.tv_reqair_type);
            tv_reqair_content = view.findViewById(R.id.tv_reqair_content);
            tv_reqair_status = view.findViewById(R.id.tv_reqair_status);
            tv_reqair_money = view.findViewById(R.id.tv_reqair_money);
            tv_reqair_time = view.findViewById(R.id.tv_reqair_time);
            iv_comment_gone = view.findViewById(R.id.iv_comment_gone);
        }
    }

    class RepairAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The item is inflated with the parent for layout params but not attached, because
            // RecyclerView attaches it itself.
            View inflate = LayoutInflater.from(RepairMainActivity.this).inflate(R.layout.item_reqair, viewGroup, false);
            // This listener opens details without a serviceId. onBindViewHolder replaces it on
            // itemView for each bound row.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairMainActivity.this, ServiceDetailsActivity.class);
                    startActivity(intent);
                }
            });
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            // The adapter position indexes repairList directly, so the list must change only
            // together with notifyDataSetChanged.
            final Service service = repairList.get(i);
            holder.tv_reqair_time.setText(service.getCreateTime());
            if (!TextUtils.isEmpty(service.getOrderReqMsg())) {
                holder.tv_reqair_content.setVisibility(View.VISIBLE);
                holder.tv_reqair_content.setText(service.getOrderReqMsg());
            } else {
                holder.tv_reqair_content.setVisibility(View.GONE);
            }
            // An appraise flag of "2" shows the iv_comment_gone badge. Any other value hides it,
            // which resets recycled rows.
            if ("2".equals(service.getFlagAppraise())) {
                holder.iv_comment_gone.setVisibility(View.VISIBLE);

            } else {
                holder.iv_comment_gone.setVisibility(View.GONE);

            }
            holder.tv_reqair_type.setText(service.getOrderSubTypeName());
            // With a subitem name, the type line reads as two parts, for example "Repair |
            // Plumbing". Otherwise it shows the sub-type name alone.
            if (!TextUtils.isEmpty(service.getSubitemName())) {
                holder.tv_reqair_type.setText(service.getOrderSubTypeName() + " | " + service.getSubitemName());
            }

            // Status strings map to a label. Pending payment ("15") uses the orange price color,
            // closed ("24") uses text_9, and the other listed codes use mainColor.
            switch (service.getStatus()) {
//                9-撤销
//                13-待受理
//                14-挂起
//                15-待支付
//                21-处理中
//                22-待关闭
//                23-待处理
//                24-关闭
//                25-待确认

                case "9":
                    holder.tv_reqair_status.setText("撤销");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "13":
                    holder.tv_reqair_status.setText("待受理");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "14":
                    holder.tv_reqair_status.setText("挂起");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;

                case "15":
                    holder.tv_reqair_status.setText("待支付");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.price_color_orange));
                    break;
                case "21":
                    holder.tv_reqair_status.setText("处理中");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "22":
                    holder.tv_reqair_status.setText("待关闭");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "23":
                    holder.tv_reqair_status.setText("待处理");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;

                case "24":
                    holder.tv_reqair_status.setText("关闭");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "25":
                    holder.tv_reqair_status.setText("待确认");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;

                default:
                    break;
            }
            //待支付
            if ("15".equals(service.getStatus())) {
                if (!TextUtils.isEmpty(service.getFeeInitAmount())) {
                    holder.tv_reqair_money.setText("需支付：￥" + service.getFeeInitAmount());
                } else {
                    holder.tv_reqair_money.setText("");
                }
            } else {
                holder.tv_reqair_money.setText("");
            }
            // Set on every bind so the listener captures this row's service rather than one from
            // an earlier binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairMainActivity.this, ServiceDetailsActivity.class);
                    intent.putExtra("serviceId", service.getServId());
                    // Started for a result so that a RESULT_OK from the details screen triggers
                    // onActivityResult's reload.
                    startActivityForResult(intent, TO_DETAILS);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when repairList is null, so a count requested before initView has run does
            // not fail.
            return repairList != null ? repairList.size() : 0;
        }
    }

}
