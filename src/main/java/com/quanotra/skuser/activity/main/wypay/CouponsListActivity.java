/*
 * Lets the user pick at most one coupon from each of two lists for an order and sends the picks
 * back to the caller. initView reads orderId and the preselected record ids from the intent and
 * builds the two adapters. Their click callbacks mark one entry as checked and remember its index
 * in position1 or position2. initView then calls initData, which asks "/ar/v1/ec/useList" for the
 * order's coupons. onSuccess fills both lists from the authEcard and madeEcard parts of the reply
 * and shows an empty message for each list that has none. Tapping ll_submit packs each list's
 * choice into extras, sets RESULT_OK and finishes.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.CouponsListAdapter;
import com.quanotra.skuser.adapter.CouponsListTwoAdapter;
import com.quanotra.skuser.entity.Coupons;
import com.quanotra.skuser.entity.CouponsList;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.PreferencesUtil;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class CouponsListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code that onSuccess checks before it parses the coupon reply.
     */
    private static final int GET_COUPONS_USELIST_URL = 0x01;

    private RecyclerView rl_list1;
    private RecyclerView rl_list2;

    /**
     * Created in initView before the adapters, which are given these same list objects, so the
     * addAll calls in onSuccess become visible without building new adapters.
     */
    private List<Coupons> couponsList1;
    private List<Coupons> couponsList2;

    private CouponsListAdapter adapter1;
    private CouponsListTwoAdapter adapter2;

    private String orderId;
    /**
     * Record ids passed in by the opening screen. They go to each adapter and are the last
     * fallback when submitting.
     */
    private String recordId1,recordId2;
    /**
     * Index of the entry tapped on this screen, as a decimal string; it stays null until a tap,
     * which is what onClick's empty checks rely on.
     */
    private String position1,position2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_list);
        visibleBar();
        initView();
    }

    private void initView() {
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("优惠券");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_title_right).setVisibility(View.GONE);

        orderId = getIntent().getStringExtra("orderId");
        recordId1 = getIntent().getStringExtra("recordId1");
        recordId2 = getIntent().getStringExtra("recordId2");

        rl_list1 = $RecyclerView(R.id.rl_list1);
        rl_list2 = $RecyclerView(R.id.rl_list2);
        rl_list1.setLayoutManager(new LinearLayoutManager(this));
        rl_list2.setLayoutManager(new LinearLayoutManager(this));
        couponsList1 = new ArrayList<>();
        couponsList2 = new ArrayList<>();
        $LinearLayout(R.id.ll_submit).setOnClickListener(this);

         // Clears every check flag and then sets the tapped one, so only one entry in the first
         // list is checked. It also stores that coupon's record id under the "recordId1"
         // preference and redraws the whole list.
         adapter1 =new CouponsListAdapter(this,recordId1,couponsList1,(holder, position) -> {
            for(Coupons coupons:couponsList1) {
                coupons.setChecked(false);
            }
            couponsList1.get(position).setChecked(true);
            PreferencesUtil.putString("recordId1",couponsList1.get(position).getRecordId());
            position1 = String.valueOf(position);
            adapter1.notifyDataSetChanged();
        });

         // Same single-choice handling for the second list, stored under "recordId2".
         adapter2 =new CouponsListTwoAdapter(this,recordId2,couponsList2,(holder, position) -> {
            for (Coupons coupons:couponsList2) {
                coupons.setChecked(false);
            }
            couponsList2.get(position).setChecked(true);
            PreferencesUtil.putString("recordId2",couponsList2.get(position).getRecordId());
             position2 = String.valueOf(position);
            adapter2.notifyDataSetChanged();
        });

        // Called after both adapters exist, because onSuccess attaches them as soon as the reply
        // arrives.
        initData();

        StatusBarUtil.setColor(CouponsListActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(CouponsListActivity.this,true);
    }

    private void initData() {
        showProgressDialog("");
        Map<String, String> param = new HashMap<>();
        // orderId is the only parameter, and requstToString appends it to the URL.
        param.put("orderId",orderId);
        RequestParams params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/ar/v1/ec/useList" + requstToString(param));
        x.http().get(params,new PublicCallback(GET_COUPONS_USELIST_URL,this));
    }

    @Override
    public void onSuccess(int requestCode, String json) {
        super.onSuccess(requestCode, json);
        // Closed before the response check, so a rejected reply also hides the dialog.
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson,json)) return;
        if (requestCode == GET_COUPONS_USELIST_URL){
                ResultEntity<CouponsList> responseEntity = gson.fromJson(json, new TypeToken<ResultEntity<CouponsList>>() {
            }.getType());
            // The parsed parts are appended to the lists the adapters already hold.
            couponsList1.addAll(responseEntity.getResult().getAuthEcard());
            couponsList2.addAll(responseEntity.getResult().getMadeEcard());

            // An adapter is attached only when its list has entries; otherwise the list's empty
            // view and message are shown.
            if (couponsList1.size() == 0){
                $LinearLayout(R.id.no_content1).setVisibility(View.VISIBLE);
                $TextView(R.id.tv_no_content1).setText("您没有资产认证优惠券");
            }else {
                $LinearLayout(R.id.no_content1).setVisibility(View.GONE);
                rl_list1.setAdapter(adapter1);
            }

            if (couponsList2.size() == 0){
                $LinearLayout(R.id.no_content2).setVisibility(View.VISIBLE);
                $TextView(R.id.tv_no_content2).setText("您没有物业赠送优惠券");
            }else {
                $LinearLayout(R.id.no_content2).setVisibility(View.GONE);
                rl_list2.setAdapter(adapter2);
            }

            // With nothing to choose in either list, the submit bar is hidden.
            if (couponsList1.size() == 0 && couponsList2.size() ==0){
                $LinearLayout(R.id.ll_submit).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                    finish();
                break;

            case R.id.ll_submit:
                Intent intent = new Intent();

                // Order of precedence: a pick made on this screen, then the stored "position1"
                // preference, then the record id the screen was opened with. The second list has
                // no preference fallback.
                if(!TextUtils.isEmpty(position1)){
                    // For position1 "2" this is the third coupon of couponsList1. The amount is
                    // sent as a string through "" + getEcAmount().
                    Coupons coupons =  couponsList1.get(Integer.parseInt(position1));
                    intent.putExtra("coupons1",""+ coupons.getEcAmount());
                    intent.putExtra("recordId1",""+coupons.getRecordId());
                }else if(!TextUtils.isEmpty(PreferencesUtil.getString("position1"))){
                    // The stored "position1" preference is parsed as an index into the freshly
                    // loaded couponsList1.
                    Coupons coupons =  couponsList1.get(Integer.parseInt(PreferencesUtil.getString("position1")));
                    intent.putExtra("coupons1",""+ coupons.getEcAmount());
                    intent.putExtra("recordId1",""+coupons.getRecordId());
                }else{
                    // With no tap and no stored index, the coupon matching the record id the
                    // screen was opened with is returned. If none matches, both extras are empty
                    // strings.
                    Coupons opened = findByRecordId(couponsList1, recordId1);
                    intent.putExtra("coupons1",opened == null ? "" : "" + opened.getEcAmount());
                    intent.putExtra("recordId1",opened == null ? "" : opened.getRecordId());
                }
                if(!TextUtils.isEmpty(position2)){
                    Coupons coupons =  couponsList2.get(Integer.parseInt(position2));
                    intent.putExtra("coupons2",""+coupons.getEcAmount());
                    intent.putExtra("recordId2",coupons.getRecordId());
                }else{
                    // Same lookup for the second list. An empty or unmatched recordId2 yields
                    // empty strings.
                    Coupons opened = findByRecordId(couponsList2, recordId2);
                    intent.putExtra("coupons2",opened == null ? "" : "" + opened.getEcAmount());
                    intent.putExtra("recordId2",opened == null ? "" : opened.getRecordId());
                }

                // RESULT_OK is set even when every extra is an empty string, so the caller must
                // check the values.
                setResult(RESULT_OK,intent);

                finish();

                break;
        }
    }

    /** The coupon of the list that has this record id, or null when none has it. */
    private static Coupons findByRecordId(List<Coupons> list, String recordId) {
        // Returns the first match when ids repeat. A null or empty recordId never matches, so the
        // loop falls through to null.
        for (Coupons coupons : list) {
            if (!TextUtils.isEmpty(recordId) && recordId.equals(coupons.getRecordId())) {
                return coupons;
            }
        }
        return null;
    }
}
