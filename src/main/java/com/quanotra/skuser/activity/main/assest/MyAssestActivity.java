/*
 * Shows the signed-in user's assets in a list, lets the user remove assets that are not
 * owner-held, and starts the flow for adding one. initData fetches the list with a GET. onSuccess,
 * keyed by the request code given to each PublicCallback, refills the list that the adapter reads.
 * Removal runs through showDelete and deleteAssest; on success the screen reloads the list and
 * calls signXq, whose reply replaces the locally stored User and APPCache.user. Adding first
 * checks location permission, possibly through LocationPermissioDialog, then opens
 * ChooseXqActivity for a result that onActivityResult uses to reload or close the screen.
 */
package com.quanotra.skuser.activity.main.assest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.activity.main.mine.AllFamilyActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.CacheActivity;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.LocationPermissioDialog;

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

public class MyAssestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the community picker. onActivityResult ignores it and acts on resultCode
     * alone.
     */
    private static final int REQUEST_CODE_PICK_CITY = 1;
    /**
     * The adapter holds this same list instance. onSuccess only clears and refills it and never
     * reassigns it, so the adapter always reads the current rows.
     */
    private List<Assets> mAssestList;
    private RecyclerView rl_list;
    private AssestAdapter adapter;
    /**
     * Codes 2 to 4 tag each PublicCallback so onSuccess can tell the list load, the removal and
     * the user refresh apart. They must stay distinct.
     */
    private static final int GET_ALL_ASSEST_CODE = 2;
    private static final int DELETE_ASSEST_CODE = 3;
    private static final int GET_USE_INFO = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assest);

        visibleBar();
        // initView creates mAssestList and adapter, which the list-response branch clears and
        // notifies, so it runs before the request is sent.
        initView();
        initData();
        CacheActivity.addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * Sends the cached user's current community id (xqId) to chooseXq as a JSON body. The reply is
     * tagged GET_USE_INFO and carries a fresh User for onSuccess to store. A JSONException is only
     * printed, and the POST is still sent with whatever the object holds.
     */
    public void signXq() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xqId", APPCache.user.getXqId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,
                Constants.BASE_URL + "/login/v1/chooseXq", jsonObject);
        x.http().post(params, new PublicCallback(GET_USE_INFO, this));
    }

    /**
     * Loads the full asset list with a GET. It is called on create, after a removal and after any
     * non-cancelled child result, and each reply replaces the list rather than appending to it.
     */
    private void initData() {
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/asset/v1/myAssets");
        x.http().get(params, new PublicCallback(GET_ALL_ASSEST_CODE, this));
    }

    /**
     * Builds a map with assetKind fixed to Room and the given asset id, appends requstToString of
     * that map to the delAuthAsset URL, and sends it as an HTTP DELETE.
     */
    private void deleteAssest(String assestId) {
        showProgressDialog("");
        Map<String, String> parmsMap = new HashMap<>();
        parmsMap.put("assetKind", "Room");
        parmsMap.put("assetId", assestId);
        RequestParams params = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/asset/v1/delAuthAsset" + requstToString(parmsMap));
        x.http().request(HttpMethod.DELETE, params, new PublicCallback(DELETE_ASSEST_CODE, this));
    }

    /**
     * Single entry point for every PublicCallback reply from this screen. The inherited
     * httpResponse decides whether the body is handled at all, and the request code picks the
     * branch. An unknown code matches no case and does nothing.
     */
    @Override
    public void onSuccess(int requestCodess, String result) {
        super.onSuccess(requestCodess, result);
        Gson gson = new Gson();
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (requestCodess) {
            case GET_ALL_ASSEST_CODE:
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // Assets objects inside the list.
                ResultEntity<List<Assets>> assetsList = gson.fromJson(result, new TypeToken<ResultEntity<List<Assets>>>() {
                }.getType());
                // The list is cleared before the null check so an empty or null result shows no
                // rows. For example, after the last asset is removed, the stale row disappears.
                mAssestList.clear();
                if (assetsList.getResult() != null) {
                    mAssestList.addAll(assetsList.getResult());
                }
                adapter.notifyDataSetChanged();
                break;
            case DELETE_ASSEST_CODE:
                showShortToast("已移除");
                // A removal refreshes both the list and the cached user. The two requests run
                // independently and their replies may arrive in either order.
                initData();
                signXq();
                break;
            case GET_USE_INFO:
                ResultEntity<User> userResultEntity = gson.fromJson(result, new TypeToken<ResultEntity<User>>() {
                }.getType());
                User user = userResultEntity.getResult();
                if (user != null) {
                    // Deleting every stored User before saving leaves a single row, so findLast
                    // returns this user. When the result is null nothing is written, and the cache
                    // is reloaded from whatever row is already stored.
                    DataSupport.deleteAll(User.class);
                    user.save();
                }
                APPCache.user = DataSupport.findLast(User.class);
                break;
        }
    }


    /**
     * Binds the views and creates the list and adapter. The adapter receives mAssestList itself,
     * which is what lets onSuccess update the rows by changing that list.
     */
    private void initView() {
        LinearLayout ll_back = $LinearLayout(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("资产");

        mAssestList = new ArrayList<>();
        adapter = new AssestAdapter(this, mAssestList);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setAdapter(adapter);

        Button tv_add = $Button(R.id.tv_add);
        tv_add.setOnClickListener(this);
    }

    /**
     * Only resultCode matters here. Any value other than RESULT_CANCELED (0) reloads the list, and
     * RESULT_OK (-1) also closes this screen. For example, a child returning RESULT_FIRST_USER (1)
     * reloads and stays open, while RESULT_OK starts a reload and then finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            initData();
        }
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 获取定位权限
     */
    private boolean permissionLocation = false;
    /**
     * Back closes the screen. Add opens the picker directly with type 2 only when both coarse and
     * fine location are granted; otherwise it goes through getPermissionLocation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add:
                boolean coarseLocation = this.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, this.getPackageName()) == PackageManager.PERMISSION_GRANTED;    //判断是否有网路定位权限
                boolean fineLocation = this.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this.getPackageName()) == PackageManager.PERMISSION_GRANTED;  //判断是否有GPS定位权限
                if (!coarseLocation || !fineLocation) {
                    getPermissionLocation(this);
                } else {
                    Intent intent = new Intent(this, ChooseXqActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                }
                break;
        }
    }

    /**
     * When fine location is missing, shows LocationPermissioDialog. Agreeing requests the
     * permission through XXPermissions, and granting, denying, or cancelling the dialog each open
     * ChooseXqActivity. The dialog callbacks set permissionLocation after this method has already
     * returned the field's current value.
     */
    private boolean getPermissionLocation(Activity activity) {
        if (!XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
            LocationPermissioDialog locationPermissioDialog = new LocationPermissioDialog(activity);
            locationPermissioDialog.show();
            // Touching outside cannot dismiss the dialog, so one of its two buttons must be
            // chosen.
            locationPermissioDialog.setCanceledOnTouchOutside(false);
            locationPermissioDialog.setOnAgreeClickListener(() -> {
                // The permission is checked again because it may have been granted while the
                // dialog was open; in that case only the flag is set.
                if (!XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
                    XXPermissions.with(activity)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    permissionLocation = true;
                                    Intent intent = new Intent(MyAssestActivity.this, ChooseXqActivity.class);
                                    intent.putExtra("type", 2);
                                    startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // A denial does not stop the add flow: the picker still opens,
                                    // this time with an extra city value.
                                    permissionLocation = false;
                                    Intent intent = new Intent(MyAssestActivity.this, ChooseXqActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("city", "bneijing");
                                    startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
                                }
                            });
                } else {
                    permissionLocation = true;
                }
            });
            locationPermissioDialog.setOnCancelClickListener(() -> {
                Intent intent = new Intent(this, ChooseXqActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("city", "bneijing");
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
            });
        } else {
            permissionLocation = true;
        }

        return permissionLocation;
    }

    /**
     * A centred dialog built from pop_assest that neither an outside touch nor the back key can
     * dismiss. Its OK button closes it and restarts the location-permission flow.
     */
    class AssestDialog {

        private View inflate;
        private Dialog dialog;

        public AssestDialog() {
        }

        public void showRightDialog(Context mcontex) {
            // Each call inflates a new view and builds a new dialog, replacing the references held
            // from any earlier call.
            inflate = LayoutInflater.from(mcontex).inflate(R.layout.pop_assest, null);
            dialog = new Dialog(mcontex, R.style.DialogRight);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(inflate);
            dialog.setCancelable(false);// 不可以用“返回键”取消
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            wlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            wlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            TextView tv_close = dialog.findViewById(R.id.tv_close);
            tv_close.setOnClickListener(view -> {
                dialog.dismiss();
            });
            TextView tv_ok = dialog.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(view -> {
                dialog.dismiss();
                getPermissionLocation(MyAssestActivity.this);
            });
            dialog.show();
        }

        /**
         * The null check lets close be called more than once. Clearing the field means a later
         * showRightDialog builds a fresh dialog.
         */
        public void close() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

        }
    }

    /**
     * Looks up the row's two text views and arrow icon from item_assest once, so binding does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_assest_xq_name;
        public TextView tv_assest_building_name;
        private ImageView iv_to_right;

        public ViewHolder(View view) {
            super(view);
            tv_assest_xq_name = view.findViewById(R.id.tv_assest_xq_name);
            tv_assest_building_name = view.findViewById(R.id.tv_assest_building_name);
            iv_to_right = view.findViewById(R.id.iv_to_right);
        }
    }

    /**
     * Reads the list instance handed in by the activity and never copies or changes it, so
     * notifyDataSetChanged after a refill is enough to update the rows.
     */
    public class AssestAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context contex;
        private List<Assets> mAssestList;

        public AssestAdapter(Context contex, List<Assets> pullList) {
            this.contex = contex;
            this.mAssestList = pullList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(contex).inflate(R.layout.item_assest, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Listeners are set on every bind so a recycled row acts on the asset now at its position.
         * A long press on an asset whose realType is Owner only shows a toast; any other type
         * opens the removal confirmation. A tap opens AllFamilyActivity with the asset serialized
         * under the key assest.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            //进行数据加载
            Assets assets = mAssestList.get(i);
            holder.tv_assest_xq_name.setText(assets.getXqName());
            holder.tv_assest_building_name.setText(assets.getAssetName());
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if ("Owner".equals(assets.getRealType())) {
                        showShortToast("业主请前往物业中心移除");
                    } else {
                        showDelete(assets.getAssetId());
                    }
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyAssestActivity.this, AllFamilyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("assest", assets);
                    intent.putExtras(bundle);
                    MyAssestActivity.this.startActivity(intent);
                }
            });
        }

        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getItemCount() {
            return mAssestList != null ? mAssestList.size() : 0;
        }
    }

    /**
     * Asks for confirmation before removal. Only the positive button calls deleteAssest, and both
     * buttons dismiss the dialog.
     */
    public void showDelete(String assestId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否移除该资产？");
        builder.setPositiveButton("移除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteAssest(assestId);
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


}
