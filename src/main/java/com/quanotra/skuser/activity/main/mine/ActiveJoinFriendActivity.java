/*
 * Shows a paged list of the people taking part in one post, whose id arrives as the "postId"
 * intent extra. Each page is fetched with a GET to the participant endpoint through
 * PublicCallback, which hands the body to onSuccess tagged with ACTIVE_JOIN_LIST_CODE. The page
 * field is shared state: pull-to-refresh resets it to 1 and load-more increments it. onSuccess
 * uses it to choose which refresh animation to end and whether to replace or append rows. A failed
 * response steps the page back, so the next load-more asks for the same page again.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.JoinListAdapter;
import com.quanotra.skuser.entity.JoinPerson;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 当前活动的参与伙伴
 */
public class ActiveJoinFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 1-based number of the page last requested; it is changed before the request is sent, so
     * onSuccess reads the page that the current response belongs to.
     */
    private int page = 1;
    private JoinListAdapter adapter;
    /**
     * Backing list shared with JoinListAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<JoinPerson.ListBean> joinList;
    private static final int ACTIVE_JOIN_LIST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_join_friend);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * Builds the query from the current page and the post id, e.g. page 2 gives a map of page=2
     * and postId, which requstToString appends to the URL; the result comes back later through
     * onSuccess.
     */
    private void initData() {
        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("postId",getIntent().getStringExtra("postId"));
        RequestParams params=HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/bbs/v1/participant"+requstToString(map));
        x.http().get(params, new PublicCallback(ACTIVE_JOIN_LIST_CODE, this));
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("参与伙伴");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rlAssest=$RecyclerView(R.id.rl_list);
        rlAssest.setLayoutManager(new LinearLayoutManager(this));
        joinList = new ArrayList<>();
        rlAssest.setAdapter(adapter=new JoinListAdapter(this,joinList));
        setNoContentView("暂无参与伙伴");
        setOnRefresh(true);
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // Advance before requesting so the response is appended; onSuccess rolls this back if the
        // request fails, e.g. from 3 back to 2.
        page++;
        initData();
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        // Starting again from page 1 makes onSuccess clear the list before adding the fresh rows.
        page=1;
        initData();
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            // Undo the load-more increment on a failed response so page keeps pointing at the last
            // page that loaded; page 1 is never decremented.
            if (type == ACTIVE_JOIN_LIST_CODE && page > 1) {
                page--;
            }
            return;
        }
        if (type == ACTIVE_JOIN_LIST_CODE) {
            // Page 1 means the request came from the first load or a pull-to-refresh, so that
            // animation is ended; any later page came from load-more.
            if (page == 1)
                smart_refresh.finishRefresh();
            else
                smart_refresh.finishLoadMore();
            ResultEntity<JoinPerson> joinResult = gson.fromJson(result, new TypeToken<ResultEntity<JoinPerson>>() {
            }.getType());
            // Replace rather than append on the first page, so a refresh does not duplicate rows.
            if (page == 1) {
                joinList.clear();
            }
            joinList.addAll(joinResult.getResult().getList());
            adapter.notifyDataSetChanged();
            // The empty view follows the whole list, so an empty later page leaves the rows
            // already shown in place.
            if (joinList.size() == 0) {
                no_content_view.setVisibility(View.VISIBLE);
            } else {
                no_content_view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
