/*
 * Lists coupons passed in by the launching screen, with no network call: the "couponsList" extra
 * supplies the rows and the "type" extra picks the empty message. initView reads both, shows the
 * no-content view when the list is empty and binds CouponsInfoAdapter. The adapter prints four
 * usage limits for each coupon and uses "无限制" in place of any blank one.
 */
package com.quanotra.skuser.activity.main.coupons;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.Coupons;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.List;

public class CouponsInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the intent and never replaced; it must be non-null, since initView and
     * getItemCount both call size() on it.
     */
    private List<Coupons> couponsList;
    private CouponsInfoAdapter adapter;
    /**
     * Tab code as a string: "0" means usable, "1" used and "2" expired.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_info);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        couponsList = (List<Coupons>) getIntent().getSerializableExtra("couponsList");
        type = getIntent().getStringExtra("type");
        $TextView(R.id.tv_title).setText("优惠券信息");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        String text = "";
        // A switch on a null String throws NullPointerException, so the extra must be present; any
        // code other than the three cases leaves the message empty.
        switch (type) {
            case "0":
                text = "暂无可使用优惠券信息";
                break;
            case "1":
                text = "暂无已使用优惠券信息";
                break;
            case "2":
                text = "暂无已过期优惠券信息";
                break;
        }
        setNoContentView(text);
        // With an empty list the message is shown, but the RecyclerView is still set up below and
        // simply draws zero rows.
        if (couponsList.size() == 0) {
            no_content_view.setVisibility(View.VISIBLE);
        } else {
            no_content_view.setVisibility(View.GONE);
        }
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new CouponsInfoAdapter();
        rl_list.setAdapter(adapter);
        setOnRefresh(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }

    class CouponsInfoAdapter extends RecyclerView.Adapter<CouponsInfoAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CouponsInfoActivity.this).inflate(R.layout.coupons_info_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Coupons coupons = couponsList.get(position);
            // Each of the four fields falls back to "无限制" when its value is null or empty, because
            // TextUtils.isEmpty covers both; every branch sets the text, so a reused holder never
            // keeps the previous coupon's values.
            if (!TextUtils.isEmpty(coupons.getUseRoom()))
                holder.tv_useRoom.setText("可用房产:" + coupons.getUseRoom());
            else
                holder.tv_useRoom.setText("可用房产:" + "无限制");
            if (!TextUtils.isEmpty(coupons.getUseFeeItems()))
                holder.tv_useFeeItems.setText("可用费用类型:" + coupons.getUseFeeItems());
            else
                holder.tv_useFeeItems.setText("可用费用类型:" + "无限制");
            // Begin and end values are printed as day counts, so "3" becomes "距缴费开始时间:3天".
            if (!TextUtils.isEmpty(coupons.getUseFeeBeginDate()))
                holder.tv_useFeeBeginDate.setText("距缴费开始时间:" + coupons.getUseFeeBeginDate()+"天");
            else
                holder.tv_useFeeBeginDate.setText("距缴费开始时间:" + "无限制");
            if (!TextUtils.isEmpty(coupons.getUseFeeEndDate()))
                holder.tv_useFeeEndDate.setText("距缴费结束时间:" + coupons.getUseFeeEndDate()+"天");
            else
                holder.tv_useFeeEndDate.setText("距缴费结束时间:" + "无限制");

        }

        @Override
        public int getItemCount() {
            // This is the same list the empty check in initView used, so the row count always
            // matches whether the no-content message is showing.
            return couponsList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_useRoom;
            TextView tv_useFeeItems;
            TextView tv_useFeeBeginDate;
            TextView tv_useFeeEndDate;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_useRoom = itemView.findViewById(R.id.useRoom);
                tv_useFeeItems = itemView.findViewById(R.id.useFeeItems);
                tv_useFeeBeginDate = itemView.findViewById(R.id.useFeeBeginDate);
                tv_useFeeEndDate = itemView.findViewById(R.id.useFeeEndDate);
            }
        }
    }
}
