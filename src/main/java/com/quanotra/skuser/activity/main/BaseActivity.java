/*
 * Base screen that shared Android activities extend for portrait layout, view lookup helpers,
 * loading dialogs, pull-to-refresh wiring and server response checks. Network calls go out through
 * HttpUtils and PublicCallback and come back to onSuccess, onError, onFinished or onCancelled
 * keyed by request code; onSuccess first runs httpResponse, which handles session, community and
 * parameter errors before any case-specific parsing. The image flow runs from the grid (imgList,
 * whose "000000" entry acts as the add slot) through the picker and permission checks into
 * onActivityResult, then uploadImgStart hands the list to ImageThread, whose Handler message calls
 * uploadImgEnd on the main thread. Subclasses override the empty hooks onRecyRefresh,
 * onRecyLoadMore, uploadImgEnd and submitUserInfo.
 */
package com.quanotra.skuser.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.activity.main.mine.SettingActivity;
import com.quanotra.skuser.entity.DefaultAsset;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallBackImp;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.interf.OnRecyRefreshListener;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.GlideEngine;
import com.quanotra.skuser.utils.L;
import com.quanotra.skuser.utils.OSSUitls;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.CustomProgressDialog;
import com.quanotra.skuser.view.StoragePermissionDialog;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;
import com.quanotra.skuser.view.smartrefresh.footer.ClassicsFooter;
import com.quanotra.skuser.view.smartrefresh.header.ClassicsHeader;
import com.youzan.androidsdk.YouzanSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * Also the callback target for PublicCallback requests, SmartRefreshLayout listeners and image
 * grid item clicks, so subclasses inherit all three roles.
 */
public class BaseActivity extends AppCompatActivity implements PublicCallBackImp
        ,OnRecyRefreshListener, AdapterView.OnItemClickListener {
    private static final int OWER_INFO_SUBMIT_CODE=100;
    private static final int CHECK_UPDATE_CODE=101;
    /**
     * Picker limit constant; the checks below use the literals 9 and 10 instead of reading this
     * field.
     */
    public static int MAX_IMAG_NUM=9;
    private Dialog dialog;
    public View mView;

    /**
     * Handler message code for upload completion; the Handler itself checks the literal 1.
     */
    public int HANDLER_IMAGE_MSG_WHAT=1;
    /**
     * Replaced by the picker's result list on every CHOOSE_REQUEST result.
     */
    public List<LocalMedia> selectList=new ArrayList<>();
    /**
     * Grid content: local paths or URLs, usually followed by the "000000" add slot while fewer
     * than 9 entries exist.
     */
    public List<String> imgList=new ArrayList<>();
    /**
     * Written on the ImageThread worker and read afterwards in uploadImgEnd; newly uploaded
     * results come first, then the entries that already started with "http".
     */
    public List<String> netPaths;
    public View no_content_view;

    /**
     * Name from the last completionUseInfo call, forwarded to ChooseBuildingActivity when the
     * server reports the user is not an "AuthCustomer".
     */
    public String authUserName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity is portrait from its first layout pass.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both title containers are optional; a layout with neither skips the recolouring.
        LinearLayout ll_main_title=$LinearLayout(R.id.ll_main_title);
        if(ll_main_title!=null){
            ll_main_title.setBackgroundColor(getResources().getColor(R.color.white));
        }
        View title=findViewById(R.id.title);
        if(title!=null){
            title.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Builds a query string from the map in its iteration order, e.g. {a=1, b=2} gives "?a=1&b=2".
     * Values are appended with toString and not URL-encoded.
     */
    public String requstToString(Map<String,?> params){
        StringBuilder sBuilder=new StringBuilder();
        sBuilder.append("?");
        for (String tag:params.keySet()){
            sBuilder.append(tag);
            sBuilder.append("=");
            sBuilder.append(params.get(tag));
            sBuilder.append("&");
        }
        // Drops the trailing "&"; for an empty map this removes the "?" itself, so the result is
        // "".
        sBuilder.deleteCharAt(sBuilder.length()-1);
        return sBuilder.toString();
    }



    /**
     * 发起 检测App升级请求
     */
    public void checkUpdate(){
        // The reply arrives in onSuccess under CHECK_UPDATE_CODE, where a "|"-separated result is
        // compared with the local version code.
        String url = Constants.BASE_URL + "/comment/v1/getParamsValue?paramCode=SYS.CSAPP.VERSION";
        RequestParams params=HttpUtils.getBaseRequestParams(this,url);
        x.http().get(params,new PublicCallback(CHECK_UPDATE_CODE,this));
    }

    /**
     * 检测到新版本提示更新
     */
    public void showAppUpdate(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("检测到新版本，是否更新？");
        // Opens the download page in an external viewer through an ACTION_VIEW intent.
        builder.setPositiveButton("更新", (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.property-portal.example/html/app/cs/index.html");
            intent.setData(content_url);
            startActivity(intent);
            dialog.dismiss();

        });
        builder.setNegativeButton("下次再说", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Returns true only when the caller should go on parsing: code 1 and any unlisted code pass,
     * the listed error codes show a message and stop, and an unparsable body returns false
     * silently.
     */
    public boolean httpResponse(Gson gson, String content){
        try{
            // Parsed with a wildcard type so only the code and message are read; the caller parses
            // the body again with its concrete result type.
            ResultEntity<?> resultEntity=gson.fromJson(content,new TypeToken<ResultEntity<?>>(){}.getType());
            int code=resultEntity.getResultCode();
            switch (code) {
                case 1:
                    return true;
                case -1:
                case -2:
                    showShortToast(resultEntity.getResultMsg());
                    return false;
                // Expired session: clears the local login, logs out of the store SDK, resets the
                // "yzAuthentication" preference, broadcasts SIGN_OUT_ACTION so other screens can
                // react, then closes this one.
                case 100001://未登录
                case 100003:
                    showShortToast("登录失效,请重新登录");
                    AppUtils.outLogin(this);
                    YouzanSDK.userLogout(this);
                    SharedPreferences.Editor editor=getSharedPreferences("yz", MODE_PRIVATE).edit();
                    editor.putBoolean("yzAuthentication",false);
                    // Guard for SharedPreferences.Editor.apply, which the platform added in
                    // Gingerbread; below it the edit is never committed.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        editor.apply();
                    }
                    sendBroadcast(new Intent(BaseActivity.SIGN_OUT_ACTION));
                    finish();
                    return false;
                // The request is not retried; the user is sent to the community chooser and the
                // caller gets false.
                case 100002://未进行小区选择
                    showShortToast("未选择小区，请选择小区");
                    Intent intent=new Intent(this,ChooseXqActivity.class);
                    startActivity(intent);
                    return false;
                case 900001://缺少必须的参数
                    showShortToast("缺少必须的参数");
                    return false;
                default:
                    return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add-slot entry opens the camera/gallery choice; any other entry opens the preview
        // under request code 1000, which onActivityResult answers with the edited list.
        if("000000".equals(imgList.get(position))){
            showPictureDialog();
        }else{
            Intent intent=new Intent(this,UpImageShowActivity.class);
            // The cast only holds while imgList is an ArrayList, as both its initializer and
            // onActivityResult keep it.
            intent.putStringArrayListExtra("imgUrl",(ArrayList<String>) imgList);
            intent.putExtra("position",position);
            startActivityForResult(intent,1000);
        }
    }

    public void showPictureDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        String[] items_fa={"拍摄照片","选择照片","取消"};
        // Item index 0 is the camera, 1 the gallery and 2 (cancel) falls through to default and
        // just closes the dialog.
        builder.setItems(items_fa, (dialog, which) -> {
            switch (which){
                case 0:
                    // When the permission is missing, getCamera shows its dialog and, on a later
                    // grant, opens the camera itself from its callback.
                    if(getCamera()){
                        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResultActivity(PictureConfig.CHOOSE_REQUEST);// 单独拍照
                    }
                    break;
                case 1:
                    if(getExternalStorage(2)){
                        // imgList counts the add slot, so 3 photos plus the slot gives size 4 and
                        // allows 10 - 4 = 6 more picks, keeping the total at 9.
                        int maxNum=10-imgList.size();
                        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                .isDisplayCamera(false).setSelectionMode(SelectModeConfig.MULTIPLE).setMaxSelectNum(maxNum).forResult(PictureConfig.CHOOSE_REQUEST);
                    }
                    break;
                default:
                    break;
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // Request code 100 comes from a platform permission request outside this class; only
            // the first grant result is checked.
            case 100:
                if (grantResults.length!=0){
                    if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResultActivity(PictureConfig.CHOOSE_REQUEST);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Flags hold the last known grant state and are set asynchronously by the dialog and
     * permission callbacks, not only by the calls that return them.
     */
    private boolean externalStorage=false;
    private boolean cameraStorage=false;

    /**
     * When storage is already granted, returns true at once; otherwise shows the explanation
     * dialog and returns the flag's current value, and the actual picker launch happens later in
     * onGranted. A type of 2 opens the gallery, any other value the camera.
     */
    private boolean getExternalStorage(int type) {
        if(!XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            StoragePermissionDialog dialog = new StoragePermissionDialog(this,2);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnAgreeClickListener(() -> {
                if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
                    externalStorage = true;
                } else {
                    XXPermissions.with(this)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    externalStorage = true;
                                    if(type==2){
                                        int maxNum=10-imgList.size();
                                        PictureSelector.create(BaseActivity.this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                                .isDisplayCamera(false).setSelectionMode(SelectModeConfig.MULTIPLE).setMaxSelectNum(maxNum).forResult(PictureConfig.CHOOSE_REQUEST);
                                    }else{
                                        PictureSelector.create(BaseActivity.this).openCamera(SelectMimeType.ofImage()).forResultActivity(PictureConfig.CHOOSE_REQUEST);// 单独拍照
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A permanent denial sends the user to the system settings
                                    // screen for these permissions; either way the flag is cleared
                                    // and a toast is shown.
                                    if (never) {
                                        externalStorage = false;
                                        XXPermissions.startPermissionActivity(BaseActivity.this,
                                                permissions);
                                    } else {
                                        externalStorage = false;
                                    }
                                    ToastUtils.showToast(BaseActivity.this, "存储权限被拒绝");
                                }
                            });
                }
            });

        }else{
            externalStorage=true;
        }
        return externalStorage;
    }

    /**
     * Same flow as getExternalStorage for the camera permission, with its own flag; onGranted
     * always opens the camera.
     */
    private boolean getCamera() {
        if(!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            StoragePermissionDialog dialog = new StoragePermissionDialog(this,1);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnAgreeClickListener(() -> {
                if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    cameraStorage = true;
                } else {
                    XXPermissions.with(this)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    cameraStorage = true;
                                    PictureSelector.create(BaseActivity.this).openCamera(SelectMimeType.ofImage()).forResultActivity(PictureConfig.CHOOSE_REQUEST);// 单独拍照
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        cameraStorage = false;
                                        XXPermissions.startPermissionActivity(BaseActivity.this,
                                                permissions);
                                    } else {
                                        cameraStorage = false;
                                    }
                                    ToastUtils.showToast(BaseActivity.this, "相机权限被拒绝");
                                }
                            });
                }
            });

        }else{
            cameraStorage=true;
        }
        return cameraStorage;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so the activity-cache helper drops this instance as it goes
        // away.
        CacheActivity.finishSingleActivity(this);
    }

    /**
     * 按状态栏高度调整占位控件
     */
    public void visibleBar() {
        // A layout without nav_bar_view gets no status-bar spacing.
        View view= findViewById(R.id.nav_bar_view);
        if(view!=null){
            dealStatusBar(view,this);
        }
        goneNavBar();
    }

    public static final String SIGN_OUT_ACTION="sing out login";

    public void goneNavBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
        }
    }

    public void dealStatusBar(View view, Context context){
        //对需要的activity做下面这个处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // When the lookup fails the height is 0, so the placeholder collapses.
            int statusBarHeight = getStatusBarHeight(context);
            ViewGroup.LayoutParams parames = view.getLayoutParams();
            parames.height = statusBarHeight;
            view.setLayoutParams(parames);
        }
    }

    public void showChooseTime(TextView tv_start_time){
        Calendar calendar=Calendar.getInstance();
        // The picker's month is zero-based, hence month + 1; neither month nor day is zero-padded,
        // so month 2, day 5 shows as "-3-5".
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            tv_start_time.setText(new StringBuilder().append(year).append("-")
                    .append((month + 1)).append("-").append((dayOfMonth)));
        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {

        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, statusBarHeight = 0;

        try {

            // Class.forName on the nested class name uses the "$" binary form, not a dot.
            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }
        return statusBarHeight;
    }

    /**
     * 把容器的代码省下去
     * @param container
     *            ：要查找的容器
     * @param id
     *            :　控件id
     * @return viewObject
     */
    protected View $(View container, int id) {
        return container.findViewById(id);
    }
    protected TextView $TextView(int id) {
        View v = findViewById(id);
        if (v instanceof TextView)
            return (TextView) v;

        else
            return null;
    }
    protected GridView $GridView(int id) {
        View v = findViewById(id);
        if (v instanceof GridView)
            return (GridView) v;

        else
            return null;
    }
    /**
     * 把显示文本的代码省下去
     * @param container
     *            :要查找的容器view
     * @param id
     *            :控件的id
     * @return TextView对象
     */
    protected TextView $TextView(View container, int id) {
        View view = container.findViewById(id);

        if (view instanceof TextView)
            return (TextView) view;

        else
            return null;
    }

    /**
     * EditText
     */
    protected EditText $EditText(int id) {
        View v = findViewById(id);
        if (v instanceof EditText)
            return (EditText) v;

        else
            return null;
    }
    /**
     * EditText
     */
    protected EditText $EditText(View container,int id) {
        View v = container.findViewById(id);
        if (v instanceof EditText)
            return (EditText) v;

        else
            return null;
    }
    /**
     * ImageView
     */
    protected ImageView $ImageView(int id) {
        View v = findViewById(id);
        if (v instanceof ImageView)
            return (ImageView) v;

        else
            return null;
    }

    /**
     * ImageView
     */
    protected ImageView $ImageView(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof ImageView)
            return (ImageView) v;

        else
            return null;
    }
    /**
     * Button
     */
    protected Button $Button(int id) {
        View v = findViewById(id);
        if (v instanceof Button)
            return (Button) v;

        else
            return null;
    }

    /**
     * Button
     */
    protected Button $Button(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof Button)
            return (Button) v;

        else
            return null;
    }

    /**
     * CheckBox
     */
    protected CheckBox $CheckBox(int id) {
        View v = findViewById(id);
        if (v instanceof CheckBox)
            return (CheckBox) v;

        else
            return null;
    }
    /**
     * RelativeLayout
     */
    protected RelativeLayout $RelativeLayout(int id) {
        View v = findViewById(id);
        if (v instanceof RelativeLayout)
            return (RelativeLayout) v;

        else
            return null;
    }

    /**
     * RelativeLayout
     */
    protected RelativeLayout $RelativeLayout(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof RelativeLayout)
            return (RelativeLayout) v;

        else
            return null;
    }

    /**
     * LinearLayout
     */
    protected LinearLayout $LinearLayout(int id) {
        View v = findViewById(id);
        if (v instanceof LinearLayout)
            return (LinearLayout) v;

        else
            return null;
    }

    /**
     * LinearLayout
     */
    protected LinearLayout $LinearLayout(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof LinearLayout)
            return (LinearLayout) v;

        else
            return null;
    }

    /**
     * RadioGroup
     */
    protected RadioGroup $RadioGroup(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof RadioGroup)
            return (RadioGroup) v;

        else
            return null;
    }

    /**
     * RadioGroup
     */
    protected RadioGroup $RadioGroup(int id) {
        View v = findViewById(id);
        if (v instanceof RadioGroup)
            return (RadioGroup) v;

        else
            return null;
    }

    /**
     * RadioButton
     */
    protected RadioButton $RadioButton(int id) {
        View v = findViewById(id);
        if (v instanceof RadioButton)
            return (RadioButton) v;

        else
            return null;
    }
    /**
     * RecyclerView
     */
    protected RecyclerView $RecyclerView(int id) {
        View v = findViewById(id);
        if (v instanceof RecyclerView)
            return (RecyclerView) v;

        else
            return null;
    }

    /**
     * RecyclerView
     */
    protected RecyclerView $RecyclerView(View container, int id) {
        View v = container.findViewById(id);
        if (v instanceof RecyclerView)
            return (RecyclerView) v;

        else
            return null;
    }

    /**
     * ViewPager
     */
    protected ViewPager $ViewPager(int id) {
        View v = findViewById(id);
        if (v instanceof ViewPager)
            return (ViewPager) v;

        else
            return null;
    }

    /**
     * ListView
     */
    protected ListView $ListView(int id) {
        View v = findViewById(id);
        if (v instanceof ListView)
            return (ListView) v;

        else
            return null;
    }

    /**
     * View
     */
    protected View $View(int id) {
        // Returns whatever findViewById returns, including null.
        View v = findViewById(id);
        if (v != null)
            return v;

        else
            return null;
    }
    /**
     * 显示提示信息
     * @param roomname
     */
    protected void showShortToast(String roomname) {
        Toast.makeText(this, roomname, Toast.LENGTH_SHORT).show();
    }

    /**
     * The passed view stays unclickable until dismissProgressDialog restores it, which blocks
     * repeat taps during a request.
     */
    public void showProgressDialog(View mView, String message){
        this.mView=mView;
        mView.setClickable(false);
        // Each overload replaces the dialog field, so only the most recent dialog can be dismissed
        // by dismissProgressDialog.
        dialog=CustomProgressDialog.createLoadingDialog(this,message);
        dialog.show();
    }

    /**
     * 显示正在加载的ProgressDialog
     */
    public void showProgressDialog(String message,Boolean is) {
        dialog=CustomProgressDialog.createLoadingDialog(this,message);
        // Passing false stops the back key from closing the dialog, as uploadImgStart uses while
        // the upload runs.
        dialog.setCancelable(is);
        dialog.show();
    }
    /**
     * 显示正在加载的ProgressDialog
     */
    public void showProgressDialog(String message) {
        dialog=CustomProgressDialog.createLoadingDialog(this,message);
        dialog.show();
    }

    /**
     * 关闭正在加载的进度条
     */
    public void dismissProgressDialog() {
        // Safe to call repeatedly; each PublicCallback outcome calls it, and after the first call
        // mView is null and the dialog is already dismissed.
        if(dialog!=null){
            dialog.dismiss();
        }
        if(mView!=null){
            mView.setClickable(true);
            mView=null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and previews leave imgList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // New picks go to the front of imgList: with [a, b, "000000"] and a pick of [c],
                // the old entries are copied aside, imgList becomes [c], the slot is removed from
                // the copy, and appending gives [c, a, b], then the slot makes [c, a, b,
                // "000000"].
                selectList=PictureSelector.obtainSelectorList(data);
                List<String> toUploadPath=new ArrayList<>();
                for (int i=0;i<imgList.size();i++){
                    toUploadPath.add(imgList.get(i));
                }
                imgList.clear();
                for (LocalMedia media:selectList) {
                    imgList.add(media.getRealPath());
                    L.e("getRealPath","getRealPath="+media.getRealPath());
                }
                toUploadPath.remove("000000");
                imgList.addAll(toUploadPath);
                // With 9 real entries the add slot is left off, which hides the add option in the
                // grid.
                if(imgList.size()<9){
                    imgList.add("000000");
                }
                break;
            // Result of the preview opened from onItemClick; the returned list replaces imgList
            // and the add slot is appended without checking the count.
            case 1000:
                if(data!=null){
                    ArrayList<String> upimgUrls=data.getStringArrayListExtra("imgUrl");
                    imgList.clear();
                    imgList.addAll(upimgUrls);
                    imgList.add("000000");
                }
                break;
            default:
                break;
            }
        }
    }

    public SmartRefreshLayout smart_refresh;
    public void setOnRefresh(boolean isRefresh) {
        // Optional: a layout without smart_refresh gets no listeners, and undoLoadMore then has no
        // field to call on.
        smart_refresh=findViewById(R.id.smart_refresh);
        if(smart_refresh==null) return;
        setRefreshAndFootHead();
        // One flag enables or disables both pull-to-refresh and load-more.
        smart_refresh.setEnableRefresh(isRefresh);
        // Gestures are forwarded to the overridable hooks, which do nothing here.
        smart_refresh.setOnRefreshListener(refreshLayout ->{
            onRecyRefresh(smart_refresh);
        });
        smart_refresh.setEnableLoadMore(isRefresh);
        smart_refresh.setOnLoadMoreListener(refreshLayout -> {
            onRecyLoadMore(smart_refresh);
        });
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {

    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout smartRefreshLayout) {

    }

    /**
     * For a list request that failed or was rejected: a load-more (page above 1) stops its
     * indicator and gives its page back, so the next load-more asks for the same page again.
     * Returns the page to keep.
     */
    public int undoLoadMore(int page) {
        // Needs setOnRefresh to have found smart_refresh first. A first-page failure returns the
        // page as is and leaves the refresh indicator alone.
        if (page > 1) {
            smart_refresh.finishLoadMore();
            return page - 1;
        }
        return page;
    }

    public void setRefreshAndFootHead() {
        ClassicsHeader classicsHeader = findViewById(R.id.class_head);
        if (classicsHeader != null) {
            classicsHeader.setArrowResource(R.drawable.icon_loading);
            // Text sizes are passed as plain numbers to the header and footer setters.
            classicsHeader.setTextSizeTitle(12);
            classicsHeader.setTextSizeTime(8);
        }
        ClassicsFooter classicsFooter = findViewById(R.id.class_foot);
        if (classicsFooter != null) {
            classicsFooter.setArrowResource(R.drawable.icon_loading);
            classicsFooter.setTextSizeTitle(12);
        }
    }
    public void completionUseInfo(String useName, String userId){
        authUserName=useName;
        // Sent as a GET with the name and ID number added as body parameters; the reply arrives in
        // onSuccess under OWER_INFO_SUBMIT_CODE.
        RequestParams params=HttpUtils.getBaseRequestParams(this,Constants.BASE_URL + "/login/v1/beforeAuth");
        params.addBodyParameter("custName", useName);
        params.addBodyParameter("idNumber", userId);
        x.http().get(params,new PublicCallback(OWER_INFO_SUBMIT_CODE,this));
    }

    @Override
    public void onSuccess(int requstCode, String content) {
        // Runs for every request code, including subclass requests that reach this method through
        // super.
        dismissProgressDialog();
        Gson gson=new Gson();
        if(!httpResponse(gson,content)){
            return;
        }
        switch (requstCode){
            case OWER_INFO_SUBMIT_CODE:
                // Only an "AuthCustomer" reply is stored; any other user type opens the building
                // chooser with type 2 and the name saved in authUserName.
                ResultEntity<User> resultEntity=gson.fromJson(content,new TypeToken<ResultEntity<User>>(){}.getType());
                User user=resultEntity.getResult();
                if("AuthCustomer".equals(user.getUserType())) {
                    // Wipes the stored user and asset rows so the saved user is the only row; the
                    // asset is saved before the user so it can be linked, and the id is set to 1.
                    DataSupport.deleteAll(User.class);
                    DataSupport.deleteAll(DefaultAsset.class);
                    user.getDefaultAsset().save();
                    user.setId(1);
                    user.save();

                    // Re-reads the saved user and attaches its first asset found by user_id, then
                    // caches that copy in APPCache.user for the rest of the app.
                    User user_n=DataSupport.findLast(User.class);
                    List<DefaultAsset> defaultAssets=DataSupport.where("user_id = ?",String.valueOf(user_n.getId())).find(DefaultAsset.class);
                    if(defaultAssets!=null&&defaultAssets.size()>0){
                        user_n.setDefaultAsset(defaultAssets.get(0));
                    }
                    APPCache.user=user_n;
                }else{
                    Intent intent=new Intent(this, ChooseBuildingActivity.class);
                    intent.putExtra("type",2);
                    intent.putExtra("xqId",APPCache.user.getXqId());
                    intent.putExtra("xqName",APPCache.user.getXqName());
                    intent.putExtra("useName",authUserName);
                    startActivity(intent);
                }
                break;
            case CHECK_UPDATE_CODE:
                ResultEntity<String> resultUpdataEntity=gson.fromJson(content,new TypeToken<ResultEntity<String>>(){}.getType());
                // The server value is expected to hold at least two "|"-separated fields; the
                // second is the server version, e.g. "x|25" against a local version code of 24
                // shows the update dialog.
                String[] versions=resultUpdataEntity.getResult().split("\\|");
                if(!TextUtils.isEmpty(versions[1])){
                    String serviceVersion=versions[1];
                    int localVersion= AppUtils.getVersionCode(this);
                    double dif=Double.valueOf(serviceVersion);
                    if(dif>localVersion){
                        showAppUpdate();
                    }else{
                        // An up-to-date message appears only on the settings screen, so a silent
                        // background check stays silent elsewhere.
                        if(this instanceof SettingActivity){
                            showShortToast("当前已为最新版本");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Takes the community id and name from APPCache.user, so a cached user must exist before this
     * is called.
     */
    public void antoAssest(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("该小区您还没有进行资产认证，是否认证？");
        builder.setPositiveButton("去认证", (dialog, which) -> {
            Intent intent=new Intent(this, ChooseBuildingActivity.class);
            intent.putExtra("xqId",APPCache.user.getXqId());
            intent.putExtra("xqName",APPCache.user.getXqName());
            startActivity(intent);
            dialog.dismiss();
        });
        builder.setNegativeButton("算了", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public void submitUserInfo(String useName, String userId){

    }


    @Override
    public void onError(int requstCode, Throwable ex, boolean isOnCallback) {
        dismissProgressDialog();
        // ex.toString() assumes the callback always supplies a throwable.
        L.e("SKX","requstCode = "+requstCode+" ,ex = "+ex.toString());
    }

    @Override
    public void onFinished(int requstCode) {
        dismissProgressDialog();
    }

    @Override
    public void onCancelled(int requstCode, Callback.CancelledException cex) {
        dismissProgressDialog();
    }

    public void uploadImgEnd(){

    }

    /**
     * Mutates the caller's list: the add slot is removed here and ImageThread later removes the
     * "http" entries from the same list.
     */
    public void uploadImgStart(List<String> imgList){
        showProgressDialog("",false);
        if (imgList.contains("000000")) {
            imgList.remove("000000");
        }
        ImageThread imgUpThread=new ImageThread(imgList);
        imgUpThread.start();
    }

    /**
     * 未认证时弹出填写姓名和身份证号的对话框，已认证时提示资产认证
     */
    public void showCompletionDailog(){
        // A user with a customer id skips the name/ID form and is offered asset authentication
        // instead.
        if(!TextUtils.isEmpty(APPCache.user.getCustId())){
            antoAssest();
            return;
        }
        Dialog dialog=new Dialog(this,R.style.style_dialog);
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_view,null);
        TextView tv_content=view.findViewById(R.id.tv_content);
        SpannableStringBuilder builder=new SpannableStringBuilder("在使用在线缴费、报事报修等功能时，需要进行用户认证并关联您的资产，请填写如下信息：用户姓名（必须），用户身份证信息（非必须）");
        // Span offsets are character positions in the fixed prompt text above, so any change to
        // that text must move these offsets too.
        builder.setSpan(new ForegroundColorSpan(Color.BLACK),0,45,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED),46,49,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED),50,57,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED),58,62,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(builder);
        EditText edt_use_name=view.findViewById(R.id.edt_use_name);
        EditText edt_user_ID=view.findViewById(R.id.edt_user_ID);
        TextView tv_cancel=view.findViewById(R.id.tv_cancel);
        TextView tv_confirm=view.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_confirm.setOnClickListener(v -> {
            // The name is required; the ID number is optional but must pass
            // AppUtils.personIdValidation when filled in.
            if(TextUtils.isEmpty(edt_use_name.getText().toString().trim())){
                showShortToast("请输入姓名");
                return;
            }
            if(!TextUtils.isEmpty(edt_user_ID.getText().toString().trim())
                    &&!AppUtils.personIdValidation(edt_user_ID.getText().toString().trim())){
                showShortToast("请输入正确身份证号码");
                return;
            }
            completionUseInfo(edt_use_name.getText().toString().trim(),edt_user_ID.getText().toString().trim());
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
        Display display=getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
        // Sets the dialog to 4/5 of the screen width, e.g. 1080 px gives 864 px, and applies it
        // after show() so the window exists.
        params.width=display.getWidth()*4/5;
        params.gravity=Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
    }


    /**
     * 上传图片
     */
    class ImageThread extends Thread implements OSSUitls.OSSUploadCallback {
        /**
         * This is the list given to uploadImgStart, not a copy, so removals here change the
         * caller's list.
         */
        private List<String> ingPathList;
        public ImageThread(List<String> ingList) {
            ingPathList=ingList;
        }

        @Override
        public void run() {
            super.run();
            List<String> storePaths=new ArrayList<>();
            // Entries beginning with "http" are kept as they are; the rest are treated as local
            // files to upload.
            for(int i=0;i<ingPathList.size();i++){
                if(ingPathList.get(i).startsWith("http")){
                    storePaths.add(ingPathList.get(i));
                }
            }
            // Removal is by value, so a URL listed twice is removed from every position it holds
            // before the upload.
            for (String path:storePaths){
                ingPathList.remove(path);
            }
            // The result is stored into netPaths from this worker thread; a null result becomes an
            // empty list before the kept URLs are appended.
            List<String> oSSPaths=OSSUitls.asyncUploadFiles(this, ingPathList,OSSUitls.addressArr[0]);
            netPaths=oSSPaths;
            if(netPaths==null){
                netPaths=new ArrayList<>();
            }
            netPaths.addAll(storePaths);
            // Hands control back to the main thread, where the handler calls uploadImgEnd after
            // netPaths is set.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
            // Per-file callbacks only log; the completion signal is the handler message, not these
            // methods.
            L.d("OssimgUploud","图片上传完成");
        }

        @Override
        public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
            L.d("OssimgUploud","图片上传失败"+e+","+e1);
        }

        @Override
        public void onProgress(PutObjectRequest putObjectRequest, long l, long l1) {

        }
    }
    /**
     * Built without a Looper argument, so it binds to the thread that builds the activity, and
     * uploadImgEnd runs there.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                uploadImgEnd();
            }
            super.handleMessage(msg);
        }
    };

    /**
     *@Description 隐藏默认的没有内容界面，并设置其提示文字
     *@Parma msg内容
     */
    public void setNoContentView(String msg){
        // Hides the empty-state view rather than showing it; the text is updated only when msg is
        // non-empty and the view exists.
        no_content_view=findViewById(R.id.no_content);
        TextView oContentMSG=$TextView(R.id.tv_no_content);
        if(no_content_view!=null){
            no_content_view.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(msg)){
                oContentMSG.setText(msg);
            }
        }
    }
    /**
     *@Description 隐藏指定的没有内容界面，并设置其提示文字
     *@Parma msg内容,viewId:要隐藏的控件ID
     */
    public void setNoContentViewById(String msg,int viewId){
        // Shadows the field, so the field keeps its value; the message text is still looked up
        // under the fixed tv_no_content id.
        View no_content_view=findViewById(viewId);
        TextView oContentMSG=$TextView(R.id.tv_no_content);
        if(no_content_view!=null){
            no_content_view.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(msg)){
                oContentMSG.setText(msg);
            }
        }
    }

    public void ifNullUnVisible(String value,View view){
        // Both null and "" hide the view.
        if(TextUtils.isEmpty(value)){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same value as the preview's request code used in onItemClick and onActivityResult.
     */
    public static final  int DELETE_PICTRUE_REQUEST_CODE=1000;
}
