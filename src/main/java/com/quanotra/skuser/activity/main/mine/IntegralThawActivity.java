/*
 * Lists the user's frozen points records page by page and lets the user unfreeze one. Each list
 * request asks getLogList for status "1" at the current page; pull-to-refresh resets page to 1,
 * load-more advances it, and onSuccess either rebuilds the list from page 1 or appends to it. A
 * page-1 rebuild always starts with a header row, so the list holds one item when there are no
 * records. Tapping a frozen row asks for confirmation, sends its useLogId to thawIntegral, and a
 * success reloads from page 1.
 */
package com.quanotra.skuser.activity.main.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.IntegralThawAdapter;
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

public class IntegralThawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes handed to PublicCallback so onSuccess and onError can tell list loads from
     * unfreeze calls.
     */
    private static final int AR_INTEGRAL_USE_CODE = 1;
    private static final int DELETE_INTEGRAL_THAW_CODE = 2;

    private RecyclerView rl_list;
    /**
     * Row 0 is the header placeholder added on every page-1 load; real records follow it.
     */
    private List<UseIntegral> useIntegralList = new ArrayList<>();
    private IntegralThawAdapter adapter;
    /**
     * 1-based page number sent with each list request; shared by refresh, load-more, the response
     * handler and onError.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_thaw);
        visibleBar();
        initView();
        initData();
        initEvent();

        //沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);

    }

    private void initView() {
        $TextView(R.id.tv_title).setText("冻结记录");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        rl_list = $RecyclerView(R.id.rl_list);
        setNoContentView("暂无冻结记录");
        adapter = new IntegralThawAdapter(this, useIntegralList);
        adapter.setOnClickListener(position -> {

            // Only records whose status is "1" react to a tap; any other status returns without a
            // dialog.
            if (!useIntegralList.get(position).getStatus().equals("1")) {//1：冻结
                return;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("是否解冻该积分？");
                builder.setPositiveButton("解冻", (dialogInterface, i) -> {
                    showProgressDialog("");
                    Map<String, Object> treeMap = new HashMap<>();
                    // useLogId is read from the list when the unfreeze button is tapped.
                    treeMap.put("useLogId", useIntegralList.get(position).getUseLogId());
                    RequestParams entity = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/thawIntegral" + requstToString(treeMap));
                    x.http().get(entity, new PublicCallback(DELETE_INTEGRAL_THAW_CODE, this));
                    dialogInterface.dismiss();
                });

                builder.setNegativeButton("取消", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                builder.show();
            }

        });
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);

        setOnRefresh(true);
    }

    private void initData() {
        showProgressDialog("");
        Map<String, Object> treeMap = new HashMap<>();
        // The response does not carry the page it answers, so the handler relies on the current
        // page value.
        treeMap.put("page", page);
        treeMap.put("status", "1");
        RequestParams entity = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/arIntegral/getLogList" + requstToString(treeMap));
        x.http().get(entity, new PublicCallback(AR_INTEGRAL_USE_CODE, this));
    }

    private void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // The page is incremented before the request. A failed request rolls it back; one that
        // returns nothing does not.
        page++;
        initData();
    }

    @Override
    public void onSuccess(int whichRequest, String result) {
        super.onSuccess(whichRequest, result);
        dismissProgressDialog();
        Gson gson = new Gson();
        ResultEntity resultEntity;


        if (!httpResponse(gson, result)) {
            return;
        }

        switch (whichRequest) {
            case AR_INTEGRAL_USE_CODE:
                // Page 1 means this answered a refresh or the first load, so the refresh animation
                // ends; any later page ends load-more.
                if (page == 1) {
                    smart_refresh.finishRefresh();
                } else {
                    smart_refresh.finishLoadMore();
                }

                resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<UseIntegral>>>() {
                }.getType());

                if (resultEntity.getResult() == null) {
                    if (no_content_view != null) {
                        no_content_view.setVisibility(View.VISIBLE);
                    }
                }

                // Example: load-more to page 3 returning an empty list shows the no-more toast and
                // leaves page at 3.
                if (resultEntity.getResult() == null || ((List<UseIntegral>) resultEntity.getResult()).size() == 0) {
                    if (page > 1) {
                        showShortToast("没有更多了");
                    }
                }

                // A page-1 response replaces everything: the list is cleared and the header row
                // inserted, with the column label as its date and 0 points, before records are
                // appended.
                if (page == 1) {
                    useIntegralList.clear();
                    UseIntegral useIntegral = new UseIntegral();
                    useIntegral.setUseDate("使用时间");
                    useIntegral.setIntegralNum(0);
                    useIntegralList.add(useIntegral);
                }
                if (resultEntity.getResult() != null) {
                    useIntegralList.addAll((List<UseIntegral>) resultEntity.getResult());
                }

                adapter.notifyDataSetChanged();
                // Size 1 means only the header row is present, so the empty view is shown.
                if (useIntegralList.size() == 1) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;

            case DELETE_INTEGRAL_THAW_CODE:
                resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<?>>() {
                }.getType());

                if (resultEntity.getResultCode() == 1) {
                    // Unfreezing reloads from page 1, dropping any later pages already loaded.
                    page = 1;
                    initData();
                    showShortToast("解冻成功");
                } else {
                    showShortToast(resultEntity.getResultMsg());
                }
                break;


        }
    }

    @Override
    public void onError(int whichRequest, Throwable ex, boolean isOnCallback) {
        super.onError(whichRequest, ex, isOnCallback);
        dismissProgressDialog();
        ToastUtils.showToast(this, ex.getMessage());
        // An error while loading more stops that animation and rolls the page back.
        if (whichRequest == AR_INTEGRAL_USE_CODE && page > 1) {
            page--;
            smart_refresh.finishLoadMore();
        } else {
            smart_refresh.finishRefresh();
        }
    }
}
