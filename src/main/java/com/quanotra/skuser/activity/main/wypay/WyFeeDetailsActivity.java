/*
 * Shows the unpaid fees of one room, lets the user pick which charges to pay, and submits them as
 * a prepayment order. The room id from the launching intent drives a GET for the fee groups. The
 * response fills the header and an expandable list whose adapter callbacks flip the "isChoose"
 * flags on the shared feeGroupList. Each flag change recomputes that group's subtotal and then the
 * grand total in totalFee. Submit reads the same flags and sends a PUT; its response opens the
 * payment screen, and a RESULT_OK from there closes this screen too.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.WyFeeDetailsExpandabaleAdapter;
import com.quanotra.skuser.entity.FeeDetails;
import com.quanotra.skuser.entity.Order;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.adapter.wrapper.HeaderAndFooterWrapper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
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
 * 物业费用详情
 */

public class WyFeeDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes are passed to PublicCallback and echoed back to onSuccess, where they pick how
     * the body is parsed; TO_ONLINE_ORDER_REQUEST is the startActivityForResult code for the
     * payment screen.
     */
    private static final int ASSEST_FEE_DETAILS_CODE = 1; //资产费用详情
    private static final int COMMIT_ORDER_CODE = 2; //提交预支付订单
    private static final int TO_ONLINE_ORDER_REQUEST = 3; //跳转到订单中心(在线支付)

    private ExpandableListView expandbaleListView;
    private TextView tv_assest_name, tv_room_area, tv_total_fee, tv_single_price, tv_end_time;
    private LinearLayout ll_advance_pay;
    private WyFeeDetailsExpandabaleAdapter expandabaleAdapter;
    private Map<Integer, Boolean> mapFee = new HashMap<>();
    private List<FeeDetails.FeeGroupList> feeGroupList;
    private List<FeeDetails.DueInfoListBean> feeList;
    /**
     * Rebuilt on every submit and also handed to the payment screen, so it holds the selection as
     * of the last submit.
     */
    private List<FeeDetails.DueInfoListBean> mPreArrearList = new ArrayList<>();  //列表已选中的全部数据(提交给后台)

    /**
     * Distinct item ids of selected charges, in first-seen order. It is never cleared, but an id
     * left from an earlier submit adds nothing to the request unless a charge with that id is
     * selected again.
     */
    private List<String> entityIdList = new ArrayList<>();//来区分隔开不同项目
    /**
     * Grand total of the selected charges, rounded to two decimals in getTotalMoney and sent as
     * dueAmount.
     */
    private double totalFee; //总费用
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private String roomId;
    private FeeDetails feeDetails;
    private CheckBox cb_choose_all; //全选多选框

    private RecyclerView rl_list;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00"); //支持保留两位小数显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wy_fee_details);
        visibleBar();

        // Read before initData, which builds the fee URL from it; it is also sent with the order
        // and forwarded to the child screens.
        roomId = getIntent().getStringExtra("roomId");
        initView();
        initData();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);

        // true 浅色主题 上图标
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    /**
     * 提交预缴费订单
     */
    private void toSubmit() {
        showProgressDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomId", roomId);
            jsonObject.put("dueAmount", totalFee);
            JSONArray jsonArray = new JSONArray();
            // Cleared first so a second submit does not keep charges picked earlier. Only children
            // flagged "1" are collected; group flags are not read here.
            mPreArrearList.clear();
            if (feeGroupList != null) {
                for (int i = 0; i < feeGroupList.size(); i++) {
                    for (int j = 0; j < feeGroupList.get(i).getDueInfoList().size(); j++) {
                        if ("1".equals(feeGroupList.get(i).getDueInfoList().get(j).getIsChoose())) {
                            mPreArrearList.add(feeGroupList.get(i).getDueInfoList().get(j));
                        }
                    }
                }
            }

            for (FeeDetails.DueInfoListBean dueInfoListBean : mPreArrearList) {
                if (!entityIdList.contains(dueInfoListBean.getItemId())) {
                    entityIdList.add(dueInfoListBean.getItemId());
                }
            }

            // Emits an item id once per selected charge, grouped by id: selected charges with ids
            // A, B, A give entityIdList [A, B] and itemIds [A, A, B].
            for (String itemId : entityIdList) {
                for (FeeDetails.DueInfoListBean dueInfoListBean : mPreArrearList) {
                    if (itemId.equals(dueInfoListBean.getItemId())) {
                        jsonArray.put(dueInfoListBean.getItemId());
                    }

                }
            }
            jsonObject.put("itemIds", jsonArray);

        } catch (JSONException e) {
            // The exception is only printed, and the request below is still sent with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }

        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/ar/v1/commitOrder", jsonObject);
        x.http().request(HttpMethod.PUT, params, new PublicCallback(COMMIT_ORDER_CODE, this));


    }

    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/assetfee/" + roomId);
        x.http().get(params, new PublicCallback(ASSEST_FEE_DETAILS_CODE, this));
    }


    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // httpResponse decides whether the body counts as success; on false nothing below runs and
        // no view changes.
        boolean isRight = httpResponse(gson, result);
        if (!isRight) {
            return;
        }

        switch (requestCode) {
            case ASSEST_FEE_DETAILS_CODE:
                ResultEntity<FeeDetails> feeDetailsResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<FeeDetails>>() {
                }.getType());
                feeDetails = feeDetailsResultEntity.getResult();
                feeGroupList = feeDetails.getFeeGroupList();


                tv_assest_name.setText(feeDetails.getRoomName());
                tv_room_area.setText("房屋面积：" + feeDetails.getArea() + "m²");
                // initAdapter also sums the group totals from the response, so it runs even for an
                // empty list. Only a null list skips it, which leaves tv_total_fee unchanged.
                if (feeGroupList != null) {
                    initAdapter();
                }


                // A null list and an empty list both show the "fees paid" empty view and hide the
                // list and the submit bar.
                if (feeGroupList == null || feeGroupList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                    expandbaleListView.setVisibility(View.GONE);
                    $LinearLayout(R.id.ll_submit).setVisibility(View.GONE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                    expandbaleListView.setVisibility(View.VISIBLE);
                    $LinearLayout(R.id.ll_submit).setVisibility(View.VISIBLE);
                }

                break;


            case COMMIT_ORDER_CODE: //在线
                ResultEntity<Order> orderResult = gson.fromJson(result, new TypeToken<ResultEntity<Order>>() {
                }.getType());
                Order order = orderResult.getResult();
                Intent intent = new Intent(this, PayOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderResult", order);
                bundle.putString("roomId", roomId);
                // The payment screen receives the selection just submitted plus every fee group;
                // the casts rely on the runtime list types being Serializable.
                bundle.putSerializable("mPreArrearList", (Serializable) mPreArrearList);
                bundle.putSerializable("orderDetail", (Serializable) feeGroupList);
                intent.putExtras(bundle);
                startActivityForResult(intent, TO_ONLINE_ORDER_REQUEST);
                break;
        }
    }

    private void initAdapter() {
        expandabaleAdapter = new WyFeeDetailsExpandabaleAdapter(WyFeeDetailsActivity.this, feeGroupList);
        //单选按钮事件
        expandabaleAdapter.setOnSelectorLisener(new WyFeeDetailsExpandabaleAdapter.OnSelectLisener() {
            @Override
            public void onChangeParent(int position, Boolean istrue) {
                // istrue set clears the group flag and every child flag to "0". Otherwise the
                // group is marked "2" and every child "1". The subtotal then counts only children
                // flagged "1", so a checked group adds all of its charges.
                if (istrue) {
                    feeGroupList.get(position).setIsChoose("0");
                    for (int i = 0; i < feeGroupList.get(position).getDueInfoList().size(); i++) {
                        feeGroupList.get(position).getDueInfoList().get(i).setIsChoose("0");
                    }

                } else {
                    feeGroupList.get(position).setIsChoose("2");
                    for (int i = 0; i < feeGroupList.get(position).getDueInfoList().size(); i++) {
                        feeGroupList.get(position).getDueInfoList().get(i).setIsChoose("1");
                    }

                }

                //单选外层 计算总价
                getCountGroupMoney(position);
                //刷新列表选中状态
                expandabaleAdapter.notifyDataSetChanged();
            }
        });

        // getTotalMoney runs once after binding, so before any tap the total shows the totalMoney
        // values the groups carried in the response.
        expandbaleListView.setAdapter(expandabaleAdapter);
        getTotalMoney();
        //按钮点击事件
        expandabaleAdapter.setOnClickListener(new WyFeeDetailsExpandabaleAdapter.OnClickListener() {
            @Override
            public void setOnClickListener(View v, String itemId) {


                // Opens the arrears list for one item of this room, using the item id the adapter
                // supplies.
                Intent intent = new Intent(WyFeeDetailsActivity.this, ArrearsListActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("itemId", itemId);
                startActivity(intent);

            }
        });
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("费用详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);


        tv_assest_name = findViewById(R.id.tv_assest_name);  //物业名称
        ll_advance_pay = $LinearLayout(R.id.ll_advance_pay);
        tv_room_area = $TextView(R.id.tv_room_area); //面积
        expandbaleListView = findViewById(R.id.el_fee_list);
        $LinearLayout(R.id.ll_submit).setOnClickListener(this);
        tv_total_fee = $TextView(R.id.tv_total_fee); //总费用

        setNoContentView("该资产费用已缴清");
    }

    /***
     * 计算组内金额
     *
     * @param groupPosition
     */
    public void getCountGroupMoney(int groupPosition) {
        // Sums dueAmount over the children flagged "1" in one group. It rounds half up to two
        // places, stores the result as the group's totalMoney and then refreshes the grand total.
        // Charges 12.30 and 5.20 both flagged give 17.50, stored as the double 17.5.
        BigDecimal totalFee = new BigDecimal("0.00");
        for (FeeDetails.DueInfoListBean dueInfoListBean : feeGroupList.get(groupPosition).getDueInfoList()) {
            if ("1".equals(dueInfoListBean.getIsChoose())) {
                totalFee = totalFee.add(new BigDecimal(dueInfoListBean.getDueAmount()));
            }
        }
        BigDecimal totalFee2 = totalFee.setScale(2, BigDecimal.ROUND_HALF_UP);
        feeGroupList.get(groupPosition).setTotalMoney(totalFee2.doubleValue());
        getTotalMoney();
    }

    /**
     * Adds each group's nonzero totalMoney and rounds half up to two places. The result goes to
     * totalFee and the label. The label shows the double's text, so 17.50 appears as "17.5" and an
     * empty list as "0.0". feeGroupList must be non-null here.
     */
    public void getTotalMoney() {
        BigDecimal totalFee = new BigDecimal("0.00");
        for (int i = 0; i < feeGroupList.size(); i++) {
            if (feeGroupList.get(i).getTotalMoney() != 0) {
                totalFee = totalFee.add(new BigDecimal(feeGroupList.get(i).getTotalMoney()));
            }
        }
        BigDecimal totalFee2 = totalFee.setScale(2, BigDecimal.ROUND_HALF_UP);
        this.totalFee = totalFee2.doubleValue();
        tv_total_fee.setText(totalFee2.doubleValue() + "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, but ArrearsListActivity is started without a result, so
        // only the payment screen's RESULT_OK closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            finish();
        } else if (i == R.id.ll_submit) {
            toSubmit();
        }
    }
}
