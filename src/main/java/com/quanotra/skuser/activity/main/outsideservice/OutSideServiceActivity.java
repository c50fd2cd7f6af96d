/*
 * Lists the service items requested with item code SrOutRegion for the user's xqId in a
 * four-column grid and shows the selected item's HTML page in a WebView below it. One GET fills
 * itemList, and its reply resets the adapter's selection. Binding then selects the first item by
 * default, loading its page and storing its sub-item code. Tapping another cell loads that cell's
 * page, records its code in subItemCode and moves the grey highlight. The confirm button passes
 * the current subItemCode to AddOutSideServiceActivity, and the title icon opens the history
 * screen.
 */
package com.quanotra.skuser.activity.main.outsideservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.ServiceItem;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class OutSideServiceActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rl_list;
    private ServiceTypeAdapter adapter;
    private List<ServiceItem> itemList;
    private static final int SERVICE_ITEM_LIST_CODE = 1;
    private LinearLayout noContent;
    private WebView webView;
    /**
     * Sub-item code sent by the confirm button. It stays null until a bound or tapped item has a
     * non-empty code, and an item with an empty code keeps the previous value.
     */
    private String subItemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type);
        visibleBar();
        initData();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("srItemCode", "SrOutRegion");
        // Reads xqId from the cached user, so APPCache.user must be set before this screen opens.
        // Both parameters go into the URL through requstToString, making this a GET with no body.
        map.put("xqId", APPCache.user.getXqId());
        RequestParams requestParams = HttpUtils.getBaseRequestParams(OutSideServiceActivity.this, Constants.BASE_URL + "/service/v1/outServiceItemList" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(SERVICE_ITEM_LIST_CODE, OutSideServiceActivity.this));
    }

    private void initView() {
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_title).setText("区外服务");
        ImageView iv_title_right_img1 = $ImageView(R.id.iv_title_right_img1);
        iv_title_right_img1.setVisibility(View.VISIBLE);
        iv_title_right_img1.setImageResource(R.drawable.icon_histroy);
        iv_title_right_img1.setOnClickListener(this);
        noContent = $LinearLayout(R.id.no_content);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setNestedScrollingEnabled(false);
        itemList = new ArrayList<>();
        adapter = new ServiceTypeAdapter();
        // Four cells per row.
        rl_list.setLayoutManager(new GridLayoutManager(OutSideServiceActivity.this, 4));
        rl_list.setAdapter(adapter);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回false时由当前WebView加载链接
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled so the item pages can run scripts and use web
        // storage.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        // Resources are taken from the cache whenever a copy exists, even an expired one, and from
        // the network only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCachePath("");
        settings.setSupportZoom(true);// 支持缩放
        settings.setUseWideViewPort(true);// 支持viewport标签
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);// 设置显示缩放按钮
        settings.setDefaultFontSize(12);
        settings.setDomStorageEnabled(true);

        $Button(R.id.but_ok).setOnClickListener(this);
    }

    @Override
    public void onSuccess(int reqCode, String resp) {
        super.onSuccess(reqCode, resp);
        Gson gson = new Gson();
        if (!httpResponse(gson, resp))
            return;
        switch (reqCode) {
            case SERVICE_ITEM_LIST_CODE:
                // itemList is cleared and refilled in place; a null result leaves the grid empty.
                itemList.clear();
                ResultEntity<List<ServiceItem>> type = gson.fromJson(resp, new TypeToken<ResultEntity<List<ServiceItem>>>() {
                }.getType());
                if (type.getResult() != null) {
                    itemList.addAll(type.getResult());
                }
                // Setting selectedPosition back to -1 makes the next bind select item 0 again,
                // reloading its page and code for the new list.
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_title_right_img1:
                startActivity(new Intent(OutSideServiceActivity.this, OutSideServiceHistroyActivity.class));
                break;
            case R.id.but_ok:
                Intent intent = new Intent(OutSideServiceActivity.this, AddOutSideServiceActivity.class);
                intent.putExtra("subItemCode", subItemCode);
                startActivity(intent);
                break;
        }
    }

    //服务类型列表
    class ServiceTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Every holder that has been bound, kept so a tap can clear the highlight on all cells.
         * The contains check stops a recycled holder from being added twice.
         */
        List<ViewHolder> viewHolders = new ArrayList<>();
        /**
         * -1 means nothing is selected yet, and onBindViewHolder treats it as a request to select
         * item 0.
         */
        int selectedPosition = -1;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(OutSideServiceActivity.this).inflate(R.layout.item_service_type, parent, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!viewHolders.contains(holder)) {
                viewHolders.add(holder);
            }
            ServiceItem serviceItem = itemList.get(position);
            if (!TextUtils.isEmpty(serviceItem.getImgUrl())) {
                Picasso.with(OutSideServiceActivity.this).load(serviceItem.getImgUrl()).placeholder(R.drawable.icon_default_img).into(holder.iv_icon);
            } else {
                holder.iv_icon.setImageResource(R.drawable.icon_default_img);
            }
            holder.tv_name.setText(serviceItem.getSubitemName());
            // The first bind after a reset selects item 0, whatever position is being bound. For
            // example, with items A, B and C the first bind loads A's page and code, and from then
            // on position 0 is the highlighted one.
            if (selectedPosition < 0) {
                selectedPosition = 0;
                // An item without an HTML URL hides the WebView instead of showing a page.
                if (!TextUtils.isEmpty(itemList.get(0).getHtmlUrl())) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(itemList.get(0).getHtmlUrl());
                } else {
                    webView.loadUrl("");
                    webView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemList.get(0).getSubitemCode())) {
                    subItemCode = itemList.get(0).getSubitemCode();
                }
            }
            // The highlight is set on every bind from selectedPosition, so recycled holders show
            // the correct colour.
            holder.ll_item.setBackgroundResource(position == selectedPosition ? R.color.background_gray : R.color.white);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // serviceItem and position are the ones captured when this holder was bound.
                    if (!TextUtils.isEmpty(serviceItem.getHtmlUrl())) {
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(serviceItem.getHtmlUrl());
                    } else {
                        webView.loadUrl("");
                        webView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(serviceItem.getSubitemCode())) {
                        subItemCode = serviceItem.getSubitemCode();
                    }
                    // Clears the highlight on every stored holder and then marks the tapped one.
                    // selectedPosition is updated so later binds keep that highlight.
                    for (ViewHolder ll_item : viewHolders) {
                        ll_item.ll_item.setBackgroundResource(R.color.white);
                    }
                    selectedPosition = position;
                    holder.ll_item.setBackgroundResource(R.color.background_gray);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList != null ? itemList.size() : 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private TextView tv_name;
        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_icon = itemView.findViewById(R.id.iv_icon);
            this.tv_name = itemView.findViewById(R.id.tv_name);
            this.ll_item = itemView.findViewById(R.id.ll_item);
        }
    }
}
