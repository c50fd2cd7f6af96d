/*
 * Shows a paged list of service orders of one kind, chosen by the "type" intent extra, and lets
 * the user start a new order of a sub-type or dial a listed phone number. initView reads the type,
 * sets the title and the entry rows, and prepares the list; initData then sends a GET request
 * whose reply comes back through PublicCallback into onSuccess or onError. The shared page counter
 * decides whether a reply replaces or extends serviceList. Refresh, an OK activity result and the
 * broadcast receiver reset it to 1, load-more increments it, and failures pass it to undoLoadMore.
 * PraiseAdapter renders serviceList and opens details for a tapped row.
 */
package com.quanotra.skuser.activity.main.service;

import android.app.Activity;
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
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Service;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ServiceMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sub-type filter taken from the "type" extra in initView; it is sent unchanged as the "type"
     * query parameter on every list request.
     */
    private String type;
    /**
     * Request code handed to PublicCallback; onSuccess parses a reply as a service list only when
     * it carries this code.
     */
    private static final int GET_SERVICE_LIST_CODE=1;
    /**
     * Request code for opening details; onActivityResult does not check the code, so any RESULT_OK
     * reloads the list.
     */
    private static final int TO_DETAILS=102;
    public static final int ADD_SERVICE=101;
    private RecyclerView rl_list;
    /**
     * Rows read by PraiseAdapter. The list is created empty in initView, cleared when a page-1
     * reply arrives and appended to for later pages.
     */
    private List<Service> serviceList;
    /**
     * 1-based page of the latest request; onSuccess uses it to choose between replacing and
     * appending rows.
     */
    private int page=1;
    private PraiseAdapter serviceAdapter;
    /**
     * Registered in onCreate for the "WY_PAY_SUC" action and unregistered in onDestroy. Each
     * broadcast reloads the list from the first page.
     */
    private BroadcastReceiver feeReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            page=1;
            initData();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_main);
        visibleBar();
        // initView must run before initData, because initData sends the type that initView reads,
        // and onSuccess fills the list and RecyclerView that initView creates.
        initView();
        initData();
        IntentFilter filter = new IntentFilter("WY_PAY_SUC");
        registerReceiver(feeReceive, filter);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feeReceive != null) {
            // Releases the receiver registered in onCreate so it is not kept past the activity's
            // life.
            unregisterReceiver(feeReceive);
        }
    }

    private void initData(){
        Map<String,Object> params = new HashMap<>();
        // page and type become a query string through requstToString, appended to the path.
        // Example: a second load-more sends page 3 with type "SrComplaint".
        params.put("page", page);
        params.put("type", type);
        String url = Constants.BASE_URL + "/service/v1/sersV2"+requstToString(params);
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this,url);
        // Asynchronous; the reply arrives later in onSuccess or onError with
        // GET_SERVICE_LIST_CODE.
        x.http().get(requestParams,new PublicCallback(GET_SERVICE_LIST_CODE,this));
    }
    @Override
    public void onSuccess(int requestCode,String result){
        super.onSuccess(requestCode,result);
        Gson gson = new Gson();
        // When httpResponse rejects the reply, page is passed to undoLoadMore and replaced by its
        // result. The method then returns before touching the list or the indicators.
        if (!httpResponse(gson,result)){
            page = undoLoadMore(page);
            return;
        }
        // Page 1 means the request came from the first load, a refresh, the broadcast or an
        // activity result, so the refresh indicator is closed; any later page closes the load-more
        // indicator.
        if (page==1){
            smart_refresh.finishRefresh();
        }else {
            smart_refresh.finishLoadMore();
        }
        if (requestCode==GET_SERVICE_LIST_CODE){
            // First parse with a wildcard type, used only to show the empty view when the result
            // field is null.
            final ResultEntity resultEntity0 = gson.fromJson(result,new TypeToken<ResultEntity<?>>(){}.getType());
            if (resultEntity0.getResult()==null){
                if(no_content_view!=null) {
                    no_content_view.setVisibility(View.VISIBLE);
                }
            }
            // Second parse with a List<Service> type token, so Gson builds Service objects for the
            // adapter.
            final ResultEntity resultEntity = gson.fromJson(result,new TypeToken<ResultEntity<List<Service>>>(){}.getType());
            // "No more" is shown only when a later page comes back null or empty; an empty first
            // page is left to the no-content view.
            if ((resultEntity.getResult()==null || ((List<Service>) resultEntity.getResult()).size()==0)
                    && page>1){
                showShortToast("没有更多了");
            }

            // Example: a refresh sets page 1, so old rows are cleared and the new ones fill the
            // list; a load-more to page 3 appends after the rows already shown.
            if (page==1){
                serviceList.clear();
            }
            if (resultEntity.getResult()!=null) {
                serviceList.addAll((Collection<? extends Service>) resultEntity.getResult());
            }
            // The adapter is created and attached on the first successful reply; later replies
            // only notify it, since it reads serviceList directly.
            if (serviceAdapter==null) {
                serviceAdapter = new PraiseAdapter();
                rl_list.setAdapter(serviceAdapter);
            }else{
                serviceAdapter.notifyDataSetChanged();
            }
            // Decided by the total list size, so an empty later page keeps the earlier rows and
            // hides the empty view.
            if (serviceList.size()==0) {
                no_content_view.setVisibility(View.VISIBLE);
            }else{
                no_content_view.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // A failed request passes page to undoLoadMore and replaces it with the result, as for a
        // rejected reply.
        page = undoLoadMore(page);
    }
    private void initView(){
        type = getIntent().getStringExtra("type");
        // The type picks the title and which entry rows are hidden. "SrPraise" and "SrComplaint"
        // hide four rows, "SrEnquiry" and "SrProposal" hide two, and "enquiry" shows three. An
        // unmatched value leaves the layout as inflated.
        switch (type){
            case "SrLife":
                $TextView(R.id.tv_title).setText("生活服务");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.VISIBLE);
                $LinearLayout(R.id.ll_praise).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_complaint).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_consultationc).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_suggestion).setVisibility(View.GONE);
                break;
            case "SrPraise":
                $TextView(R.id.tv_title).setText("表扬");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_complaint).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_consultationc).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_suggestion).setVisibility(View.GONE);
                break;
            case "SrComplaint":
                $TextView(R.id.tv_title).setText("投诉");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_praise).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_consultationc).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_suggestion).setVisibility(View.GONE);

                break;
            case "SrEnquiry":
                $TextView(R.id.tv_title).setText("咨询");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_praise).setVisibility(View.GONE);
                break;
            case "SrProposal":
                $TextView(R.id.tv_title).setText("建议");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_praise).setVisibility(View.GONE);
                break;
            case "enquiry":
                $TextView(R.id.tv_title).setText("咨询建议");
                $LinearLayout(R.id.ll_sr_lift).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_complaint).setVisibility(View.GONE);
                $LinearLayout(R.id.ll_praise).setVisibility(View.VISIBLE);
                $LinearLayout(R.id.ll_consultationc).setVisibility(View.VISIBLE);
                $LinearLayout(R.id.ll_suggestion).setVisibility(View.VISIBLE);
                break;
        }

        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        // The right title image opens the phone picker through onClick.
        ImageView iv_title_img=$ImageView(R.id.iv_title_right_img1);
        iv_title_img.setVisibility(View.VISIBLE);
        iv_title_img.setImageResource(R.drawable.icon_home_phone);
        iv_title_img.setOnClickListener(this);
        // Created before any request is sent, so onSuccess always has a list to clear or extend.
        serviceList = new ArrayList<>();
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        setOnRefresh(true);
        $LinearLayout(R.id.ll_sr_lift).setOnClickListener(this);
        $LinearLayout(R.id.ll_complaint).setOnClickListener(this);
        $LinearLayout(R.id.ll_praise).setOnClickListener(this);
        $LinearLayout(R.id.ll_consultationc).setOnClickListener(this);
        $LinearLayout(R.id.ll_suggestion).setOnClickListener(this);
        // Empty-state text is built from the title set above. For "SrComplaint" it becomes "暂无"
        // followed by "投诉".
        setNoContentView("暂无"+$TextView(R.id.tv_title).getText().toString().trim());

    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshlayout) {
        super.onRecyRefresh(refreshlayout);
        // Going back to page 1 makes onSuccess clear the old rows before adding the new ones.
        page=1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshlayout) {
        super.onRecyLoadMore(refreshlayout);
        // Example: page 2 becomes 3 and page 3 is requested. If that fails, 3 is passed to
        // undoLoadMore.
        page++;
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Covers both AddServiceActivity and the details screen, since the request code is
        // ignored; an OK result reloads the first page.
        if (resultCode==Activity.RESULT_OK){
            page=1;
            initData();
        }
    }
    private void showTel(){
        OptionsPickerView<String> mOptions = new OptionsPickerView<>(ServiceMainActivity.this);
        final List<SelectorInfo> mItem = new ArrayList<>();
        final ArrayList<String> MItem1 = new ArrayList<>();
        // Numbers come from the cached user. The picker is shown only when there is at least one
        // number.
        final List<String> xqMobiles = APPCache.user.getXqMobile();
        if (xqMobiles!=null&&xqMobiles.size()>0) {
            mOptions.show();
            for (int i = 0; i < xqMobiles.size(); i++) {
                // mItem is filled in the same order as MItem1, so a picker index selects the
                // matching number in mItem.
                SelectorInfo info = new SelectorInfo(xqMobiles.get(i), xqMobiles.get(i));
                mItem.add(info);
                MItem1.add(xqMobiles.get(i));

            }
            mOptions.setPicker(MItem1);
            mOptions.setCyclic(false);
            mOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // options1 is the picked index. ACTION_DIAL opens the dialer with the number
                    // filled in and does not place the call.
                    intent.setData(Uri.parse("tel:" + mItem.get(options1).getName()));
                    startActivity(intent);
                }
            });
        }else{
            // Shown when the cached list is null or empty.
            showShortToast("无小区电话");
        }
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click but used only by the five entry rows. Each row adds a
        // title and a PoOrderSubType and starts the form with ADD_SERVICE.
        Intent intent = new Intent(this,AddServiceActivity.class);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_title_right_img1:
                showTel();
                break;
            case R.id.ll_sr_lift:
                intent.putExtra("title","生活服务");
                intent.putExtra("PoOrderSubType","SrLife");
                startActivityForResult(intent,ADD_SERVICE);
                break;
            case R.id.ll_praise:
                intent.putExtra("title","表扬");
                intent.putExtra("PoOrderSubType","SrPraise");
                startActivityForResult(intent,ADD_SERVICE);
                break;
            case R.id.ll_complaint:
                intent.putExtra("title","投诉");
                intent.putExtra("PoOrderSubType","SrComplaint");
                startActivityForResult(intent,ADD_SERVICE);
                break;
            case R.id.ll_consultationc:
                intent.putExtra("title","咨询");
                intent.putExtra("PoOrderSubType","SrEnquiry");
                startActivityForResult(intent,ADD_SERVICE);
                break;
            case R.id.ll_suggestion:
                intent.putExtra("title","建议");
                intent.putExtra("PoOrderSubType","SrProposal");
                startActivityForResult(intent,ADD_SERVICE);
                break;
        }
    }

    /**
     * Reads the activity's serviceList directly, so list changes show only after
     * notifyDataSetChanged or when the adapter is first attached.
     */
    class PraiseAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
            View view = LayoutInflater.from(ServiceMainActivity.this).inflate(R.layout.item_praise,parent,false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ServiceMainActivity.this, ServiceDetailsActivity.class);
                    startActivity(intent);
                }
            });
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes serviceList, whose size getItemCount reports.
            final Service service = serviceList.get(position);
            holder.tv_praise_time.setText(service.getCreateTime());
            // TextUtils.isEmpty treats null and "" the same, so the details line is hidden for
            // both.
            if (!TextUtils.isEmpty(service.getOrderReqMsg())){
                holder.tv_praise_details.setVisibility(View.VISIBLE);
                holder.tv_praise_details.setText(service.getOrderReqMsg());
            }else{
                holder.tv_praise_details.setVisibility(View.GONE);
            }
            // Example: sub-type name "A" with sub-item "B" shows "A | B"; with no sub-item it
            // shows "A".
            if (!TextUtils.isEmpty(service.getSubitemName())){
                holder.tv_praise_type.setText(service.getOrderSubTypeName()+" | "+service.getSubitemName());
            }else {
                holder.tv_praise_type.setText(service.getOrderSubTypeName());
            }
            // The constant comes first in equals, so a null flag hides the icon.
            if ("2".equals(service.getFlagAppraise())){
                holder.iv_comment_gone.setVisibility(View.VISIBLE);
            }else{
                holder.iv_comment_gone.setVisibility(View.GONE);
            }
            // Maps each status code to a label and a colour. "15" uses price_color_orange, "24"
            // uses text_9 and the other listed codes use mainColor; any other code sets nothing
            // here.
            switch (service.getStatus()){
                case "9":
                    holder.tv_praise_status.setText("撤销");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "13":
                    //"待受理"
                    holder.tv_praise_status.setText("待受理");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "14":
                    //"挂起"
                    holder.tv_praise_status.setText("挂起");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "15":
                    //"待支付"
                    holder.tv_praise_status.setText("待支付");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.price_color_orange));
                    break;
                case "21":
                    holder.tv_praise_status.setText("处理中");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "22":
                    holder.tv_praise_status.setText("待关闭");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "23":
                    holder.tv_praise_status.setText("待处理");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "24":
                    //关闭
                    holder.tv_praise_status.setText("关闭");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "25":
                    holder.tv_praise_status.setText("待确认");
                    holder.tv_praise_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ServiceMainActivity.this, ServiceDetailsActivity.class);
                    // Both ids go to the details screen. It is started for TO_DETAILS, so an OK
                    // result reloads this list.
                    intent.putExtra("serviceId",service.getServId());
                    intent.putExtra("orderId",service.getOrderId());
                    startActivityForResult(intent,TO_DETAILS);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 while the list is null.
            return serviceList!=null?serviceList.size():0;
        }
    }
    /**
     * Looks up the row's views once per inflated row, so onBindViewHolder only sets text and
     * visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_praise_type;
        private TextView tv_praise_status;
        private TextView tv_praise_details;
        private TextView tv_praise_time;
        private ImageView iv_comment_gone;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_praise_type = itemView.findViewById(R.id.tv_praise_type);
            tv_praise_status = itemView.findViewById(R.id.tv_praise_status);
            tv_praise_details = itemView.findViewById(R.id.tv_praise_details);
            tv_praise_time = itemView.findViewById(R.id.tv_praise_time);
            iv_comment_gone = itemView.findViewById(R.id.iv_comment_gone);
        }
    }
}
