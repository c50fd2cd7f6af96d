/*
 * Lists the items the current user has published under actionType "room", page by page, and turns
 * each row's buttons into status changes or an edit flow. Status buttons send a PUT with a
 * rentalId and a status string, and each successful change reloads the list from page 1. The edit
 * button first fetches the item's details, then opens PutUnusedActivity with that raw response.
 * All three request kinds return through PublicCallback into onSuccess, which splits them by
 * request code, while page is reset by refresh and refreshData, incremented by load-more and
 * passed through undoLoadMore when a list fetch fails.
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
import com.quanotra.skuser.activity.main.unused.PutUnusedActivity;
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

public class PutHomeFragment extends BaseFragment {

    private View mView;
    private RecyclerView rl_list;
    private CollectHomeAdapter adapter;
    /**
     * Adapter's backing list; it is cleared and appended to in place, never replaced.
     */
    private List<Home> mHomeList;
    private int page = 1;

    /**
     * The three codes route list, status-change and detail replies through one callback.
     */
    private final int GET_UNUSER_CODE = 1;
    private final int USED_CHNAGE_STATUS_CODE = 2;
    private final int GET_UNSER_DETILS_CODE = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // One-time setup; later calls reuse the built view and the rows it already holds.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_collect, container, false);
            rl_list = mView.findViewById(R.id.rl_list);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            setOnRefresh(mView, true);
            mHomeList = new ArrayList<>();
            adapter = new CollectHomeAdapter(getActivity(), 0, mHomeList);
            // Each handler looks up the row's rentalId at tap time, so position must index
            // mHomeList. The status buttons differ only in the status string they pass to
            // changeStatus.
            adapter.setOnClickButListener(new OnClickButListener() {

                @Override
                public void shangjiaListener(int position) {
                    changeStatus(mHomeList.get(position).getRentalId(), "6");
                }

                @Override
                public void finishListener(int position) {
                    changeStatus(mHomeList.get(position).getRentalId(), "3");
                }

                @Override
                public void editListener(int position) {
                    getDetails(mHomeList.get(position).getRentalId());
                }

                @Override
                public void deleteListener(int position) {
                    changeStatus(mHomeList.get(position).getRentalId(), "0");
                }

                @Override
                public void xiajiaListener(int position) {
                    changeStatus(mHomeList.get(position).getRentalId(), "7");
                }
            });
            rl_list.setAdapter(adapter);
            setNoContentView(mView, "您没有发布的房源");
            initData();
        }
        // Android will not add a view that already has a parent, so the cached view is detached
        // from its previous container first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Public reload from page 1 for callers other than the pull-to-refresh gesture.
     */
    public void refreshData() {
        page = 1;
        initData();
    }

    /**
     * Fetches one item's details with actionType "query". The reply is not parsed here; onSuccess
     * forwards it whole to the edit screen.
     */
    public void getDetails(String rentalId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goodsId", rentalId);
        map.put("actionType", "query");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/good/v1/goodListXq" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(GET_UNSER_DETILS_CODE, this));
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("actionType", "room");
        RequestParams baseRequestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/good/v1/myPublish" + requstToString(map));
        x.http().get(baseRequestParams, new PublicCallback(GET_UNUSER_CODE, this));
    }

    /**
     * The PUT's JSON body holds the new status string and the rentalId; the status values are
     * passed through as they are and not checked here.
     */
    public void changeStatus(String rentalId, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("rentalId", rentalId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams baseJsonRequestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/room/v1/modifyRoomStatus", jsonObject);
        x.http().request(HttpMethod.PUT, baseJsonRequestParams, new PublicCallback(USED_CHNAGE_STATUS_CODE, this));
    }

    @Override
    public void onSuccess(int requesCode, String result) {
        super.onSuccess(requesCode, result);
        Gson mGson = new Gson();
        boolean b = httpResponse(mGson, result);
        if (!b) {
            // Only the list fetch changes page, so only its failure hands page to undoLoadMore.
            if (requesCode == GET_UNUSER_CODE) page = undoLoadMore(page);
            return;
        }
        // This runs before the switch, so status-change and detail replies also close the refresh
        // or load-more indicator, chosen by the current page.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        switch (requesCode) {
            case GET_UNUSER_CODE:
                ResultEntity<List<Home>> listResultEntity = mGson.fromJson(result, new TypeToken<ResultEntity<List<Home>>>() {
                }.getType());
                // Example: a load-more sets page to 2, the request asks for page=2, and its rows
                // are appended after page 1's; a refresh sets page to 1 and clears first.
                if (page == 1) {
                    mHomeList.clear();
                }
                if (listResultEntity.getResult() != null) {
                    mHomeList.addAll(listResultEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                if (mHomeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // On later pages a null or empty result means nothing more was added, so the
                // end-of-list toast is shown; an empty page 1 shows the no-content view instead.
                if (page > 1) {
                    if (listResultEntity.getResult() == null || listResultEntity.getResult().size() == 0) {
                        showShortToast("没有更多了");
                    }
                }
                break;
            case USED_CHNAGE_STATUS_CODE:
                // Reloading from page 1 redraws every row, so the changed item shows whatever the
                // server now returns for it.
                page = 1;
                initData();
                break;
            case GET_UNSER_DETILS_CODE:
                // The full JSON reply string travels as the "details" extra, so PutUnusedActivity
                // has to parse it itself.
                Intent intent = new Intent(getContext(), PutUnusedActivity.class);
                intent.putExtra("details", result);
                // Started through the hosting activity with request code 11, so the result goes to
                // that activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(intent, 11);
                break;
        }

    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        if (requestCode == GET_UNUSER_CODE) page = undoLoadMore(page);
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refresh) {
        super.onRecyRefresh(refresh);
        page = 1;
        initData();
    }

    /**
     * Asks for the next page; if that fetch fails, onError or onSuccess passes page through
     * undoLoadMore.
     */
    @Override
    public void onRecyLoadMore(SmartRefreshLayout refresh) {
        super.onRecyLoadMore(refresh);
        page++;
        initData();
    }

}
