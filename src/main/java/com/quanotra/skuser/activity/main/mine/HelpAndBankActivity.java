/*
 * Shows a help list: on creation it requests notices of info type BZ from the server, and when the
 * reply arrives the notice list is refilled and the RecyclerView redraws it. The request code
 * GET_INFOR_CODE ties the PublicCallback reply back to onSuccess. The adapter reads the shared
 * noticeList for each row's title and url. Tapping a row opens NotifyDetailsActivity with that
 * notice's url and type "1", and an empty result shows the no-content view instead.
 */
package com.quanotra.skuser.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.entity.Notice;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class HelpAndBankActivity extends BaseActivity implements View.OnClickListener {
    private InformationAdapter adapter;
    private List<Notice> noticeList;
    /**
     * Request code handed to PublicCallback and matched in onSuccess to recognise the notice-list
     * reply.
     */
    private static final int GET_INFOR_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_bank);
        visibleBar();
        // initView must run before initData, because the reply handler fills noticeList and
        // notifies the adapter that initView creates.
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("帮助");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        // Created before the adapter is attached, so binding never reads a null list.
        noticeList = new ArrayList<>();
        adapter = new InformationAdapter();
        rl_list.setAdapter(adapter);
        setNoContentView("暂无数据");
    }

    private void initData() {
        // The infoType=BZ query selects which notices the server returns for this screen.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/notice/v1/notices?infoType=BZ");
        x.http().get(requestParams, new PublicCallback(GET_INFOR_CODE, HelpAndBankActivity.this));
    }

    @Override
    public void onSuccess(int what, String resources) {
        super.onSuccess(what, resources);
        Gson gson = new Gson();
        // When httpResponse rejects the reply the method stops here, leaving the list and the
        // empty view as they were.
        if (!httpResponse(gson, resources)) return;
        if (what == GET_INFOR_CODE) {
            ResultEntity<List<Notice>> resultEntity = gson.fromJson(resources, new TypeToken<ResultEntity<List<Notice>>>() {
            }.getType());
            // Clearing first replaces the rows rather than appending, so a repeated reply does not
            // duplicate notices.
            noticeList.clear();
            noticeList.addAll(resultEntity.getResult());
            adapter.notifyDataSetChanged();
            // no_content_view is null-checked and is shown only when the fetched list holds zero
            // notices.
            if (no_content_view != null) {
                if (noticeList.size() == 0) {
                    no_content_view.setVisibility(View.VISIBLE);
                } else {
                    no_content_view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class InformationAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HelpAndBankActivity.this).inflate(R.layout.item_information, parent, false);
            // This listener carries no url, but onBindViewHolder sets a new listener on the same
            // itemView at every bind, so for a bound row the later one carrying the url is the one
            // that runs.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HelpAndBankActivity.this, NotifyDetailsActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
            });
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The row's layout position is both stored as the tag and used to pick its notice, so
            // row 0 shows noticeList.get(0).
            holder.itemView.setTag(holder.getLayoutPosition());
            holder.tv_information_content.setText(noticeList.get(holder.getLayoutPosition()).getInfoTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HelpAndBankActivity.this, NotifyDetailsActivity.class);
                    // The position is read at click time, not bind time, so the url matches the
                    // row's place in the list when tapped.
                    intent.putExtra("url",noticeList.get(holder.getLayoutPosition()).getInfoUrl());
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while noticeList is null, so the RecyclerView draws no rows.
            return noticeList != null ? noticeList.size() : 0;
        }
    }


    /**
     * Caches the title TextView of item_information so binding does not search the view tree each
     * time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_information_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_information_content = itemView.findViewById(R.id.tv_information_content);
        }
    }
}
