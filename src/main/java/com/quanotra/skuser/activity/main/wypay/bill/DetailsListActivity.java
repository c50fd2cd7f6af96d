/*
 * Loads and shows the receipt records belonging to one invoice. onCreate reads the "seqId" extra,
 * builds the screen in initView and then calls initData, which sends a GET whose response returns
 * through onSuccess with GET_INOVICE_LIST_CODE. onSuccess appends the parsed records to recList,
 * which BillAdapter reads directly for binding and counting, and toggles the empty-state view.
 * Tapping the back row closes the screen.
 */
package com.quanotra.skuser.activity.main.wypay.bill;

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
import com.quanotra.skuser.entity.FeeCanBill;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 发票详情列表
 */
public class DetailsListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to PublicCallback and matched in onSuccess to recognise the list
     * response.
     */
    private static final int GET_INOVICE_LIST_CODE = 1;

    private BillAdapter billAdapter;
    /**
     * Backing list shared with BillAdapter, which reads it by position; changes only appear on
     * screen after a notifyDataSetChanged.
     */
    private List<FeeCanBill.RecListBean> recList = new ArrayList<>();

    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private String seqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_list);

        seqId = getIntent().getStringExtra("seqId");

        visibleBar();
        initView();

        // Runs after initView so billAdapter and the empty-state view exist before the response
        // reaches onSuccess.
        initData();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        // The record id is the last path segment, e.g. seqId "A17" gives BASE_URL +
        // "/ar/v1/invoice/invoicerecs/A17".
        String url = Constants.BASE_URL + "/ar/v1/invoice/invoicerecs/"+seqId;
        RequestParams params = HttpUtils.getBaseRequestParams(this, url);
        x.http().get(params, new PublicCallback(GET_INOVICE_LIST_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String resultStr) {
        super.onSuccess(requestCode, resultStr);
        Gson gson = new Gson();
        // Stops when httpResponse rejects the result, leaving the list and empty view as they
        // were.
        if (!httpResponse(gson, resultStr)) {
            return;
        }

        switch (requestCode) {
            case GET_INOVICE_LIST_CODE://获取收据列表
                ResultEntity<FeeCanBill> resultEntity = gson.fromJson(resultStr, new TypeToken<ResultEntity<FeeCanBill>>() {
                }.getType());
                FeeCanBill feeCanBill = resultEntity.getResult();
                // A null record list is treated as empty, so the empty-state view is shown.
                if (feeCanBill.getRecList()!=null) {
                    // Records are appended rather than replacing the list; refresh is disabled in
                    // initView, so the only load is the one started from onCreate.
                    recList.addAll(feeCanBill.getRecList());
                }
                billAdapter.notifyDataSetChanged();
                // Checked after appending so the empty view reflects the whole list.
                if (recList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("收据");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        setNoContentView("暂无收据");
        // Pull-to-refresh is switched off both through the base helper and directly on
        // smart_refresh, so no gesture starts another load.
        setOnRefresh(false);
        smart_refresh.setEnableRefresh(false);
        billAdapter = new BillAdapter();
        rl_list.setAdapter(billAdapter);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.ll_back://返回
                finish();
                break;
        }
    }

    class BillAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public DetailsListActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DetailsListActivity.this).inflate(R.layout.item_choose_bill, parent, false);
            return new DetailsListActivity.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DetailsListActivity.ViewHolder holder, final int position) {
            FeeCanBill.RecListBean canBill = recList.get(position);
            // The selection radio of the shared item layout is hidden because this list is
            // read-only.
            holder.iv_choose_radio.setVisibility(View.GONE);
            // e.g. payAmount 99.9 shows as "¥99.90".
            holder.tv_fee.setText("¥" + decimalFormat.format(canBill.getPayAmount()));
            holder.tv_fee_name.setText(canBill.getArItemNames());
            holder.tv_xq_name.setText(canBill.getAssetName());
            holder.tv_time.setText(canBill.getPayTime());
        }

        @Override
        public int getItemCount() {
            return recList != null ? recList.size() : 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_choose_radio;
        private TextView tv_fee_name;
        private TextView tv_xq_name;
        private TextView tv_time;
        private TextView tv_fee;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_choose_radio = itemView.findViewById(R.id.iv_choose_radio);
            tv_fee_name = itemView.findViewById(R.id.tv_fee_name);
            tv_xq_name = itemView.findViewById(R.id.tv_xq_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_fee = itemView.findViewById(R.id.tv_fee);
        }
    }
}
