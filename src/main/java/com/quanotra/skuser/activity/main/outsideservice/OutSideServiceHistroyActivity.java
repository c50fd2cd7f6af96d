/*
 * Shows a paged history of out-of-region service orders that the user can refresh, extend and tap
 * into. initData asks the server for one page, with the type fixed to "SrOutRegion" and the
 * current page number, and the shared callback delivers the reply to onSuccess or onError.
 * onSuccess parses the list and either replaces or extends OutSideServiceList. It then redraws the
 * adapter, which reads that same list for each row. Pull-to-refresh resets page to 1 and load-more
 * increments it, so the page field drives both the request and how the reply is merged.
 */
package com.quanotra.skuser.activity.main.outsideservice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

//异地服务历史记录
public class OutSideServiceHistroyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the list request so the switch in onSuccess can tell its reply apart from others
     * reaching the shared callback.
     */
    private static final int GET_SERVICE_LIST_CODE =1;
    /**
     * One-based page index sent to the server; 1 means the reply replaces the list, higher values
     * mean it is appended.
     */
    private int page =1;
    /**
     * Backing data for the adapter, filled only by onSuccess and read by position in
     * onBindViewHolder.
     */
    private List<Service> OutSideServiceList;
    private OutSideServiceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_out_side_service_histroy);
        visibleBar();
        // initView creates the list and attaches the adapter before initData sends the request, so
        // the reply always finds both ready.
        initView();
        initData();

        //修改状态栏状态
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initData() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("type","SrOutRegion");
        // The map of page and type is turned into a query string by requstToString and appended to
        // the endpoint path, so each call uses the current value of page.
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/service/v1/sersV2" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_SERVICE_LIST_CODE, this));
    }

    private void initView() {
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_title).setText("历史记录");
        setNoContentView("暂无历史记录");
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        OutSideServiceList = new ArrayList<>();
        adapter = new OutSideServiceListAdapter();
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);
        // Turns on the refresh and load-more gestures that call onRecyRefresh and onRecyLoadMore
        // below.
        setOnRefresh(true);
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        // Going back to page 1 makes onSuccess clear the old rows instead of appending to them.
        page =1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // For example, after pages 1 and 2 have loaded, page becomes 3 and only the third page is
        // requested.
        page++;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSuccess(int what, String result) {
        super.onSuccess(what, result);
        Gson gson = new Gson();
        // When httpResponse rejects the result, nothing below runs, including finishing the
        // refresh; a load-more is finished and its page rolled back.
        if(!httpResponse(gson,result)){
            page = undoLoadMore(page);
            return;
        }
        // Page 1 covers both the first load and a pull-to-refresh, so either one ends the refresh
        // animation; any later page can only come from load-more.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        switch (what){
            case GET_SERVICE_LIST_CODE:
                // Parsing with a wildcard result type first checks whether the result field is
                // null without committing to a list type.
                ResultEntity resultNull = gson.fromJson(result, new TypeToken<ResultEntity<?>>() {}.getType());
                if(resultNull.getResult()==null&&no_content_view!=null){
                    no_content_view.setVisibility(View.VISIBLE);
                }
                ResultEntity<List<Service>> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Service>>>() {
                }.getType());
                // An empty page after the first one only shows a toast; emptiness on page 1 is
                // handled by the no-content view further down.
                if (resultEntity.getResult() == null||resultEntity.getResult().size()==0) {
                    if(page>1){
                        showShortToast("没有更多了");
                    }
                }
                //加载成功
                if (page == 1) {
                    // Clearing only on page 1 means a refresh replaces the rows and a load-more
                    // extends them. For example, 10 rows on page 1 plus 10 on page 2 gives 20
                    // rows.
                    OutSideServiceList.clear();
                }
                if (resultEntity.getResult() != null) {
                    OutSideServiceList.addAll(resultEntity.getResult());
                }
                // A full redraw is used because the list may have been both cleared and refilled
                // in one step.
                adapter.notifyDataSetChanged();
                // Visibility follows the accumulated list, not the last page, so an empty
                // load-more after earlier rows keeps the list on screen.
                if(OutSideServiceList.size()==0){
                    no_content_view.setVisibility(View.VISIBLE);
                }else{
                    no_content_view.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // A failed request goes through the same page handling as a rejected reply in onSuccess.
        page = undoLoadMore(page);
    }

    /**
     * Inner class so it can read OutSideServiceList and start activities from the enclosing
     * activity.
     */
    class  OutSideServiceListAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OutSideServiceHistroyActivity.this).inflate(R.layout.item_reqair, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The position is valid only because getItemCount reports the size of this same list.
            Service service = OutSideServiceList.get(position);
            holder.tv_reqair_time.setText(service.getCreateTime());
            if(!TextUtils.isEmpty(service.getOrderReqMsg())){
                holder.tv_reqair_content.setVisibility(View.VISIBLE);
                holder.tv_reqair_content.setText(service.getOrderReqMsg());
            }else{
                holder.tv_reqair_content.setVisibility(View.GONE);
            }
            // Only a flag value of "2" shows the icon; every other value, including null, hides
            // it, and the else branch resets recycled rows.
            if("2".equals(service.getFlagAppraise())){
                holder.iv_comment_gone.setVisibility(View.VISIBLE);
            }else{
                holder.iv_comment_gone.setVisibility(View.GONE);
            }
            holder.tv_reqair_type.setText(service.getOrderSubTypeName());
            // With a subitem the type reads "TypeName | SubitemName"; without one it stays just
            // the type name set on the line above.
            if(!TextUtils.isEmpty(service.getSubitemName())){
                holder.tv_reqair_type.setText(service.getOrderSubTypeName()+" | "+service.getSubitemName());
            }
            // Each known status code picks a label and a colour; "15" alone gets the orange
            // colour, and any unlisted code clears the label.
            switch (service.getStatus()){
                case "25":
                    holder.tv_reqair_status.setText("待确认");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "23":
                    holder.tv_reqair_status.setText("待处理");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "15":
                    holder.tv_reqair_status.setText("待支付");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.price_color_orange));
                    break;
                case "14":
                    holder.tv_reqair_status.setText("挂起");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "22":
                    holder.tv_reqair_status.setText("待关闭");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "21":
                    holder.tv_reqair_status.setText("处理中");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "24":
                    holder.tv_reqair_status.setText("关闭");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "13":
                    holder.tv_reqair_status.setText("待受理");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                case "9":
                    holder.tv_reqair_status.setText("撤销");
                    holder.tv_reqair_status.setTextColor(getResources().getColor(R.color.mainColor));
                    break;
                default:
                    holder.tv_reqair_status.setText("");
                    break;
            }
            //显示支付金额
            if("15".equals(service.getStatus())&&!TextUtils.isEmpty(service.getFeeInitAmount())){
                holder.tv_reqair_money.setText("需支付："+"￥"+service.getFeeInitAmount());
            }else{
                holder.tv_reqair_money.setText("");
            }
            // The listener captures this row's service at bind time. Rebinding the holder for
            // another position replaces it, so a tap always opens the service currently shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OutSideServiceHistroyActivity.this,OutSideServiceDetailsActivity.class);
                    intent.putExtra("serviceId",service.getServId());
                    intent.putExtra("SubitemName",service.getSubitemName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null check covers any count requested before initView has created the list.
            return OutSideServiceList!=null?OutSideServiceList.size():0;
        }
    }

    /**
     * Looks up the item_reqair child views once per holder so that binding a recycled row only
     * sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reqair_type, tv_reqair_content, tv_reqair_status, tv_reqair_money, tv_reqair_time;
        private ImageView iv_comment_gone;

        public  ViewHolder(View item) {
            super(item);
            tv_reqair_type = item.findViewById(R.id.tv_reqair_type);
            tv_reqair_content = item.findViewById(R.id.tv_reqair_content);
            tv_reqair_status = item.findViewById(R.id.tv_reqair_status);
            tv_reqair_money = item.findViewById(R.id.tv_reqair_money);
            tv_reqair_time = item.findViewById(R.id.tv_reqair_time);
            iv_comment_gone = item.findViewById(R.id.iv_comment_gone);
        }
    }
}
