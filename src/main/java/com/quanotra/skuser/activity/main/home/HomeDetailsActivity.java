/*
 * Shows one housing listing, identified by the "rentalId" intent extra, and lets the user save it
 * to or remove it from favourites. initView must run before initData, because onSuccess fills the
 * lists, adapters and views that initView creates. The single detail response fills the text
 * fields, an info grid whose rows depend on the "type" extra, the favourite checkbox and an image
 * pager. Toggling the checkbox sends a PUT request, and its reply also reaches onSuccess, where
 * only the base response check handles it.
 */
package com.quanotra.skuser.activity.main.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.ViewPagerAdapter;
import com.quanotra.skuser.entity.Home;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DateTimeHelper;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class HomeDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes used to route responses in onSuccess. Only GET_HOME_DETAILS_CODE is parsed
     * further.
     */
    private static final int GET_HOME_DETAILS_CODE = 1;
    private static final int COLLECT_ROOM_CODE = 2;
    /**
     * Holds the "type" extra. "Rent" selects the rent price unit and rows, and any other value,
     * including null, selects the other branch.
     */
    private String type;
    private TextView tv_total_pager;
    private TextView tv_now_pager;
    private List<String> imgList;
    private ViewPager vp_home_img;
    private ViewPagerAdapter adapter;
    private Home home;
    private CheckBox check_collect;
    /**
     * Empty until the details load, so tapping ll_call before then does nothing.
     */
    private String tel;
    private InfoItemAdapter infoItemAdapter;
    private List<SelectorInfo> mInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_details);
        type = getIntent().getStringExtra("type");
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/room/v1/roomRentalXq?rentalId=" + getIntent().getStringExtra("rentalId"));
        x.http().get(requestParams, new PublicCallback(GET_HOME_DETAILS_CODE, this));
    }

    @Override
    public void onSuccess(int typeCode, String result) {
        super.onSuccess(typeCode, result);
        Gson gson = new Gson();

        // If the base response check fails, neither the details nor the collect reply goes any
        // further.
        if (!this.httpResponse(gson, result)) return;

        if (typeCode == GET_HOME_DETAILS_CODE) {
            home = gson.<ResultEntity<Home>>fromJson(result, new TypeToken<ResultEntity<Home>>() {
            }.getType()).getResult();
            $TextView(R.id.tv_home_title).setText(home.getTitle());
            $TextView(R.id.tv_home_price).setText(home.getPriceTel());
            $TextView(R.id.tv_deposit).setText(home.getPayment());
            $TextView(R.id.tv_details).setText(home.getContent());
            $TextView(R.id.tv_use_name).setText(home.getName());
            $TextView(R.id.tv_use_phone).setText(home.getMobile());
            $TextView(R.id.tv_address).setText(home.getXqName());
            // Only the exact value "woman" picks the female icon. Any other value, including null,
            // gets the male icon.
            if ("woman".equals(home.getSex())) {
                $ImageView(R.id.iv_use_head).setImageResource(R.drawable.icon_female_home);
            } else {
                $ImageView(R.id.iv_use_head).setImageResource(R.drawable.icon_male_home);
            }

            // The rent branch adds 7 rows. The other branch adds 8: it drops the rent-type row and
            // adds the year and property-term rows. Numbers get a unit appended, so an area of 89
            // becomes "89m²", and the floor row joins housing type and floor with a comma.
            if ("Rent".equals(type)) {
                $TextView(R.id.tv_home_price_end).setText("元");
                mInfoList.add(new SelectorInfo("厅室：", home.getRoomType()));
                mInfoList.add(new SelectorInfo("面积：", home.getBuildingArea() + "m²"));
                mInfoList.add(new SelectorInfo("方式：", home.getRentType()));
                mInfoList.add(new SelectorInfo("朝向：", home.getTowards()));
                mInfoList.add(new SelectorInfo("楼层：", home.getHousingType() + "," + home.getFloor() + "楼"));
                mInfoList.add(new SelectorInfo("装修：", home.getAdornType()));
                mInfoList.add(new SelectorInfo("时间：", DateTimeHelper.formatDate(DateTimeHelper.formatString(home.getPublishDate(), "yyyy-MM-dd"), "yyyy-MM-dd")));
            } else {
                $TextView(R.id.tv_home_price_end).setText("万元");
                mInfoList.add(new SelectorInfo("厅室：", home.getRoomType()));
                mInfoList.add(new SelectorInfo("面积：", home.getBuildingArea() + "m²"));
                mInfoList.add(new SelectorInfo("朝向：", home.getTowards()));
                mInfoList.add(new SelectorInfo("楼层：", home.getHousingType() + "," + home.getFloor() + "楼"));
                mInfoList.add(new SelectorInfo("装修：", home.getAdornType()));
                mInfoList.add(new SelectorInfo("年代：", home.getRoomCompletionTime()));
                mInfoList.add(new SelectorInfo("产权：", home.getRoomUseTime() + "年"));
                mInfoList.add(new SelectorInfo("时间：", DateTimeHelper.formatDate(DateTimeHelper.formatString(home.getPublishDate(), "yyyy-MM-dd"), "yyyy-MM-dd")));
            }
            // Needed because mInfoList grew after the adapter was attached in initView.
            infoItemAdapter.notifyDataSetChanged();

            // The checked-change listener is detached while the stored state is applied, so no
            // request is sent here; initEvent attaches it again afterwards.
            check_collect.setOnCheckedChangeListener(null);
            if (home.getCollect()) {
                check_collect.setChecked(true);
            } else {
                check_collect.setChecked(false);
            }
            // Reattaches the listener, so only later taps by the user send collect or revoke
            // requests.
            initEvent();

            tel = home.getMobile();

            // The image block stays hidden (set in initView) when there are no URLs. Otherwise the
            // URLs go into imgList, which is the same list the pager adapter was built with, so
            // notifyDataSetChanged is enough to show them.
            if (home.getImgUrl() == null || home.getImgUrl().size() == 0) {
                vp_home_img.setVisibility(View.GONE);
            } else {
                imgList.addAll(home.getImgUrl());
                adapter.notifyDataSetChanged();
                // Paired with tv_now_pager, for example "1/" plus "3" reads as page 1 of 3.
                tv_total_pager.setText(String.valueOf(home.getImgUrl().size()));
                $RelativeLayout(R.id.rl_img_list).setVisibility(View.VISIBLE);
            }

        }
    }

    private void initView() {
        String status = getIntent().getStringExtra("status");
        // Status "5" or "2" hides the footer bar. Every other status, including a missing one,
        // keeps it.
        if ("5".equals(status) || "2".equals(status)) {
            $LinearLayout(R.id.ll_foot).setVisibility(View.GONE);
        }
        $TextView(R.id.tv_title).setText("详情");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        $RelativeLayout(R.id.rl_img_list).setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = $RelativeLayout(R.id.rl_img_list).getLayoutParams();
        // Sizes the image block at 250:375 of the screen width using integer arithmetic. For
        // example, a width of 1080 gives a height of 1080*250/375 = 720.
        layoutParams.height = DensityUtils.getWidth(this) * 250 / 375;
        layoutParams.width = DensityUtils.getWidth(this);

        check_collect = $CheckBox(R.id.check_collect);

        $LinearLayout(R.id.ll_call).setOnClickListener(this);

        vp_home_img = $ViewPager(R.id.vp_home_img);

        TextView tv_home_title = $TextView(R.id.tv_home_title);

        // These calls set the shared-element transition names "img1" and "title1". A launching
        // activity must use the same names for the views to animate across.
        ViewCompat.setTransitionName(vp_home_img, "img" + 1);
        ViewCompat.setTransitionName(tv_home_title, "title" + 1);

        tv_now_pager = $TextView(R.id.tv_now_pager);
        tv_total_pager = $TextView(R.id.tv_total_pager);
        vp_home_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updated on each scroll callback from the current position, so position 0 shows
                // "1/".
                tv_now_pager.setText(String.valueOf(position + 1) + "/");
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        imgList = new ArrayList<>();
        adapter = new ViewPagerAdapter(this, imgList);
        vp_home_img.setAdapter(adapter);

        // Shows "0" until onSuccess adds images.
        tv_total_pager.setText(String.valueOf(imgList.size()));

        RecyclerView rl_info = $RecyclerView(R.id.rl_info);

        // The info rows fill a two-column staggered grid, so 7 rows take four lines and 8 rows
        // take four lines as well.
        rl_info.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        mInfoList = new ArrayList<>();

        infoItemAdapter = new InfoItemAdapter();
        rl_info.setAdapter(infoItemAdapter);

        // First attachment of the listener. Before any data arrives, a tap sends a request based
        // on the checkbox state.
        initEvent();
    }

    /**
     * Sends a PUT request with the JSON body {"rentalId": <extra>}. A true argument goes to the
     * collect endpoint and false goes to revokeCollect. The request is still sent after a
     * JSONException, in which case the body may lack rentalId.
     */
    public void collect(Boolean isCollcet){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("rentalId",getIntent().getStringExtra("rentalId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams;

        if (isCollcet){
            requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/room/v1/collect",jsonObject);
        }else {
            requestParams = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/room/v1/revokeCollect",jsonObject);
        }

        // The reply comes back to onSuccess under COLLECT_ROOM_CODE. The checkbox is not changed
        // if the request fails.
        x.http().request(HttpMethod.PUT,requestParams, new PublicCallback(COLLECT_ROOM_CODE, this));
    }

    private void initEvent() {
        check_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                collect(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.ll_call) {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // it needs no call permission.
            if (!TextUtils.isEmpty(tel)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + tel));
                startActivity(intent);
            }
        }
    }

    /**
     * Binds mInfoList into the two-column grid, one label/value pair per cell.
     */
    class InfoItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(HomeDetailsActivity.this).inflate(R.layout.item_home_info_item, viewGroup, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SelectorInfo selectorInfo = mInfoList.get(position);
            // As used here, SelectorInfo's id holds the row label and its name holds the value.
            holder.tv_left_name.setText(selectorInfo.getId());
            holder.tv_left_value.setText(selectorInfo.getName());
        }

        @Override
        public int getItemCount() {
            return mInfoList==null?0:mInfoList.size();
        }


    }

    /**
     * Caches the label and value views of one item_home_info_item cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_left_name;
        private TextView tv_left_value;

        public ViewHolder(View view) {
            super(view);

            tv_left_name = view.findViewById(R.id.tv_left_name);
            tv_left_value = view.findViewById(R.id.tv_left_value);

        }
    }
}
