/*
 * Lists activities page by page and lets the user leave or delete an entry through the adapter's
 * row buttons. initData sends a GET for the list. onExitActive and onDeletActive send a PUT with a
 * JSON body to the same status endpoint, differing only in enrollType. Each request uses a
 * PublicCallback tagged with one of three request codes, and onSuccess switches on that code: a
 * list reply fills activeList, while an exit or delete reply shows a toast and reloads from page
 * 1. A failed list request, whether rejected by httpResponse or reported to onError, passes page
 * through undoLoadMore.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ActiveAdapter;
import com.quanotra.skuser.entity.Active;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class MineJoinActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request codes that route replies in onSuccess and onError; only GET_ACTIVE_LIST_CODE touches
     * page on failure.
     */
    private static final int GET_ACTIVE_LIST_CODE = 1;
    private static final int EXIT_ACTIVE_CODE = 2;
    private static final int DELETE_ACTIVE_CODE = 3;
    private List<Active> activeList;
    /**
     * Page requested by initData. It is reset to 1 by refresh and after a successful exit or
     * delete, and incremented by load-more.
     */
    private int page = 1;
    private ActiveAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_join);
        visibleBar();
        initView();
        initData();
        // initEvent must follow initView, since the adapter it registers on is created there.
        initEvent();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * 退出活动
     */
    public void onExitActive(int i) {
        // Body fields come from the entry at position i, so i must be a valid index in activeList.
        JSONObject params = new JSONObject();
        try {
            params.put("postId", activeList.get(i).getPostId());
            params.put("endTime", activeList.get(i).getEndTime());
            params.put("activityTime", activeList.get(i).getActivityTime());
            // enrollType "0" is what separates this exit request from the delete request, which
            // sends "2" to the same URL.
            params.put("enrollType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/bbs/v1/modifyEnrollStatus", params);
        // PUT with the JSON body; the reply arrives in onSuccess as EXIT_ACTIVE_CODE.
        x.http().request(HttpMethod.PUT, requestParams, new PublicCallback(EXIT_ACTIVE_CODE, this));
    }

    /**
     * 删除活动
     */
    public void onDeletActive(int i) {
        Map<String, Object> params = new HashMap<>();
        params.put("postId",activeList.get(i).getPostId());
        params.put("endTime",activeList.get(i).getEndTime());
        params.put("activityTime", activeList.get(i).getActivityTime());
        params.put("enrollType", "2");
        // The JSON object, built from the same four fields, is the body sent below.
        JSONObject params2 = new JSONObject();
        try {
            params2.put("postId", activeList.get(i).getPostId());
            params2.put("endTime", activeList.get(i).getEndTime());
            params2.put("activityTime", activeList.get(i).getActivityTime());
            params2.put("enrollType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/bbs/v1/modifyEnrollStatus", params2);
        // The reply arrives in onSuccess as DELETE_ACTIVE_CODE.
        x.http().request(HttpMethod.PUT, requestParams, new PublicCallback(DELETE_ACTIVE_CODE, this));


    }

    private void initEvent() {
        // Maps the adapter's per-row button callbacks to the exit and delete requests by list
        // position; joining triggers nothing here.
        adapter.setOnDownBtnClickListner(new ActiveAdapter.OnDownBtnClickListner() {
            @Override
            public void exitActive(int position) {
                onExitActive(position);
            }

            @Override
            public void joinPartner(int position) {

            }

            @Override
            public void deleteActive(int position) {
                onDeletActive(position);
            }
        });
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("type", "MyPublish");
        // page and type are turned into a query string by requstToString and appended to the URL,
        // so this GET adds no separate parameters.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/bbs/v1/activityList" + requstToString(params));
        x.http().get(requestParams, new PublicCallback(GET_ACTIVE_LIST_CODE, this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyRefresh(smartRefreshLayout);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyLoadMore(smartRefreshLayout);
        // Incremented before the request is sent; if it fails, onSuccess or onError hands the
        // value to undoLoadMore.
        page++;
        initData();
    }

    @Override
    public void onSuccess(int requestCode, String res) {
        super.onSuccess(requestCode, res);
        Gson gson = new Gson();
        if (!httpResponse(gson, res)) {
            // Only list requests adjust page, so a failed exit or delete leaves it unchanged.
            if (requestCode == GET_ACTIVE_LIST_CODE) page = undoLoadMore(page);
            return;
        }
        switch (requestCode) {
            case GET_ACTIVE_LIST_CODE:
                // Page 1 comes from start-up, refresh or the reload after an exit or delete, so
                // the refresh animation is the one to stop.
                if (page == 1) {
                    smart_refresh.finishRefresh();
                } else {
                    smart_refresh.finishLoadMore();
                }
                ResultEntity<List<Active>> result = gson.fromJson(res, new TypeToken<ResultEntity<List<Active>>>() {
                }.getType());
                // Page 1 replaces the list and later pages append, e.g. 10 rows plus a second page
                // of 8 gives 18.
                if (page == 1) {
                    activeList.clear();
                }
                if (result.getResult() != null) {
                    activeList.addAll(result.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty view follows the list size after the merge, so an empty page 2 leaves
                // the view hidden if page 1 had rows.
                if (activeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;
            case EXIT_ACTIVE_CODE:
                showShortToast("退出成功");
                // Reloading from page 1 replaces the whole list, so the changed entry's new state
                // comes back from the server.
                page = 1;
                initData();
                break;
            case DELETE_ACTIVE_CODE:
                showShortToast("删除成功");
                page = 1;
                initData();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Mirrors the rejected-reply branch in onSuccess, so a failed list request adjusts page
        // the same way on either path.
        if (requestCode == GET_ACTIVE_LIST_CODE) page = undoLoadMore(page);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("我参与的活动");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        activeList = new ArrayList<>();
        // The adapter is built over activeList, the same list that onSuccess clears and fills
        // before calling notifyDataSetChanged.
        rl_list.setAdapter(adapter = new ActiveAdapter(this, 2, activeList));
        setOnRefresh(true);
        setNoContentView("您还没有参与的活动");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
