/*
 * Drives the home tab of the user app: a grid of service shortcuts, a top and a footer advert, a
 * feed of community messages, a community picker and a phone list. Each server call is tagged with
 * a request code, and onSuccess uses that code to pick how to parse the reply and which views or
 * lists to update. The grid starts with eight fixed entries, and server flags append more at the
 * end, so the meaning of positions 8 to 12 in business depends on how long the list is. Taps on
 * services that need a verified resident first recheck the user's type through a token request,
 * then replay the same tap.
 */
package com.quanotra.skuser.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.activity.main.community.ActiveDetsilsActivity;
import com.quanotra.skuser.activity.main.community.VoteDetailsActivity;
import com.quanotra.skuser.activity.main.express.ExpressMainActivity;
import com.quanotra.skuser.activity.main.home.HomeMainActivity;
import com.quanotra.skuser.activity.main.information.InformationAreaActivity;
import com.quanotra.skuser.activity.main.information.PropertyInformationActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.activity.main.notify.NotifyMainActivity;
import com.quanotra.skuser.activity.main.outsideservice.OutSideServiceActivity;
import com.quanotra.skuser.activity.main.repair.RepairMainActivity;
import com.quanotra.skuser.activity.main.service.ServiceMainActivity;
import com.quanotra.skuser.activity.main.wypay.PayWyMainActivity;
import com.quanotra.skuser.adapter.ApplicationAdapter;
import com.quanotra.skuser.entity.Adv;
import com.quanotra.skuser.entity.Apply;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.HomeAdv;
import com.quanotra.skuser.entity.News;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.entity.Xq;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnRecyclerItemClick;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DensityUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class HomeFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Grid adapter; it is given applyList at creation, so later edits go into that same list
     * before notifyDataSetChanged is called.
     */
    private ApplicationAdapter applicationAdapter;
    /**
     * Grid entries in display order: eight fixed ones from initApplyData, then any that server
     * flags append. business reads its size to decide what positions 8 to 12 mean.
     */
    private List<Apply> applyList;

    //动态消息
    private List<News> newList;
    /**
     * Feed adapter; it reads newList directly, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private NotifyAdapter adapterNew;
    private ImageView iv_adv;
    private RelativeLayout rl_title;
    private NestedScrollView nest_scroll;
    /**
     * Pixel height of the top advert, 330/750 of the screen width; together with titleHeight it
     * sets the scroll distance over which the title bar fades in.
     */
    private int advHeight;
    /**
     * Title bar height plus status bar height, in pixels; also used as the height of bar_view.
     */
    private float titleHeight;
    private OptionsPickerView optionsPickerView;
    private TextView tv_xq;
    private List<Xq> allChooseXq;
    private View bar_view;
    private ImageView iv_foot_adv;
    /**
     * Grid position of the last tap, kept so business can be run again once the token reply or
     * anthGone arrives.
     */
    private int choosePosition = 0;
    /**
     * Page address from the home feed's extendResult. When it is set, an extra grid entry exists,
     * and one of positions 8, 9, 11 or 12 opens this address.
     */
    private String extendResult;


    /**
     * Request codes passed to PublicCallback; onSuccess receives one as what to choose its branch,
     * so each value must stay distinct.
     */
    private static final int GET_ADV_CODE = 1;
    private static final int GET_OUTREGION_CODE = 6;
    private static final int GET_QUESTION_CODE = 3;
    private static final int HOME_ACTIVE_CODE = 2;
    private static final int GET_PARAMS_CODE = 4;
    private static final int GET_TOKEN_CODE=5;
    private View mView;
    private MainActivity mContext = (MainActivity) getActivity();

    /**
     * Loads the stored community list from the LitePal table at construction time.
     */
    public HomeFragment() {
        Bundle arguments = getArguments();
        allChooseXq = DataSupport.findAll(Xq.class);
    }


    /**
     * Called when the current community changes: shows the new name, reloads the feed and adverts,
     * and rebuilds the grid to the eight base entries before the out-of-region flag is requested
     * again. The rebuilt entries are copied into the list object the adapter already holds, so the
     * adapter keeps showing the same list. Any extra entries appended for the old community are
     * dropped here and come back only if the new replies add them.
     */
    public void changeXqRefresh() {
        if (tv_xq != null) {
            tv_xq.setText(APPCache.user.getXqName());
        }
        getHomeActivity();
        // Keep the list the adapter was built with, because initApplyData assigns a fresh list to
        // applyList.
        List<Apply> shownList = applyList;
        initApplyData();
        if (shownList != null) {
            shownList.clear();
            shownList.addAll(applyList);
            applyList = shownList;
        }
        if (applicationAdapter != null) {
            applicationAdapter.notifyDataSetChanged();
        }
        // The out-of-region reply calls getParam in turn, so both kinds of extra grid entries are
        // requested again in a fixed order.
        getOutRegion();

        getAdv();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once and then reused when the fragment view is recreated.
        // Only the adverts and the feed are reloaded on every call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home, container, false);
            LinearLayout ll_choose_xq = $LinearLayout(mView, R.id.ll_choose_xq);
            ll_choose_xq.setOnClickListener(this);
            tv_xq = $TextView(mView, R.id.tv_xq);
            $ImageView(mView, R.id.iv_tel).setOnClickListener(this);
            tv_xq.setText(APPCache.user.getXqName());

            //初始化九宫格
            RecyclerView rl_apply = mView.findViewById(R.id.rl_apply);
            // Four columns, so the eight base entries fill two rows.
            rl_apply.setLayoutManager(new GridLayoutManager(getContext(), 4));
            initApplyData();
            // initApplyData must run before the adapter is built, so the adapter gets the
            // populated list.
            visibleBar(mView);
            applicationAdapter = new ApplicationAdapter(getContext(), applyList);
            applicationAdapter.setOnRecyclerItemClick(new OnRecyclerItemClick() {
                @Override
                public void onItemClick(View v, int postion) {
                    business(postion);
                }
            });
            rl_apply.setAdapter(applicationAdapter);
            RecyclerView rl_news = mView.findViewById(R.id.rl_news);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            //禁用滑动
            rl_news.setNestedScrollingEnabled(false);
            rl_news.setLayoutManager(linearLayoutManager);
            newList = new ArrayList<>();
            adapterNew = new NotifyAdapter();
            rl_news.setAdapter(adapterNew);


            iv_adv = $ImageView(mView, R.id.iv_adv);
            iv_foot_adv = $ImageView(mView, R.id.iv_foot_adv);
            ViewGroup.LayoutParams layoutParams = iv_adv.getLayoutParams();
            // Keeps a 750:330 aspect ratio with the screen width: for a 1080 px wide screen,
            // 330*1080/750 = 356400/750 = 475 px after integer division. The footer advert shares
            // the same LayoutParams object, so both images get this height.
            layoutParams.height = 330 * DensityUtils.getWidth(getContext()) / 750;
            iv_adv.setLayoutParams(layoutParams);
            iv_foot_adv.setLayoutParams(layoutParams);
            rl_title = $RelativeLayout(mView, R.id.rl_title);
            advHeight = 330 * DensityUtils.getWidth(getContext()) / 750;
            titleHeight = getResources().getDimension(R.dimen.top_title_height) + getStatusBarHeight(getContext());
            nest_scroll = mView.findViewById(R.id.nest_scroll);
            nest_scroll.setOnScrollChangeListener(this);
            bar_view = mView.findViewById(R.id.bar_view);
            // On KitKat and later, bar_view is stretched to cover the title bar plus the status
            // bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams layoutParams1 = bar_view.getLayoutParams();
                layoutParams1.height = (int) titleHeight;
                bar_view.setLayoutParams(layoutParams1);
            }
            // Out-of-region and extended-feature flags are fetched only on the first inflate;
            // later calls of onCreateView keep the grid as it is.
            getOutRegion();
        }
        getAdv();
        getHomeActivity();
        // A reused view may still be attached to the container of an earlier view; it must be
        // detached before it is returned, or adding it again would fail.
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mView);
        }
        optionsPickerView = new OptionsPickerView(getActivity());
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.main_color), 0);
        AppUtils.setAndroidNativeLightStatusBar(getActivity(), false);
        return mView;
    }


    /**
     * Opens the screen for the grid position tapped. Positions 0 to 2 open at once. Positions 3 to
     * 7 and the out-of-region entry open directly when the user type is AuthCustomer or no user is
     * cached. Otherwise getUserInfo checks the type again, and its reply calls this method once
     * more with choosePosition. Positions 8 to 12 depend on which extra entries were appended. For
     * example, with the out-of-region flag and the debug flag both on and no extendResult, the
     * list has 12 entries: 8 opens out-of-region service, 9 express, 10 rent and 11 second-hand
     * sale.
     */
    public void business(int postion) {
        // Saved before any branch so that the token reply and anthGone can repeat this same tap.
        choosePosition = postion;
        switch (postion) {
            case 0:
                Intent intent = new Intent(getContext(), PropertyInformationActivity.class);
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(getContext(), NotifyMainActivity.class);
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(getContext(), InformationAreaActivity.class);
                startActivity(intent2);
                break;
            case 3:
                if (APPCache.user != null) {
                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                        Intent intent3 = new Intent(getContext(), PayWyMainActivity.class);
                        startActivity(intent3);
                    } else {
                        getUserInfo();
                    }
                } else {
                    Intent intent3 = new Intent(getContext(), PayWyMainActivity.class);
                    startActivity(intent3);

                }

                break;
            case 4:
                if (APPCache.user != null) {
                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                        Intent intent3 = new Intent(getContext(), RepairMainActivity.class);
                        startActivity(intent3);

                    } else {
                        getUserInfo();
                    }
                } else {
                    Intent intent3 = new Intent(getContext(), RepairMainActivity.class);
                    startActivity(intent3);

                }

                break;
            case 5:
                if (APPCache.user != null) {
                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                        Intent intent3 = new Intent(getContext(), RepairMainActivity.class);
                        intent3.putExtra("type","SrLife");
                        startActivity(intent3);

                    } else {
                        getUserInfo();
                    }
                } else {
                    Intent intent3 = new Intent(getContext(), RepairMainActivity.class);
                    intent3.putExtra("type","SrLife");
                    startActivity(intent3);

                }
                break;
            case 6:
                if (APPCache.user != null) {
                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                        Intent intent3 = new Intent(getContext(), ServiceMainActivity.class);
                        intent3.putExtra("type","enquiry");
                        startActivity(intent3);
                    } else {
                        getUserInfo();
                    }
                } else {
                    Intent intent3 = new Intent(getContext(), ServiceMainActivity.class);
                    intent3.putExtra("type","enquiry");
                    startActivity(intent3);

                }
                break;
            case 7:
                if (APPCache.user != null) {
                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                        Intent intent3 = new Intent(getContext(), ServiceMainActivity.class);
                        intent3.putExtra("type","SrComplaint");
                        startActivity(intent3);
                    } else {
                        getUserInfo();
                    }
                } else {
                    Intent intent3 = new Intent(getContext(), ServiceMainActivity.class);
                    intent3.putExtra("type","SrComplaint");
                    startActivity(intent3);
                }

                break;
            case 8:
                // Size 9 with extendResult means the only extra is the extended item, so position
                // 8 is that item. Size 11, or 12 with extendResult, means the three debug entries
                // came before any other extra, so position 8 is express.
                if (!TextUtils.isEmpty(extendResult) && applyList.size() == 9) {
                    Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                    intent4.putExtra("url", extendResult);
                    intent4.putExtra("type", "2");
                    startActivity(intent4);
                } else if (applyList.size() == 11 || (applyList.size() == 12 && !TextUtils.isEmpty(extendResult))) {
                    Intent intent6 = new Intent(getContext(), ExpressMainActivity.class);
                    startActivity(intent6);
                } else {
                    if (APPCache.user != null) {
                        if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                            Intent intent3 = new Intent(getContext(), OutSideServiceActivity.class);
                            startActivity(intent3);
                        } else {
                            getUserInfo();
                        }
                    } else {
                        Intent intent3 = new Intent(getContext(), OutSideServiceActivity.class);
                        startActivity(intent3);
                    }
                }
                break;
            case 9: {
                // Size 10 with extendResult means out-of-region plus the extended item, so
                // position 9 is the extended item. Size 11, or 12 with extendResult, puts rent
                // here. Otherwise out-of-region took position 8 and express follows at 9.
                if (!TextUtils.isEmpty(extendResult) && applyList.size() == 10) {
                    Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                    intent4.putExtra("url", extendResult);
                    intent4.putExtra("type", "2");
                    startActivity(intent4);
                } else if (applyList.size() == 11 || (applyList.size() == 12 && !TextUtils.isEmpty(extendResult))) {
                    Intent intent6 = new Intent(getContext(), HomeMainActivity.class);
                    intent6.putExtra("type", "rent");
                    startActivity(intent6);
                } else {

                    Intent intent3 = new Intent(getContext(), ExpressMainActivity.class);
                    startActivity(intent3);

                }
            }
            break;
            case 10: {
                // When the debug entries start at position 8, position 10 is second-hand sale.
                // When they start at 9, after out-of-region, it is rent.
                if (applyList.size() == 11 || (applyList.size() == 12 && !TextUtils.isEmpty(extendResult))) {
                    Intent intent6 = new Intent(getContext(), HomeMainActivity.class);
                    intent6.putExtra("type", "sell");
                    startActivity(intent6);
                } else {

                    Intent intent3 = new Intent(getContext(), HomeMainActivity.class);
                    intent3.putExtra("type", "rent");
                    startActivity(intent3);
                }
            }
            break;
            case 11:
                // Twelve entries with extendResult: the extended item is taken as the last of
                // them; otherwise position 11 is second-hand sale.
                if (!TextUtils.isEmpty(extendResult) && applyList.size() == 12) {
                    Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                    intent4.putExtra("url", extendResult);
                    intent4.putExtra("type", "2");
                    startActivity(intent4);
                } else {

                    Intent intent3 = new Intent(getContext(), HomeMainActivity.class);
                    intent3.putExtra("type", "sell");
                    startActivity(intent3);
                }

                break;
            case 12:
                if (!TextUtils.isEmpty(extendResult)) {
                    Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                    intent4.putExtra("url", extendResult);
                    intent4.putExtra("type", "2");
                    startActivity(intent4);
                }
                break;
        }
    }

    /**
     * Requests the current user record from the token endpoint; the GET_TOKEN_CODE branch of
     * onSuccess decides whether to repeat the tap.
     */
    public void getUserInfo() {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/login/v1/token");
        x.http().get(requestParams, new PublicCallback(GET_TOKEN_CODE, this));
    }

    /**
     * Asks an unverified user to verify an asset in the current community. Confirming opens
     * building selection with type 2 and the community id and name from APPCache.user, so a cached
     * user must exist when the button is pressed.
     */
    public void showPublicDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("该小区您还没有进行资产认证，是否认证？");
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent2 = new Intent(getContext(), ChooseBuildingActivity.class);
                intent2.putExtra("type", 2);
                intent2.putExtra("xqId", APPCache.user.getXqId());
                intent2.putExtra("xqName", APPCache.user.getXqName());
                startActivity(intent2);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 是否显示扩展功能
     */
    public void getParam() {

        // The reply to this request is handled by the GET_PARAMS_CODE branch; a result of "1"
        // appends the express, rent and second-hand entries.
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getParamsValue?paramCode=SYS.OPERATE.DEBUG");
        x.http().get(requestParams, new PublicCallback(GET_PARAMS_CODE, this));
    }

    /**
     * 获取是否开通区外服务
     */
    public void getOutRegion() {

        // The query string is built from this map by requstToString; xqId comes from
        // APPCache.user, which must be set before this runs.
        Map<String, String> map = new HashMap<>();
        map.put("paramCode", "PO.SERVICE.OUTREGION.FLAG");
        map.put("xqId", APPCache.user.getXqId());
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getXqParamsValue" + requstToString(map));
        x.http().get(requestParams, new PublicCallback(GET_OUTREGION_CODE, this));
    }

    public void getAdv() {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/ad/v1/top");
        // The reply fills the top and footer adverts in the GET_ADV_CODE branch.
        x.http().get(requestParams, new PublicCallback(GET_ADV_CODE,
                HomeFragment.this));
    }

    /**
     * Parses each reply according to the request code in what. Nothing is done when httpResponse
     * returns false. Every branch that appends grid entries deduplicates the list and then
     * notifies the adapter, so repeated replies do not show an entry twice.
     */
    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        Gson gson = new Gson();
        boolean anth = httpResponse(gson, response);
        if (!anth) return;
        if (what == GET_ADV_CODE) {
            final ResultEntity<HomeAdv> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<HomeAdv>>() {
            }.getType());
            HomeAdv result = resultEntity.getResult();
            if (result != null) {
                final Adv adv = result.getTop();
                // With no top image, the coloured bar_view stands in for the advert, and the
                // scroll listener is replaced by one that paints the title fully opaque on any
                // scroll, since there is no image to fade over.
                if (adv == null || TextUtils.isEmpty(adv.getAdImgUrl())) {
                    iv_adv.setVisibility(View.GONE);
                    bar_view.setVisibility(View.VISIBLE);
                    bar_view.setBackgroundColor(getResources().getColor(R.color.main_color));
                    nest_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                            rl_title.setBackgroundColor(Color.argb(255, 255, 75, 75));
                        }
                    });
                } else {
                    Glide.with(getContext()).load(adv.getAdImgUrl()).into(iv_adv);
                    bar_view.setVisibility(View.GONE);
                    iv_adv.setVisibility(View.VISIBLE);
                    // An image is shown again, so the alpha-fading listener is restored and the
                    // title starts transparent over the advert.
                    nest_scroll.setOnScrollChangeListener(this);
                    rl_title.setBackgroundColor(Color.argb(0, 39, 194, 65));
                    // The click listener is set or cleared on every reply, so an earlier advert's
                    // link does not stay on a new image without one. Type "1" is passed to
                    // NotifyDetailsActivity along with the advert's page address.
                    if (!TextUtils.isEmpty(adv.getAdHtmlUrl())) {
                        iv_adv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                                intent4.putExtra("url", adv.getAdHtmlUrl());
                                intent4.putExtra("type", "1");
                                startActivity(intent4);
                            }
                        });
                    } else {
                        iv_adv.setOnClickListener(null);
                    }

                }
                final Adv advFoot = result.getFoot();
                // The footer advert is hidden when there is no image address; otherwise it is
                // loaded with Glide.
                if (advFoot == null || TextUtils.isEmpty(advFoot.getAdImgUrl())) {
                    iv_foot_adv.setVisibility(View.GONE);
                } else {
                    iv_foot_adv.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(advFoot.getAdImgUrl()).into(iv_foot_adv);

                    if (!TextUtils.isEmpty(advFoot.getAdHtmlUrl())) {
                        iv_foot_adv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                                intent4.putExtra("url", advFoot.getAdHtmlUrl());
                                intent4.putExtra("type", "1");
                                startActivity(intent4);
                            }
                        });
                    }
                }
            }
        } else if (what == HOME_ACTIVE_CODE) {
            ResultEntity<List<News>> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<List<News>>>() {
            }.getType());
            // Cleared and refilled in place because NotifyAdapter reads this same list. getResult
            // must not be null here, or addAll throws.
            newList.clear();
            newList.addAll(resultEntity.getResult());
            adapterNew.notifyDataSetChanged();
            // A non-empty extendResult adds the extended grid entry and stores the address that
            // business opens for it. removeDuplicateWithOrder stops a second home reply from
            // adding it twice, as far as Apply's equals allows.
            if (!TextUtils.isEmpty(resultEntity.getExtendResult())) {
                extendResult = resultEntity.getExtendResult();
                applyList.add(new Apply(R.drawable.icon_life, "悦居易捷"));
                removeDuplicateWithOrder(applyList);
                applicationAdapter.notifyDataSetChanged();
            }
        } else if (what == GET_PARAMS_CODE) {
            ResultEntity<String> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
            }.getType());
            String result = resultEntity.getResult();
            // "1" appends the express, rent and second-hand entries in this order; business relies
            // on this order.
            if ("1".equals(result)) {
                applyList.add(new Apply(R.drawable.icon_express_home, "我的快递"));
                applyList.add(new Apply(R.drawable.icon_rent_home, "房屋租赁"));
                applyList.add(new Apply(R.drawable.icon_second_home, "二手房"));
                removeDuplicateWithOrder(applyList);
                applicationAdapter.notifyDataSetChanged();
            }
        } else if (what == GET_OUTREGION_CODE) {
            ResultEntity<String> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
            }.getType());

            String result = resultEntity.getResult();
            // "1" appends out-of-region service. getParam is called only after this reply, so the
            // out-of-region entry always comes before the three debug entries.
            if ("1".equals(result)) {
                applyList.add(new Apply(R.drawable.icon_outsideservice, "区外服务"));
                removeDuplicateWithOrder(applyList);
                applicationAdapter.notifyDataSetChanged();
            }
            getParam();
        }else if(what==GET_TOKEN_CODE){
            ResultEntity<User> resultEntity=gson.fromJson(response,new TypeToken<ResultEntity<User>>(){}.getType());
            User user=resultEntity.getResult();
            String userType = user.getUserType();
            // A verified user replaces the locally stored user and default asset, and the tap is
            // then repeated. Any other type goes to showCompletionDailog instead.
            if ("AuthCustomer".equals(userType)) {
                DataSupport.deleteAll(User.class);
                DataSupport.deleteAll(DefaultAsset.class);
                // The asset is saved first and the user is saved with id 1. The stored user is
                // then read back, and its asset is looked up by the user_id column and attached by
                // hand, because findLast does not fill the association here.
                user.getDefaultAsset().save();
                user.setId(1);
                user.save();
                User lastUser = DataSupport.findLast(User.class);
                List<DefaultAsset> defaultAsset = DataSupport.where("user_id = ?", String.valueOf(lastUser.getId())).find(DefaultAsset.class);
                if(defaultAsset!=null&&defaultAsset.size()>0){
                    lastUser.setDefaultAsset(defaultAsset.get(0));
                }
                APPCache.user=lastUser;
                business(choosePosition);
            } else {
                showCompletionDailog();
            }
        }

    }

    /**
     * Called by the base class; it repeats the last grid tap through business.
     */
    @Override
    public void anthGone() {
        super.anthGone();
        business(choosePosition);
    }

    /**
     * Creates a new list holding the eight fixed entries for positions 0 to 7, which business
     * handles directly. A new list object is assigned each time, so callers that need the
     * adapter's list must copy the entries over.
     */
    private void initApplyData() {
        applyList = new ArrayList<>();
        applyList.add(new Apply(R.drawable.icon_news, "悦居物业"));
        applyList.add(new Apply(R.drawable.icon_notice_home, "小区通知"));
        applyList.add(new Apply(R.drawable.icon_phonebook_home, "小区黄页"));
        applyList.add(new Apply(R.drawable.icon_pay_home, "缴费"));
        applyList.add(new Apply(R.drawable.icon_repair_home, "报修"));
        applyList.add(new Apply(R.drawable.icon_home_lifeservice, "生活服务"));
        applyList.add(new Apply(R.drawable.icon_suggestion, "咨询建议"));
        applyList.add(new Apply(R.drawable.icon_complaints_home, "投诉"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Fades the title bar in as the page scrolls over the top advert. i1 is the new vertical
     * scroll offset. Alpha grows linearly from 0 at the top to 255 once the offset reaches
     * advHeight minus titleHeight. For example, with advHeight 475 and titleHeight 200 the range
     * is 275, so an offset of 110 gives scale 0.4 and alpha 102.
     */
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
        if (i1 <= 0) {
            rl_title.setBackgroundColor(Color.argb(0, 255, 75, 75));
        } else if (i1 > 0 && i1 <= (advHeight - titleHeight)) {
            float scale = (float) i1 / (advHeight - titleHeight);
            float alpha = (255 * scale);

            rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 75, 75));

        } else {
            rl_title.setBackgroundColor(Color.argb(255, 255, 75, 75));

        }
    }

    /**
     * Loads the home feed; the HOME_ACTIVE_CODE branch fills newList and may add the extended grid
     * entry.
     */
    private void getHomeActivity() {
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(),
                Constants.BASE_URL + "/home/v1/home");
        x.http().get(requestParams, new PublicCallback(HOME_ACTIVE_CODE,
                HomeFragment.this));

    }


    @Override
    public void onClick(View view) {
        // The community picker is started from the host activity with request code 1000, so its
        // result goes to the activity, not to this fragment.
        switch (view.getId()) {
            case R.id.ll_choose_xq:
                Intent intent = new Intent(getContext(), ChooseXqActivity.class);
                intent.putExtra("type", 1);
                getActivity().startActivityForResult(intent, 1000);
                break;
            case R.id.iv_tel:
                showTel();
                break;
        }
    }

    /**
     * Lists the current community's phone numbers in the picker, and a selection opens the dialer
     * with that number prefilled. ACTION_DIAL only opens the dialer; it does not place the call.
     * Shows a toast when no numbers exist.
     */
    private void showTel() {
        List<SelectorInfo> datas = new ArrayList<>();
        List<String> xqMobile = APPCache.user.getXqMobile();

        if (xqMobile != null && xqMobile.size() > 0) {
            for (int i = 0; i < xqMobile.size(); i++) {
                datas.add(new SelectorInfo(xqMobile.get(i), xqMobile.get(i)));
            }
            optionsPickerView.show();
            // The picker is shown the same list object that the selection handler indexes with
            // options1, so the chosen row maps straight to a number.
            optionsPickerView.setPicker((ArrayList) xqMobile);
            optionsPickerView.setCyclic(false);
            optionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    Uri uri = Uri.parse("tel:" + xqMobile.get(options1));
                    intent.setData(uri);
                    getContext().startActivity(intent);
                }
            });
        } else {
            showShortToast("无小区电话");
        }

    }

    /**
     * Binds feed rows from newList and opens a target screen chosen by notification type. A row
     * with notifyTypeName set shows that name with the notice icon. Otherwise a fixed label and
     * icon are chosen for each notifyType.
     */
    class NotifyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_new, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final News news = newList.get(position);
            holder.tv_time.setText(news.getPublishDate());
            holder.tv_details.setText(news.getNotifyTitle());
            if (!TextUtils.isEmpty(news.getNotifyTypeName())) {
                holder.tv_type.setText(news.getNotifyTypeName());
                holder.iv_type.setImageResource(R.drawable.icon_notice_home);

            } else {
                String notifyType = news.getNotifyType();
                switch (notifyType) {
                    case "Cust-Survey":
                    case "Cust-Ques":
                        holder.tv_type.setText("问卷调查");
                        holder.iv_type.setImageResource(R.drawable.icon_ques_home);

                        break;
                    case "activity":
                        holder.tv_type.setText("社圈活动");
                        holder.iv_type.setImageResource(R.drawable.icon_activity_home);

                        break;
                    case "Cust-Notify":
                        holder.tv_type.setText("小区通知");
                        holder.iv_type.setImageResource(R.drawable.icon_notices_home);

                        break;
                    case "vote":
                        holder.tv_type.setText("社圈投票");
                        holder.iv_type.setImageResource(R.drawable.icon_vote_home);
                        break;
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with a type name send only Cust-Survey to asset selection, and every
                    // other type to its page address. Rows without a name go by notifyType:
                    // Cust-Ques and Cust-Survey go to asset selection, activity and vote go to
                    // their detail screens by notifyId, and Cust-Notify opens its page. Asset
                    // selection goes ahead when the user is AuthCustomer or no user is cached; any
                    // other user gets the verification dialog.
                    if (!TextUtils.isEmpty(news.getNotifyTypeName())) {
                        if (news.getNotifyType().equals("Cust-Survey")) {
                            if (APPCache.user != null) {
                                if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                                    Intent intent2 = new Intent(getContext(), ChooseAssestActivity.class);
                                    intent2.putExtra("type", "notify");
                                    intent2.putExtra("notifyId", news.getNotifyId());
                                    startActivity(intent2);
                                } else {
                                    showPublicDailog();
                                }
                            } else {
                                Intent intent2 = new Intent(getContext(), ChooseAssestActivity.class);
                                intent2.putExtra("type", "notify");
                                intent2.putExtra("notifyId", news.getNotifyId());
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent4 = new Intent(getContext(), NotifyDetailsActivity.class);
                            intent4.putExtra("url", news.getHtmlUrl());
                            intent4.putExtra("type", "1");
                            startActivity(intent4);
                        }

                    } else {
                        String notifyType = news.getNotifyType();
                        switch (notifyType) {
                            case "Cust-Ques":
                            case "Cust-Survey":
                                if (APPCache.user != null) {
                                    if ("AuthCustomer".equals(APPCache.user.getUserType())) {
                                        Intent intent2 = new Intent(getContext(), ChooseAssestActivity.class);
                                        intent2.putExtra("type", "notify");
                                        intent2.putExtra("notifyId", news.getNotifyId());
                                        startActivity(intent2);
                                    } else {
                                        showPublicDailog();
                                    }
                                } else {
                                    Intent intent2 = new Intent(getContext(), ChooseAssestActivity.class);
                                    intent2.putExtra("type", "notify");
                                    intent2.putExtra("notifyId", news.getNotifyId());
                                    startActivity(intent2);
                                }
                                break;
                            case "activity":

                                Intent intent1 = new Intent(getContext(), ActiveDetsilsActivity.class);
                                intent1.putExtra("postId", news.getNotifyId());
                                startActivity(intent1);

                                break;
                            case "Cust-Notify":
                                Intent intent = new Intent(getContext(), NotifyDetailsActivity.class);
                                intent.putExtra("url", news.getHtmlUrl());
                                intent.putExtra("type", "1");
                                startActivity(intent);
                                break;
                            case "vote":
                                Intent intent3 = new Intent(getContext(), VoteDetailsActivity.class);
                                intent3.putExtra("postId", news.getNotifyId());
                                startActivity(intent3);
                                break;
                        }
                    }
                }
            });
        }
        @Override

        public int getItemCount() {
            // Returns 0 when newList is null, so a layout pass before newList is created does not
            // fail.
            return newList != null ? newList.size() : 0;
        }

    }

    /**
     * Holds the row views looked up once per inflated item_new layout, so binding does not search
     * the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_type;
        private TextView tv_details;
        private TextView tv_to_details;
        private ImageView iv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_to_details = itemView.findViewById(R.id.tv_to_details);
        }
    }

    /**
     * Removes repeated elements from the list in place and keeps the first occurrence of each in
     * its original order; for example [A, B, A] becomes [A, B]. Equality comes from the elements'
     * equals and hashCode through HashSet. Copying back into the same list object keeps references
     * held elsewhere, such as the grid adapter's, up to date. The result is also printed to
     * standard output.
     */
    public static void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        System.out.println(" remove duplicate " + list);
    }
}
