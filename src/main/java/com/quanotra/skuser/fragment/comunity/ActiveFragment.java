/*
 * Shows a paged list of activities loaded from the /bbs/v1/activityList endpoint in a
 * RecyclerView, with pull-to-refresh and load-more. The page field is the shared state: the
 * refresh paths set it to 1, load-more increments it, and then initData sends it as the "page"
 * query parameter. Responses come back through PublicCallback into onSuccess or onError, which
 * read page to decide which indicator to stop and whether to replace or extend activeList.
 * activeList is the same list object the adapter holds, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.quanotra.skuser.fragment.comunity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.adapter.ActiveAdapter;
import com.quanotra.skuser.entity.Active;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class ActiveFragment extends BaseFragment {

    /**
     * Inflated once and cached, so when the fragment's view is created again the same hierarchy
     * and its loaded rows are reused without a new request.
     */
    private View mView;
    private ActiveAdapter adapter;
    private RecyclerView rl_list;
    /**
     * Passed to ActiveAdapter at creation and only cleared or appended afterwards, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<Active> activeList;
    private static final int GET_ACTIVE_LIST_CODE = 1;
    /**
     * 1-based page number sent with each list request; its value when a response arrives decides
     * between refresh and load-more handling.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.refresh_layout, container, false);
            rl_list = $RecyclerView(mView, R.id.rl_list);
            visibleBar(mView);
            setOnRefresh(mView,true);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            activeList = new ArrayList<>();
            adapter = new ActiveAdapter(getActivity(),0,activeList);
            rl_list.setAdapter(adapter);
            setNoContentView(mView,"暂无活动");
            page = 1;
            initData();
        }
        // The cached view may still be attached to the container it was first added to; detaching
        // it lets the caller add it again without Android rejecting a child that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Same reload as pull-to-refresh, but callable without a SmartRefreshLayout.
     */
    public void onRefreshData() {
        page = 1;
        initData();
    }

    @Override
    public void onSuccess(int responseId, String result) {
        super.onSuccess(responseId, result);
        Gson gson = new Gson();
        // When httpResponse rejects the result, page goes through undoLoadMore and the method
        // returns before any refresh indicator is finished.
        if (!httpResponse(gson, result)) {
            page = undoLoadMore(page);
            return;
        }
        // Page 1 comes from the first load or a refresh, so the refresh indicator stops; any
        // higher page came from load-more.
        if (page == 1){
            smart_refresh.finishRefresh();
        }else {
            smart_refresh.finishLoadMore();
        }
        if (responseId == GET_ACTIVE_LIST_CODE){
            ResultEntity<List<Active>> entity = gson.fromJson(result,new TypeToken<ResultEntity<List<Active>>>(){}.getType());
            // Page 1 replaces the rows, later pages append: after load-more sets page to 2, page
            // 2's items follow page 1's.
            if (page == 1){
                activeList.clear();
            }
            if (entity.getResult()!=null){
                activeList.addAll(entity.getResult());
            }
            // The empty view depends on the whole accumulated list, not only on this response.
            if (activeList.size() == 0){
                no_content_view.setVisibility(View.VISIBLE);
            }else {
                no_content_view.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // A null result list on a successful response shows the no-more-data toast.
            if (page > 0){
                if (entity.getResult() == null)
                    showShortToast("没有更多了");
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // On a failed request page goes through undoLoadMore, the same step onSuccess takes for a
        // rejected response.
        page = undoLoadMore(page);
    }

    private void initData() {

        Map<String, Object> map = new HashMap<>();
        // requstToString turns this map into the query string appended to the endpoint path.
        map.put("page",page);

        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/bbs/v1/activityList" + requstToString(map));
        x.http().get(params,new PublicCallback(GET_ACTIVE_LIST_CODE,this));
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
        // Incremented before the request so initData asks for the next page: page 1 becomes 2.
        page = page + 1;
        initData();
    }
}
