/*
 * Shows one switch image each for the camera, location and storage permissions, and lets the user
 * either request a missing permission or open the system settings to change a granted one.
 * initPermission reads the real grant state through XXPermissions into three boolean fields and
 * sets each icon. It runs from initView and again in onResume, so changes made in the system
 * settings show up when the user returns. Each tap builds a new PermissionDialog; its agree
 * callback checks the matching flag to pick between a runtime request and the settings page. A
 * successful request calls initPermission again to refresh the flags and icons.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.ToastUtils;
import com.quanotra.skuser.view.PermissionDialog;

import java.util.List;

public class SystemPermissionManagementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_camera;
    private ImageView iv_store;
    private ImageView iv_location;

    /**
     * These flags cache the last grant check. They are read both when the dialog is built and when
     * its agree button is pressed, so they must be refreshed after every permission change.
     */
    private boolean hasCamera;
    private boolean hasStorage;
    private boolean hasLocation;

    /**
     * Holds only the most recently shown dialog; each tap replaces it with a new instance.
     */
    private PermissionDialog permissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permission_management);
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("系统权限管理");

        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        iv_location = $ImageView(R.id.iv_location);
        iv_store = $ImageView(R.id.iv_store);
        iv_camera = $ImageView(R.id.iv_camera);

        iv_location.setOnClickListener(this);
        iv_store.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        initPermission();
    }

    private void initPermission() {
        // Checks the camera and fine-location permissions on their own, and storage as the whole
        // XXPermissions storage group.
        hasCamera = XXPermissions.isGranted(this, Permission.CAMERA);
        hasLocation = XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION);
        hasStorage = XXPermissions.isGranted(this, Permission.Group.STORAGE);

        // A granted permission shows cb_off and a missing one shows cb_on. The same mapping is
        // applied to all three icons.
        if (hasCamera)
            iv_camera.setImageResource(R.drawable.cb_off);
        else iv_camera.setImageResource(R.drawable.cb_on);
        if (hasLocation)
            iv_location.setImageResource(R.drawable.cb_off);
        else iv_location.setImageResource(R.drawable.cb_on);
        if (hasStorage)
            iv_store.setImageResource(R.drawable.cb_off);
        else iv_store.setImageResource(R.drawable.cb_on);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks after the user comes back from the settings page or the system permission
        // prompt, so the flags and icons match the current state.
        initPermission();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The dialog type is 2 when the permission is already granted and 1 when it is not.
            // PermissionDialog decides what each type displays.
            case R.id.iv_camera:
                //摄像头权限
                if (hasCamera)
                    permissionDialog = new PermissionDialog(this, 2);
                else permissionDialog = new PermissionDialog(this, 1);
                permissionDialog.show();
                // The dialog is shown first and then made non-dismissible by outside taps, so the
                // user has to use its buttons.
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnAgreeClickListener(() -> {
                    if (hasCamera) {
                        // A permission that is already granted cannot be revoked from inside the
                        // app, so the agree button opens the system permission settings instead.
                        XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this);
                    } else {
                        // Requests only the camera permission. The callback runs on this activity
                        // and refers to it through the enclosing class.
                        XXPermissions.with(this)
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        // Refreshes the flags and icons so the next tap sees the
                                        // new grant.
                                        initPermission();
                                    }

                                    @Override
                                    public void onDenied(final List<String> permissions, boolean doNotAskAgain) {
                                        // When the system will no longer show its prompt, the
                                        // denied permissions' settings page is opened so the user
                                        // can grant them manually.
                                        if (doNotAskAgain) {
                                            XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this, permissions);
                                        }
                                        // The denial toast appears in every denied case, including
                                        // when the settings page was just opened.
                                        ToastUtils.showToast(SystemPermissionManagementActivity.this, "相机权限被拒绝");
                                    }
                                });
                    }
                });
                break;
            // Same flow as the camera case, applied to the fine-location permission with its own
            // toast text.
            case R.id.iv_location:
                //位置权限
                if (hasLocation)
                    permissionDialog = new PermissionDialog(this, 2);
                else permissionDialog = new PermissionDialog(this, 1);
                permissionDialog.show();
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnAgreeClickListener(() -> {
                    if (hasLocation) {
                        XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this);
                    } else {
                        XXPermissions.with(this)
                                .permission(Permission.ACCESS_FINE_LOCATION)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        initPermission();
                                    }

                                    @Override
                                    public void onDenied(final List<String> permissions, boolean doNotAskAgain) {
                                        if (doNotAskAgain) {
                                            XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this, permissions);
                                        }
                                        ToastUtils.showToast(SystemPermissionManagementActivity.this, "位置权限被拒绝");
                                    }
                                });
                    }
                });
                break;
            // Same flow again for the storage group, which is both checked and requested as a
            // group.
            case R.id.iv_store:
                if (hasStorage)
                    permissionDialog = new PermissionDialog(this, 2);
                else permissionDialog = new PermissionDialog(this, 1);
                permissionDialog.show();
                permissionDialog.setCanceledOnTouchOutside(false);
                permissionDialog.setOnAgreeClickListener(() -> {
                    if (hasStorage) {
                        XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this);
                    } else {
                        XXPermissions.with(this)
                                .permission(Permission.Group.STORAGE)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        initPermission();
                                    }

                                    @Override
                                    public void onDenied(final List<String> permissions, boolean doNotAskAgain) {
                                        if (doNotAskAgain) {
                                            XXPermissions.startPermissionActivity(SystemPermissionManagementActivity.this, permissions);
                                        }
                                        ToastUtils.showToast(SystemPermissionManagementActivity.this, "存储权限被拒绝");
                                    }
                                });
                    }
                });
                break;
        }
    }
}
