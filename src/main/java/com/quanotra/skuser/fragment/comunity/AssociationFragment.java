/*
 * Lists community posts from /bbs/v1/community with paging, and lets the user block a post's
 * publisher after confirming in a dialog. Two request codes share one onSuccess and onError:
 * GET_ASSOCIA_LIST_CODE for list pages and SHIELD_AND_CANCEL_SHIELD for the block call to
 * /bbs/black/do. The page field drives both the list request and the choice of refresh or
 * load-more handling, and a successful block reloads from page 1. A tap flows onClick →
 * showMessage → shield, which shows the host MainActivity's progress dialog; it is dismissed on a
 * rejected response, on either block result code and on a block error.
 */
package com.quanotra.skuser.fragment.comunity;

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
import com.quanotra.skuser.activity.main.MainActivity;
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

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class AssociationFragment extends BaseFragment implements AssociationAdapte.OnClickListener {

    private View mView;
    private RecyclerView rl_list;
    private AssociationAdapte adapter;
    /**
     * Set by casting the host activity in onCreateView, so this fragment must be hosted by
     * MainActivity or the cast throws ClassCastException.
     */
    private MainActivity mContext;
    /**
     * Shared with the adapter and changed only in place; onClick and shield index into it by
     * adapter position.
     */
    private List<Association> mList;
    private int page = 1;
    /**
     * The two codes must differ so that responses and errors can be routed to the right branch.
     */
    private static final int GET_ASSOCIA_LIST_CODE = 1;
    private static final int SHIELD_AND_CANCEL_SHIELD = 2; // 屏蔽或取消屏蔽用户
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Refreshed on every call, even when the cached view is reused, so it tracks the current
        // host.
        mContext = (MainActivity) getActivity();
        if (mView == null) {
            mView = inflater.inflate(R.layout.refresh_layout, container, false);
            rl_list = $RecyclerView(mView, R.id.rl_list);
            visibleBar(mView);
            setOnRefresh(mView,true);
            rl_list.setLayoutManager(new LinearLayoutManager(getContext()));
            mList = new ArrayList<>();
            adapter = new AssociationAdapte(0, mList, getActivity());
            rl_list.setAdapter(adapter);
            // The adapter reports taps by position to onClick below.
            adapter.setOnClickListener(this);
            setNoContentView(mView,"暂无社群信息");
            page = 1;
            initData();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/bbs/v1/community" + requstToString(map));
        x.http().get(params,new PublicCallback(GET_ASSOCIA_LIST_CODE,this));
    }

    @Override
    public void onSuccess(int responseId, String result) {
        super.onSuccess(responseId, result);
        Gson gson = new Gson();
        // Any rejected response dismisses the progress dialog whatever its request code; page is
        // left unchanged and the refresh indicator is not finished here.
        if (!httpResponse(gson, result)) {
            mContext.dismissProgressDialog();
            return;
        }
        if (responseId == GET_ASSOCIA_LIST_CODE){
            if (page == 1){
                smart_refresh.finishRefresh();
            }else {
                smart_refresh.finishLoadMore();
            }
            ResultEntity<List<Association>> entity = gson.fromJson(result,new TypeToken<ResultEntity<List<Association>>>(){}.getType());
            // Page 1 replaces the rows; later pages append to them.
            if (page == 1){
                mList.clear();
            }
            if (entity.getResult() != null){
                mList.addAll(entity.getResult());
            }
            adapter.notifyDataSetChanged();
            if (mList.size() == 0){
                no_content_view.setVisibility(View.VISIBLE);
            }else {
                no_content_view.setVisibility(View.GONE);
            }
            // The toast needs page > 1: an empty page 3 shows it, while an empty page 1 only shows
            // the empty view.
            if (entity.getResult() == null || entity.getResult().size() == 0){
                if (page > 1){
                    showShortToast("没有更多了");
                }
            }
        }else if (responseId == SHIELD_AND_CANCEL_SHIELD){
            ResultEntity<?> entity = gson.fromJson(result,new TypeToken<ResultEntity<?>>(){}.getType());
            // Result code 1 means the block was accepted: the dialog is dismissed, a toast is
            // shown and the list is reloaded from page 1. Any other code only dismisses the
            // dialog.
            if (entity.getResultCode() == 1){
                mContext.dismissProgressDialog();
                showShortToast("拉黑成功");
                onRefreshData();
            }else {
                mContext.dismissProgressDialog();
            }
        }
    }

    /**
     * Resets to the first page and reloads; also called after a successful block.
     */
    public void onRefreshData(){
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        page = page + 1;
        initData();
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        page = 1;
        initData();
    }

    @Override
    public void onClick(int pos) {
        // Compares the cached logged-in user's name with the post's publisher name, so a user's
        // own posts are refused before any dialog; APPCache.user must be set by then.
        if (APPCache.user.getUserName().equals(mList.get(pos).getPublishUserName())){
            showShortToast("不能拉黑自己");
            return;
        }
        showMessage(pos);
    }

    // 屏蔽   状态 1：屏蔽
    private void shield(int pos) {
        // Dismissed in onSuccess or onError once the SHIELD_AND_CANCEL_SHIELD response arrives.
        mContext.showProgressDialog("");
        Map<String,Object> map = new HashMap<>();
        map.put("status","1");
        map.put("blackRegId",mList.get(pos).getPublishUserId()); // 拉黑用户发布帖子时的ID
        // The block request also goes through PublicCallback, tagged so the responses share the
        // list's onSuccess and onError.
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/bbs/black/do"
                + requstToString(map));
        x.http().get(params,new PublicCallback(SHIELD_AND_CANCEL_SHIELD,this));
    }

    /**
     * pos is final so the anonymous listener can capture it; only the positive button calls
     * shield, and both buttons dismiss the dialog.
     */
    public void showMessage(final int pos){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("是否确定拉黑？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shield(pos);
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

    @Override
    public void onError(int requestID, Throwable error, boolean isOnCallback) {
        super.onError(requestID, error, isOnCallback);
        // Every error shows its message as a toast, whichever request failed.
        showShortToast(error.getMessage());
        if (requestID == SHIELD_AND_CANCEL_SHIELD){
            mContext.dismissProgressDialog();
        }else if (requestID == GET_ASSOCIA_LIST_CODE){
            // A failed first page only stops the refresh indicator. A failed later page stops
            // load-more and steps page back, so after page 3 fails page is 2 and the next
            // load-more asks for 3 again.
            if (page == 1){
                smart_refresh.finishRefresh();
            }else {
                smart_refresh.finishLoadMore();
                page = page - 1;
            }
        }
    }
}
