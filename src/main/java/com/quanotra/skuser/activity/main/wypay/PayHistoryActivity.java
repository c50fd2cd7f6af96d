/*
 * Shows a paged list of past fee payments. initData requests the page held in the page field.
 * Pull-to-refresh resets page to 1 and load-more increments it, and each then calls initData
 * again. onSuccess replaces mList on page 1 and appends to it otherwise, and BillAdapter reads
 * mList directly. Tapping a row opens PayResultDetailsActivity with that bill's recId, and the
 * title's right action opens BillMainActivity.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.Intent;
import android.os.Bundle;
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
import com.quanotra.skuser.activity.main.wypay.bill.BillMainActivity;
import com.quanotra.skuser.entity.Bill;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class PayHistoryActivity extends BaseActivity implements View.OnClickListener{

    private static final int GET_HISTORY_FEE_CODE = 0x01;

    /**
     * One-based page number; page 1 means the reply replaces the list rather than extending it.
     */
    private int page = 1;

    /**
     * Created in initView before the adapter is attached and only cleared or appended to
     * afterwards, so the adapter always sees the same list object.
     */
    private List<Bill> mList;
    private BillAdapter adapter;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bill);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(PayHistoryActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(PayHistoryActivity.this,true);
    }

    private void initData() {
        // For page 3 the URL ends in "/ar/v1/assetfee/historys?page=3". No progress dialog is
        // shown here; the refresh layout's own indicators stand in for it.
        RequestParams params = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/ar/v1/assetfee/historys"+"?page="+page);
        x.http().get(params, new PublicCallback(GET_HISTORY_FEE_CODE, this));
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshlayout) {
        super.onRecyLoadMore(refreshlayout);
        // Incremented before the request is sent; onSuccess rolls it back if the reply is
        // rejected.
        page++;
        initData();
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshlayout) {
        super.onRecyRefresh(refreshlayout);
        page = 1;
        initData();
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        super.onSuccess(requestCode, json);
        Gson gson = new Gson();
        // Stops whichever indicator matches the current page: page 1 ends a refresh, and any later
        // page ends a load-more.
        if (page == 1){
            smart_refresh.finishRefresh();
        }else {
            smart_refresh.finishLoadMore();
        }
        if (!httpResponse(gson,json)) {
            // A failed load-more undoes the increment, so the next attempt asks for the same page
            // again; for example page 3 fails, goes back to 2, and the next load-more asks for 3
            // again.
            if (page > 1) page--;
            return;
        }
        if (requestCode == GET_HISTORY_FEE_CODE){
            ResultEntity<List<Bill>> resultEntity = gson.fromJson(json, new TypeToken<ResultEntity<List<Bill>>>() {
            }.getType());
            if (page == 1){
                // Clearing on page 1 keeps a refresh from duplicating rows that are already shown.
                mList.clear();
            }
            // A null result adds nothing, but the empty view and end-of-list checks below still
            // run.
            if (resultEntity.getResult() != null){
                mList.addAll(resultEntity.getResult());
            }
            adapter.notifyDataSetChanged();
            if (mList.size() == 0){
                no_content_view.setVisibility(View.VISIBLE);
            }else {
                no_content_view.setVisibility(View.GONE);
            }
            // An empty or missing page after the first means the end has been reached, so a toast
            // says there are no more items.
            if ((resultEntity.getResult() == null || resultEntity.getResult().size() == 0) && page > 1){
                showShortToast("没有更多了");
            }

        }
    }

    private void initView() {
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("缴费账单");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        TextView tv_title_right = $TextView(R.id.tv_title_right);
        tv_title_right.setText("电子发票");
        $LinearLayout(R.id.ll_title_right).setOnClickListener(this);

        mList = new ArrayList<>();

        // Attached while the list is still empty; later pages show up through
        // notifyDataSetChanged.
        rl_list.setAdapter(adapter = new BillAdapter());

        setOnRefresh(true);

        setNoContentView("暂无缴费账单");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_title_right:
                startActivity(new Intent(this,BillMainActivity.class));
                break;
        }
    }


    class BillAdapter extends RecyclerView.Adapter<Viewholder>{

        @Override
        public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PayHistoryActivity.this).inflate(R.layout.item_bill_wy_pay, parent, false);
            return new Viewholder(view);
        }

        @Override
        public void onBindViewHolder(Viewholder holder, int position) {
            Bill bill = mList.get(position);
            // The row text joins the room code, a room suffix, a separator and the labelled
            // payment time into one line.
            holder.tv_pay_time.setText(bill.getRoomCode() + "号房" + "|" + "缴费时间：" + bill.getPayTime());
            holder.tv_pay_fee.setText(decimalFormat.format(bill.getTotalAmount()));
            // A new listener is set on each bind so a recycled row opens the bill it currently
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayHistoryActivity.this, PayResultDetailsActivity.class);
                    intent.putExtra("recId",bill.getRecId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }
    }

    /**
     * Holds one item_bill_wy_pay row's views; the bind step fills only the fee and time views.
     */
    class Viewholder extends RecyclerView.ViewHolder {

        private ImageView iv_pay_type;
        private TextView tv_pay_fee,tv_pay_time;
        private View view;

        public Viewholder(View itemView) {
            super(itemView);
            iv_pay_type = itemView.findViewById(R.id.iv_pay_type);
            tv_pay_fee = itemView.findViewById(R.id.tv_pay_fee);
            tv_pay_time = itemView.findViewById(R.id.tv_pay_time);
            view = itemView.findViewById(R.id.view);
        }
    }

}
