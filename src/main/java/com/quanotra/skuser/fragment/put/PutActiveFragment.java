/*
 * Lists the activities the current user has published, page by page, in a pull-to-refresh
 * RecyclerView, and lets each row open ActiveJoinFriendActivity or delete the post. The list fetch
 * and the delete both return through a PublicCallback tagged with a request code, and onSuccess
 * and onError branch on that code. The page field is shared state: refresh resets it to 1,
 * load-more increments it, and a failed list fetch passes it through undoLoadMore. A successful
 * delete resets it and fetches again, so the list is rebuilt from the first page.
 */
package com.quanotra.skuser.fragment.put;

import android.content.Intent;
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
import com.quanotra.skuser.activity.main.mine.ActiveJoinFriendActivity;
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
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class PutActiveFragment extends BaseFragment {

    /**
     * Inflated once and reused, so coming back to this fragment keeps the loaded rows instead of
     * rebuilding them.
     */
    private View mView;
    private ActiveAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be reassigned after onCreateView.
     */
    private List<Active> activeList;
    /**
     * One-based page number sent with each list request; onSuccess uses page == 1 to decide
     * between replacing the rows and appending to them.
     */
    private int page = 1;

    /**
     * Request codes let the shared callback tell list responses from delete responses.
     */
    private final int PUT_ACTIVE_CODE = 1;
    private final int DELETE_ACTIVE_CODE = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view, the adapter and the listeners and starts the first
        // fetch; later calls go straight to detaching the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_collect, container, false);
            RecyclerView rl_list = $RecyclerView(mView, R.id.rl_list);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            activeList = new ArrayList<>();
            adapter = new ActiveAdapter(getActivity(), 1, activeList);
            rl_list.setAdapter(adapter);
            setOnRefresh(mView, true);
            setNoContentView(mView, "您没有发布的活动");
            initData();
            initEvent();
        }
        // The cached view may still be attached to the container from the last view creation, and
        // Android will not add a view that already has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Sends a PUT whose JSON body holds the row's postId and auditStatus "-1"; position must be a
     * valid index into activeList. The reply arrives in onSuccess under DELETE_ACTIVE_CODE.
     */
    public void onDeletActive(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", activeList.get(position).getPostId());
            jsonObject.put("auditStatus", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams baseJsonRequestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/bbs/v1/modifyPostStatus", jsonObject);
        x.http().request(HttpMethod.PUT, baseJsonRequestParams, new PublicCallback(DELETE_ACTIVE_CODE, this));
    }

    private void initEvent() {
        adapter.setOnDownBtnClickListner(new ActiveAdapter.OnDownBtnClickListner() {
            @Override
            public void exitActive(int position) {

            }

            @Override
            public void joinPartner(int position) {
                Intent intent = new Intent(getContext(), ActiveJoinFriendActivity.class);
                // The tapped row's post id travels as the "postId" extra; position is resolved
                // against activeList at tap time.
                intent.putExtra("postId", activeList.get(position).getPostId());
                startActivity(intent);
            }

            @Override
            public void deleteActive(int position) {
                onDeletActive(position);
            }
        });
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refresh) {
        super.onRecyRefresh(refresh);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refresh) {
        super.onRecyLoadMore(refresh);
        page++;
        initData();
    }

    /**
     * Sends page and actionType "activity" to myPublish; the other tabs call the same endpoint
     * with their own actionType.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("actionType", "activity");
        RequestParams baseRequestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/good/v1/myPublish" + requstToString(map));
        x.http().get(baseRequestParams, new PublicCallback(PUT_ACTIVE_CODE, this));
    }

    @Override
    public void onSuccess(int requesCode, String result) {
        super.onSuccess(requesCode, result);
        Gson mGson = new Gson();
        boolean b = httpResponse(mGson, result);
        if (!b) {
            // Only the list request changes page, so only its failure hands page to undoLoadMore;
            // a failed delete leaves paging alone.
            if (requesCode == PUT_ACTIVE_CODE) page = undoLoadMore(page);
            return;
        }
        switch (requesCode) {
            case PUT_ACTIVE_CODE:
                // page shows which gesture started the fetch: 1 comes from a refresh or the first
                // load, anything higher from a load-more.
                if (page == 1) {
                    smart_refresh.finishRefresh();
                } else {
                    smart_refresh.finishLoadMore();
                }
                ResultEntity<List<Active>> listResultEntity = mGson.fromJson(result, new TypeToken<ResultEntity<List<Active>>>() {
                }.getType());
                // Example: after one load-more page is 2, so the new rows are appended after page
                // 1's rows; on refresh page is 1 and the old rows are cleared first.
                if (page == 1) {
                    activeList.clear();
                }
                if (listResultEntity.getResult() != null) {
                    activeList.addAll(listResultEntity.getResult());
                }
                if (activeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // The end-of-list toast fires only when a later page returns a null result; an
                // empty list does not trigger it here.
                if (page > 1 && listResultEntity.getResult() == null) {
                    showShortToast("没有更多了");
                }
                break;
            case DELETE_ACTIVE_CODE:
                showShortToast("删除成功");
                // Reloading from page 1 replaces the whole list, which removes the deleted row
                // without tracking its position.
                page = 1;
                initData();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        if (requestCode == PUT_ACTIVE_CODE) page = undoLoadMore(page);
    }

}
