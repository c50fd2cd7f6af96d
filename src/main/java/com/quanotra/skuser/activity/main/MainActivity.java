/*
 * Hosts five tab pages in one container and swaps them from the bottom radio group, adding each
 * page on its first show. Results of screens started from the pages are forwarded to the page that
 * needs them, and the current page can consume Back first. The activity closes itself on the
 * sign-out broadcast, whose receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.quanotra.skuser.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.quanotra.skuser.R;
import com.quanotra.skuser.fragment.BaseFragment;
import com.quanotra.skuser.fragment.CommunityFragment;
import com.quanotra.skuser.fragment.HomeNewFragment;
import com.quanotra.skuser.fragment.MyselfFragment;
import com.quanotra.skuser.fragment.ServiceFragment;
import com.quanotra.skuser.fragment.ShopMallFragment;

/**
 * 主界面：底部五个标签（首页、服务、社区、商城、我的），点击切换显示对应的页面
 */
public class MainActivity extends BaseActivity {

    private HomeNewFragment homeFragment;
    private ServiceFragment serviceFragment;
    private CommunityFragment communityFragment;
    private ShopMallFragment shopMallFragment;
    private MyselfFragment myselfFragment;
    /**
     * The page now on screen. It is null until the first tab is checked, and showFragment compares
     * against it to ignore a reselect.
     */
    private BaseFragment currentFragment;
    private RadioGroup rgMain;

    /** 登录失效时关闭主界面 */
    private final BroadcastReceiver signOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homeFragment = new HomeNewFragment();
        serviceFragment = new ServiceFragment();
        communityFragment = new CommunityFragment();
        shopMallFragment = new ShopMallFragment();
        myselfFragment = new MyselfFragment();

        rgMain = $RadioGroup(R.id.rg_main);
        rgMain.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_home:
                    showFragment(homeFragment);
                    break;
                case R.id.rb_service:
                    showFragment(serviceFragment);
                    break;
                case R.id.rb_community:
                    showFragment(communityFragment);
                    break;
                case R.id.rb_shop:
                    showFragment(shopMallFragment);
                    break;
                case R.id.rb_mine:
                    showFragment(myselfFragment);
                    // The mine page re-reads the user's details every time its tab is picked, not
                    // only the first time.
                    myselfFragment.refreshUserInfo();
                    break;
            }
        });
        // Checking home fires the listener above, which adds the home page, so the listener must
        // be set before this call.
        rgMain.check(R.id.rb_home);

        IntentFilter filter = new IntentFilter(SIGN_OUT_ACTION);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app can deliver SIGN_OUT_ACTION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(signOutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(signOutReceiver, filter);
        }
    }

    /**
     * 页面第一次显示时加入，之后只隐藏和显示，保留各页面的状态
     */
    private void showFragment(BaseFragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main, fragment);
        }
        // commitNow applies the change at once, so isAdded is already true the next time this page
        // is picked and currentFragment matches what is shown.
        transaction.commitNow();
        currentFragment = fragment;
    }

    /**
     * 首页“更多服务”：切换到服务标签
     */
    public void moreService() {
        // Checking the tab runs the same listener as a tap, so the switch still goes through
        // showFragment.
        rgMain.check(R.id.rb_service);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Estate changes and posts act only on RESULT_OK, while 188 is passed on whatever its
        // result code, leaving the mine page to judge it.
        switch (requestCode) {
            case 1000://切换小区
                if (resultCode == RESULT_OK) {
                    homeFragment.changeXqRefresh();
                }
                break;
            case 3000://发布图文、投票
            case 4000://发布活动
                if (resultCode == RESULT_OK) {
                    // The request code is passed on so the community page can tell which of the
                    // two kinds was published.
                    communityFragment.onRefreshData(requestCode);
                }
                break;
            case 188://我的页面从相册选择的头像
                myselfFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A page that returns true has handled Back itself, and the activity stays open.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(signOutReceiver);
        super.onDestroy();
    }
}
