/*
 * Shows a paged list of notifications requested with cond=2, with pull-to-refresh and load-more.
 * The page field is shared state: refresh resets it to 1, load-more increments it, and both then
 * call initData for that page. onSuccess reads page again to decide which refresh animation to
 * finish and whether to clear the list before appending. Taps are routed by notification type: the
 * two survey types go to asset selection for AuthCustomer users, and others open the item's HTML
 * page.
 */
package com.quanotra.skuser.activity.main.information;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.entity.Notify;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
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

public class PropertyInformationActivity extends BaseActivity implements View.OnClickListener {
    private static final int GET_NOTIFYBYCOND_LIST=1;
    private NotifyAdapter adapter;
    /**
     * The adapter's backing list, created in initView; pages after the first are appended to it.
     */
    private List<Notify> notifyList;
    /**
     * A 1-based page number. The request and its onSuccess both read it, so it must keep the same
     * value until the response is handled.
     */
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_information);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initData() {
        // The dialog is shown for every request and dismissed at the top of onSuccess, before the
        // success check, so responses that fail the check still close it.
        showProgressDialog("");
        Map<String,Object> params=new HashMap<>();
        params.put("cond","2");
        params.put("page",page);
        // requstToString from BaseActivity turns the map into the query suffix; a HashMap gives
        // the two parameters no fixed order.
        String url=Constants.BASE_URL + "/notify/v1/notifybycond"+requstToString(params);
        RequestParams requestParams= HttpUtils.getBaseRequestParams(this,url);
        x.http().get(requestParams,new PublicCallback(GET_NOTIFYBYCOND_LIST,this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshLayout) {
        super.onRecyRefresh(refreshLayout);
        // Restarting at page 1 makes onSuccess clear the list before adding results.
        page=1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshLayout) {
        super.onRecyLoadMore(refreshLayout);
        // For example, after pages 1 and 2 have loaded, load-more requests page 3 and its items
        // are appended.
        page++;
        initData();
    }

    /**
     * Overrides a BaseActivity hook. The confirm button opens building selection with the cached
     * user's xqId and xqName, so APPCache.user must be set by then.
     */
    @Override
    public void antoAssest() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("该小区您还没有进行资产认证，是否认证？");
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent=new Intent(PropertyInformationActivity.this, ChooseBuildingActivity.class);
                intent.putExtra("xqId",APPCache.user.getXqId());
                intent.putExtra("xqName",APPCache.user.getXqName());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        dismissProgressDialog();
        Gson gson=new Gson();
        boolean flag=httpResponse(gson, result);
        if(!flag){
            return;
        }
        if(requestCode==GET_NOTIFYBYCOND_LIST){
            // Page 1 came from a refresh, so the refresh animation ends; any later page came from
            // load-more.
            if(page==1){
                smart_refresh.finishRefresh();
            }else{
                smart_refresh.finishLoadMore();
            }
            ResultEntity data=gson.fromJson(result,new TypeToken<ResultEntity<List<Notify>>>(){}.getType());
            // Only the first page clears the list; later pages append to it.
            if(page==1){
                notifyList.clear();
            }
            // A null result leaves the current items unchanged.
            if(data.getResult()!=null){
                notifyList.addAll((List<Notify>) data.getResult());
            }
            adapter.notifyDataSetChanged();
            // For example, an empty or null result for page 4 shows the "no more" toast; on page 1
            // the empty-state view covers the same case instead.
            if((data.getResult()==null||((List<Notify>) data.getResult()).size()==0)&&page>1){
                showShortToast("没有更多了");
            }
            if(notifyList.size()==0){
                no_content_view.setVisibility(View.VISIBLE);
            }else{
                no_content_view.setVisibility(View.GONE);
            }
        }
    }
    private void initView() {
        $TextView(R.id.tv_title).setText("青禾资讯");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list=$RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        notifyList=new ArrayList<>();
        rl_list.setAdapter(adapter=new NotifyAdapter());
        // Of the list screens here, only this one enables refresh, and smart_refresh in onSuccess
        // depends on it.
        setOnRefresh(true);
        setNoContentView("青禾资讯");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_notify_img;
        private TextView tv_notify_title,tv_notify_time;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_notify_img=itemView.findViewById(R.id.iv_notify_img);
            tv_notify_title=itemView.findViewById(R.id.tv_notify_title);
            tv_notify_time=itemView.findViewById(R.id.tv_notify_time);
        }
    }
    class NotifyAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(PropertyInformationActivity.this).inflate(R.layout.item_notify,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The placeholder is set explicitly because a recycled holder would otherwise keep the
            // image of the row it showed before.
            if(!TextUtils.isEmpty(notifyList.get(holder.getLayoutPosition()).getNewsImgUrl())){
                Glide.with(PropertyInformationActivity.this).load(notifyList.get(holder.getLayoutPosition()).getNewsImgUrl()).into(holder.iv_notify_img);
            }else{
                holder.iv_notify_img.setImageResource(R.drawable.icon_null_img);
            }
            holder.tv_notify_time.setText(notifyList.get(holder.getLayoutPosition()).getPublishDate());
            holder.tv_notify_title.setText(notifyList.get(holder.getLayoutPosition()).getNotifyTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notify notify=notifyList.get(holder.getLayoutPosition());
                    // Only the two survey types "Cust-Ques" and "Cust-Survey" take this branch.
                    if("Cust-Ques".equals(notify.getNotifyType())||"Cust-Survey".equals(notify.getNotifyType())){
                        // Users whose type is not "AuthCustomer" get BaseActivity's
                        // showCompletionDailog, and no screen opens.
                        if(!"AuthCustomer".equals(APPCache.user.getUserType())){
                            showCompletionDailog();
                            return;
                        }
                        Intent intent=new Intent(PropertyInformationActivity.this,ChooseAssestActivity.class);
                        // ChooseAssestActivity receives type "notify" and the notification id.
                        intent.putExtra("type","notify");
                        intent.putExtra("notifyId",notify.getNotifyId());
                        startActivity(intent);
                    }else{
                        // Other types need an HTML URL; if it is empty, the tap does nothing.
                        if(TextUtils.isEmpty(notify.getHtmlUrl()))return;
                        Intent intent=new Intent(PropertyInformationActivity.this,NotifyDetailsActivity.class);
                        intent.putExtra("url", notify.getHtmlUrl());
                        intent.putExtra("type","1");
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe, although initView creates the list before the adapter exists.
            return notifyList!=null?notifyList.size():0;
        }
    }
}
