/*
 * Shows the signed-in customer's invoice history as a paged list with pull-to-refresh and
 * load-more. initData builds a GET URL from the customer id and the current page, and sends it
 * through a PublicCallback tagged GET_BILL_HISTORY_CODE; the reply comes back in onSuccess or
 * onError. Refresh resets page to 1, and load-more advances it only while canLoadMore holds.
 * onSuccess sets canLoadMore from the size of the page it received and appends that page to
 * invoiceList. The inner adapter reads invoiceList directly, and tapping a row opens
 * BillDetailActivity with that row's seqId.
 */
package com.quanotra.skuser.activity.main.wypay.bill;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.BillHistory;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 发票历史
 */
public class BillHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tag given to PublicCallback and checked again in onSuccess, so both places must use
     * the same value.
     */
    private static final int GET_BILL_HISTORY_CODE=0x01;
    private BillHistoryItem billAdapter;
    /**
     * 1-based page number that forms the last segment of the request URL; a failed or rejected
     * request passes it through undoLoadMore.
     */
    private int page=1;
    /**
     * Rows from every page loaded so far; the adapter indexes this list directly, so every change
     * must be followed by notifyDataSetChanged.
     */
    private List<BillHistory.InvoiceListBean> invoiceList=new ArrayList<>();
    /**
     * Set in onSuccess: true only when the last page returned at least 10 rows.
     */
    private boolean canLoadMore=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_history);
        visibleBar();
        initView();
        // billAdapter is created in initView, so it already exists when the reply to this request
        // reaches onSuccess.
        initData();
        StatusBarUtil.setColor(BillHistoryActivity.this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        // The URL ends with the customer id and then the page, e.g. page 2 gives
        // ".../invoices/<custId>/2"; APPCache.user must already be set.
        String url=Constants.BASE_URL + "/ar/v1/invoice/invoices/"+ APPCache.user.getCustId()+"/"+page;
        RequestParams params = HttpUtils.getBaseRequestParams(BillHistoryActivity.this,url);
        x.http().get(params,new PublicCallback(GET_BILL_HISTORY_CODE,BillHistoryActivity.this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyRefresh(smartRefreshLayout);
        // Back to the first page, so onSuccess clears the old rows before adding the fresh ones.
        page=1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyLoadMore(smartRefreshLayout);
        if (canLoadMore){
            // The page is advanced before the request is sent; if the request fails, the value is
            // replaced by what undoLoadMore returns.
            page+=1;
            initData();
        }else {
            // The toast says there is nothing more; no request is made, so the load-more indicator
            // has to be finished here.
            showShortToast("没有更多了");
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSuccess(int requestCode, String info) {
        super.onSuccess(requestCode, info);
        Gson gson = new Gson();
        // On a rejected reply the page is rolled through undoLoadMore and the list is left
        // untouched.
        if (!httpResponse(gson, info)) {
            page = undoLoadMore(page);
            return;
        }
        if (requestCode==GET_BILL_HISTORY_CODE){
            // Both indicators are finished, whichever gesture started the request.
            smart_refresh.finishRefresh();
            smart_refresh.finishLoadMore();
            ResultEntity<BillHistory> result = gson.fromJson(info,new TypeToken<ResultEntity<BillHistory>>(){}.getType());
            // Only page 1 clears, so later pages append and a refresh replaces the whole list.
            if (page==1){
//                第一页，清除数据
                invoiceList.clear();
            }
            List<BillHistory.InvoiceListBean> invoiceListBeans = result.getResult().getInvoiceList();
            // Page-size threshold of 10: 10 rows keeps load-more on for page+1, while 7 rows or a
            // null list turns it off. A final page of exactly 10 therefore costs one more request,
            // which may come back empty.
            if(invoiceListBeans != null && invoiceListBeans.size()>=10){
                canLoadMore=true;
            }else{
                canLoadMore=false;
            }
            if (invoiceListBeans != null){
                invoiceList.addAll(invoiceListBeans);
            }
            billAdapter.notifyDataSetChanged();
            // The empty view depends on all accumulated rows, not just the page received.
            if (invoiceList.size()==0){
                no_content_view.setVisibility(View.VISIBLE);
            }else {
                no_content_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Same page rollback as a rejected reply in onSuccess.
        page = undoLoadMore(page);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("开票历史");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView lv_list = $RecyclerView(R.id.rl_list);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        billAdapter=new BillHistoryItem();
        lv_list.setAdapter(billAdapter);
        setOnRefresh(true);
        setNoContentView("暂无开票历史");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Binds rows straight from the outer invoiceList; it keeps no copy of its own.
     */
    class BillHistoryItem extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(BillHistoryActivity.this).inflate(R.layout.item_bill_history, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BillHistory.InvoiceListBean invoiceListBean = invoiceList.get(position);
            holder.tv_time.setText(invoiceListBean.getInvoiceDate());
            holder.tv_bill_code.setText(invoiceListBean.getTaxNo());
            // The "0.00" pattern gives two decimals, e.g. 100 shows as "¥100.00" and -12.5 as
            // "¥-12.50".
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(invoiceListBean.getInvoiceAmount());
            holder.tv_fee.setText("¥"+format);
            holder.tv_fee_type.setText(invoiceListBean.getArItemNames());
            // Negative amounts are shown in red and all others in blue.
            if (invoiceListBean.getInvoiceAmount()<0){
                holder.tv_fee.setTextColor(Color.parseColor("#fd4747"));
            }else {
                holder.tv_fee.setTextColor(Color.parseColor("#38adff"));
            }
            // With an invoice number, the code row is shown and its text becomes the "invoice
            // no.:" label plus the number. Without one, the whole row is hidden.
            if (!TextUtils.isEmpty(invoiceListBean.getInvoiceNo())){
                holder.ll_bill_code.setVisibility(View.VISIBLE);
                holder.tv_bill_code.setText("发票号："+invoiceListBean.getInvoiceNo());
            }else {
                holder.ll_bill_code.setVisibility(View.GONE);
            }
            //发票状态：作废 Canceled、开票失败 Failed、开票中 MakeOuting、已开 MakeOuted、已冲红 Offseted
            switch (invoiceListBean.getStatus()){
                case "Canceled":
                    holder.tv_status.setText("已作废");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "Failed":
                    holder.tv_status.setText("开票失败");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "MakeOuting":
                    holder.tv_status.setText("开票中");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.price_color_orange));
                    break;
                case "MakeOuted":
                    holder.tv_status.setText("已开票");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
                case "Offseted":
                    holder.tv_status.setText("已冲红");
                    holder.tv_status.setTextColor(getResources().getColor(R.color.text_9));
                    break;
            }
            // A new listener is attached on every bind and captures this position's bean, so a
            // recycled holder opens the row it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent billDetailIntent=new Intent(BillHistoryActivity.this, BillDetailActivity.class);
                    billDetailIntent.putExtra("seqId",invoiceListBean.getSeqId());
                    startActivity(billDetailIntent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return invoiceList!=null?invoiceList.size():0;
        }
    }
    /**
     * Caches the views of one item_bill_history row so binding does not have to look them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_status;
        private TextView tv_bill_code;
        private TextView tv_bill_type;
        private TextView tv_fee;
        private TextView tv_fee_type;
        private LinearLayout ll_status;
        private LinearLayout ll_bill_code;
        public ViewHolder(View view) {
            super(view);
            tv_time=view.findViewById(R.id.tv_time);
            tv_status=view.findViewById(R.id.tv_status);
            tv_bill_type=view.findViewById(R.id.tv_bill_type);
            tv_bill_code=view.findViewById(R.id.tv_bill_code);
            tv_fee=view.findViewById(R.id.tv_fee);
            tv_fee_type=view.findViewById(R.id.tv_fee_type);
            ll_status=view.findViewById(R.id.ll_status);
            ll_bill_code=view.findViewById(R.id.ll_bill_code);

        }
    }
}
