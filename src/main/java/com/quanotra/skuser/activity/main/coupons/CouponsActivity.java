/*
 * Hosts three coupon lists (usable, used and expired) as pages 0, 1 and 2 of a pager, switched by
 * three radio buttons. initView creates the fragments, stores them in mList in that order and
 * hands the list to CouponsPageAdapter. Each tab tap moves the pager and calls initData on that
 * page's fragment. Because the pager can return restored fragments instead of the ones built here,
 * the adapter rewrites both mList and the typed fields whenever it instantiates a page.
 */
package com.quanotra.skuser.activity.main.coupons;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.fragment.coupons.CanUseFragment;
import com.quanotra.skuser.fragment.coupons.ExpiredFragment;
import com.quanotra.skuser.fragment.coupons.HasUseFragment;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollViewPager view_pager;
    /**
     * Page order is fixed by insertion, with index 0 for usable, 1 for used and 2 for expired;
     * onClick and instantiateItem both rely on it.
     */
    private List<Fragment> mList;
    private CanUseFragment canUseFragment;
    private HasUseFragment hasUseFragment;
    private ExpiredFragment expiredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("优惠券");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $RadioButton(R.id.rb_button1).setOnClickListener(this);
        $RadioButton(R.id.rb_button2).setOnClickListener(this);
        $RadioButton(R.id.rb_button3).setOnClickListener(this);
        view_pager=findViewById(R.id.view_pager);
        mList=new ArrayList<>();
        canUseFragment=new CanUseFragment();
        hasUseFragment=new HasUseFragment();
        expiredFragment=new ExpiredFragment();
        mList.add(canUseFragment);
        mList.add(hasUseFragment);
        mList.add(expiredFragment);
        view_pager.setAdapter(new CouponsPageAdapter(getSupportFragmentManager()));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rb_button1:
                // Each tab moves the pager first and then calls initData on that page's fragment;
                // this happens on every tap, including a tap on the tab already showing.
                view_pager.setCurrentItem(0);
                canUseFragment.initData();
                break;
            case R.id.rb_button2:
                view_pager.setCurrentItem(1);
                hasUseFragment.initData();
                break;
            case R.id.rb_button3:
                view_pager.setCurrentItem(2);
                expiredFragment.initData();
                break;
        }
    }

    class CouponsPageAdapter extends FragmentPagerAdapter{
        public CouponsPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The instance comes from mList, which instantiateItem below can replace with a
            // restored fragment.
            return mList.get(i);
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
            // These casts depend on the insertion order in initView; a page added at another index
            // would need its own branch here and in onClick.
            if (position == 0) {
                canUseFragment = (CanUseFragment) fragment;
            } else if (position == 1) {
                hasUseFragment = (HasUseFragment) fragment;
            } else if (position == 2) {
                expiredFragment = (ExpiredFragment) fragment;
            }
            return fragment;
        }
    }
}
