/*
 * Shows idle goods from the server in a two-column grid with pull-to-refresh and paged loading,
 * and opens a detail screen when an item is tapped. The page field drives every list request:
 * refresh resets it to 1, loading more advances it, and onSuccess replaces the list on page 1 and
 * appends on later pages. The publish button opens PutUnusedActivity at once for an AuthCustomer
 * user. For anyone else it first fetches the token and, for an AuthCustomer result, stores the
 * returned fields on the saved user before opening it; otherwise it shows the completion dialog. A
 * RESULT_OK return from publishing reloads page 1.
 */
package com.quanotra.skuser.activity.main.unused;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Unuseds;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.TimeFormatCurrentData;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

//闲置物品
public class UnusedActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Codes that tell list replies from token replies in onSuccess.
     */
    private static final int GET_UNUSER_CODE = 1;
    private static final int GET_TOKEN_CODE = 2;

    private RecyclerView rl_shop;
    private UnuseAdapter adapter;
    private List<Unuseds> ununsedList;

    /**
     * 1-based page sent with each list request. onSuccess also uses it to tell a refresh reply
     * from a load-more reply.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_unused_fragmentn);
        visibleBar();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_title).setText("闲置物品");
        $TextView(R.id.tv_title).setTextColor(getResources().getColor(R.color.black));
        TextView tv_right = $TextView(R.id.tv_title_right);
        tv_right.setText("我要发布");
        tv_right.setTextColor(getResources().getColor(R.color.black));
        tv_right.setOnClickListener(this);

        rl_shop = findViewById(R.id.rl_list);
        rl_shop.setLayoutManager(new GridLayoutManager(this,2));
        setOnRefresh(true);
        ununsedList = new ArrayList<>();
        adapter = new UnuseAdapter();
        rl_shop.setAdapter(adapter);
        setNoContentView("暂无闲置物品");
        // The first load uses page 1.
        initData();
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshlayout) {
        super.onRecyRefresh(refreshlayout);
        page = 1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshlayout) {
        super.onRecyLoadMore(refreshlayout);
        // Advanced before the request, so the reply for page 3 is appended after pages 1 and 2.
        page ++;
        initData();
    }

    public void refresh(){
        page = 1;
        initData();
    }

    /**
     * Only sends the request; the results arrive in onSuccess under GET_UNUSER_CODE.
     */
    public void initData(){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("page",page);
        // The page number goes into the query text that requstToString builds from map.
        RequestParams params = HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/good/v1/goodList" + requstToString(map));
        x.http().get(params,new PublicCallback(GET_UNUSER_CODE, this));
    }

    @Override
    public void onSuccess(int requstCode, String json) {
        super.onSuccess(requstCode, json);
        Gson gson = new Gson();
        if (!httpResponse(gson,json)){
            return;
        }
        // Runs for both request codes and before the switch, so a token reply also ends whichever
        // refresh or load-more animation matches the current page.
        if(page == 1){
            smart_refresh.finishRefresh();
        }else{
            smart_refresh.finishLoadMore();
        }
        switch (requstCode){
            case GET_UNUSER_CODE :
                ResultEntity<List<Unuseds>> resultEntity = gson.fromJson(json, new TypeToken<ResultEntity<List<Unuseds>>>(){}.getType());
                // Page 1 replaces the list, and later pages append to it.
                if(page==1){
                    ununsedList.clear();
                }
                if(resultEntity.getResult()!=null){
                    ununsedList.addAll(resultEntity.getResult());
                }
                adapter.notifyDataSetChanged();
                // The empty view depends on the whole list, not the last page, so an empty later
                // page keeps earlier items on screen.
                if(ununsedList.size()==0) {
                    no_content_view.setVisibility(View.VISIBLE);
                }else{
                    no_content_view.setVisibility(View.GONE);
                }
                // A missing or empty result beyond page 1 marks the end; for example, page 4
                // returning [] shows the toast.
                if( (resultEntity.getResult()==null||resultEntity.getResult().size()==0)&&page>1){
                    showShortToast("没有更多了");
                }
                break;
            case GET_TOKEN_CODE :
                User mUserDatil = ((ResultEntity<User>)gson.fromJson(json,new TypeToken<ResultEntity<User>>(){}.getType())).getResult();
                // Only this user type unlocks publishing. The returned fields are copied onto the
                // last saved User row and written back by its id. The cache is then reloaded from
                // storage before the publish screen opens with request 2000.
                if("AuthCustomer".equals(mUserDatil.getUserType())) {
                    User user = DataSupport.findLast(User.class);
                    user.setUserType(mUserDatil.getUserType());
                    user.setRegId(mUserDatil.getRegId());
                    user.setTokenId(mUserDatil.getTokenId());
                    user.setCustId(mUserDatil.getCustId());
                    user.setXqId(mUserDatil.getXqId());
                    user.setXqName(mUserDatil.getXqName());
                    user.update(user.getId());
                    APPCache.user =  DataSupport.findLast(User.class);
                    startActivityForResult(new Intent(this, PutUnusedActivity.class),2000);
                }else{
                    showCompletionDailog();
                }
                break;
        }
    }

    /**
     * Fetches the current token and user type; the reply is handled under GET_TOKEN_CODE.
     */
    public void getUserInfo() {
        RequestParams params = HttpUtils.getBaseRequestParams(UnusedActivity.this, Constants.BASE_URL + "/login/v1/token");
        x.http().get(params,new PublicCallback(GET_TOKEN_CODE,this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back :
                finish();
                break;
            case R.id.tv_title_right :
                // The cached user type is checked first, so a known AuthCustomer skips the network
                // call.
                if("AuthCustomer".equals(APPCache.user.getUserType())){
                    startActivityForResult(new Intent(this, PutUnusedActivity.class),2000);
                }else{
                    getUserInfo();
                }
                break;
        }
    }

    class UnuseAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads ununsedList directly, so the activity must call notifyDataSetChanged after
            // changing it.
            Unuseds unuseds = ununsedList.get(position);
            if(!TextUtils.isEmpty(unuseds.getGoodsImgUrl())){
                Glide.with(UnusedActivity.this).load(unuseds.getGoodsImgUrl()).into(holder.iv_shop);
            }else{
                holder.iv_shop.setImageResource(R.drawable.icon_default_img);
            }
            holder.tv_title.setText(unuseds.getGoodsName());
            // An empty range string falls back to showing the raw publish time.
            String time = TimeFormatCurrentData.getTimeRange(unuseds.getPublishTime());
            if(TextUtils.isEmpty(time)){
                holder.tv_up_time.setText("发布于" + unuseds.getPublishTime());
            }else{
                holder.tv_up_time.setText("发布于" + time);
            }
            // A non-empty price is parsed as a double and formatted with decimalFormatPub; text
            // that is not a number makes parseDouble throw.
            if(!TextUtils.isEmpty(unuseds.getPrice())){
                holder.tv_price.setText(AppUtils.decimalFormatPub.format(Double.parseDouble(unuseds.getPrice())));
            }else{
                holder.tv_price.setText("0.00");
            }
            if("1".equals(unuseds.getIsChange())){
                holder.tv_can_change.setText("可置换");
            }else{
                // A single space is shown when the item is not exchangeable.
                holder.tv_can_change.setText(" ");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UnusedActivity.this , UnusedDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // Takes the item at the position captured at bind time and passes it under
                    // "unused" as a Serializable, so Unuseds must implement Serializable.
                    bundle.putSerializable("unused", (Serializable) ununsedList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(UnusedActivity.this).inflate(R.layout.item_unuser_shop,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is still null.
            return ununsedList != null?ununsedList.size():0;
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_shop;
        private TextView tv_title;
        private TextView tv_up_time;
        private TextView tv_price;
        private TextView tv_can_change;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_shop = itemView.findViewById(R.id.iv_shop);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_up_time = itemView.findViewById(R.id.tv_up_time);
            tv_can_change = itemView.findViewById(R.id.tv_can_change);
            tv_price = itemView.findViewById(R.id.tv_price);
            ViewGroup.LayoutParams layoutParams = iv_shop.getLayoutParams();
            // Image height is half the screen width minus 10dp. For example, 1080/2 = 540, minus
            // 30 when dip2px gives 30, gives 510 pixels, about square in two columns.
            layoutParams.height = DensityUtils.getWidth(UnusedActivity.this) /2 - DensityUtils.dip2px(UnusedActivity.this, 10);
            iv_shop.setLayoutParams(layoutParams);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save confirmed by the publish screen, with request 2000 and RESULT_OK, reloads
        // from page 1.
        if(resultCode == RESULT_OK&&requestCode == 2000){
            refresh();
        }
    }
}
