/*
 * Shows the user's collected activities in a paged list with pull-to-refresh and load-more, and
 * lets a row's delete button remove that entry from the collection. initData sends a GET for the
 * current page, tagged GOLLECT_ACTIVE_LIST_CODE. onSuccess parses the reply into activeList, which
 * the adapter holds as its backing list, so rows are changed in place and then redrawn with
 * notifyDataSetChanged. collect posts an unCollect request tagged ACTIVE_COLLECT_CODE, and when it
 * succeeds the list reloads from page 1. The page field is shared by the refresh, load-more and
 * response handlers.
 */
package com.quanotra.skuser.fragment.collect;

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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class CollectActiveFragment extends BaseFragment {

    /**
     * Request code for the list fetch; PublicCallback passes it back to onSuccess and onError,
     * which branch on it.
     */
    private static final int GOLLECT_ACTIVE_LIST_CODE = 1;

    /**
     * Request code for the uncollect post, kept distinct from the list code so that a success
     * reloads the list instead of being parsed as list data.
     */
    private static final int ACTIVE_COLLECT_CODE = 2;

    private View mView;
    private RecyclerView rl_list;
    /**
     * Backing list for the adapter. It is created once and afterwards only cleared or appended to,
     * so the adapter always holds this same reference.
     */
    private List<Active> activeList;
    private ActiveAdapter adapter;
    /**
     * One-based page of the latest list request; onSuccess reads it to choose between replacing
     * and appending rows and to pick which refresh animation to finish.
     */
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only for the first call on this instance; later calls
        // reuse mView, so the rows and page survive view recreation and the first load runs once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.refresh_layout, container, false);
            rl_list = $RecyclerView(mView, R.id.rl_list);
            visibleBar(mView);
            setOnRefresh(mView, true);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            activeList = new ArrayList<>();
            adapter = new ActiveAdapter(getActivity(), 0, activeList);
            rl_list.setAdapter(adapter);
            adapter.setOnDownBtnClickListner(new ActiveAdapter.OnDownBtnClickListner() {
                @Override
                public void joinPartner(int position) {

                }

                /**
                 * 退出活动
                 *
                 * @param position 当前位置
                 */
                @Override
                public void exitActive(int position) {
                }

                /**
                 * 删除收藏
                 *
                 * @param position 当前位置
                 */
                @Override
                public void deleteActive(int position) {
                    // The position must index the current activeList, because collect reads the
                    // postId at that index.
                    collect(position);
                }
            });
            setNoContentView(mView, "您没有收藏的活动");
            page = 1;
            initData();
        }
        // A returned view must not still have a parent, or the container's addView throws
        // IllegalStateException, so a reused mView is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Public reload from the first page, doing the same work as a pull-to-refresh.
     */
    public void onRefreshData() {
        page = 1;
        initData();
    }

    /**
     * 删除收藏
     * @param position 取消收藏的位置
     */
    public void collect(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A stale position makes activeList.get throw IndexOutOfBoundsException; a
            // JSONException is only printed, and the request is still sent with whichever fields
            // were set.
            jsonObject.put("postId",activeList.get(position).getPostId());
            jsonObject.put("postType","activity");
            jsonObject.put("collectType","unCollect");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/bbs/v1/collect", jsonObject);
        x.http().post(requestParams,new PublicCallback(ACTIVE_COLLECT_CODE,this));
    }

    @Override
    public void onSuccess(int code, String result) {
        super.onSuccess(code, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            if (code == GOLLECT_ACTIVE_LIST_CODE) page = undoLoadMore(page);
            return;
        }
        // Page 1 means the call came from a refresh, so the refresh indicator is finished; any
        // higher page finishes the load-more indicator.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        switch (code) {
            case ACTIVE_COLLECT_CODE:
                // After a successful uncollect the first page is fetched again, so the removed row
                // disappears through a full reload rather than a local removal.
                page = 1;
                initData();
                break;
            case GOLLECT_ACTIVE_LIST_CODE:
                ResultEntity<List<Active>> dataEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Active>>>() {
                }.getType());
                // Page 1 replaces the rows and later pages append; for example, a reply for page 3
                // is added after the rows from pages 1 and 2.
                if (page == 1)
                    activeList.clear();
                if (dataEntity.getResult() != null)
                    activeList.addAll(dataEntity.getResult());
                // The empty-state view depends on the whole list, not on the page just received,
                // so an empty page 3 after full pages 1 and 2 keeps the list visible.
                if (activeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                if (page > 0 && dataEntity.getResult() == null) {
                    showShortToast("没有更多了");
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // On a transport error, only a list fetch passes page through undoLoadMore; uncollect
        // errors leave page unchanged.
        if (requestCode == GOLLECT_ACTIVE_LIST_CODE) page = undoLoadMore(page);
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("actionType", "activity");
        // requstToString turns the map into a query appended to the URL. The sibling fragments
        // call the same endpoint, with actionType set to room and idleGoods.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/good/v1/collect" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(GOLLECT_ACTIVE_LIST_CODE, this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshlayout) {
        super.onRecyRefresh(refreshlayout);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshlayout) {
        super.onRecyLoadMore(refreshlayout);
        // Load-more advances page before fetching; if that fetch is rejected or fails, page is
        // passed through undoLoadMore.
        page = page + 1;
        initData();
    }
}
