/*
 * Shows a paged list of homes for rent or for sale, chosen by the "type" intent extra, loaded from
 * the roomRentalList endpoint. The current page, room filter and price filter are kept in fields
 * that iniData reads on every request. Refresh, load-more, a filter pick from the popup and a
 * RESULT_OK return each set page first and then call iniData. onSuccess reads page again to decide
 * whether to replace or extend the shared list. The publish button either starts
 * ChooseAssestActivity for a result or offers a dialog that leads to ChooseBuildingActivity.
 */
package com.quanotra.skuser.activity.main.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.adapter.CollectHomeAdapter;
import com.quanotra.skuser.entity.Home;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.TopMiddlePopup;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class HomeMainActivity extends BaseActivity implements View.OnClickListener {

    private CollectHomeAdapter adapter;
    private List<Home> mHomeList;
    private String type;
    /**
     * Set in onClick just before the popup is built, so onItemClick knows whether the tapped
     * position is a room entry or a price entry.
     */
    private int topPopuType = 0; // 0是房间 1是价格
    private TopMiddlePopup middlePopup;
    private LinearLayout rg_group;
    /**
     * Filled only by getItemsPriceName; onItemClick reads labels from it when a price item is
     * picked.
     */
    private ArrayList<String> itemsPrice;
    /**
     * Position last picked in each popup, passed back to the popup as its preselected row when it
     * is reopened.
     */
    private int chooseRoomPosition = 0;
    private int choosePricePosition = 0;
    /**
     * 1-based page; onSuccess also reads it to choose between replacing and appending results.
     */
    private int page = 1;
    /**
     * "not" is the value sent for the first room entry (不限); the other values come from the switch
     * in onItemClick.
     */
    private String roomType = "not"; // 房间数
    /**
     * Empty when the price entry 不限 is chosen.
     */
    private String choosePrice = "";//价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        visibleBar();
        initView();
        iniData();

        //设置状态栏的颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * Builds the query from the current fields on every call. Any type other than "rent",
     * including a missing extra, requests "Sell".
     */
    private void iniData() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        if ("rent".equals(type)) {
            params.put("rentalKind", "Rent");
        } else {
            params.put("rentalKind", "Sell");
        }
        params.put("roomNum", roomType);
        params.put("price", choosePrice);
        String url = Constants.BASE_URL + "/room/v1/roomRentalList" + requstToString(params);
        RequestParams request = HttpUtils.getBaseRequestParams(HomeMainActivity.this, url);
        // The callback is tagged with HOME_RENT_CODE, the flag onSuccess checks before parsing the
        // list.
        x.http().get(request, new PublicCallback(HOME_RENT_CODE, HomeMainActivity.this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout refreshlayout) {
        super.onRecyRefresh(refreshlayout);
        // page must be reset before the request because onSuccess uses it to clear the list and
        // finish the refresh indicator.
        page = 1;
        iniData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout refreshlayout) {
        super.onRecyLoadMore(refreshlayout);
        // Example: on page 2, a load-more sets page to 3 and requests page 3; onSuccess then
        // appends instead of clearing.
        page += 1;
        iniData();
    }

    @Override
    public void onSuccess(int flag, String result) {
        super.onSuccess(flag, result);
        ResultEntity resultEntity;
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        // On page 1 the response ends a pull-to-refresh; on any later page it ends a load-more.
        if (page == 1) {
            smart_refresh.finishRefresh();
        } else {
            smart_refresh.finishLoadMore();
        }
        if (flag == HOME_RENT_CODE) {
            resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Home>>>() {
            }.getType());
            // A first-page response replaces the list, which is what makes refresh and filter
            // changes show only fresh results; later pages append.
            if (page == 1) {
                mHomeList.clear();
            }
            // mHomeList is the list given to the adapter in initView, so the notify below shows
            // the added items.
            mHomeList.addAll((List<Home>) resultEntity.getResult());
            adapter.notifyDataSetChanged();
            if (mHomeList.size() == 0) {
                no_content_view.setVisibility(View.VISIBLE);
            } else {
                no_content_view.setVisibility(View.GONE);
            }
            // The toast appears only when a later page comes back empty; an empty first page shows
            // the no-content view instead.
            if (page > 1 && ((List<Home>) resultEntity.getResult()).size() == 0) {
                showShortToast("没有更多了");
            }
        }
    }

    private void initView() {
        // type decides the title, the adapter mode (2 for rent, 3 otherwise), the empty message
        // and the rentalKind sent by iniData.
        type = getIntent().getStringExtra("type");
        if ("rent".equals(type)) {
            $TextView(R.id.tv_title).setText("房屋租赁");
        } else {
            $TextView(R.id.tv_title).setText("二手房");
        }
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        TextView tv_right_txt = $TextView(R.id.tv_title_right);
        tv_right_txt.setText("发布房源");
        tv_right_txt.setOnClickListener(this);

        rg_group = $LinearLayout(R.id.rg_group);
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        mHomeList = new ArrayList<>();
        if ("rent".equals(type)) {
            adapter = new CollectHomeAdapter(this, 2, mHomeList);
        } else {
            adapter = new CollectHomeAdapter(this, 3, mHomeList);
        }
        rl_list.setAdapter(adapter);
        if ("rent".equals(type)) {
            setNoContentView("暂无租赁信息");
        } else {
            setNoContentView("暂无二手房出售");
        }
        setOnRefresh(true);
        $LinearLayout(R.id.ll_choose_price).setOnClickListener(this);
        $LinearLayout(R.id.ll_choose_room).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1, whatever the request code, for example on returning
        // from the publish flow started with PUT_HOME_REQUEST.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            iniData();
        }
    }

    /**
     * 设置弹窗
     */
    private void setRoomPopup(final int type, int position) {
        // The parameter type is the popup kind (0 rooms, 1 prices), not the rent/sell field. Each
        // call builds a new popup that replaces middlePopup.
        ArrayList<String> itemsRoomName = null;
        if (type == 0) {
            itemsRoomName = getItemsRoomName();
        } else {
            itemsRoomName = getItemsPriceName();
        }
        middlePopup = new TopMiddlePopup(HomeMainActivity.this,
                DensityUtils.getWidth(this),
                DensityUtils.getHeight(this),
                itemsRoomName, onItemClickListener, 0, position);
        // Closing the popup unchecks the check box that onClick checked when opening it.
        middlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 0) {
                    $CheckBox(R.id.rb_room).setChecked(false);
                } else {
                    $CheckBox(R.id.rb_price).setChecked(false);
                }
            }
        });
    }

    /**
     * 弹窗item点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: room position 3 sends roomNum "3" and position 6 sends "more".
            if (topPopuType == 0) {
                switch (position) {
                    case 0:
                        roomType = "not";
                        break;
                    case 1:
                        roomType = "1";
                        break;
                    case 2:
                        roomType = "2";
                        break;
                    case 3:
                        roomType = "3";
                        break;
                    case 4:
                        roomType = "4";
                        break;
                    case 5:
                        roomType = "5";
                        break;
                    case 6:
                        roomType = "more";
                        break;
                }
                chooseRoomPosition = position;
            } else {
                // Price labels map to the request value: 不限 becomes "", 2500以上 becomes "2500-",
                // and any range such as "1000-1500" is sent as shown.
                if ("不限".equals(itemsPrice.get(position))) {
                    choosePrice = "";
                } else if ("2500以上".equals(itemsPrice.get(position))) {
                    choosePrice = "2500-";
                } else {
                    choosePrice = itemsPrice.get(position);
                }
                choosePricePosition = position;
            }
            // Resetting page makes onSuccess clear the old results before showing the filtered
            // ones.
            page = 1;
            iniData();
            middlePopup.dismiss();
        }
    };

    /**
     * The order of these seven labels must match the switch cases 0 to 6 in onItemClick.
     */
    private ArrayList<String> getItemsRoomName() {
        ArrayList<String> items = new ArrayList<>();
        items.add("不限");
        items.add("一室");
        items.add("两室");
        items.add("三室");
        items.add("四室");
        items.add("五室");
        items.add("五室以上");
        return items;
    }

    /**
     * Also stores the list in itemsPrice, because onItemClick looks up the tapped label there.
     */
    public ArrayList<String> getItemsPriceName() {
        itemsPrice = new ArrayList<>();
        itemsPrice.add("不限");
        itemsPrice.add("0-500");
        itemsPrice.add("500-1000");
        itemsPrice.add("1000-1500");
        itemsPrice.add("1500-2000");
        itemsPrice.add("2000-2500");
        itemsPrice.add("2500以上");
        return itemsPrice;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_choose_room:
                $CheckBox(R.id.rb_room).setChecked(true);
                // topPopuType must be set before the popup opens so the item click uses the room
                // mapping.
                topPopuType = 0;
                setRoomPopup(0, chooseRoomPosition);
                middlePopup.show(rg_group);
                break;
            case R.id.ll_choose_price:
                $CheckBox(R.id.rb_price).setChecked(true);
                topPopuType = 1;
                setRoomPopup(1, choosePricePosition);
                middlePopup.show(rg_group);
                break;
            case R.id.tv_title_right: // 发布房源
                // A logged-in user who is not "AuthCustomer" gets the verification dialog; a null
                // user or an AuthCustomer goes straight to ChooseAssestActivity with "rent" or
                // "sell".
                if (APPCache.user != null && !"AuthCustomer".equals(APPCache.user.getUserType())) {
                    showPublicDailog();
                } else {
                    Intent intent;
                    if ("rent".equals(type)) {
                        intent = new Intent(HomeMainActivity.this, ChooseAssestActivity.class);
                        intent.putExtra("type", "rent");
                    } else {
                        intent = new Intent(HomeMainActivity.this, ChooseAssestActivity.class);
                        intent.putExtra("type", "sell");
                    }
                    startActivityForResult(intent, PUT_HOME_REQUEST);
                }
                break;
        }
    }

    /**
     * The positive button opens ChooseBuildingActivity with type 2 and the user's xqId and xqName,
     * read from APPCache.user at the time of the tap.
     */
    public void showPublicDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("该小区您还没有进行资产认证，是否认证？");
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(HomeMainActivity.this, ChooseBuildingActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("xqId", APPCache.user.getXqId());
                intent.putExtra("xqName", APPCache.user.getXqName());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed here so its window does not outlive the activity; it is null if
        // no filter was ever opened.
        if (middlePopup != null) {
            middlePopup.dismiss();
        }
    }

    private static final int HOME_RENT_CODE = 1;
    /**
     * Public request code for the publish flow; onActivityResult reloads on RESULT_OK.
     */
    public static final int PUT_HOME_REQUEST = 2; // 发布租房或者二手房
}
