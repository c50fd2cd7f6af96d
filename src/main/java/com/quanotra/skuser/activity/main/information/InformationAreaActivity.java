/*
 * Shows a list of entries, each with a name and a phone number, fetched from the contacts
 * endpoint; tapping a row opens the phone dialer with that number. onCreate builds the views first
 * and then starts an asynchronous GET whose PublicCallback reports back through onSuccess with a
 * request code. onSuccess parses the body into infoList and attaches a fresh AreaAdapter, which
 * reads that field directly. Until a successful response arrives, the RecyclerView has no adapter
 * at all.
 */
package com.quanotra.skuser.activity.main.information;

import android.content.Intent;
import android.net.Uri;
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
import com.quanotra.skuser.entity.AreaInfo;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class InformationAreaActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code handed to PublicCallback and matched again in onSuccess to recognise this
     * response.
     */
    private static final int GET_AREA_INFOR_CODE=1;
    private RecyclerView rl_list;
    /**
     * Null until a successful response assigns it; the adapter reads this field by reference on
     * every call.
     */
    private List<AreaInfo> infoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_area);
        visibleBar();
        // initView must run before initData, because onSuccess uses rl_list and no_content_view,
        // which are only set up there.
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initData() {
        // Endpoint path appended to Constants.BASE_URL, with no query parameters.
        String url=Constants.BASE_URL + "/contact/v1/contacts";
        RequestParams requestParams= HttpUtils.getBaseRequestParams(this,url);
        x.http().get(requestParams,new PublicCallback(GET_AREA_INFOR_CODE,this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson=new Gson();
        // httpResponse comes from BaseActivity and decides whether the body counts as a success;
        // on false this screen changes nothing.
        boolean flag=httpResponse(gson, result);
        if(!flag){
            return;
        }
        if(requestCode==GET_AREA_INFOR_CODE){
            // The anonymous TypeToken keeps the full generic type, so Gson builds AreaInfo objects
            // instead of generic maps; the raw ResultEntity is why getResult needs the cast below.
            ResultEntity data=gson.fromJson(result,new TypeToken<ResultEntity<List<AreaInfo>>>(){}.getType());
            infoList= (List<AreaInfo>) data.getResult();
            // A new adapter is created for each response and replaces any earlier one.
            rl_list.setAdapter(new AreaAdapter());
            // A null or empty result shows the empty-state view registered in initView.
            if(infoList==null||infoList.size()==0){
                no_content_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("小区黄页");

        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        rl_list=$RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        // Registers the empty-state view and its message; this is where the no_content_view used
        // in onSuccess comes from.
        setNoContentView("暂无周边信息");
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
        private TextView tv_area_name,tv_area_phone;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_area_name=itemView.findViewById(R.id.tv_area_name);
            tv_area_phone=itemView.findViewById(R.id.tv_area_phone);
        }
    }
    class AreaAdapter extends RecyclerView.Adapter<ViewHolder>{
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself; parent is still
            // passed so the row's layout params are applied.
            View view= LayoutInflater.from(InformationAreaActivity.this).inflate(R.layout.item_area_information,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.tv_area_name.setText(infoList.get(holder.getLayoutPosition()).getName());
            // The row shows tel1, and the same field is dialled on tap.
            holder.tv_area_phone.setText(infoList.get(holder.getLayoutPosition()).getTel1());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    intent.setData(Uri.parse("tel:"+infoList.get(holder.getLayoutPosition()).getTel1()));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no list has been received or when the response carried none.
            return infoList!=null?infoList.size():0;
        }
    }

}
