/*
 * Shows the details of one paid fee record. onCreate builds the views and then calls initData,
 * which requests the record named by the "recId" intent extra. The reply arrives in onSuccess,
 * which fills the summary fields, shows or hides the points row, and stores the matched fee items
 * in matchsList. A new FeeAdapter then reads that list to draw one row per item. The main
 * container stays hidden from initView until this data is in place.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.os.Bundle;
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
import com.quanotra.skuser.entity.FeeItem;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class PayResultDetailsActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rl_list;
    /**
     * Passed to PublicCallback so that onSuccess can tell which request a reply belongs to.
     */
    private static final int GET_HISTORY_DETAILS_CODE = 1;
    /**
     * The "0.00" pattern always prints two decimals, for example 88 becomes "88.00" and 12.5
     * becomes "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Stays null until the details reply is parsed, and getItemCount treats null as zero rows.
     */
    private List<FeeItem.MatchsBean> matchsList;

    private LinearLayout ll_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // initView has to run before the request is issued, because onSuccess uses ll_integral and
        // rl_list, which initView assigns.
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);   //设置状态栏颜色，和是否需要黑色图标
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/ar/v1/assetfee/history/" + getIntent().getStringExtra("recId"));
        x.http().get(params, new PublicCallback(GET_HISTORY_DETAILS_CODE,this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // Parsing goes ahead only when httpResponse accepts the raw reply; otherwise the screen
        // stays hidden.
        if(!httpResponse(gson,result)){
            return;
        }
        switch (requestCode){
            case GET_HISTORY_DETAILS_CODE:
                // The anonymous TypeToken subclass keeps the generic type ResultEntity<FeeItem>,
                // which Gson needs to build the nested result.
                ResultEntity<FeeItem> feeItemResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<FeeItem>>() {}.getType());
                FeeItem feeItem = feeItemResultEntity.getResult();

                $TextView(R.id.tv_total_fee).setText("¥"+decimalFormat.format(feeItem.getTotalAmount()));
                $TextView(R.id.tv_pay_assest).setText(feeItem.getRoomSimpleName());
                $TextView(R.id.tv_use_name).setText(feeItem.getCustName());
                $TextView(R.id.tv_pay_time).setText(feeItem.getPayTime());
                $TextView(R.id.tv_pay_method).setText(feeItem.getPayType());
                $TextView(R.id.tv_pay_code).setText(feeItem.getOrderId());

                // A pay type whose text contains the substring "积分" shows the points row with the
                // amount followed by "元"; any other pay type hides that row.
                if(feeItem.getPayType().contains("积分")){
                    ll_integral.setVisibility(View.VISIBLE);
                    $TextView(R.id.tv_integral).setText(feeItem.getIntegralAmount()+"元");
                }else {
                    ll_integral.setVisibility(View.GONE);
                }

                // The list must be stored before the adapter is attached, because the adapter
                // reads this field when it binds rows.
                matchsList = feeItemResultEntity.getResult().getMatchs();
                FeeAdapter feeAdapter = new FeeAdapter();
                rl_list.setAdapter(feeAdapter);

                // The container is revealed only after every field is set, which undoes the hiding
                // done in initView.
                $LinearLayout(R.id.ll_main).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));

        $LinearLayout(R.id.ll_main).setVisibility(View.GONE);
        ll_integral = $LinearLayout(R.id.ll_integral);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Binds each entry of the activity's matchsList to one item_fee_details_item row.
     */
    class FeeAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(PayResultDetailsActivity.this).inflate(R.layout.item_fee_details_item,parent,false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FeeItem.MatchsBean matchsBean = matchsList.get(position);
            holder.tv_fee_name.setText(matchsBean.getDueName());
            // The amount is shown in its plain string form, not through decimalFormat as the total
            // is.
            holder.tv_pay_fee.setText("￥"+matchsBean.getMatchAmount());
        }

        @Override
        public int getItemCount() {
            return matchsList!=null?matchsList.size():0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_fee_name;
        private TextView tv_pay_fee;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The name field is looked up by the view id tv_pay_name.
            tv_fee_name = itemView.findViewById(R.id.tv_pay_name);
            tv_pay_fee = itemView.findViewById(R.id.tv_pay_fee);
        }
    }
}
