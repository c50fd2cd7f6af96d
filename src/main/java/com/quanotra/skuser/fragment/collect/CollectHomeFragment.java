/*
 * Shows the user's collected rooms in a paged list with pull-to-refresh and load-more, and lets a
 * row's delete button revoke that collection. initData sends a GET to the shared collect endpoint,
 * with actionType room and the current page, tagged GET_HOME_CODE. onSuccess parses the reply into
 * mHomeList, the adapter's backing list, and redraws. collect sends a PUT to revokeCollect, tagged
 * COLLECT_ROOM_CODE, and when it succeeds the list reloads from page 1. The page field is written
 * by the refresh and load-more handlers and read when each reply arrives. No onError override is
 * present, and page is not touched when a reply is rejected.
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
import com.quanotra.skuser.adapter.CollectHomeAdapter;
import com.quanotra.skuser.entity.Home;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnClickButListener;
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

public class CollectHomeFragment extends BaseFragment {


    /**
     * Request code for the list fetch, checked in onSuccess.
     */
    private static final int GET_HOME_CODE = 1;
    /**
     * Request code for the revoke request; its success starts a reload from the first page.
     */
    private static final int COLLECT_ROOM_CODE = 2;

    private View mView;
    private RecyclerView rl_list;
    private CollectHomeAdapter adapter;
    private int page = 1;
    /**
     * Backing list shared with the adapter. It is created once, then cleared or appended to, so
     * the adapter sees each change after notifyDataSetChanged.
     */
    private List<Home> mHomeList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, wiring and the first load happen once per instance; later calls return the
        // same mView with its rows intact.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_collect, container, false);
            rl_list = mView.findViewById(R.id.rl_list);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            setOnRefresh(mView, true);
            mHomeList = new ArrayList<>();
            adapter = new CollectHomeAdapter(getActivity(), 1, mHomeList);
            rl_list.setAdapter(adapter);
            setNoContentView(mView, "您没有收藏的房源");
            // Only deleteListener does anything here; the edit, finish and listing-state callbacks
            // are left empty for this screen.
            adapter.setOnClickButListener(new OnClickButListener() {
                @Override
                public void editListener(int position) {

                }

                @Override
                public void finishListener(int position) {

                }

                @Override
                public void xiajiaListener(int position) {

                }

                @Override
                public void shangjiaListener(int position) {

                }

                @Override
                public void deleteListener(int position) {
                    // The position is used as an index into mHomeList to find the rentalId, so it
                    // must match the current rows.
                    collect(position);
                }
            });
            initData();
        }

        // A reused mView may still be attached to an earlier container, and returning it attached
        // would make the new container's addView throw.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Public reload from the first page, the same as a pull-to-refresh.
     */
    public void onRefreshData() {
        page = 1;
        initData();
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
        // Load-more advances page before fetching, and onSuccess uses the new value to append
        // rather than replace.
        page = page + 1;
        initData();

    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("actionType", "room");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/good/v1/collect" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(GET_HOME_CODE, this));
    }

    /**
     * 删除收藏
     *
     * @param position 收藏的下标
     */
    public void collect(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A stale position throws IndexOutOfBoundsException here; a JSONException is only
            // printed, and the request is still sent.
            jsonObject.put("rentalId", mHomeList.get(position).getRentalId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/room/v1/revokeCollect", jsonObject);
        // The revoke is sent as a PUT through the generic request call, with the JSON body built
        // above.
        x.http().request(HttpMethod.PUT, requestParams, new PublicCallback(COLLECT_ROOM_CODE, this));
    }

    @Override
    public void onSuccess(int code, String result) {
        super.onSuccess(code, result);
        Gson gson = new Gson();
        // If httpResponse rejects the body, the handler returns before finishing either refresh
        // indicator and before reading page.
        if (!httpResponse(gson, result))
            return;
        // Page 1 means a refresh is in progress, so the refresh indicator is finished; any other
        // page finishes the load-more indicator.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }

        switch (code) {
            case COLLECT_ROOM_CODE:

                // After a successful revoke the first page is fetched again, which redraws the
                // list without the removed room.
                page = 1;
                initData();

                break;
            case GET_HOME_CODE:
                ResultEntity<List<Home>> rsEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Home>>>() {
                }.getType());
                if (page == 1) {
                    mHomeList.clear();
                }
                // A null result list is skipped, because ArrayList.addAll(null)
                // throws NullPointerException.
                if (rsEntity.getResult() != null) {
                    mHomeList.addAll(rsEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                if (mHomeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // The toast only fires past the first page. For example, page 4 returning an empty
                // or null list shows it, while an empty page 1 is handled by the empty-state view
                // instead.
                if (page > 1 && (rsEntity.getResult() == null || rsEntity.getResult().size() == 0)) {
                    showShortToast("没有更多了");
                    return;
                }
                break;
        }
    }
}
