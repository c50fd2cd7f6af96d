/*
 * Shows the user's block list and lets them unblock an entry. The list comes from one GET to the
 * black list endpoint, with no paging. Tapping a row, reported through BlackListAdapter's click
 * listener, opens a confirmation dialog. Confirming sends a GET with status "0" and that entry's
 * blackRegId, after which the whole list is fetched again. Leaving by the back arrow or the back
 * key returns RESULT_OK, and both requests open a progress dialog that onSuccess or onError
 * closes.
 */
package com.quanotra.skuser.activity.main.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.BlackListAdapter;
import com.quanotra.skuser.entity.Black;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {

    private static final int GET_BLACK_LIST_CODE = 1;//获取黑名单列表
    private static final int CANCEL_SHIELD_CODE = 2;//取消屏蔽
    /**
     * Backing list shared with BlackListAdapter; cleared and refilled in place so the adapter's
     * reference stays valid.
     */
    private List<Black> mList;
    //列表适配器
    private BlackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        visibleBar();
        initView();
        initData();
        initEvent();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    //初始化界面
    private void initView() {
        $TextView(R.id.tv_title).setText("黑名单");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rlList = $RecyclerView(R.id.rl_list);
        rlList.setLayoutManager(new LinearLayoutManager(this));

        rlList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // 列表数据
        mList = new ArrayList<>();
        rlList.setAdapter(adapter = new BlackListAdapter(this,mList));
        // Row taps arrive as an adapter position, which later indexes mList when the unblock
        // request is built.
        adapter.setOnClickListener(new BlackListAdapter.OnClickListener() {
            @Override
            public void OnClick(int position) {
                showMessage(position);
            }
        });
        setOnRefresh(false);
        setNoContentView("暂无黑名单");
    }

    //加载界面数据
    private void initData() {
        // Called from onCreate, from pull-to-refresh and after an unblock succeeds; each time the
        // whole list is requested again.
        showProgressDialog("");
        RequestParams params= HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/bbs/black/list");
        x.http().get(params, new PublicCallback(GET_BLACK_LIST_CODE, this));
    }

    //初始化事件
    private void initEvent() {

    }


    @Override
    public void onClick(View v) {
        // The back arrow and the back key both report RESULT_OK, so the caller gets the same
        // result whether or not anything was unblocked.
        if (v.getId() == R.id.ll_back) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled here so the hardware back key returns the same result as the back arrow; other
        // keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        initData();
    }

    @Override
    public void onSuccess(int type, String result) {
        super.onSuccess(type, result);
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (type) {
            case GET_BLACK_LIST_CODE:
                smart_refresh.finishRefresh();
                ResultEntity<List<Black>> graphListResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Black>>>() {
                }.getType());
                mList.clear();
                mList.addAll(graphListResultEntity.getResult());
                adapter.notifyDataSetChanged();
                if (mList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;
            case CANCEL_SHIELD_CODE:
                showShortToast("取消拉黑成功");
                // Refetches instead of removing the row locally, so positions stay aligned with
                // the server's list.
                initData();
                break;
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isFormNet) {
        super.onError(requestCode, ex, isFormNet);
        dismissProgressDialog();
        ToastUtils.showToast(this,ex.getMessage());
        smart_refresh.finishRefresh();
    }

    /**
     * Sends status "0" with the entry's blackRegId, which requstToString adds to the URL as a
     * query, through the same base request builder; the response comes back tagged
     * CANCEL_SHIELD_CODE.
     */
    private void cancelShield(int position) {
        showProgressDialog("");
        Map<String,Object> map=new HashMap<>();
        map.put("status","0");
        map.put("blackRegId",mList.get(position).getBlackRegId());
        RequestParams params= HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/bbs/black/do"+requstToString(map));
        x.http().get(params, new PublicCallback(CANCEL_SHIELD_CODE, this));
    }

    /**
     * Asks for confirmation before unblocking; the position is captured as final, so the button
     * handler acts on the row that was tapped.
     */
    public void showMessage(final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("是否确定取消拉黑？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelShield(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
