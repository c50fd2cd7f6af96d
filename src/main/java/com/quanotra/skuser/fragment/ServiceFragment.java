/*
 * Shows the service tab as a four-column grid of tiles and sends each tap to a screen, a phone
 * picker or a server check. Ten tiles are built locally. A chain of requests, answered in
 * onSuccess by request code, may then append an out-region tile and three more, so what positions
 * 10 to 13 mean depends on which replies arrived. Most tiles open only when
 * MainApplication.isService is "1" and the cached user is an AuthCustomer. Otherwise a token
 * request refreshes the user, saving it when it is now authorized or asking it to finish property
 * verification, and parking payment needs two lookups before a signed URL opens in a web screen.
 */
package com.quanotra.skuser.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.MainApplication;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.express.ExpressMainActivity;
import com.quanotra.skuser.activity.main.home.HomeMainActivity;
import com.quanotra.skuser.activity.main.information.InformationAreaActivity;
import com.quanotra.skuser.activity.main.information.PropertyInformationActivity;
import com.quanotra.skuser.activity.main.notify.NotifyMainActivity;
import com.quanotra.skuser.activity.main.outsideservice.OutSideServiceActivity;
import com.quanotra.skuser.activity.main.repair.RepairMainActivity;
import com.quanotra.skuser.activity.main.service.ServiceMainActivity;
import com.quanotra.skuser.activity.main.web.ParkingPaymentActivity;
import com.quanotra.skuser.activity.main.wypay.PayWyMainActivity;
import com.quanotra.skuser.adapter.ServiceAdapter;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AesUtil;
import com.quanotra.skuser.utils.ToastUtils;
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

public class ServiceFragment extends BaseFragment {

    /**
     * Icons and labels are matched by index and the adapter reads both, so every add or remove
     * must touch both lists to keep each tile, its label and its click position aligned.
     */
    private List<Integer> iconList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    /**
     * Request codes passed to PublicCallback so onSuccess can tell replies apart: parking uses 2
     * and then 1, tab setup uses 6 and then 4, and 5 is the token refresh.
     */
    private static final int GET_PACK_PARAMS_CODE = 1;
    private static final int GET_PACK_PAYMENT_CODE = 2;
    private static final int GET_PARAMS_CODE = 4;
    private static final int GET_TOKEN_CODE = 5;
    private static final int GET_OUTREGION_CODE = 6;
    /**
     * Kept so onSuccess can call notifyDataSetChanged after it appends tiles to the shared lists.
     */
    private ServiceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Clearing first matters because the view can be created again while the lists live on
        // with the fragment instance; without it the ten base tiles would be appended a second
        // time.
        iconList.clear();
        nameList.clear();
        iconList.add(R.drawable.home_icon_call);
        iconList.add(R.drawable.home_icon_notice);
        iconList.add(R.drawable.home_icon_communi);
        iconList.add(R.drawable.home_icon_repair);
        iconList.add(R.drawable.home_icon_complaint);
        iconList.add(R.drawable.home_icon_service);
        iconList.add(R.drawable.home_icon_pay1);
        iconList.add(R.drawable.home_icon_p1);
        iconList.add(R.drawable.home_icon_phone);
        iconList.add(R.drawable.home_icon_life);
        // Labels follow the icon order above, and positions 0 to 9 in the click switch match these
        // entries; for example, position 3 is repair reporting.
        nameList.add("联系物业");
        nameList.add("通知公告");
        nameList.add("社区资讯");
        nameList.add("报事报修");
        nameList.add("物业投诉");
        nameList.add("咨询建议");
        nameList.add("在线缴费");
        nameList.add("停车缴费");
        nameList.add("社区黄页");
        nameList.add("生活服务");

        $TextView(view, R.id.tv_title).setText("服务");
        $LinearLayout(view, R.id.ll_back).setVisibility(View.GONE);

        RecyclerView recyclerView = $RecyclerView(view, R.id.recyclerView);
        // With four columns the ten base tiles fill two rows and half of a third, and any appended
        // tiles continue that third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new ServiceAdapter(getActivity(), iconList, nameList);
        recyclerView.setAdapter(adapter);
        // Positions 0 to 9 are fixed. Positions 10 to 13 exist only after the server replies and
        // shift depending on whether the out-region tile was added, which is why those cases check
        // the label at that index.
        adapter.setOnRecyclerItemClick((view1, position) -> {
            switch (position) {
                case 0:
                    showTel();
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), NotifyMainActivity.class));
                    break;
                case 2:
                    //社区资讯
                    startActivity(new Intent(getActivity(), PropertyInformationActivity.class));
                    break;
                case 3:
                    // Needs both the community service flag and an authorized user. A cached user
                    // of another type triggers a token refresh instead, and a null cached user
                    // falls through to opening the screen.
                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                            getUserInfo();
                        } else {
                            startActivity(new Intent(getContext(), RepairMainActivity.class));
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 4://物业投诉

                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                            getUserInfo();
                        } else {
                            Intent intent = new Intent(getContext(), ServiceMainActivity.class);
                            // The type extra selects the complaint flow inside
                            // ServiceMainActivity; case 5 opens the same screen with a different
                            // type.
                            intent.putExtra("type", "SrComplaint");
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 5://咨询建议

                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                            getUserInfo();
                        } else {
                            Intent intent = new Intent(getContext(), ServiceMainActivity.class);
                            intent.putExtra("type", "enquiry");
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 6:
                    //在线缴费
                    if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                        getUserInfo();
                    } else {
                        startActivity(new Intent(getActivity(), PayWyMainActivity.class));
                    }
                    break;
                case 7:
                    // Opens nothing directly; a screen appears only after the two replies handled
                    // under GET_PACK_PAYMENT_CODE and GET_PACK_PARAMS_CODE in onSuccess.
                    getParkingPayment();
                    break;
                case 8:
                    startActivity(new Intent(getActivity(), InformationAreaActivity.class));
                    break;
                case 9:
                    if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                        if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                            getUserInfo();
                        } else {
                            Intent intent1 = new Intent(getActivity(), RepairMainActivity.class);
                            intent1.putExtra("type", "SrLife");
                            startActivity(intent1);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                    }
                    break;
                case 10:
                    // Without the out-region tile, index 10 holds the rent tile. With it, index 10
                    // is the out-region tile, which gets the same service and user checks as the
                    // other service tiles.
                    if (nameList.get(10).equals("房屋租赁")) {
                        Intent intent = new Intent(getContext(), HomeMainActivity.class);
                        intent.putExtra("type", "rent");
                        startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(MainApplication.isService) && MainApplication.isService.equals("1")) {
                            if (APPCache.user != null && !("AuthCustomer".equals(APPCache.user.getUserType()))) {
                                getUserInfo();
                            } else {
                                startActivity(new Intent(getContext(), OutSideServiceActivity.class));
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "该小区暂未开通此服务，敬请期待!");
                        }
                    }
                    break;
                case 11:
                    // Index 11 is the second-hand tile when no out-region tile exists, and the
                    // rent tile when it does.
                    if (nameList.get(11).equals("二手房")) {
                        Intent intent = new Intent(getContext(), HomeMainActivity.class);
                        intent.putExtra("type", "sell");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), HomeMainActivity.class);
                        intent.putExtra("type", "rent");
                        startActivity(intent);
                    }
                    break;
                case 12:
                    // Index 12 is the express tile without the out-region tile and the second-hand
                    // tile with it; index 13 exists only when all four extra tiles were added.
                    if (nameList.get(12).equals("我的快递")) {
                        startActivity(new Intent(getContext(), ExpressMainActivity.class));
                    } else {
                        Intent intent = new Intent(getContext(), HomeMainActivity.class);
                        intent.putExtra("type", "sell");
                        startActivity(intent);
                    }
                    break;
                case 13:
                    startActivity(new Intent(getContext(), ExpressMainActivity.class));
                    break;
            }
        });

        // Starts the reply chain that may append extra tiles; it runs after the adapter is set so
        // notifyDataSetChanged has an adapter to refresh.
        getOutRegion();
    }

    /**
     * 跳转拨打电话
     */
    private void showTel() {

        // Fills a picker with the cached user's community phone numbers and opens the dialer with
        // the chosen one.
        OptionsPickerView pickerView = new OptionsPickerView(getActivity());
        ArrayList<String> options1Items = new ArrayList<>();
        List<SelectorInfo> selectorInfos = new ArrayList<>();
        List<String> list = APPCache.user.getXqMobile();
        // A null or empty list shows a short toast instead of the picker.
        if (list != null && list.size() > 0) {
            pickerView.show();
            for (int i = 0; i < list.size(); i++) {
                // Each number is used as both name and value. The listener reads the name at the
                // chosen index, which lines up with options1Items because both lists are filled in
                // the same loop.
                selectorInfos.add(new SelectorInfo(list.get(i), list.get(i)));
                options1Items.add(list.get(i));
            }
            pickerView.setPicker(options1Items);
            pickerView.setCyclic(false);

            pickerView.setOnoptionsSelectListener((options1, option2, options3) ->
            {
                Intent phoneIntent = new Intent();
                // ACTION_DIAL only fills the number into the dialer and does not place the call,
                // so no call permission is involved.
                phoneIntent.setAction("android.intent.action.DIAL");
                phoneIntent.setData(Uri.parse("tel:" + selectorInfos.get(options1).getName()));
                startActivity(phoneIntent);
            });

        } else {
            showShortToast("无小区电话");
        }

    }

    public void getUserInfo() {
        // The reply arrives under GET_TOKEN_CODE, which either stores an authorized user or asks
        // the user to finish verification; it does not reopen the tile that was tapped.
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/login/v1/token");
        x.http().get(params, new PublicCallback(GET_TOKEN_CODE, this));
    }

    public void getParam() {
        // Reads a global parameter by code, and a result of "1" adds the rent, second-hand and
        // express tiles. This is called only from the out-region reply, so these tiles always come
        // after the out-region tile when both are shown.
        String urlParam = "SYS.OPERATE.DEBUG";
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getParamsValue" + "?paramCode=" + urlParam);
        x.http().get(params, new PublicCallback(GET_PARAMS_CODE, this));
    }

    /**
     * 根据参数配置决定是否显示区外服务
     */
    public void getOutRegion() {
        // A community-scoped lookup keyed by the cached user's community id; requstToString turns
        // the map into the query appended to the endpoint URL.
        String urlParam = "PO.SERVICE.OUTREGION.FLAG";
        Map<String, String> map = new HashMap<>();
        map.put("paramCode", urlParam);
        map.put("xqId", APPCache.user.getXqId());
        String paramToStr = requstToString(map);
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getXqParamsValue" + paramToStr);
        x.http().get(params, new PublicCallback(GET_OUTREGION_CODE, this));
    }

    /**
     * 根据小区和配置项判断小区是否开通停车缴费
     */
    public void getParkingPayment() {
        // The same community-scoped lookup as getOutRegion with a different code; its reply
        // decides whether the parking URL is fetched next.
        String urlParam = "OP.BUSI.SKYJ.FLAG";
        Map<String, String> map = new HashMap<>();
        map.put("paramCode", urlParam);
        map.put("xqId", APPCache.user.getXqId());
        String paramToStr = requstToString(map);
        RequestParams params = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getXqParamsValue" + paramToStr);
        x.http().get(params, new PublicCallback(GET_PACK_PAYMENT_CODE, this));
    }


    @Override
    public void onSuccess(int requestCode, String response) {
        // The base handler runs first, then httpResponse decides whether the body is usable. When
        // it is not, nothing below runs, so a failed out-region reply also skips getParam and the
        // extra tiles.
        super.onSuccess(requestCode, response);
        Gson gson = new Gson();
        if (!httpResponse(gson, response))
            return;
        switch (requestCode) {
            case GET_PACK_PARAMS_CODE:
                ResultEntity<String> entity = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
                }.getType());
                // The result is the parking page base URL, and an empty value means no link is
                // configured.
                String param1 = entity.getResult();
                if (!TextUtils.isEmpty(param1)) {
                    // The payload is a JSON object holding the current time in milliseconds and
                    // the user's mobile number; AesUtil encrypts its text, and the result becomes
                    // the sign query parameter.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("timestamp", System.currentTimeMillis());
                        jsonObject.put("tel", APPCache.user.getUserMobile());
                        String sign;
                        sign = AesUtil.aesEncrypt(jsonObject.toString());
                        Intent intent = new Intent(getActivity(), ParkingPaymentActivity.class);
                        intent.putExtra("title", "停车缴费");
                        // URL-encoding stops characters in the encrypted text from breaking the
                        // query string. An exception from encryption or encoding is printed, and
                        // no screen opens.
                        intent.putExtra("url", param1 + "?sign=" + URLEncoder.encode(sign, "UTF-8"));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "未获取到停车缴费链接");
                }

                break;
            case GET_PACK_PAYMENT_CODE:
                ResultEntity<String> entity1 = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
                }.getType());
                String flag = entity1.getResult();
                // Only the string "1" counts as enabled; null or any other value shows the
                // not-enabled toast.
                if ("1".equals(flag)) {//1为开通
                    String url = "OP.BUSI.SKYJ.URL";
                    // The link is a global parameter rather than a community one, so only
                    // paramCode is sent; the reply arrives under GET_PACK_PARAMS_CODE.
                    RequestParams params1 = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/comment/v1/getParamsValue" + "?paramCode=" + url);
                    x.http().get(params1, new PublicCallback(GET_PACK_PARAMS_CODE, this));
                } else {
                    ToastUtils.showToast(getActivity(), "小区未开通停车缴费");
                }
                break;
            case GET_PARAMS_CODE:
                ResultEntity<String> entity3 = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
                }.getType());
                if ("1".equals(entity3.getResult())) {
                    // The three tiles are appended in this order so they land at the indexes the
                    // click switch expects, after the base tiles and any out-region tile.
                    iconList.add(R.drawable.home_icon_rent);
                    nameList.add("房屋租赁");
                    iconList.add(R.drawable.home_icon_salehouse);
                    nameList.add("二手房");
                    iconList.add(R.drawable.home_icon_ems);
                    nameList.add("我的快递");
                    adapter.notifyDataSetChanged();
                }
                break;
            case GET_TOKEN_CODE:
                ResultEntity<User> entity2 = gson.fromJson(response, new TypeToken<ResultEntity<User>>() {
                }.getType());
                User user = entity2.getResult();
                // When the refreshed user is now authorized, local storage is rebuilt. All stored
                // users and default assets are deleted, the default asset is saved before the
                // user, and the user is given id 1 before saving.
                if ("AuthCustomer".equals(user.getUserType())) {
                    DataSupport.deleteAll(User.class);
                    DataSupport.deleteAll(DefaultAsset.class);
                    //保存默认房产
                    user.getDefaultAsset().save();
                    user.setId(1);
                    user.save();
                    // The user is read back from the database and given the first default asset
                    // whose user_id matches, and this reloaded copy becomes the cached user.
                    User userInfo = DataSupport.findLast(User.class);
                    List<DefaultAsset> defaultAssets = DataSupport.where("user_id = ?", String.valueOf(userInfo.getId())).find(DefaultAsset.class);
                    if (defaultAssets != null && defaultAssets.size() > 0) {
                        userInfo.setDefaultAsset(defaultAssets.get(0));
                    }
                    APPCache.user = (userInfo);
                } else {
                    // One fixed community id gets an extra confirmation dialog before the
                    // verification prompt; every other community goes straight to that prompt.
                    if ("20160412100008367436".equals(APPCache.user.getXqId())) {
                        showTwiceDialog();
                    } else {
                        showCompletionDailog();
                    }
                }
                break;
            case GET_OUTREGION_CODE:

                ResultEntity<String> entity4 = gson.fromJson(response, new TypeToken<ResultEntity<String>>() {
                }.getType());
                if ("1".equals(entity4.getResult())) {
                    // Removing any existing out-region entry before adding keeps a single tile at
                    // the end, even if this reply is handled more than once. Integer.valueOf makes
                    // remove match the drawable id as a value rather than as a list index.
                    if (iconList.contains(R.drawable.home_icon_outservice)) {
                        iconList.remove(Integer.valueOf(R.drawable.home_icon_outservice));
                    }
                    if (nameList.contains("区外服务")) {
                        nameList.remove("区外服务");
                    }
                    iconList.add(R.drawable.home_icon_outservice);
                    nameList.add("区外服务");
                    adapter.notifyDataSetChanged();
                }

                // Called whatever the out-region flag was, and only after that tile is settled, so
                // the extra tiles are always appended after it.
                getParam();
                break;
        }
    }

    /**
     * "Continue" leads on to showCompletionDailog, while "cancel" only closes the dialog.
     */
    public void showTwiceDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("当前为体验小区");
        builder.setMessage("是否继续认证房产？");
        builder.setPositiveButton("继续", (dialog, which) -> {
            showCompletionDailog();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
}
