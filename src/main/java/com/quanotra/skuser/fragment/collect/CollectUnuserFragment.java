/*
 * Shows the user's collected idle goods in a paged list with pull-to-refresh and load-more, and
 * lets a row's delete button uncollect an item. initData sends a GET to the shared collect
 * endpoint, with actionType idleGoods and the current page, tagged GET_UNUSER_CODE. onSuccess
 * parses the reply into ununsedList, which the adapter holds, and redraws. colloct posts an
 * unCollect to the same endpoint, tagged COLLOCT_UNSER_CODE, and when it succeeds the list reloads
 * from page 1. A rejected or failed list fetch passes page through undoLoadMore, in both onSuccess
 * and onError.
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
import com.quanotra.skuser.adapter.CollectUnserAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Unuseds;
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
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class CollectUnuserFragment extends BaseFragment {


    /**
     * Request code for the list fetch; onSuccess and onError both compare against it.
     */
    private static final int GET_UNUSER_CODE = 1;
    /**
     * Request code for the uncollect post; its success reloads the first page, and its failure
     * leaves page unchanged.
     */
    private static final int COLLOCT_UNSER_CODE = 2;

    private View mView;
    private RecyclerView rl_list;
    /**
     * Backing list handed to the adapter. It is created once and then only cleared or appended to,
     * so the adapter's reference stays valid.
     */
    private List<Unuseds> ununsedList;
    private CollectUnserAdapter adapter;

    /**
     * One-based page of the latest list request, read when its reply arrives to decide between
     * replacing and appending.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and the first load is issued only once per instance; later calls reuse
        // mView and keep the loaded rows.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_collect, container, false);
            rl_list = mView.findViewById(R.id.rl_list);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            setOnRefresh(mView, true);
            ununsedList = new ArrayList<>();
            adapter = new CollectUnserAdapter(getActivity(), 0, ununsedList);
            rl_list.setAdapter(adapter);
            setNoContentView(mView, "您没有收藏的闲置物品");
            // Only deleteListener is wired to an action; the other callbacks have empty bodies.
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
                    // The position indexes ununsedList, where colloct reads the goodsId.
                    colloct(position);
                }
            });
            initData();
        }

        // A reused mView is detached from any earlier parent, because adding a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }


    private void colloct(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A stale position throws IndexOutOfBoundsException here; a JSONException is only
            // printed, and the post is still sent.
            jsonObject.put("goodsId", ununsedList.get(position).getGoodsId());
            jsonObject.put("collectType", "unCollect");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same collect URL serves both jobs: the list is fetched with a GET and a query
        // string, and removal is a POST with a JSON body.
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/good/v1/collect", jsonObject);
        x.http().post(requestParams, new PublicCallback(COLLOCT_UNSER_CODE, this));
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
        // Load-more advances page before fetching; a rejected or failed reply passes it through
        // undoLoadMore.
        page = page + 1;
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("actionType", "idleGoods");
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/good/v1/collect" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(GET_UNUSER_CODE, this));
    }

    @Override
    public void onSuccess(int code, String result) {
        super.onSuccess(code, result);
        Gson gson = new Gson();
        // Only a rejected list fetch hands page to undoLoadMore; a rejected uncollect returns
        // without changing it.
        if (!httpResponse(gson, result)) {
            if (code == GET_UNUSER_CODE) page = undoLoadMore(page);
            return;
        }
        // Page 1 means a refresh is in progress, so the refresh indicator is finished; any other
        // page finishes the load-more indicator.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        switch (code) {
            case GET_UNUSER_CODE:
                ResultEntity<List<Unuseds>> unuserEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Unuseds>>>() {
                }.getType());
                // Page 1 replaces the rows and later pages append; for example, a reply for page 2
                // is added after the page 1 rows.
                if (page == 1) {
                    ununsedList.clear();
                }
                if (unuserEntity.getResult() != null) {
                    ununsedList.addAll(unuserEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty-state view reflects the whole list, so an empty later page leaves
                // earlier rows on screen.
                if (ununsedList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // The toast only fires past page 1. For example, page 3 returning null or an empty
                // list shows it, while an empty page 1 shows the empty-state view instead.
                if ((unuserEntity.getResult() == null || unuserEntity.getResult().size() == 0) && page > 1) {
                    showShortToast("没有更多了");
                }
                break;

            case COLLOCT_UNSER_CODE:
                // After a successful uncollect the first page is fetched again, so the removed
                // item drops out on the reload.
                page = 1;
                initData();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Transport errors on the list fetch get the same page handling as rejected replies;
        // uncollect errors do not.
        if (requestCode == GET_UNUSER_CODE) page = undoLoadMore(page);
    }
}
