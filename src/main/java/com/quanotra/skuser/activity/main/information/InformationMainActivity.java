/*
 * Shows notice titles requested with infoType XQ and offers a row that opens
 * InformationAreaActivity. The adapter is attached once in initView over noticeList. Each response
 * refills that same list in place and then calls notifyDataSetChanged, so the list object must
 * never be reassigned. Tapping a notice opens NotifyDetailsActivity with the notice's URL and a
 * type extra of "1".
 */
package com.quanotra.skuser.activity.main.information;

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

public class InformationMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Codes only have to be distinct within one activity's own callbacks, so this shares the value
     * 1 with the other screens.
     */
    private static final int GET_INFOR_CODE=1;
    private InformationAdapter adapter;
    private List<Notice> noticeList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_main);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initData() {
        // The query always asks for infoType XQ; there is no paging here.
        String url=Constants.BASE_URL + "/notice/v1/notices?infoType=XQ";
        RequestParams requestParams= HttpUtils.getBaseRequestParams(this,url);
        x.http().get(requestParams,new PublicCallback(GET_INFOR_CODE,this));
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("小区须知");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        RecyclerView rl_list=$RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        // The list is created before the adapter, so getItemCount and binding never see null
        // before data arrives.
        noticeList=new ArrayList<>();
        // The adapter keeps reading this same list, which is why onSuccess clears and refills it
        // rather than replacing it.
        rl_list.setAdapter(adapter=new InformationAdapter());
        // Entry point to the area phone-list screen.
        $LinearLayout(R.id.ll_to_area_info).setOnClickListener(this);
        setNoContentView("暂无须知");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_to_area_info:
                startActivity(new Intent(this,InformationAreaActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson=new Gson();
        boolean flag=httpResponse(gson, result);
        if(!flag){
            return;
        }
        if(requestCode==GET_INFOR_CODE){
            ResultEntity data=gson.fromJson(result,new TypeToken<ResultEntity<List<Notice>>>(){}.getType());
            // Clear then addAll replaces the whole contents, so a repeated response does not
            // duplicate rows.
            noticeList.clear();
            noticeList.addAll((List<Notice>) data.getResult());
            adapter.notifyDataSetChanged();
            // Visibility is set both ways, so a later non-empty response hides an empty view that
            // an earlier one showed.
            if(no_content_view!=null){
                if(noticeList.size()==0){
                    no_content_view.setVisibility(View.VISIBLE);
                }else{
                    no_content_view.setVisibility(View.GONE);
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_information_content;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_information_content=itemView.findViewById(R.id.tv_information_content);
        }
    }
    class InformationAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(InformationMainActivity.this).inflate(R.layout.item_information,parent,false);
            // onBindViewHolder sets a new listener on the same itemView, and that one replaces
            // this listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(InformationMainActivity.this,NotifyDetailsActivity.class);
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
            });
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Stores the bound row's position on the item view as its tag.
            holder.itemView.setTag(holder.getLayoutPosition());
            holder.tv_information_content.setText(noticeList.get(holder.getLayoutPosition()).getInfoTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(InformationMainActivity.this,NotifyDetailsActivity.class);
                    // The URL comes from the notice at the holder's current layout position, read
                    // at tap time rather than at bind time.
                    intent.putExtra("url", noticeList.get(holder.getLayoutPosition()).getInfoUrl());
                    intent.putExtra("type","1");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe, although initView always creates the list before the adapter.
            return noticeList!=null?noticeList.size():0;
        }
    }
}
