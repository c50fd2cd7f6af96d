/*
 * The home screen fragment. It fills a title, a function grid, shortcut buttons, an ad banner, a
 * recommendation row, a notice ticker and an activity card. At start it sends three GET requests
 * through x.http() (ads, notices and activities), each with a PublicCallback that carries a
 * request code and this fragment. onSuccess switches on that code to parse each reply and update
 * its own section. Features behind a gate read MainApplication.isService and APPCache.user; for
 * any other user type they call getUserInfo, whose reply either stores a new user or shows the
 * certification dialogs. Parking payment uses two requests in a row, and a guide popup appears
 * until the user dismisses it.
 */
package com.quanotra.skuser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.stx.xhb.androidx.XBanner;
import com.quanotra.skuser.MainApplication;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.ShopMallWebViewActivity;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.activity.main.community.ActiveDetsilsActivity;
import com.quanotra.skuser.activity.main.information.InformationAreaActivity;
import com.quanotra.skuser.activity.main.information.PropertyInformationActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.activity.main.notify.NotifyMainActivity;
import com.quanotra.skuser.activity.main.repair.RepairMainActivity;
import com.quanotra.skuser.activity.main.service.ServiceMainActivity;
import com.quanotra.skuser.activity.main.web.ParkingPaymentActivity;
import com.quanotra.skuser.activity.main.web.WebViewActivity;
import com.quanotra.skuser.activity.main.wypay.PayWyMainActivity;
import com.quanotra.skuser.adapter.FunctionAdapter;
import com.quanotra.skuser.adapter.RecommendAdapter;
import com.quanotra.skuser.entity.Active;
import com.quanotra.skuser.entity.Adv;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.HomeAdv;
import com.quanotra.skuser.entity.Notify;
import com.quanotra.skuser.entity.Recommend;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.entity.XBannerInfo;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AesUtil;
import com.quanotra.skuser.utils.BitmapFillet;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.utils.ValidateHelper;
import com.quanotra.skuser.view.RxTextViewVerticalMore;
import com.quanotra.skuser.view.pickerview.OptionsPickerView;
import com.quanotra.skuser.view.popupselect.SelectorInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * des:首页
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes that are handed to PublicCallback and come back in onSuccess, where they
     * choose how the body is parsed. GET_PARAMS_CODE is sent only from onSuccess, after a
     * GET_OUTREGION_CODE reply of "1".
     */
    private static final int GET_NOTIFY_LIST = 1;
    private static final int GET_ADV_CODE = 2;
    private static final int GET_ACTIVE_LIST_CODE = 3;
    private static final int GET_PARAMS_CODE = 4;
    private static final int GET_TOKEN_CODE = 5;
    private static final int GET_OUTREGION_CODE = 6;

    /**
     * Kept so that onSuccess can look up the activity card views and so the guide popup has a view
     * to post to and anchor on.
     */
    private View root;

    private TextView tvTitle;

    private XBanner xBanner;
    private RecyclerView functionRecyclerView;
    private LinearLayout llNotify;
    private LinearLayout llRecommend;
    private RecyclerView recommendRecyclerView;
    private RxTextViewVerticalMore rxTextViewVerticalMore;

    private FunctionAdapter functionAdapter;
    private RecommendAdapter recommendAdapter;

    /**
     * Replaced with a new list on every notice reply. The ticker's click listener reads it by
     * position, so its order must match notifyViewList.
     */
    private List<Notify> notifyList;
    private List<Recommend> recommendList;

    /**
     * Reused across replies and cleared before each rebuild, so a refresh replaces the ticker
     * pages and does not add to them.
     */
    private List<View> notifyViewList = new ArrayList<>();

    /**
     * Reassigned for each notice row while the ticker is built, so after the loop they hold the
     * views of the last row.
     */
    private TextView tvNotifyContent;
    private TextView tvNotifyTime;

    /**
     * Only the first element is read, both by the activity card and by the tv_go_to_see click.
     */
    private List<Active> activeList;

    /**
     * Cast from the host activity, so the fragment must be hosted by MainActivity or the cast
     * throws. It is used for the "more" grid item.
     */
    private MainActivity mainActivity;
    /**
     * Null until showPopupWindow runs. onClick checks for null before it dismisses.
     */
    private PopupWindow popupWindow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        root = inflater.inflate(R.layout.fragment_home_new, container, false);

        mainActivity = (MainActivity) getActivity();

        // initView also starts the first network loads, and initEvent then wires the fixed buttons
        // to onClick.
        initView(root);
        initEvent(root);

        return root;
    }

    private void initView(View view) {
        tvTitle = $TextView(view, R.id.tv_title);
        // Shows the current Xq name from the cached user. changeXqRefresh sets it again after a
        // switch.
        tvTitle.setText(APPCache.user.getXqName());

        xBanner = view.findViewById(R.id.xbanner);

        functionRecyclerView = $RecyclerView(view, R.id.function_recyclerView);
        llNotify = $LinearLayout(view, R.id.ll_notice);

        llRecommend = $LinearLayout(view, R.id.ll_recommend);
        recommendRecyclerView = $RecyclerView(view, R.id.recommend_recyclerView);

        rxTextViewVerticalMore = view.findViewById(R.id.rxTextViewVerticalMore);

        // Four columns for the function items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        functionRecyclerView.setLayoutManager(gridLayoutManager);

        functionAdapter = new FunctionAdapter(getActivity());
        functionRecyclerView.setAdapter(functionAdapter);
        // Positions are handled as fixed indices 0 to 6, and any other position does nothing.
        // Items 2, 3 and 5 are gated, while 0, 1 and 4 always open their screen.
        functionAdapter.setOnRecyclerItemClick((view1, position) -> {
            switch (position) {
                case 0://通知通告
                    Intent notifyIntent = new Intent(getActivity(), NotifyMainActivity.class);
                    startActivity(notifyIntent);
                    break;
                case 1://物业信息
                    Intent propertyIntent = new Intent(getActivity(), PropertyInformationActivity.class);
                    startActivity(propertyIntent);
                    break;
                case 2://投诉建议
                    // Gate pattern: isService must be exactly "1", or a toast says the service is
                    // not open. If the user is null or of type AuthCustomer the screen opens. Any
                    // other type calls getUserInfo, and the GET_TOKEN_CODE reply decides what
                    // happens next. Example: isService "0" leads to the toast, and "1" with a
                    // non-Auth user leads to a token request.
                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user == null || "AuthCustomer".equals(APPCache.user.getUserType())) {
                            Intent serviceIntent = new Intent(getContext(), ServiceMainActivity.class);
                            // The "type" extra selects the mode of ServiceMainActivity. Item 3
                            // opens the same activity with "enquiry".
                            serviceIntent.putExtra("type", "SrComplaint");
                            startActivity(serviceIntent);
                        } else {
                            getUserInfo();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 3://信息查询
                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user == null || "AuthCustomer".equals(APPCache.user.getUserType())) {
                            Intent propertyInfoIntent = new Intent(getContext(), ServiceMainActivity.class);
                            propertyInfoIntent.putExtra("type", "enquiry");
                            startActivity(propertyInfoIntent);
                        } else {
                            getUserInfo();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 4://信息小区
                    Intent infoIntent = new Intent(getActivity(), InformationAreaActivity.class);
                    startActivity(infoIntent);
                    break;
                case 5://维修中心
                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user == null || "AuthCustomer".equals(APPCache.user.getUserType())) {
                            Intent serviceIntent = new Intent(getActivity(), RepairMainActivity.class);
                            serviceIntent.putExtra("type", "SrLife");
                            startActivity(serviceIntent);
                        } else {
                            getUserInfo();
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 6://查看更多
                    // The "more" item is handled by the host activity and not by this fragment.
                    mainActivity.moreService();
                    break;
            }
        });

        // The drawable is decoded and passed through BitmapFillet.fillet with the arguments 20 and
        // 3, and the result is set on the activity image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_activity);
        Bitmap scaleImage = BitmapFillet.fillet(bitmap, 20, 3);

        ImageView imageView = $ImageView(view, R.id.iv_activity);
        imageView.setImageBitmap(scaleImage);

        // The three requests run in parallel and their replies may arrive in any order. This is
        // harmless because each reply updates only its own views.
        getAdv();
        getNotifyList();
        getActivityList();

        // The guide appears unless "is_gone" in the "guide" preferences is true. That flag is
        // written only when iv_i_know is clicked.
        if (!getActivity().getSharedPreferences("guide",Context.MODE_PRIVATE).getBoolean("is_gone", false)) {
            showPopupWindow();
        }
    }

    /**
     * Registers this fragment for the fixed buttons. iv_i_know lives in the popup layout and is
     * registered in showPopupWindow instead.
     */
    private void initEvent(View view) {
        $ImageView(view, R.id.iv_title_right_img1).setOnClickListener(this);
        $LinearLayout(view, R.id.ll_pay).setOnClickListener(this);
        $LinearLayout(view, R.id.ll_repire).setOnClickListener(this);
        $LinearLayout(view, R.id.ll_p).setOnClickListener(this);
        $LinearLayout(view, R.id.ll_contact).setOnClickListener(this);
        $TextView(view, R.id.tv_recommend_more).setOnClickListener(this);
        $TextView(view, R.id.tv_view_more_activities).setOnClickListener(this);
        $TextView(view, R.id.tv_go_to_see).setOnClickListener(this);
    }


    /**
     * 拨打小区电话
     */
    private void showTel() {
        OptionsPickerView<String> picker = new OptionsPickerView<>(getActivity());

        ArrayList<String> options1Items = new ArrayList<>();
        List<SelectorInfo> infoList = new ArrayList<>();
        // Reads the phone numbers from the cached user. A null or empty list shows a toast and no
        // picker.
        List<String> phoneList = APPCache.user.getXqMobile();
        if (phoneList != null && phoneList.size() > 0) {
            picker.show();
            for (int i = 0; i < phoneList.size(); i++) {
                // Each SelectorInfo holds the same number in both fields. options1Items is built
                // in the same order, so a picker index points to the same number in infoList.
                SelectorInfo selectorInfo = new SelectorInfo(phoneList.get(i), phoneList.get(i));
                infoList.add(selectorInfo);
                options1Items.add(phoneList.get(i));
            }
            picker.setPicker(options1Items);
            picker.setCyclic(false);

            // options1 is the index picked in the single column, and the other two levels are
            // ignored. ACTION_DIAL opens the dialer with the number filled in but does not place
            // the call.
            picker.setOnoptionsSelectListener((options1, option2, options3) -> {
                //返回的分别是三个级别的选中位置
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + infoList.get(options1).getName()));
                startActivity(intent);
            });
        } else {
            showShortToast("无小区电话");
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that open a plain activity. Cases that need other extras or a result
        // build their own.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_title_right_img1:
                // Started through the host activity, so the result with code 1000 goes to the
                // activity's onActivityResult and not to this fragment's.
                Intent intent2 = new Intent(getContext(), ChooseXqActivity.class);
                intent2.putExtra("type", 1);
                getActivity().startActivityForResult(intent2, 1000);
                break;
            case R.id.ll_contact:
                showTel();
                break;
            case R.id.ll_p:
                // Starts the parking check chain: GET_OUTREGION_CODE, then GET_PARAMS_CODE on
                // success.
                getParkingPayment();
                break;
            case R.id.ll_pay://物业缴费
                // Property payment checks only the user type and not MainApplication.isService.
                if (APPCache.user == null || "AuthCustomer".equals(APPCache.user.getUserType())) {
                    intent = new Intent(getActivity(), PayWyMainActivity.class);
                    startActivity(intent);
                } else {
                    getUserInfo();
                }
                break;
            case R.id.ll_repire://维修服务
                // Same gate as the grid items, but it opens RepairMainActivity without a type
                // extra.
                if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                    if (APPCache.user == null || "AuthCustomer".equals(APPCache.user.getUserType())) {
                        intent = new Intent(getContext(), RepairMainActivity.class);
                        startActivity(intent);
                    } else {
                        getUserInfo();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                }
                break;
            case R.id.tv_recommend_more:
                //跳转
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", "https://shop.community-service.example/v2/showcase/feature?alias=uSWT1IqhBk&reft=1636698062036&spm=f.94463389");
                startActivity(intent);
                break;
            case R.id.tv_go_to_see:
                //查看活动详情
                if (activeList != null && activeList.size() > 0) {
                    Active active = activeList.get(0);
                    intent = new Intent(getActivity(), ActiveDetsilsActivity.class);
                    intent.putExtra("status", active.getAuditStatus());
                    intent.putExtra("postId", active.getPostId());
                    // This time the fragment's own startActivityForResult is used, so code 1000
                    // comes back to this fragment.
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.iv_i_know:
                // Dismissing fires the popup's dismiss listener, which restores the window alpha.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //记录不显示弹窗
                SharedPreferences preferences = getActivity().getSharedPreferences("guide", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean("is_gone", true);
                // commit writes synchronously, so the flag is stored before this method returns
                // and later initView calls skip the guide.
                edit.commit();
                break;
        }
    }

    /**
     * 切换小区刷新数据
     */
    public void changeXqRefresh() {
        // tvTitle is null until onCreateView has run, so the title update is skipped then. The
        // three requests are sent in either case.
        if (tvTitle != null) {
            tvTitle.setText(APPCache.user.getXqName());
        }
        getAdv();
        getActivityList();
        getNotifyList();
    }

    public void getAdv() {
        // The reply carries both the top banner list and the middle recommendation list.
        String url = Constants.BASE_URL + "/ad/v1/top";
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
        x.http().get(params, new PublicCallback(GET_ADV_CODE, this));
    }

    public void getUserInfo() {
        // Fetches the current user from the token endpoint. onSuccess under GET_TOKEN_CODE acts on
        // its user type.
        String url = Constants.BASE_URL + "/login/v1/token";
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
        x.http().get(params, new PublicCallback(GET_TOKEN_CODE, this));
    }

    /**
     * 获取通知列表
     */
    private void getNotifyList() {
        // Only the first page of notices is loaded for the ticker.
        String url = Constants.BASE_URL + "/notify/v1/notifys" + "?page=" + 1;
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
        x.http().get(params, new PublicCallback(GET_NOTIFY_LIST, this));
    }

    /**
     * 获取活动列表
     */
    private void getActivityList() {
        // The map is turned into a query string by requstToString and appended, so the request
        // asks for page 1.
        String url = Constants.BASE_URL + "/bbs/v1/activityList";
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        url += requstToString(map);
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
        x.http().get(params, new PublicCallback(GET_ACTIVE_LIST_CODE, this));
    }

    /**
     * 获取停车缴费是否开通
     */
    public void getParkingPayment() {
        String url = Constants.BASE_URL + "/comment/v1/getXqParamsValue";
        Map<String, Object> map = new HashMap<>();
        // Asks for the value of a flag parameter for the current Xq. onSuccess continues only when
        // the value is exactly "1".
        map.put("paramCode", "OP.BUSI.SKYJ.FLAG");
        map.put("xqId", APPCache.user.getXqId());
        url += requstToString(map);
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
        x.http().get(params, new PublicCallback(GET_OUTREGION_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        // The progress dialog is closed before anything else. httpResponse then filters the reply,
        // and a false result ends the handling so no case below runs.
        dismissProgressDialog();
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (requestCode) {
            case GET_NOTIFY_LIST:
                ResultEntity<List<Notify>> resultNotify = gson.fromJson(result, new TypeToken<ResultEntity<List<Notify>>>() {
                }.getType());
                // A new list is built on each reply, so a ticker listener from an earlier reply
                // keeps reading its own captured list.
                notifyList = new ArrayList<>();
                notifyList.addAll(resultNotify.getResult());

                // The notice strip is shown only when at least one notice arrived, and hidden
                // otherwise.
                if (ValidateHelper.isNotEmpty(notifyList) && notifyList.size() > 0) {
                    llNotify.setVisibility(View.VISIBLE);

                    notifyViewList.clear();
                    for (Notify notify : notifyList) {
                        // Each notice gets its own inflated row with no parent, showing its title
                        // and publish date. Row i matches notice i.
                        LinearLayout ll = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_notice_view, null);
                        tvNotifyContent = $TextView(ll, R.id.tv_notice_content);
                        tvNotifyTime = $TextView(ll, R.id.tv_notice_time);

                        tvNotifyContent.setText(notify.getNotifyTitle());
                        tvNotifyTime.setText(notify.getPublishDate());

                        notifyViewList.add(ll);
                    }
                    rxTextViewVerticalMore.setViews(notifyViewList);
                    // Question and survey notices need an AuthCustomer user; otherwise the user
                    // sees the certification dialogs. Any other type opens its HTML page, and a
                    // notice with an empty URL ignores the click.
                    rxTextViewVerticalMore.setOnItemClickListener((position, view) -> {
                        Notify notify = notifyList.get(position);
                        //跳转到详情
                        if ("Cust-Ques".equals(notify.getNotifyType()) || "Cust-Survey".equals(notify.getNotifyType())) {
                            if ("AuthCustomer".equals(APPCache.user.getUserType())) {//住户身份
                                Intent intent3 = new Intent(getActivity(), ChooseAssestActivity.class);
                                intent3.putExtra("type", "notify");
                                intent3.putExtra("notifyId", notify.getNotifyId());
                                startActivity(intent3);
                            } else {
                                // When the cached Xq id equals this fixed id, showTwiceDialog asks
                                // first. Any other Xq goes straight to the completion dialog.
                                if ("20160412100008367436".equals(APPCache.user.getXqId())) {
                                    showTwiceDialog();
                                } else {
                                    showCompletionDailog();
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(notify.getHtmlUrl())) {
                                Intent intent = new Intent(getActivity(), NotifyDetailsActivity.class);
                                intent.putExtra("url", notify.getHtmlUrl());
                                intent.putExtra("type", "1");
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    llNotify.setVisibility(View.GONE);
                }
                break;
            case GET_ADV_CODE:
                //广告及推荐列表
                ResultEntity<HomeAdv> resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<HomeAdv>>() {
                }.getType());
                HomeAdv homeAdv = resultEntity.getResult();
                if (homeAdv != null) {
                    //广告
                    List<Adv> advList = homeAdv.getTopList();
                    if (advList != null && advList.size() > 0) {
                        xBanner.setVisibility(View.VISIBLE);
                        List<XBannerInfo> infoList = new ArrayList<>();
                        // Ads without an image URL are skipped, and shownAdvList is kept parallel
                        // to infoList so banner positions match. Example: ads [A (no image), B, C]
                        // give banner pages B and C, and a click on position 0 opens B's page.
                        List<Adv> shownAdvList = new ArrayList<>();
                        for (Adv adv : advList) {
                            if (!TextUtils.isEmpty(adv.getAdImgUrl())) {
                                XBannerInfo info = new XBannerInfo(adv.getAdImgUrl());
                                infoList.add(info);
                                shownAdvList.add(adv);
                            }
                        }
                        xBanner.setBannerData(infoList);
                        //加载广告图片
                        xBanner.loadImage((banner, model, view, position) ->
                                Picasso.with(getActivity()).load(((XBannerInfo) model).getXBannerUrl()).into((ImageView) view));
                        xBanner.setOnItemClickListener((banner, model, view, position) -> {
                            // Only ads with an HTML URL react to a click, and they open it in
                            // NotifyDetailsActivity with type "1".
                            if (!TextUtils.isEmpty(shownAdvList.get(position).getAdHtmlUrl())) {
                                //跳转
                                Intent intent1 = new Intent(getContext(), NotifyDetailsActivity.class);
                                intent1.putExtra("url", shownAdvList.get(position).getAdHtmlUrl());
                                intent1.putExtra("type", "1");
                                startActivity(intent1);
                            }
                        });
                    } else {
                        xBanner.setVisibility(View.GONE);
                    }
                    //推荐
                    recommendList = homeAdv.getMiddleList();
                    if (recommendList != null && recommendList.size() > 0) {
                        llRecommend.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recommendRecyclerView.setLayoutManager(linearLayoutManager);

                        recommendAdapter = new RecommendAdapter(getActivity(), recommendList);
                        recommendRecyclerView.setAdapter(recommendAdapter);

                        // The click listener indexes recommendList, which holds the list from the
                        // latest reply.
                        recommendAdapter.setOnRecyclerItemClick((view, position) -> {
                            if (!TextUtils.isEmpty(recommendList.get(position).getAdHtmlUrl())) {
                                //跳转
                                Intent intent1 = new Intent(getContext(), ShopMallWebViewActivity.class);
                                intent1.putExtra("url", recommendList.get(position).getAdHtmlUrl());
                                startActivity(intent1);
                            }
                        });
                    } else {
                        llRecommend.setVisibility(View.GONE);
                    }
                }
                break;
            case GET_ACTIVE_LIST_CODE:
                ResultEntity<List<Active>> activeEntity = gson.fromJson(result, new TypeToken<ResultEntity<List<Active>>>() {
                }.getType());
                // The card shows the first activity's title, place and end time. An empty or null
                // list hides it.
                activeList = activeEntity.getResult();
                if (activeList != null && activeList.size() > 0) {
                    $LinearLayout(root, R.id.ll_activity).setVisibility(View.VISIBLE);

                    Active active = activeList.get(0);
                    $TextView(root, R.id.tv_activity_title).setText(active.getPostTitle());
                    $TextView(root, R.id.tv_activity_place).setText("地点：" + active.getActivityPlace());
                    $TextView(root, R.id.tv_activity_end_time).setText("报名截止：" + active.getEndTime());
                } else {
                    $LinearLayout(root, R.id.ll_activity).setVisibility(View.GONE);
                }
                break;
            case GET_PARAMS_CODE:
                ResultEntity<String> resultParam = gson.fromJson(result, new TypeToken<ResultEntity<String>>() {
                }.getType());
                // The value is used as the parking page address. A sign is built from
                // AES-encrypted JSON holding the current time in milliseconds and the user's
                // mobile number, URL-encoded as UTF-8 and appended as the sign query parameter.
                String paramValue = resultParam.getResult();
                if (!TextUtils.isEmpty(paramValue)) {
                    try {
                        //路径+加密的时间戳和用户手机号
                        JSONObject json = new JSONObject();
                        json.put("timestamp",System.currentTimeMillis());
                        json.put("tel", APPCache.user.getUserMobile());

                        String sign = AesUtil.aesEncrypt(json.toString());
                        Intent intent1 = new Intent(getActivity(), ParkingPaymentActivity.class);
                        intent1.putExtra("title", "停车缴费");
                        intent1.putExtra("url", paramValue + "?sign=" + URLEncoder.encode(sign,"UTF-8"));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "未获取到停车缴费链接");
                }
                break;
            case GET_TOKEN_CODE:
                ResultEntity<User> resultToken = gson.fromJson(result, new TypeToken<ResultEntity<User>>() {
                }.getType());
                // For an AuthCustomer, every stored User and DefaultAsset row is deleted, the new
                // default asset is saved, and the user is saved with id 1. The last stored User is
                // read back, the first DefaultAsset row whose user_id equals its id is attached,
                // and that object becomes APPCache.user.
                User user = resultToken.getResult();

                //apk环境为2级认证
                if ("AuthCustomer".equals(user.getUserType())) {
                    DataSupport.deleteAll(User.class);
                    DataSupport.deleteAll(DefaultAsset.class);
                    user.getDefaultAsset().save();

                    user.setId(1);
                    user.save();

                    User userCache = DataSupport.findLast(User.class);
                    List<DefaultAsset> assetList = DataSupport.where("user_id = ?", String.valueOf(userCache.getId())).find(DefaultAsset.class);
                    if (assetList != null && assetList.size() > 0) {
                        userCache.setDefaultAsset(assetList.get(0));
                    }
                    APPCache.user = userCache;
                } else {
                    // Any other user type gets the same dialog choice as in the notice click,
                    // based on the cached Xq id.
                    if ("20160412100008367436".equals(APPCache.user.getXqId())) {
                        showTwiceDialog();
                    } else {
                        showCompletionDailog();
                    }

                }
                break;
            case GET_OUTREGION_CODE:
                ResultEntity<String> resultEntity1 = gson.fromJson(result, new TypeToken<ResultEntity<String>>() {
                }.getType());
                String outParam = resultEntity1.getResult();
                // Only the exact string "1" goes on to fetch the parking URL parameter. Any other
                // value, null included, shows a toast.
                if ("1".equals(outParam)) {
                    String url = Constants.BASE_URL + "/comment/v1/getParamsValue?paramCode=OP.BUSI.SKYJ.URL";
                    RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), url);
                    x.http().get(params, new PublicCallback(GET_PARAMS_CODE, this));
                } else {
                    ToastUtils.showToast(getActivity(), "小区未开通停车缴费");
                }
                break;
        }
    }

    /**
     * "Continue" opens the completion dialog and then closes this one. "Cancel" just closes it.
     */
    public void showTwiceDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("当前为体验小区");
        dialogBuilder.setMessage("是否继续认证房产？");
        dialogBuilder.setPositiveButton("继续", (dialog, which) -> {
            showCompletionDailog();
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        dialogBuilder.show();
    }

    /**
     * 显示使用指南
     */
    private void showPopupWindow() {
        // The popup fills the screen. Its iv_i_know click goes to onClick, which dismisses the
        // popup and stores the flag.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_guide, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //我知道了
        ImageView iKnowImg = contentView.findViewById(R.id.iv_i_know);
        iKnowImg.setOnClickListener(this);

        //设置点击外部不消失
        popupWindow.setOutsideTouchable(false);

        //设置背景阴影
        applyDim(0.3f);
        popupWindow.setOnDismissListener(() -> clearDim());

        // Showing is posted so that it runs after root is attached to a window. showAtLocation
        // needs the anchor's window token.
        root.post(() -> popupWindow.showAtLocation(root, Gravity.TOP, 0, 0));
    }

    /**
     * 设置背景半透明
     *
     * @param alpha
     */
    private void applyDim(float alpha) {
        // Changes the alpha of the host activity's whole window, not only this fragment's views.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * 阴影消除
     */
    private void clearDim() {
        // Sets the window alpha back to fully opaque after the guide closes.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 1f;
        getActivity().getWindow().setAttributes(layoutParams);
    }
}
