/*
 * Lists the user's published idle goods page by page in a pull-to-refresh list. Item buttons
 * either send a status change, after which page 1 is reloaded, or fetch the item's details and
 * open PutUnusedActivity with them. All three requests answer through onSuccess and onError, told
 * apart by request code, and the list and load-more state share the page counter.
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
import com.quanotra.skuser.activity.main.mine.MyPutActivity;
import com.quanotra.skuser.activity.main.unused.PutUnusedActivity;
import com.quanotra.skuser.adapter.CollectUnserAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Unuseds;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnClickButListener;
import com.quanotra.skuser.utils.Constants;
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

/**
 * Lists the idle goods the user has published. Buttons on each item change its status; editing
 * first fetches the item's details and opens PutUnusedActivity with them.
 */
public class PutUnuserFragment extends BaseFragment {

    /**
     * Request codes that PublicCallback hands back, so that onSuccess and onError know which
     * request answered.
     */
    private static final int GET_UNUSER_CODE = 1;
    private static final int USED_CHNAGE_STATUS_CODE = 2;
    private static final int GET_UNSER_DETILS_CODE = 3;

    private View mView;
    private List<Unuseds> ununsedList;
    private CollectUnserAdapter adapter;
    /**
     * The page last requested. 1 means a fresh load that replaces the list; higher values append.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and cached, so the adapter, list and first load survive the
        // fragment's view being recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_collect, container, false);
            RecyclerView rl_list = $RecyclerView(mView, R.id.rl_list);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            setOnRefresh(mView, true);
            ununsedList = new ArrayList<>();
            adapter = new CollectUnserAdapter(getActivity(), CollectUnserAdapter.PUT_TYPE_CODE, ununsedList);
            adapter.setOnClickButListener(new OnClickButListener() {
                @Override
                public void shangjiaListener(int position) {
                    // Each button sends its own status value for the tapped item's goodsId. The
                    // position indexes ununsedList, which the adapter shows.
                    changeStatus(ununsedList.get(position).getGoodsId(), "6");
                }

                @Override
                public void finishListener(int position) {
                    changeStatus(ununsedList.get(position).getGoodsId(), "3");
                }

                @Override
                public void editListener(int position) {
                    getDetails(ununsedList.get(position).getGoodsId());
                }

                @Override
                public void deleteListener(int position) {
                    changeStatus(ununsedList.get(position).getGoodsId(), "0");
                }

                @Override
                public void xiajiaListener(int position) {
                    changeStatus(ununsedList.get(position).getGoodsId(), "7");
                }
            });
            rl_list.setAdapter(adapter);
            setNoContentView(mView, "您没有发布的闲置物品");
            initData();
        }
        // The cached view may still be attached to its old container. A view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * Public entry for the host to reload from the first page, for example after an edit returns.
     */
    public void refreshData() {
        page = 1;
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        map.put("actionType", "idleGoods");
        // A GET with the parameters turned into a query string by requstToString.
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.MY_PUBLISH_URL + requstToString(map));
        x.http().get(params, new PublicCallback(GET_UNUSER_CODE, this));
    }

    public void getDetails(String goodsId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goodsId", goodsId);
        map.put("actionType", "query");
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.GET_UNSER_DETILS_URL + requstToString(map));
        x.http().get(params, new PublicCallback(GET_UNSER_DETILS_CODE, this));
    }

    public void changeStatus(String goodsId, String status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("goodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.USED_CHNAGE_STATUS_URL_URL, jsonObject);
        // Status changes go as a PUT with a JSON body, unlike the two GET requests.
        x.http().request(HttpMethod.PUT, params, new PublicCallback(USED_CHNAGE_STATUS_CODE, this));
    }

    @Override
    public void onSuccess(int requesCode, String result) {
        super.onSuccess(requesCode, result);
        Gson mGson = new Gson();
        // When httpResponse rejects the answer, only a list request rewinds page through
        // undoLoadMore; failed status or detail requests leave it alone.
        if (!httpResponse(mGson, result)) {
            if (requesCode == GET_UNUSER_CODE) page = undoLoadMore(page);
            return;
        }
        // Ends the refresh or the load-more indicator based on page, for every request code, using
        // the inherited smart_refresh set up by setOnRefresh.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        switch (requesCode) {
            case GET_UNUSER_CODE:
                ResultEntity<List<Unuseds>> listResultEntity = mGson.fromJson(result, new TypeToken<ResultEntity<List<Unuseds>>>() {
                }.getType());
                // Page 1 replaces the list and later pages append to it, so a refresh does not
                // duplicate items.
                if (page == 1) {
                    ununsedList.clear();
                }
                if (listResultEntity.getResult() != null) {
                    ununsedList.addAll(listResultEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                if (ununsedList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // A later page that comes back empty or null only shows a toast.
                if (page > 1 && (listResultEntity.getResult() == null || listResultEntity.getResult().size() == 0)) {
                    showShortToast("没有更多了");
                }
                break;
            case USED_CHNAGE_STATUS_CODE:
                // Reloads from page 1 so the list shows the item's new status.
                page = 1;
                initData();
                break;
            case GET_UNSER_DETILS_CODE:
                // The raw JSON answer is passed as the "details" extra. The activity, not this
                // fragment, starts the editor, so the result goes to MyPutActivity under
                // EDIT_UNSERD_REQUEST_CODE.
                Intent intent = new Intent(getContext(), PutUnusedActivity.class);
                intent.putExtra("details", result);
                getActivity().startActivityForResult(intent, MyPutActivity.EDIT_UNSERD_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // A network failure rewinds page the same way as a rejected answer, again only for list
        // requests.
        if (requestCode == GET_UNUSER_CODE) page = undoLoadMore(page);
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
        // Advances page before requesting, and onSuccess then appends the new results.
        page++;
        initData();
    }
}
