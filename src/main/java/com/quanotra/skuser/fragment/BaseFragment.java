/*
 * Serves as a base for fragments, giving them pull-to-refresh wiring, status-bar sizing, typed
 * view lookups, a progress dialog and shared handling of server responses. Network results come
 * back through PublicCallback as onSuccess or onError with a request code, and onSuccess always
 * runs httpResponse first, which handles error codes and returns false to stop further work. The
 * authentication flow goes from showCompletionDailog to completionUseInfo, which stores authName
 * and sends the request. onSuccess then either updates the stored User and calls anthGone, or
 * opens building selection. onRecyRefresh, onRecyLoadMore and anthGone are empty hooks, and the
 * progress dialog methods share the dialog and mView fields.
 */
package com.quanotra.skuser.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.LogingActivity;
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallBackImp;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnRecyRefreshListener;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.CustomProgressDialog;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;
import com.quanotra.skuser.view.smartrefresh.api.RefreshLayout;
import com.quanotra.skuser.view.smartrefresh.footer.ClassicsFooter;
import com.quanotra.skuser.view.smartrefresh.header.ClassicsHeader;
import com.quanotra.skuser.view.smartrefresh.listener.OnRefreshListener;
import com.youzan.androidsdk.YouzanSDK;

import java.lang.reflect.Field;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * PublicCallBackImp lets PublicCallback deliver responses here by request code;
 * OnRecyRefreshListener supplies the refresh and load-more hooks.
 */
public class BaseFragment extends Fragment implements PublicCallBackImp, OnRecyRefreshListener {
    /**
     * Set by setNoContentView; it stays null when the layout has no R.id.no_content.
     */
    public View no_content_view;
    /**
     * View made unclickable by the three-argument showProgressDialog, then made clickable again
     * and cleared by dismissProgressDialog.
     */
    private View mView;
    /**
     * Set by setOnRefresh; it is null when the layout has none or setOnRefresh was never called,
     * so undoLoadMore with a page above 1 needs it set first.
     */
    public SmartRefreshLayout smart_refresh;
    /**
     * Holds only the most recently created progress dialog, and that is the one
     * dismissProgressDialog closes.
     */
    private Dialog dialog;
    /**
     * Request code for the authentication request; onSuccess compares against it to choose the
     * response handling.
     */
    private static final int OWER_INFO_SUBMIT_CODE = 100;

    /**
     * Name typed into the dialog, saved by completionUseInfo so onSuccess can pass it on when the
     * response arrives later.
     */
    private String authName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Does nothing when rootView has no smart_refresh. Otherwise it styles the header and footer
     * and routes pull-to-refresh and load-more to the two hooks, with isEnabled switching both on
     * or off together.
     */
    public void setOnRefresh(View rootView, boolean isEnabled) {
        smart_refresh = rootView.findViewById(R.id.smart_refresh);
        if (smart_refresh != null) {
            setRefreshFootHead(rootView);
            smart_refresh.setEnableRefresh(isEnabled);
            smart_refresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    onRecyRefresh(smart_refresh);
                }
            });
            smart_refresh.setEnableLoadMore(isEnabled);
            // Both listeners hand the field, not the callback's argument, to the hooks.
            smart_refresh.setOnLoadMoreListener(refreshLayout -> onRecyLoadMore(smart_refresh));

        }
    }

    /**
     * Header and footer are each optional; whichever exists gets the loading arrow and smaller
     * text sizes.
     */
    public void setRefreshFootHead(View rootView) {
        ClassicsHeader header = rootView.findViewById(R.id.class_head);

        if (header != null) {
            header.setArrowResource(R.drawable.icon_loading);
            header.setTextSizeTitle(12);
            header.setTextSizeTime(8);
        }

        ClassicsFooter footer = rootView.findViewById(R.id.class_foot);
        if (footer != null) {
            footer.setArrowResource(R.drawable.icon_loading);
            footer.setTextSizeTitle(12);
        }
    }

    /**
     * Sizes the nav_bar_view placeholder to the status bar height and turns the main title bar
     * white. Each step is skipped when its view is absent, and $LinearLayout also skips a view of
     * another type.
     */
    public void visibleBar(View rootView) {
        View view = rootView.findViewById(R.id.nav_bar_view);
        if (view != null) {
            dealStatusBar(view, getContext());
        }
        LinearLayout ll_main_title = $LinearLayout(rootView, R.id.ll_main_title);
        if (ll_main_title != null) {
            ll_main_title.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Runs on pull-to-refresh but is empty here, so a page that wants to reload must override it.
     */
    @Override
    public void onRecyRefresh(SmartRefreshLayout pullrefreshrecyclview) {

    }

    /**
     * Runs on load-more but is empty here.
     */
    @Override
    public void onRecyLoadMore(SmartRefreshLayout pullrefreshrecyclview) {

    }

    /**
     * For a list request that failed or was rejected: a load-more (page above 1) stops its
     * indicator and gives its page back, so the next load-more asks for the same page again.
     * Returns the page to keep.
     */
    public int undoLoadMore(int page) {
        // Example: a failed request for page 3 stops the indicator and returns 2. Page 1 comes
        // back unchanged and finishLoadMore is not called on that path.
        if (page > 1) {
            smart_refresh.finishLoadMore();
            return page - 1;
        }
        return page;
    }

    /**
     * Asks whether to authenticate assets for the current xq. The positive button opens
     * ChooseBuildingActivity with the xqId and xqName from APPCache.user; the negative one only
     * closes the dialog. APPCache.user must be set before this runs.
     */
    public void antoAssest() {
        //跳转认证界面
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String msg = "该小区您还没有进行资产认证，是否认证？";
        builder.setMessage(msg);
        builder.setPositiveButton("去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), ChooseBuildingActivity.class);
                intent.putExtra("xqId", APPCache.user.getXqId());
                intent.putExtra("xqName", APPCache.user.getXqName());
                startActivity(intent);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts authentication. A user who already has a custId goes straight to the asset prompt;
     * anyone else gets a dialog asking for a required name and an optional ID number.
     */
    public void showCompletionDailog() {
        if (!TextUtils.isEmpty(APPCache.user.getCustId())) {
            antoAssest();
            return;
        }
        final Dialog dialog = new Dialog(getContext(), R.style.style_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        String str = "在使用在线缴费、报事报修等功能时，需要进行用户认证并关联您的资产，请填写如下信息：用户姓名（必须），用户身份证信息（非必须）";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // The spans alternate black and red over character ranges 0–44, 45–49, 50–56 and 57–62,
        // with exclusive ends. Characters outside them keep the view's default color, and editing
        // str means moving these indices with it.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 45, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), 57, 62, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableStringBuilder);
        EditText edt_use_name = view.findViewById(R.id.edt_use_name);
        EditText edt_user_ID = view.findViewById(R.id.edt_user_ID);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be non-blank after trimming. The ID may be empty, but a non-empty
                // ID must pass AppUtils.personIdValidation, and either failure keeps the dialog
                // open.
                if (TextUtils.isEmpty(edt_use_name.getText().toString().trim())) {
                    showShortToast("请输入姓名");
                    return;
                }
                if (!TextUtils.isEmpty(edt_user_ID.getText().toString().trim())) {
                    if (!AppUtils.personIdValidation(edt_user_ID.getText().toString().trim())) {
                        showShortToast("请输入正确身份证号码");
                        return;
                    }
                }
                // Both values are trimmed again so the request gets the same strings that were
                // checked.
                completionUseInfo(edt_use_name.getText().toString().trim(), edt_user_ID.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // Sizing happens after show(): the code reads the window attributes, sets the width to
        // four fifths of the display with integer division, centers the window and writes the
        // attributes back. For example, 1080 px gives 864.
        dialog.show();
        //	获取屏幕的宽和高
        Display d = getActivity().getWindowManager().getDefaultDisplay();

        //	获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();

        //	设置宽度为屏幕宽度的80%
        p.width = (d.getWidth() * 4 / 5);
        p.gravity = Gravity.CENTER;

        //	设置生效
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Sends the name and ID number to /login/v1/beforeAuth, and the answer returns through
     * PublicCallback with OWER_INFO_SUBMIT_CODE. authName is saved first so onSuccess can use it.
     */
    public void completionUseInfo(String authName, String idNumber) {
        this.authName = authName;
        RequestParams requestParams = HttpUtils.getBaseRequestParams(getActivity(), Constants.BASE_URL + "/login/v1/beforeAuth");
        requestParams.addBodyParameter("custName", authName);
        requestParams.addBodyParameter("idNumber", idNumber);
        x.http().get(requestParams, new PublicCallback(OWER_INFO_SUBMIT_CODE, BaseFragment.this));
    }


    @Override
    public void onSuccess(int requestCode, String result) {
        // Every response is checked by httpResponse first; when it returns false, the work here
        // stops.
        Gson gson = new Gson();
        boolean isTrue = httpResponse(gson, result);
        if (!isTrue) {
            return;
        }
        // Only the authentication response is handled here; responses with other codes get no
        // further action in this class.
        if (requestCode == OWER_INFO_SUBMIT_CODE) {
            ResultEntity<User> objectResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<User>>() {
            }.getType());
            User user = objectResultEntity.getResult();
            // An AuthCustomer result copies the returned identity, token and xq fields onto the
            // last stored User row and updates it by id. It then reloads APPCache.user and calls
            // anthGone, which assumes a User row already exists. Any other user type opens
            // ChooseBuildingActivity with type 2 and the saved authName.
            if ("AuthCustomer".equals(user.getUserType())) {
                User user1 = DataSupport.findLast(User.class);
                user1.setUserName(user.getUserName());
                user1.setUserIcon(user.getUserIcon());
                user1.setUserType(user.getUserType());
                user1.setRegId(user.getRegId());
                user1.setTokenId(user.getTokenId());
                user1.setCustId(user.getCustId());
                user1.setXqId(user.getXqId());
                user1.setXqName(user.getXqName());
                user1.update(user1.getId());
                // Reloaded from the database so the cache matches the row just written.
                APPCache.user = DataSupport.findLast(User.class);
                anthGone();
            } else {
                Intent intent = new Intent(getContext(), ChooseBuildingActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("xqId", APPCache.user.getXqId());
                intent.putExtra("xqName", APPCache.user.getXqName());
                intent.putExtra("useName", authName);
                startActivity(intent);
            }
        }
    }

    /**
     * Hook run after a successful authentication; empty here.
     */
    public void anthGone() {

    }

    //沉浸式头部
    public void dealStatusBar(View child, Context mContext) {
        // Below API 19 the view keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = getStatusBarHeight(mContext);
            ViewGroup.LayoutParams para = child.getLayoutParams();
            para.height = statusBarHeight;
            child.setLayoutParams(para);
        }
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
     * it to pixels. If any exception occurs, it prints the stack trace and returns 0, which leaves
     * the placeholder at zero height.
     */
    public int getStatusBarHeight(Context mContext) {
        int result = 0;
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = mContext.getResources().getDimensionPixelSize(x);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Hides the empty-state view to start with and sets its message only when msg is non-empty, so
     * otherwise the layout's own text stays.
     */
    public void setNoContentView(View view, String msg) {
        no_content_view = view.findViewById(R.id.no_content);
        TextView tv_no_content = $TextView(view, R.id.tv_no_content);
        if (no_content_view != null) {
            no_content_view.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(msg)) {
                tv_no_content.setText(msg);
            }
        }
    }

    protected void showShortToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    /**
     * Each typed lookup below returns null both when the id is missing and when the view found is
     * of another type.
     */
    protected View $(View view, int resId) {
        return view.findViewById(resId);
    }

    protected TextView $TextView(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof TextView) {
            return (TextView) v;
        }
        return null;

    }

    protected EditText $EditText(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof EditText) {
            return (EditText) v;
        }
        return null;
    }

    protected ImageView $ImageView(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        return null;
    }

    protected Button $Button(View view, int resid) {
        View v = view.findViewById(resid);
        if (v instanceof Button) {
            return (Button) v;
        }
        return null;
    }

    protected RelativeLayout $RelativeLayout(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof RelativeLayout) {
            return (RelativeLayout) v;
        }
        return null;
    }

    protected LinearLayout $LinearLayout(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof LinearLayout) {
            return (LinearLayout) v;
        }
        return null;
    }

    protected GridView $GridView(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof GridView) {
            return (GridView) v;
        }
        return null;
    }

    protected ViewPager $ViewPager(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        return null;
    }

    protected RadioButton $RadioButton(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof RadioButton) {
            return (RadioButton) v;
        }
        return null;
    }

    protected RecyclerView $RecyclerView(View view, int resId) {
        View v = view.findViewById(resId);
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        return null;
    }

    /**
     * Builds a query string: {a=1, b=2} gives "?a=1&b=2", with values in their string form as
     * given and keys in the map's iteration order. Deleting the last character drops the trailing
     * '&'; for an empty map it removes the '?' and returns "".
     */
    public String requstToString(Map<String, ?> params) {
        StringBuilder builder = new StringBuilder();
        builder.append("?");
        for (String key : params.keySet()) {
            builder.append(key);
            builder.append("=");
            builder.append(params.get(key));
            builder.append("&");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        Log.d("err", ex.toString());
    }

    @Override
    public void onCancelled(int requestCode, Callback.CancelledException cex) {

    }

    @Override
    public void onFinished(int requestCode) {

    }

    public boolean onBackPressed() {
        return false;
    }

    /*判断返回数据是否成功
     * 做出不同的操作
     */
    public boolean httpResponse(Gson gson, String result) {
        ResultEntity resultEntity = gson.fromJson(result, new TypeToken<ResultEntity<?>>() {
        }.getType());
        switch (resultEntity.getResultCode()) {
            case 1://成功
                break;
            case -1:
                showShortToast(resultEntity.getResultMsg());
                return false;
            case -2:
                showShortToast(resultEntity.getResultMsg());
                return false;
            case 900001:
                showShortToast("缺少必须的参数");
                return false;
            case 100001:
            case 100003:
                showShortToast("登录失效,请重新登录");
                startActivity(new Intent(getContext(), LogingActivity.class));
                AppUtils.outLogin(getContext());
                YouzanSDK.userLogout(getContext());
                Intent intent = new Intent("sing out login");
                getContext().sendBroadcast(intent);
                return false;
            case 100002://	未选择小区，请选择小区
                showShortToast("未选择小区，请选择小区");
                startActivity(new Intent(getContext(), ChooseXqActivity.class));
                return false;
        }
        return true;
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog(View mView, String msg, Boolean cancelable) {
        this.mView = mView;
        mView.setClickable(false);
        dialog = CustomProgressDialog.createLoadingDialog(getActivity(), msg);
        dialog.show();
    }

    public void showProgressDialog(String msg, Boolean cancelable) {
        dialog = CustomProgressDialog.createLoadingDialog(getActivity(), msg);
        // When cancelable is true, the back key can close the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void showProgressDialog(String msg) {
        dialog = CustomProgressDialog.createLoadingDialog(getActivity(), msg);
        dialog.show();
    }

    /**
     * Does nothing when no dialog was ever created; it also re-enables mView from the
     * three-argument overload and forgets it.
     */
    public void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mView != null) {
            mView.setClickable(true);
            mView = null;
        }
    }
}
