/*
 * Drives the user's profile screen: it shows name, phone, avatar and a points summary, routes taps
 * to other screens, and replaces the avatar. When the view is created, getXqInfo asks the server
 * for the user's area info, and its answer in onSuccess picks one of two points layouts before
 * arIntegralGetNum loads the points figures into the shared integral field. An avatar change runs
 * in this order: popup, permission check, picker, onActivityResult, an OSS upload on ImageThread,
 * a Handler message back, and finally a PUT that saves the new icon URL. All network replies come
 * back through onSuccess, told apart by the three request codes.
 */
package com.quanotra.skuser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.MyAssestActivity;
import com.quanotra.skuser.activity.main.coupons.CouponsActivity;
import com.quanotra.skuser.activity.main.information.ShareInfoActivity;
import com.quanotra.skuser.activity.main.mine.BlackListActivity;
import com.quanotra.skuser.activity.main.mine.IntegralActivity;
import com.quanotra.skuser.activity.main.mine.IntegralDeductionActivity;
import com.quanotra.skuser.activity.main.mine.IntegralThawActivity;
import com.quanotra.skuser.activity.main.mine.MessageActivity;
import com.quanotra.skuser.activity.main.mine.MineJoinActivity;
import com.quanotra.skuser.activity.main.mine.MyCollectActivity;
import com.quanotra.skuser.activity.main.mine.MyPutActivity;
import com.quanotra.skuser.activity.main.mine.SettingActivity;
import com.quanotra.skuser.entity.Integral;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.entity.Xq;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.GlideEngine;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.OSSUitls;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.StoragePermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * Description:个人中心
 */
public class MyselfFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Avatar view; it is reused by refreshUserInfo and by the UPDATE_HEAD_IMG_CODE branch once the
     * server accepts a new icon.
     */
    private ImageView iv_head_img;
    /**
     * Root view kept across onCreateView calls so the layout is inflated and wired only once for
     * this fragment instance.
     */
    private View mView;
    /**
     * The avatar-choice popup from the most recent head tap; the take, select and cancel branches
     * dismiss it when it is not null.
     */
    private PopupWindow popupWindow;
    /**
     * 图片上传只传first
     */
    private List<String> netPaths; // oss的图片网络地址
    /**
     * Request codes passed to PublicCallback so onSuccess can tell which request a reply belongs
     * to.
     */
    private static final int UPDATE_HEAD_IMG_CODE = 1;
    private static final int AR_INTEGRAL_NUM_CODE = 2;
    private static final int GET_XQ_INFO_CODE = 3;
    private TextView tvIntegral, tvFreezeIntegral, tvUseIntegral, tvGoMini, tvIntegralMini, tvIntegralMiniMoney;
    /**
     * Last points result from the server; it stays null until the first successful
     * AR_INTEGRAL_NUM_CODE reply, so the mini-program and deduction taps do nothing before then.
     */
    private Integral integral;
    /**
     * Two alternative points layouts; the GET_XQ_INFO_CODE branch shows exactly one of them.
     */
    private LinearLayout llIntegralMiniView, llIntegralView;

    /**
     * Replaced with the picker's list in onActivityResult; only its first item is uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>(); // 图片选中集合

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflation, lookups and listener setup below run only on the first call; later calls
        // reuse the same view tree.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_myself, container, false);
            visibleBar(mView);
            iv_head_img = $ImageView(mView, R.id.iv_head_img);
            iv_head_img.setOnClickListener(this);
            // The cached user may be missing, so the avatar is loaded only when a user and a
            // non-empty icon URL both exist; otherwise the layout's default image stays.
            if (APPCache.user != null) {
                if (!TextUtils.isEmpty(APPCache.user.getUserIcon())) {
                    Picasso.with(getContext()).load(APPCache.user.getUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(iv_head_img);
                }
            }

            tvIntegral = $TextView(mView, R.id.tv_integral);
            tvFreezeIntegral = $TextView(mView, R.id.tv_freeze_integral);
            tvFreezeIntegral.setOnClickListener(this);
            tvUseIntegral = $TextView(mView, R.id.tv_use_integral);
            $LinearLayout(mView, R.id.ll_deduction).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_integral).setOnClickListener(this);

            $LinearLayout(mView, R.id.ll_mine_assest).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_mine_collect).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_mine_send).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_invite_friend).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_setting).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_mine_join).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_mine_blacklist).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_mine_coupons).setOnClickListener(this);
            // 消息
            $RelativeLayout(mView, R.id.rl_notice).setOnClickListener(this);

            // These four entries still get click listeners above but are hidden here, so their
            // onClick branches cannot be reached from this screen.
            $LinearLayout(mView, R.id.ll_mine_send).setVisibility(View.GONE);
            $LinearLayout(mView, R.id.ll_mine_collect).setVisibility(View.GONE);
            $LinearLayout(mView, R.id.ll_mine_join).setVisibility(View.GONE);
            $LinearLayout(mView, R.id.ll_mine_blacklist).setVisibility(View.GONE);

            llIntegralView = $LinearLayout(mView, R.id.ll_integral_view);
            llIntegralMiniView = $LinearLayout(mView, R.id.ll_integral_mini_view);
            tvIntegralMini = $TextView(mView, R.id.tv_integral_mini);
            tvIntegralMiniMoney = $TextView(mView, R.id.tv_integral_mini_money);
            tvGoMini = $TextView(mView, R.id.tv_go_mini);
            tvGoMini.setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_deduction_two).setOnClickListener(this);

        }
        // Runs on every call, unlike the block above, so a reused view still shows the current
        // cached name and phone.
        if (APPCache.user != null) {
            $TextView(mView, R.id.tv_useName).setText(APPCache.user.getUserName());
            $TextView(mView, R.id.tv_phone).setText(APPCache.user.getUserMobile());
        }
        // A cached view may still be attached to the parent of an earlier creation; it is detached
        // here because a view cannot be returned while it still has another parent.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeView(mView);
        }
        // The area info is refetched each time the view is created, which in turn reloads the
        // points figures.
        getXqInfo();
        return mView;
    }

    /**
     * Loads the points summary; its reply is handled in the AR_INTEGRAL_NUM_CODE branch. isUsed is
     * always sent as "0", while xqId is added only when non-empty, so arIntegralGetNum("") sends
     * just isUsed=0. The map is turned into the URL suffix by requstToString.
     */
    public void arIntegralGetNum(String xqId) {
        Map<String, String> param = new HashMap();
        param.put("isUsed", "0");
        if (!TextUtils.isEmpty(xqId)) {
            param.put("xqId", xqId);
        }
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/arIntegral/getNum" + requstToString(param));
        x.http().get(requestParams, new PublicCallback(AR_INTEGRAL_NUM_CODE, this));
    }

    /**
     * Without a cached user there is no area id to send, so nothing is requested and the points
     * views keep their current state.
     */
    public void getXqInfo() {
        if (APPCache.user == null) {
            return;
        }
        Map<String, String> param = new HashMap();
        param.put("xqId", APPCache.user.getXqId());
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/login/v1/getXqInfo" + requstToString(param));
        x.http().get(requestParams, new PublicCallback(GET_XQ_INFO_CODE, this));
    }


    /**
     * Repaints avatar, name and phone from APPCache.user; it needs onCreateView to have run first,
     * because it uses iv_head_img and mView.
     */
    public void refreshUserInfo() {
        if (APPCache.user != null) {
            if (!TextUtils.isEmpty(APPCache.user.getUserIcon())) {
                Picasso.with(getContext()).load(APPCache.user.getUserIcon()).placeholder(R.drawable.icon_mine_default_person).into(iv_head_img);
            }
            $TextView(mView, R.id.tv_useName).setText(APPCache.user.getUserName());
            $TextView(mView, R.id.tv_phone).setText(APPCache.user.getUserMobile());
        }
    }

    /**
     * Sends the new icon URL to the profile endpoint as a PUT with a JSON body. If netPaths is
     * null or empty, custIcon is left out and the body is an empty object; a JSONException is only
     * printed, and the request is still sent.
     */
    public void uploudHeadImg() {
        JSONObject json = new JSONObject();
        try {
            if (netPaths != null && netPaths.size() > 0) {
                json.put("custIcon", netPaths.get(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = HttpUtils.getBaseJsonRequestParams(getActivity(), Constants.BASE_URL + "/user/v1/modifyUser", json);
        x.http().request(HttpMethod.PUT, requestParams, new PublicCallback(UPDATE_HEAD_IMG_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String response) {
        // httpResponse decides whether the reply is used at all; when it returns false, none of
        // the branches below run.
        super.onSuccess(requestCode, response);
        Gson gson = new Gson();
        if (!httpResponse(gson, response)) return;
        switch (requestCode) {
            case UPDATE_HEAD_IMG_CODE:
                // This branch assumes netPaths still holds the uploaded URL at index 0, as set by
                // ImageThread before message 1 triggered the update.
                Picasso.with(getActivity()).load(netPaths.get(0)).placeholder(R.drawable.icon_mine_default_person).into(iv_head_img);
                APPCache.user.setUserIcon(netPaths.get(0));
                // Besides the in-memory user, the newest User row in the LitePal store gets the
                // new icon, so a later read of that row returns it.
                User findLast = DataSupport.findLast(User.class);
                findLast.setUserIcon(netPaths.get(0));
                findLast.update(findLast.getId());
                // Clearing here ends the upload cycle, and the next avatar change starts from an
                // empty list.
                netPaths.clear();
                break;
            case AR_INTEGRAL_NUM_CODE:
                ResultEntity<Integral> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<Integral>>() {
                }.getType());
                // A resultCode of 1 counts as success; any other code only shows the server's
                // message as a toast and leaves the old figures on screen.
                if (resultEntity.getResultCode() == 1) {
                    integral = resultEntity.getResult();
                    tvIntegralMini.setText(integral.getIntegralNum() + "");
                    // The amount is wrapped in fixed prefix and suffix text, so an amount of 12.5
                    // is shown between them as 12.5.
                    tvIntegralMiniMoney.setText("约" + integral.getIntegralAmount() + "元");
                    tvIntegral.setText("" + integral.getIntegralNum());
                    tvFreezeIntegral.setText("已冻结" + integral.getFrozenIntegralNum() + "积分");
                    tvUseIntegral.setText("" + integral.getUsedIntegralNum());
                    Drawable drawable_r = getResources().getDrawable(R.drawable.icon_to_ringht);
                    // setCompoundDrawables uses the bounds set on the drawable, so they are set
                    // first, here to 25 by 25 pixels, or the arrow would have no size.
                    drawable_r.setBounds(0, 0, 25, 25);
                    tvUseIntegral.setCompoundDrawables(null, null, drawable_r, null);
                } else {
                    showShortToast(resultEntity.getResultMsg());
                }
                break;
            case GET_XQ_INFO_CODE:
                Xq xq = ((ResultEntity<Xq>) gson.fromJson(response, new TypeToken<ResultEntity<Xq>>() {
                }.getType())).getResult();
                // A miniStatus of "1" selects the mini-program layout and scopes the points query
                // to the user's area id; any other value shows the normal layout and queries with
                // an empty id, which arIntegralGetNum leaves out of the request.
                if (xq.getMiniStatus().equals("1")) {
                    // 显示小程序
                    llIntegralView.setVisibility(View.GONE);
                    llIntegralMiniView.setVisibility(View.VISIBLE);
                    arIntegralGetNum(APPCache.user.getXqId());
                } else {
                    llIntegralView.setVisibility(View.VISIBLE);
                    llIntegralMiniView.setVisibility(View.GONE);
                    arIntegralGetNum("");
                }
                break;

        }
    }

    /**
     * 头像修改
     */
    public void setHeadImg(String headImgPath) {
        // 2 上传图片
        uploadImgStart(headImgPath);
    }

    /**
     * Handles taps from the fragment layout and from the avatar popup, since the popup's three
     * items also register this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_img:
                // 布局
                View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.change_head_image, null);
                // 窗口对象 :参数1:contentView 参数2：宽 参数3：高
                popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                $TextView(popupView, R.id.take_a_picture).setOnClickListener(this);
                $TextView(popupView, R.id.select_image).setOnClickListener(this);
                $TextView(popupView, R.id.cancle).setOnClickListener(this);
                // 点击外部消失
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // 透明背景
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                // 在底部显示
                popupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
                // The host window is dimmed to 70% opacity while the popup is open; the dismiss
                // listener below puts it back to 1, so every way of closing the popup restores the
                // brightness.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 0.7f;
                //设置参数
                getActivity().getWindow().setAttributes(params);
                //增加监听
                popupWindow.setOnDismissListener(() -> {
                    WindowManager.LayoutParams params1 = getActivity().getWindow().getAttributes();
                    params1.alpha = 1f;
                    getActivity().getWindow().setAttributes(params1);
                });
                break;
            case R.id.take_a_picture:
                // 隐藏对话框
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // getCamera returns true at once only when the permission is already granted;
                // otherwise it shows a dialog and returns the flag's earlier value, and its own
                // grant callback opens the camera.
                if (getCamera()) {
                    PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResultActivity(188);
                }
                break;
            case R.id.select_image:
                // 隐藏对话框
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Type 2 tells getExternalStorage to open the gallery itself if the permission is
                // granted later through its dialog.
                if (getExternalStorage(2)) {
                    // Opens a single-image gallery without a camera tile; the chosen image comes
                    // back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                    PictureSelector.create(getActivity())
                            .openGallery(SelectMimeType.ofImage())
                            .setImageEngine(GlideEngine.createGlideEngine())
                            .isDisplayCamera(false)
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
                break;
            case R.id.cancle:
                // 隐藏对话框
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_mine_assest:
                startActivity(new Intent(getContext(), MyAssestActivity.class));
                break;
            case R.id.ll_mine_coupons:
                startActivity(new Intent(getContext(), CouponsActivity.class));
                break;
            case R.id.ll_mine_collect:
                startActivity(new Intent(getContext(), MyCollectActivity.class));
                break;
            case R.id.ll_mine_join:
                startActivity(new Intent(getContext(), MineJoinActivity.class));
                break;
            case R.id.ll_mine_send:
                startActivity(new Intent(getContext(), MyPutActivity.class));
                break;
            case R.id.ll_mine_blacklist:
                startActivityForResult(new Intent(getContext(), BlackListActivity.class), 6000);
                break;
            case R.id.rl_notice:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.ll_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.ll_invite_friend:
                startActivity(new Intent(getContext(), ShareInfoActivity.class));
                break;
            case R.id.ll_integral:
                startActivity(new Intent(getContext(), IntegralActivity.class));
                break;
            case R.id.tv_go_mini:
                // The launch request is built from the last points result; MiniType "0", "1" and
                // "2" map to the release, test and preview build, and any other value leaves the
                // request's default type.
                if (null != integral) {
                    String type = integral.getAppId();
                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(requireActivity(), type);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = integral.getOriginalId();
                    req.path = integral.getPointMiniUrl();
                    if (integral.getMiniType().equals("0")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    } else if (integral.getMiniType().equals("1")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
                    } else if (integral.getMiniType().equals("2")) {
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
                    }
                    iwxapi.sendReq(req);
                }
                break;
            case R.id.ll_deduction:
            case R.id.ll_deduction_two:
                // The four figures are passed as strings; when the deduction screen returns
                // RESULT_OK under code 100, onActivityResult calls getXqInfo to reload them.
                if (null != integral) {
                    Intent i = new Intent(getContext(), IntegralDeductionActivity.class);
                    i.putExtra("IntegralNum", String.valueOf(integral.getIntegralNum()));
                    i.putExtra("FrozenIntegralNum", String.valueOf(integral.getFrozenIntegralNum()));
                    i.putExtra("UsedIntegralNum", String.valueOf(integral.getUsedIntegralNum()));
                    i.putExtra("isAutoFlg", String.valueOf(integral.getIsAutoFlg()));
                    startActivityForResult(i, 100);
                }
                break;
            case R.id.tv_freeze_integral:
                startActivity(new Intent(getContext(), IntegralThawActivity.class));
                break;
        }
    }

    /**
     * These flags persist between calls, so a grant recorded once keeps the check returning true
     * until a later denial sets the flag back to false.
     */
    private boolean externalStorage = false;//读取外部存储权限
    private boolean cameraStorage = false; //相机权限

    //动态获取外部存储数据权限
    private boolean getExternalStorage(int type) {
        // If the storage group is already granted, the flag is set and true is returned at once.
        // Otherwise an explanation dialog is shown, and the method returns the flag as it stands,
        // because the user's answer arrives later in the listener.
        if (!(XXPermissions.isGranted(requireActivity(), Permission.Group.STORAGE))) {
            StoragePermissionDialog dialog = new StoragePermissionDialog(requireActivity(),2);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnAgreeClickListener(() -> {
                // If the grant happened while the dialog was open, only the flag is set here and
                // no picker is opened.
                if (XXPermissions.isGranted(requireActivity(), Permission.Group.STORAGE)){
                    externalStorage = true;
                }else {
                    XXPermissions.with(requireActivity())
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    externalStorage = true;
                                    if (type == 2) {
                                        PictureSelector.create(getActivity())
                                                .openGallery(SelectMimeType.ofImage())
                                                .setImageEngine(GlideEngine.createGlideEngine())
                                                .isDisplayCamera(false)
                                                .setSelectionMode(SelectModeConfig.SINGLE)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    } else {
                                        PictureSelector.create(getActivity()).openCamera(SelectMimeType.ofImage()).forResultActivity(188);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // On a permanent denial the system settings page is opened so
                                    // the user can grant the permission there; either kind of
                                    // denial clears the flag and shows a toast.
                                    if (never) {
                                        externalStorage = false;
                                        XXPermissions.startPermissionActivity(requireActivity(), permissions);
                                    } else {
                                        externalStorage = false;
                                    }
                                    ToastUtils.showToast(requireActivity(), "相册权限被拒绝");
                                }
                            });
                }
            });
        } else {
            externalStorage = true;
        }
        return externalStorage;
    }


    //动态获取相机权限
    private boolean getCamera() {
        // Follows the same flow as getExternalStorage, but for the single camera permission; a
        // later grant opens the camera directly.
        if (!(XXPermissions.isGranted(requireActivity(), Permission.CAMERA))) {
            StoragePermissionDialog dialog = new StoragePermissionDialog(requireActivity(),1);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnAgreeClickListener(() -> {
                if (XXPermissions.isGranted(requireActivity(), Permission.CAMERA)){
                    cameraStorage = true;
                }else {
                    XXPermissions.with(requireActivity())
                            .permission(Permission.CAMERA)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    cameraStorage = true;
                                    PictureSelector.create(requireActivity()).openCamera(SelectMimeType.ofImage()).forResultActivity(188);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        cameraStorage = false;
                                        XXPermissions.startPermissionActivity(requireActivity(), permissions);
                                    } else {
                                        cameraStorage = false;
                                    }
                                    ToastUtils.showToast(requireActivity(), "相机权限被拒绝");
                                }
                            });
                }
            });
        } else {
            cameraStorage = true;
        }
        return cameraStorage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the deduction screen; on success, the area info and points are reloaded
        // through getXqInfo.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getXqInfo();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Only the first selected item's real path is used, which matches the single-selection
            // mode set when the gallery was opened.
            selectList = PictureSelector.obtainSelectorList(data);
            if (selectList != null && selectList.size() > 0) {
                setHeadImg(selectList.get(0).getRealPath());
            }
        }
    }

    /**
     * 开始上传图片到阿里oss图片服务器
     */
    public void uploadImgStart(String ingPathList) {
        // The upload runs on a new thread, so this method returns before the upload is done; the
        // result comes back through handler message 1.
        ImageThread imageThread = new ImageThread(ingPathList);
        imageThread.start();
    }

    /**
     * Uploads one local file to OSS and then signals the handler; it is also passed as the upload
     * callback, whose methods here only log.
     */
    class ImageThread extends Thread implements OSSUitls.OSSUploadCallback {
        private String ingPathList;

        public ImageThread(String ingPathList) {
            this.ingPathList = ingPathList;
        }

        @Override
        public void run() {
            super.run();
            List<String> filePaths = new ArrayList<>();
            filePaths.add(ingPathList);
            // The upload goes to the first configured address; the returned list replaces the
            // fragment's netPaths field before the handler is signalled.
            netPaths = OSSUitls.asyncUploadFiles(ImageThread.this, filePaths, OSSUitls.addressArr[0]);
            // 图片上传拿到网络地址，上传图片结束
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            L.e("OssimgUploud", "图片上传完成");
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            L.e("OssimgUploud", "图片上传失败" + (serviceException != null ? serviceException.toString() : String.valueOf(clientException)));
        }

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        }
    }

    /**
     * Handler(Callback) binds to the looper of the thread that builds the fragment, so
     * uploadImgEnd runs on that thread and not on ImageThread. Returning false lets the handler's
     * own handleMessage see the message as well.
     */
    public Handler handler = new Handler(msg -> {
        if (msg.what == 1) {// 图片上传完毕，可以上传内容,图片然后拿到netPaths查找就行
            uploadImgEnd();
        }
        return false;
    });

    /**
     * OSS图片上传完毕
     */
    public void uploadImgEnd() {
        // Called only after netPaths has been filled, so the profile update can read the uploaded
        // URL.
        uploudHeadImg();
    }
}
