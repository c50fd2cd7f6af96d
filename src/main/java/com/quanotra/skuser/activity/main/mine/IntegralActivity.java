/*
 * Lists integral usage records page by page from the arIntegral log endpoint, with pull-to-refresh
 * resetting to page 1 and load-more advancing the page. Each request goes through PublicCallback
 * with AR_INTEGRAL_USE_CODE, and onSuccess or onError then stops the refresh or load-more
 * animation and corrects the page counter. After page 1 loads, useIntegralList begins with a
 * header row built locally, followed by server records, and the adapter reads that same list.
 * Tapping a row opens PayResultDetailsActivity with that row's recId.
 */
package com.quanotra.skuser.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.wypay.PayResultDetailsActivity;
import com.quanotra.skuser.adapter.IntegralAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.UseIntegral;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    private IntegralAdapter adapter;
    private RecyclerView rl_list;
    /**
     * Passed to IntegralAdapter, which reads it by reference, so clearing and appending here
     * changes what it shows after notifyDataSetChanged.
     */
    private List<UseIntegral> useIntegralList = new ArrayList<>();
    /**
     * 1-based page sent with each request; raised before a load-more request and lowered again
     * when that reply is rejected.
     */
    private int page = 1;
    private static final int AR_INTEGRAL_USE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        visibleBar();
        initView();
        initData();
        initEvent();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("使用记录");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        rl_list = $RecyclerView(R.id.rl_list);
        setNoContentView("暂无使用记录");
        adapter = new IntegralAdapter(this, useIntegralList);
        // position indexes useIntegralList directly, so index 0 is the header row, which has no
        // recId set here.
        adapter.setOnClickListener((position -> {
            Intent intent = new Intent(this, PayResultDetailsActivity.class);
            intent.putExtra("recId", useIntegralList.get(position).getRecId());
            startActivity(intent);
        }));
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);
        setOnRefresh(true);
    }

    private void initData() {
        // Shown for every request, refreshes included; onSuccess and onError both dismiss it.
        showProgressDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The status filter is fixed at "2" for every page requested.
        params.put("status", "2");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/getLogList" + requstToString(params));
        x.http().get(requestParams, new PublicCallback(AR_INTEGRAL_USE_CODE, IntegralActivity.this));
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyRefresh(smartRefreshLayout);
        // Resetting to 1 makes onSuccess clear the list and rebuild the header row.
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyLoadMore(smartRefreshLayout);
        // Incremented before the request so page already names the page being loaded; for example
        // from 2 it becomes 3, and a rejected reply puts it back to 2.
        page++;
        initData();
    }

    @Override
    public void onSuccess(int what, String resources) {
        super.onSuccess(what, resources);
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson, resources)) {
            // Page 1 is never lowered, so a failed refresh keeps the counter at 1.
            if (what == AR_INTEGRAL_USE_CODE && page > 1) page--;
            return;
        }
        if (what == AR_INTEGRAL_USE_CODE) {
            // A page of 1 means this reply answers a refresh or the first load, and any higher
            // value a load-more, so the matching animation is stopped.
            if (page == 1) {
                smart_refresh.finishRefresh();
            } else {
                smart_refresh.finishLoadMore();
            }

            ResultEntity<List<UseIntegral>> inoutPlateResultEntity = gson.fromJson(resources, new TypeToken<ResultEntity<List<UseIntegral>>>() {
            }.getType());
            if (inoutPlateResultEntity.getResult() == null) {
                if (no_content_view != null) {
                    no_content_view.setVisibility(View.VISIBLE);
                }
            }
            // An empty or missing result past page 1 means no further records came back, so only a
            // toast is shown and the existing rows stay.
            if (inoutPlateResultEntity.getResult() == null || inoutPlateResultEntity.getResult().size() == 0) {
                if (page > 1) {
                    showShortToast("没有更多了");
                }
            }
            // Only a page-1 reply clears the list and inserts the header row, so load-more replies
            // append below existing records.
            if (page == 1) {
                useIntegralList.clear();
                //第一行放表头
                UseIntegral useIntegral = new UseIntegral();
                useIntegral.setUseDate("使用时间");
                useIntegral.setIntegralNum(0);
                useIntegral.setUseTypeStr("抵扣类型");
                useIntegralList.add(useIntegral);
            }

            if (inoutPlateResultEntity.getResult() != null) {
                useIntegralList.addAll(inoutPlateResultEntity.getResult());
            }

            adapter.notifyDataSetChanged();
            // A size of 1 means only the header row is present; for example page 1 with zero
            // records gives size 1 and shows the empty view.
            if (useIntegralList.size() == 1) {
                no_content_view.setVisibility(View.VISIBLE);
            } else {
                no_content_view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int what, Throwable e, boolean isOnCallback) {
        super.onError(what, e, isOnCallback);
        dismissProgressDialog();
        ToastUtils.showToast(this, e.getMessage());
        // finishRefresh is called whichever request failed, after the progress dialog from
        // initData is closed.
        smart_refresh.finishRefresh();
        page = undoLoadMore(page);
    }
}
