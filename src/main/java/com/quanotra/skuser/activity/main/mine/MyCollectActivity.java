/*
 * Hosts three collection fragments in a pager that the user switches with three radio buttons.
 * mList holds the fragments in page order and backs the pager adapter. Separate fields keep typed
 * references so onActivityResult can tell the matching fragment to reload. The adapter's
 * instantiateItem writes whichever fragment the pager actually uses back into both mList and the
 * typed field, keeping them in step.
 */
package com.quanotra.skuser.activity.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.fragment.collect.CollectActiveFragment;
import com.quanotra.skuser.fragment.collect.CollectHomeFragment;
import com.quanotra.skuser.fragment.collect.CollectUnuserFragment;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for screens started from this activity. onActivityResult maps each one to the
     * fragment that should reload.
     */
    public static final int CANCEL_UNUSER_CODE = 11;
    public static final int CANCEL_HOME_CODE = 22;
    public static final int CANCEL_ACTIVE_CODE = 33;
    private CollectUnuserFragment unuserFragment;
    private CollectHomeFragment homeFragment;
    private CollectActiveFragment activeFragment;
    private NoScrollViewPager view_pager;
    /**
     * Page order is fixed in initView as 0 unuser, 1 home, 2 active; the casts in instantiateItem
     * and the radio-button cases depend on it.
     */
    private List<Fragment> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }
    private void initView() {
        $TextView(R.id.tv_title).setText("我的收藏");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $RadioButton(R.id.rb_button1).setOnClickListener(this);
        $RadioButton(R.id.rb_button2).setOnClickListener(this);
        $RadioButton(R.id.rb_button3).setOnClickListener(this);
        view_pager = findViewById(R.id.view_pager);
        mList = new ArrayList<>();
        unuserFragment = new CollectUnuserFragment();
        homeFragment = new CollectHomeFragment();
        activeFragment = new CollectActiveFragment();
        mList.add(unuserFragment);
        mList.add(homeFragment);
        mList.add(activeFragment);
        view_pager.setAdapter(new UnuserPageAdapter(getSupportFragmentManager()));
    }
    class UnuserPageAdapter extends FragmentPagerAdapter {
        public UnuserPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for this only when no fragment exists yet for the
            // position, and it returns the instance created in initView.
            return mList.get(position);
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager reuses restored fragments, so keep the references in step.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mList.set(position, fragment);
            if (position == 0) {
                // The cast holds only while position 0 is a CollectUnuserFragment, as set in
                // initView; reordering mList means changing these branches too.
                unuserFragment = (CollectUnuserFragment) fragment;
            } else if (position == 1) {
                homeFragment = (CollectHomeFragment) fragment;
            } else if (position == 2) {
                activeFragment = (CollectActiveFragment) fragment;
            }
            return fragment;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The result code is not checked, so returning from one of these screens in any way
       // triggers a reload.
       switch (requestCode){
           case CANCEL_UNUSER_CODE:
               // Uses the field updated by instantiateItem, so after recreation the call reaches
               // the fragment the pager shows.
               unuserFragment.onRefreshData();
               break;
           case CANCEL_HOME_CODE:
               homeFragment.onRefreshData();
               break;
           case CANCEL_ACTIVE_CODE:
               activeFragment.onRefreshData();
               break;
       }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rb_button1:
                // Pager indices follow mList order, so button 1 shows the unuser page.
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_button2:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rb_button3:
                view_pager.setCurrentItem(2);
                break;
        }
    }
}
