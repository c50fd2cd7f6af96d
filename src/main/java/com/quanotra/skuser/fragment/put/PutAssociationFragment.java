/*
 * Shows the communities the current user has published, page by page, and lets a row be deleted or
 * its publisher blocked after a confirmation dialog. The list fetch, the delete and the block
 * request all return through one PublicCallback route and are told apart by request code in
 * onSuccess. Paging state lives in page: refresh and onRefreshData reset it to 1, load-more
 * increments it, and a failed list fetch passes it through undoLoadMore. A successful delete or
 * block resets it and fetches again. Blocking yourself is stopped locally by comparing user names
 * before any dialog appears.
 */
package com.quanotra.skuser.fragment.put;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.quanotra.skuser.adapter.AssociationAdapte;
import com.quanotra.skuser.entity.Association;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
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

public class PutAssociationFragment extends BaseFragment {

    private View mView;
    private AssociationAdapte adapter;
    /**
     * Backing list shared with the adapter; it is only cleared and appended to, never replaced.
     */
    private List<Association> mList;
    private RecyclerView rl_list;
    /**
     * One-based page number sent with each list request and checked in onSuccess to choose between
     * replacing and appending.
     */
    private int page = 1;

    /**
     * Codes 1 to 3 route the list, delete and block replies through the same callback.
     */
    private final int PUT_ASSOCIA_LIST_CODE = 1;
    private final int DELETE_ACTIVE_CODE = 2;
    private final int SHIELD_AND_CANCEL_SHIELD = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once per fragment instance; later calls return the cached view with its
        // loaded rows.
        if (mView == null) {
            mView = inflater.inflate(R.layout.refresh_layout, container, false);
            rl_list = $RecyclerView(mView, R.id.rl_list);
            visibleBar(mView);
            setOnRefresh(mView, true);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            mList = new ArrayList<>();
            adapter = new AssociationAdapte(1, mList, getActivity());
            // A delete tap goes straight to deleteItem with no confirmation, unlike the block
            // action below.
            adapter.setonDeleteListener(new AssociationAdapte.OnDeleteListener() {

                @Override
                public void onDelete(int position) {
                    deleteItem(position);
                }
            });
            adapter.setOnClickListener(new AssociationAdapte.OnClickListener() {

                @Override
                public void onClick(int position) {
                    // Compares the logged-in user's name with the row's publisher name, so
                    // APPCache.user must already be set. A match shows a toast instead of the
                    // block dialog, so users cannot block themselves.
                    if (APPCache.user.getUserName().equals(mList.get(position).getPublishUserName())) {
                        showShortToast("不能拉黑自己");
                    } else {
                        showMessage(position);
                    }
                }
            });
            rl_list.setAdapter(adapter);
            setNoContentView(mView, "您没有发布的社群");
            page = 1;
            initData();
        }
        // Android will not add a view that already has a parent, so the cached view is detached
        // from its old container before it is returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    /**
     * position is captured for the dialog but read from mList only when the positive button is
     * pressed, so it must still point at the same row by then.
     */
    public void showMessage(final int position) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否确定拉黑？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                shield(position);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends status "1" and the publisher's user id as query parameters in a GET; on success the
     * list reloads from page 1.
     */
    private void shield(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", "1");
        map.put("blackRegId", mList.get(position).getPublishUserId());
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/bbs/black/do" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(SHIELD_AND_CANCEL_SHIELD, this));
    }

    /**
     * Sends a PUT whose JSON body holds the row's postId and auditStatus "-1"; position must index
     * mList. The reply is handled under DELETE_ACTIVE_CODE.
     */
    public void deleteItem(int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", mList.get(position).getPostId());
            jsonObject.put("auditStatus", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams baseJsonRequestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/bbs/v1/modifyPostStatus", jsonObject);
        x.http().request(HttpMethod.PUT, baseJsonRequestParams, new PublicCallback(DELETE_ACTIVE_CODE, this));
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

    @Override
    public void onRecyRefresh(SmartRefreshLayout refresh) {
        super.onRecyRefresh(refresh);
        page = 1;
        initData();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", page);
        // "communit" is the actionType this tab sends to the shared myPublish endpoint.
        map.put("actionType", "communit");
        RequestParams baseRequestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/good/v1/myPublish" + requstToString(map));
        x.http().get(baseRequestParams, new PublicCallback(PUT_ASSOCIA_LIST_CODE, this));
    }

    @Override
    public void onSuccess(int requesCode, String result) {
        super.onSuccess(requesCode, result);
        Gson mGson = new Gson();
        boolean b = httpResponse(mGson, result);
        if (!b) {
            // Only a failed list fetch touches page; failed delete or block requests leave paging
            // as it is.
            if (requesCode == PUT_ASSOCIA_LIST_CODE) page = undoLoadMore(page);
            return;
        }
        switch (requesCode) {
            case PUT_ASSOCIA_LIST_CODE:
                // page == 1 means the fetch came from a refresh or the first load, so the refresh
                // indicator is closed; otherwise the load-more indicator is closed.
                if (page == 1) {
                    smart_refresh.finishRefresh();
                } else {
                    smart_refresh.finishLoadMore();
                }
                ResultEntity<List<Association>> listResultEntity = mGson.fromJson(result, new TypeToken<ResultEntity<List<Association>>>() {
                }.getType());
                // A first-page reply replaces the rows; any later page is appended to what is
                // already shown.
                if (page == 1) {
                    mList.clear();
                }
                if (listResultEntity.getResult() != null) {
                    mList.addAll(listResultEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                // Both a null and an empty result count as the end of the list. The toast appears
                // only past page 1, because an empty page 1 shows the no-content view instead.
                // Example: page 3 returns [], nothing is appended and the toast is shown.
                if (listResultEntity.getResult() == null || listResultEntity.getResult().size() == 0) {
                    if (page > 1)
                        showShortToast("没有更多了");
                }
                break;
            case DELETE_ACTIVE_CODE:
                showShortToast("删除成功");
                // Reloading page 1 rebuilds the list, so the removed post is no longer shown.
                page = 1;
                initData();
                break;
            case SHIELD_AND_CANCEL_SHIELD:
                showShortToast("拉黑成功");
                // The list is fetched again from page 1 after a block; which rows come back is
                // decided by the server's reply.
                page = 1;
                initData();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        if (requestCode == PUT_ASSOCIA_LIST_CODE) page = undoLoadMore(page);
    }


    /**
     * Public way to reload from the first page; it skips the base class's onRecyRefresh call that
     * the refresh gesture makes.
     */
    public void onRefreshData() {
        page = 1;
        initData();
    }
}
