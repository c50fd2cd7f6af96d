/*
 * Shows a paged list of messages fetched over HTTP, with pull-to-refresh and load-more. initData
 * sends a GET for the current page with a PublicCallback that reports back to onSuccess under
 * GET_MESSAGE_LIST_CODE. Refresh resets page to 1, and load-more asks for the page after the last
 * accepted one. onSuccess stops the matching refresh or load-more animation, replaces the list on
 * page 1 or appends otherwise, then notifies the adapter and toggles the empty view. mList and
 * messageAdapter are created in initView, which onCreate runs before the first request.
 */
package com.quanotra.skuser.activity.main.mine;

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
import com.quanotra.skuser.entity.Message;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private List<Message> mList;
    /**
     * Page number sent by the next request. Refresh sets it to 1 and load-more sets it to
     * loadedPage + 1.
     */
    private int page = 1;
    /** Last page whose reply was accepted; load-more asks for the page after it. */
    private int loadedPage = 1;
    /**
     * Request code passed to PublicCallback and checked in onSuccess to recognise the list reply.
     */
    private static final int GET_MESSAGE_LIST_CODE = 1;
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        visibleBar();
        // initView comes first because it creates mList and messageAdapter, which onSuccess uses
        // when the reply to initData arrives.
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    //获取消息列表
    private void initData() {
        RequestParams params= HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/comment/v1/msgApp");
        // The page goes out as a query parameter, e.g. page=2 after one load-more from a fresh
        // list.
        params.addParameter("page",page);
        x.http().get(params,new PublicCallback(GET_MESSAGE_LIST_CODE,this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyRefresh(smartRefreshLayout);
        page=1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // This is derived from loadedPage rather than incremented, so a page whose reply never
        // reached onSuccess is requested again. With loadedPage at 1, page becomes 2, and it stays
        // 2 on each retry until a reply for it is accepted.
        page = loadedPage + 1;
        initData();
    }

    @Override
    public void onSuccess(int requestCode, String res) {
        super.onSuccess(requestCode, res);
        Gson gson=new Gson();
        // When httpResponse rejects the reply, the method returns before loadedPage or the list
        // changes, and neither finish call below is made.
        if(!httpResponse(gson,res)){
            return;
        }
        if(requestCode==GET_MESSAGE_LIST_CODE){
            // Page 1 means the request came from start-up or a refresh, so the refresh animation
            // is stopped; any higher page came from load-more.
            if(page==1){
                smart_refresh.finishRefresh();
            }else{
                smart_refresh.finishLoadMore();
            }
            ResultEntity<List<Message>> entity=gson.fromJson(res,new TypeToken<ResultEntity<List<Message>>>(){}.getType());
            // Recorded only here, after the reply passed httpResponse, so onRecyLoadMore builds on
            // the last page actually accepted.
            loadedPage = page;
            // Page 1 replaces the list and later pages append, e.g. 10 items plus a second page of
            // 10 gives 20 rows.
            if(page==1){
                mList.clear();
            }
            // A null result adds nothing, but it still counts as accepted and the views are still
            // refreshed.
            if(entity.getResult()!=null){
                mList.addAll(entity.getResult());
            }
            messageAdapter.notifyDataSetChanged();
            if(mList==null || mList.size()==0){
                no_content_view.setVisibility(View.VISIBLE);
            }else{
                no_content_view.setVisibility(View.GONE);
            }
            // An empty or null result on a later page triggers the toast; on page 1 the empty view
            // covers that case instead.
            if(page>1 && (entity.getResult()==null || entity.getResult().size()==0)){
                showShortToast("没有更多了");
            }
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("消息列表");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list=$RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        mList=new ArrayList<>();
        rl_list.setAdapter(messageAdapter=new MessageAdapter());
        setOnRefresh(true);
        setNoContentView("暂无消息");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class MessageAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view= LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message,parent,false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // Positions index straight into mList, and only the push content is bound to the row.
            Message message = mList.get(i);
            viewHolder.tv_message_title.setText(message.getPushContent());
        }
        @Override
        public int getItemCount() {
            return mList!=null?mList.size():0;
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_message_time;
        private TextView tv_message_title;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_message_time=itemView.findViewById(R.id.tv_message_time);
            tv_message_title=itemView.findViewById(R.id.tv_message_title);
        }
    }
}
