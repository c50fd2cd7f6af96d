/*
 * Shows the user's coupons with status "1" from /ar/v1/ec/list in a RecyclerView, with no paging.
 * The view is inflated and the request sent only on the first onCreateView; onSuccess then
 * replaces couponsList, the list the adapter holds, and toggles the empty view. initData is public
 * and each response replaces the whole list, so calling it again reloads the tab.
 */
package com.quanotra.skuser.fragment.coupons;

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
import com.quanotra.skuser.adapter.CouponsCanUseAdapter;
import com.quanotra.skuser.entity.Coupons;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class CanUseFragment extends BaseFragment {
    private View mView;
    private CouponsCanUseAdapter adapter;
    /**
     * The same list object is handed to CouponsCanUseAdapter; it is cleared and refilled in place
     * so the adapter keeps seeing it.
     */
    public List<Coupons> couponsList;
    private final static int GET_COUPONS_URL = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached view: the request is sent only when the view is first built.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_can_use, container, false);
            RecyclerView rl_list = $RecyclerView(mView, R.id.rl_list);
            couponsList = new ArrayList<>();
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new CouponsCanUseAdapter(getActivity(), couponsList);
            rl_list.setAdapter(adapter);
            setOnRefresh(mView, false);
            setNoContentView(mView,"您没有可使用优惠券");
            initData();
            initEvent();
        }
        // Detaches the cached view from any previous parent so it can be returned and attached
        // again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    public void initData() {
        Map<String, Object> map = new HashMap<>();
        // Status "1" selects this tab's coupons; the sibling coupon fragments send "2" and "3" to
        // the same endpoint.
        map.put("status", "1");
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/ar/v1/ec/list" + requstToString(map));
        x.http().get(params, new PublicCallback(GET_COUPONS_URL, this));
    }

    @Override
    public void onSuccess(int responseId, String result) {
        super.onSuccess(responseId, result);
        Gson gson = new Gson();
        // A rejected response returns without touching the list, so the previous rows and empty
        // view stay as they were.
        if (!httpResponse(gson, result)) return;
        switch (responseId) {
            case GET_COUPONS_URL:
                ResultEntity<List<Coupons>> entity = gson.fromJson(result, new TypeToken<ResultEntity<List<Coupons>>>() {
                }.getType());
                // Each response replaces all rows, since no pages are kept.
                couponsList.clear();
                // getResult() may be null when there are no coupons, and addAll throws
                // NullPointerException on null.
                if (entity.getResult() != null) {
                    couponsList.addAll(entity.getResult());
                }
                // Visible only when the replaced list is empty.
                if (couponsList.size() == 0){
                    no_content_view.setVisibility(View.VISIBLE);
                }else {
                    no_content_view.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }

    private void initEvent() {
    }

}
