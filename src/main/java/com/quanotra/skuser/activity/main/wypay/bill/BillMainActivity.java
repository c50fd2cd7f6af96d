/*
 * Lets the customer pick paid bills that can still be invoiced, totals their amounts, and hands
 * the chosen record ids to DrawBillActivity. initData fetches every record for the customer in a
 * single request. onSuccess replaces feeList and resets the total and the select-all box. Each
 * record carries its own selection as an isChoose string of "1" or "0". totalFee follows row taps
 * by adding or subtracting, and select-all recomputes it from zero. When DrawBillActivity returns
 * RESULT_OK, the list is fetched again.
 */
package com.quanotra.skuser.activity.main.wypay.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 选择需要开票的费用
 */
public class BillMainActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_FEE_LIST_CODE=0x01;
    private BillAdapter billAdapter;
    private List<FeeCanBill.RecListBean> feeList=new ArrayList<>();
    /**
     * Sum of payAmount over the selected rows. Row taps adjust it step by step, and select-all
     * rebuilds it.
     */
    private double totalFee=0.0;
    private TextView tv_illustrate;
    /**
     * Mirrors the select-all box; the box's click handler reads this flag, not the box, to decide
     * between selecting and clearing.
     */
    private boolean isAllChoose=false;
    private LinearLayout ll_buttom;
    private TextView tv_fee_total;
    /**
     * Shared two-decimal formatter with no grouping, e.g. 1234.5 becomes "1234.50".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("0.00");
    private CheckBox cb_choose_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_main);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(BillMainActivity.this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        // Dismissed in onSuccess, after httpResponse accepts the reply.
        showProgressDialog("");
        String url= Constants.BASE_URL + "/ar/v1/invoice/recs/"+ APPCache.user.getCustId();
        RequestParams params = HttpUtils.getBaseRequestParams(BillMainActivity.this, url);
        x.http().get(params,new PublicCallback(GET_FEE_LIST_CODE,BillMainActivity.this));
    }

    @Override
    public void onSuccess(int requestCode, String info) {
        super.onSuccess(requestCode, info);
        Gson gson = new Gson();
        // A rejected reply returns here and leaves the list and the selection as they were.
        if (!httpResponse(gson, info)) return;
        dismissProgressDialog();
        if (requestCode==GET_FEE_LIST_CODE){
            ResultEntity<FeeCanBill> result = gson.fromJson(info,new TypeToken<ResultEntity<FeeCanBill>>(){}.getType());
            // Every reload drops earlier choices: the total goes back to "共0.00元" and select-all
            // is cleared.
            feeList.clear();
            totalFee=0.0;
            isAllChoose=false;
            cb_choose_all.setChecked(false);
            String format = decimalFormat.format(totalFee);
            tv_fee_total.setText("共"+format+"元");
            tv_illustrate.setText("当月可开电子发票的账单，每个账单开具一张电子发票");
            // A null record list is treated as empty.
            if (result.getResult().getRecList()!=null){
                feeList.addAll(result.getResult().getRecList());
            }
            // With no records, the empty view is shown and ll_buttom, which holds the total, stays
            // hidden.
            if (feeList==null||feeList.size()==0){
                no_content_view.setVisibility(View.VISIBLE);
                ll_buttom.setVisibility(View.GONE);
            }else {
                no_content_view.setVisibility(View.GONE);
                ll_buttom.setVisibility(View.VISIBLE);
            }
            billAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("选择缴费项");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        tv_illustrate = $TextView(R.id.tv_illustrate);
        RecyclerView lv_list = $RecyclerView(R.id.rl_list);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        $TextView(R.id.tv_title_right).setText("开票历史");
        $LinearLayout(R.id.ll_title_right).setOnClickListener(this);
        ll_buttom = $LinearLayout(R.id.ll_buttom);
        ll_buttom.setVisibility(View.GONE);
        tv_fee_total = $TextView(R.id.tv_fee_total);
        billAdapter=new BillAdapter();
        lv_list.setAdapter(billAdapter);
        setOnRefresh(false);
        // Pull-to-refresh is off, so the list reloads only at start and after a RESULT_OK return.
        smart_refresh.setEnableRefresh(false);
        setNoContentView("暂无可开电子发票缴费项");
        $Button(R.id.btn_next).setOnClickListener(this);
        cb_choose_all = $CheckBox(R.id.cb_choose_all);
        cb_choose_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing sets every row to "0" and the total to 0. Selecting sets every row to
                // "1" and sums from zero, so earlier partial picks are not counted twice; e.g.
                // rows of 30.00 and 45.50 give 75.50.
                if (isAllChoose){
                    isAllChoose=false;
                    for (FeeCanBill.RecListBean recListBean : feeList) {
                        recListBean.setIsChoose("0");
                    }
                    totalFee=0.0;
                }else {
                    isAllChoose=true;
                    totalFee=0.0;
                    for (FeeCanBill.RecListBean recListBean : feeList) {
                        recListBean.setIsChoose("1");
                        totalFee+=recListBean.getPayAmount();
                    }
                }
                String format = decimalFormat.format(totalFee);
                tv_fee_total.setText("共"+format+"元");
                billAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * True when every row's isChoose is exactly "1"; also true for an empty list, because the loop
     * never runs.
     */
    public boolean getIfAllChoose(){
        boolean is_all_choose=true;
        for (FeeCanBill.RecListBean recListBean : feeList) {
            if (!"1".equals(recListBean.getIsChoose())){
                is_all_choose=false;
                break;
            }
        }
        return is_all_choose;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. A RESULT_OK return reloads and clears the selection, while
        // any other result keeps it.
        if (resultCode==RESULT_OK){
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_title_right:
                Intent billHistoryIntent=new Intent(BillMainActivity.this, BillHistoryActivity.class);
                startActivity(billHistoryIntent);
                break;
            case R.id.btn_next:
                // The total is compared in cents after rounding, so floating leftovers from
                // repeated adds and subtracts count as zero. For example, 1e-13 gives round(1e-11)
                // = 0, and the user is asked to pick an item.
                if (Math.round(totalFee*100)==0){
                    showShortToast("请选择费用项");
                    break;
                }
                // The cap is 100000 yuan; exactly 100000 still passes.
                if (totalFee>100000){
                    showShortToast("开票总金额不得大于十万");
                    break;
                }
                Intent it1=new Intent(BillMainActivity.this, DrawBillActivity.class);
                ArrayList<String> recIdList=new ArrayList<>();
                // Ids come from the rows marked "1", in list order; DrawBillActivity receives them
                // as "recIds" along with "totalFee".
                for (FeeCanBill.RecListBean recListBean : feeList) {
                    if ("1".equals(recListBean.getIsChoose())){
                        recIdList.add(recListBean.getRecId());
                    }
                }
                it1.putStringArrayListExtra("recIds",recIdList);
                it1.putExtra("totalFee",totalFee);
                startActivityForResult(it1,100);
                break;
        }
    }

    /**
     * Binds rows straight from the outer feeList, which it shares with the select-all handler and
     * onSuccess.
     */
    class BillAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(BillMainActivity.this).inflate(R.layout.item_choose_bill, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FeeCanBill.RecListBean feeCanBill = feeList.get(position);
            // The icon is redrawn from isChoose on every bind, so a notifyDataSetChanged after a
            // toggle shows the new state.
            if ("1".equals(feeCanBill.getIsChoose())){
                holder.iv_choose_radio.setImageResource(R.drawable.icon_orange_check_true);
            }else {
                holder.iv_choose_radio.setImageResource(R.drawable.icon_orange_check_false);
            }
            String format = decimalFormat.format(feeCanBill.getPayAmount());
            holder.tv_fee.setText("¥"+format);
            holder.tv_fee_name.setText(feeCanBill.getArItemNames());
            holder.tv_xq_name.setText(feeCanBill.getAssetName());
            holder.tv_time.setText(feeCanBill.getPayTime());
            // A tap flips this bean's isChoose and moves totalFee by its payAmount. For example,
            // 30.00 plus an unselected 45.50 gives 75.50, and a second tap returns to 30.00. The
            // select-all state is then derived again from all rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(feeCanBill.getIsChoose())){
                        feeCanBill.setIsChoose("0");
                        totalFee-=feeCanBill.getPayAmount();
                    }else {
                        feeCanBill.setIsChoose("1");
                        totalFee+=feeCanBill.getPayAmount();
                    }
                    if (getIfAllChoose()){
                        cb_choose_all.setChecked(true);
                        isAllChoose=true;
                    }else {
                        cb_choose_all.setChecked(false);
                        isAllChoose=false;
                    }
                    String format = decimalFormat.format(totalFee);
                    tv_fee_total.setText("共"+format+"元");
                    billAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return feeList!=null?feeList.size():0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_xq_name;
        private TextView tv_fee_name;
        private TextView tv_time;
        private TextView tv_fee;
        private ImageView iv_choose_radio;
        public ViewHolder(View view) {
            super(view);
            iv_choose_radio=view.findViewById(R.id.iv_choose_radio);
            tv_fee_name=view.findViewById(R.id.tv_fee_name);
            tv_xq_name=view.findViewById(R.id.tv_xq_name);
            tv_time=view.findViewById(R.id.tv_time);
            tv_fee=view.findViewById(R.id.tv_fee);
        }
    }
}
