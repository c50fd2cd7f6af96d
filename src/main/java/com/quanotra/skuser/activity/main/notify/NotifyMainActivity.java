/*
 * Lists notices page by page from the notify endpoint. Pull-to-refresh restarts at page 1, and
 * load-more asks for the next page. The page counter is shared by initData, the refresh callbacks
 * and the reply handlers: page 1 replaces the list, later pages append to it, and a failed or
 * rejected load is given back through undoLoadMore. Tapping a questionnaire sends an AuthCustomer
 * user to the asset chooser with the notice id, and other notices with a page address open
 * NotifyDetailsActivity.
 */
package com.quanotra.skuser.activity.main.notify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.entity.Notify;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.Constants;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知公告：本小区的通知和问卷，分页加载；问卷选择房产后作答，通知打开详情
 */
public class NotifyMainActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_NOTIFY_LIST = 1;
    private NotifyAdapter adapter;
    private List<Notify> notifyList;
    /**
     * The page to request next, starting at 1. It is raised before a load-more request, and on
     * failure or rejection it is replaced by undoLoadMore's result.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_main);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("通知公告");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        notifyList = new ArrayList<>();
        rl_list.setAdapter(adapter = new NotifyAdapter());
        setOnRefresh(true);
        setNoContentView("暂无通知");
    }

    private void initData() {
        showProgressDialog("");
        // Only the page number varies between requests, so the third load asks for
        // "/notify/v1/notifys?page=3" under BASE_URL.
        String url = Constants.BASE_URL + "/notify/v1/notifys" + "?page=" + page;
        RequestParams params = HttpUtils.getBaseRequestParams(this, url);
        x.http().get(params, new PublicCallback(GET_NOTIFY_LIST, this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        // Back to the first page, so onSuccess clears the old rows before adding new ones.
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // The counter is raised before the request is sent, so a failure has to hand it back in
        // onSuccess or onError.
        page++;
        initData();
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        dismissProgressDialog();
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            // A rejected reply is treated like a failed request, so the counter does not run ahead
            // of the rows shown.
            if (requestCode == GET_NOTIFY_LIST) page = undoLoadMore(page);
            return;
        }
        if (requestCode == GET_NOTIFY_LIST) {
            // Page 1 ends the refresh animation and drops the old rows; any later page ends
            // load-more and appends.
            if (page == 1) {
                smart_refresh.finishRefresh();
                notifyList.clear();
            } else {
                smart_refresh.finishLoadMore();
            }
            ResultEntity<List<Notify>> data = gson.fromJson(result, new TypeToken<ResultEntity<List<Notify>>>() {
            }.getType());
            if (data.getResult() != null) {
                notifyList.addAll(data.getResult());
            }
            adapter.notifyDataSetChanged();
            // An empty later page means the end was reached; an empty first page shows the
            // no-content view instead.
            if ((data.getResult() == null || data.getResult().size() == 0) && page > 1) {
                showShortToast("没有更多了");
            }
            // Visibility follows the whole list, so rows arriving after an empty refresh hide the
            // empty view again.
            no_content_view.setVisibility(notifyList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        super.onError(requestCode, ex, isOnCallback);
        // Same rollback as for a rejected reply.
        if (requestCode == GET_NOTIFY_LIST) page = undoLoadMore(page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_notify_img;
        private TextView tv_notify_title, tv_notify_time;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_notify_img = itemView.findViewById(R.id.iv_notify_img);
            tv_notify_title = itemView.findViewById(R.id.tv_notify_title);
            tv_notify_time = itemView.findViewById(R.id.tv_notify_time);
        }
    }

    class NotifyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(NotifyMainActivity.this).inflate(R.layout.item_notify, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Notify notify = notifyList.get(position);
            // A notice without an image gets the placeholder set explicitly, so a recycled row
            // never keeps the previous notice's picture.
            if (!TextUtils.isEmpty(notify.getNewsImgUrl())) {
                Glide.with(NotifyMainActivity.this).load(notify.getNewsImgUrl()).into(holder.iv_notify_img);
            } else {
                holder.iv_notify_img.setImageResource(R.drawable.icon_null_img);
            }
            holder.tv_notify_title.setText(notify.getNotifyTitle());
            holder.tv_notify_time.setText(notify.getPublishDate());
            holder.itemView.setOnClickListener(v -> {
                // The notice is looked up by the holder's position at click time rather than the
                // position it was bound at.
                Notify item = notifyList.get(holder.getLayoutPosition());
                // "Cust-Ques" and "Cust-Survey" count as questionnaires; every other type is
                // handled as a plain notice.
                if ("Cust-Ques".equals(item.getNotifyType()) || "Cust-Survey".equals(item.getNotifyType())) {
                    // 问卷：住户身份先选择房产再作答
                    if (!"AuthCustomer".equals(APPCache.user.getUserType())) {
                        // A user whose type is not "AuthCustomer" gets showCompletionDailog and
                        // cannot reach the questionnaire.
                        showCompletionDailog();
                        return;
                    }
                    Intent intent = new Intent(NotifyMainActivity.this, ChooseAssestActivity.class);
                    intent.putExtra("type", "notify");
                    intent.putExtra("notifyId", item.getNotifyId());
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(item.getHtmlUrl())) {
                    Intent intent = new Intent(NotifyMainActivity.this, NotifyDetailsActivity.class);
                    intent.putExtra("url", item.getHtmlUrl());
                    // Type "1" makes NotifyDetailsActivity take the page's own title, because its
                    // fixedTitle returns null for anything but "2".
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notifyList.size();
        }
    }
}
