/*
 * Hosts four fragments of the user's own posts in a pager switched by four radio buttons. mList
 * keeps the fragments in page order for the adapter, and typed fields let onActivityResult reach a
 * specific fragment. instantiateItem writes the fragment the pager really uses back into mList and
 * into the matching field, so a result that arrives after recreation goes to the shown instance.
 * Only an OK result triggers a reload, and only two request codes are handled.
 */
package com.quanotra.skuser.activity.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.fragment.put.PutActiveFragment;
import com.quanotra.skuser.fragment.put.PutAssociationFragment;
import com.quanotra.skuser.fragment.put.PutHomeFragment;
import com.quanotra.skuser.fragment.put.PutUnuserFragment;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyPutActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager view_pager;
    private List<Fragment> mList;
    private PutUnuserFragment unuserFragment;
    private PutHomeFragment homeFragment;
    private PutActiveFragment activeFragment;
    private PutAssociationFragment associationFragment;
    /**
     * Request code for editing an entry on the first page; an OK result with it reloads
     * unuserFragment.
     */
    public static final int EDIT_UNSERD_REQUEST_CODE = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_put);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }
    private void initView() {
        $TextView(R.id.tv_title).setText("我的发布");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $RadioButton(R.id.rb_button1).setOnClickListener(this);
        $RadioButton(R.id.rb_button2).setOnClickListener(this);
        $RadioButton(R.id.rb_button3).setOnClickListener(this);
        $RadioButton(R.id.rb_button4).setOnClickListener(this);
        view_pager = findViewById(R.id.view_pager);
        mList = new ArrayList<>();
        unuserFragment = new PutUnuserFragment();
        homeFragment = new PutHomeFragment();
        activeFragment = new PutActiveFragment();
        associationFragment = new PutAssociationFragment();
        mList.add(unuserFragment);
        mList.add(homeFragment);
        mList.add(activeFragment);
        // This order sets the pager indices: 0 unuser, 1 home, 2 active, 3 association, matching
        // rb_button1 to rb_button4.
        mList.add(associationFragment);
        view_pager.setAdapter(new UnuserPageAdapter(getSupportFragmentManager()));
    }
    class UnuserPageAdapter extends FragmentPagerAdapter {
        public UnuserPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager holds no fragment for the position; it returns
            // the instance from initView.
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
            // Replacing the entry keeps getItem consistent with the fragment the manager restored.
            mList.set(position, fragment);
            if (position == 0) {
                unuserFragment = (PutUnuserFragment) fragment;
            } else if (position == 1) {
                homeFragment = (PutHomeFragment) fragment;
            } else if (position == 2) {
                activeFragment = (PutActiveFragment) fragment;
            } else if (position == 3) {
                // Each cast relies on the order set in initView, so a reordered mList would break
                // these casts.
                associationFragment = (PutAssociationFragment) fragment;
            }
            return fragment;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other result codes are ignored, so the fragments keep their
        // current data.
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case EDIT_UNSERD_REQUEST_CODE:
                    unuserFragment.refreshData();
                    break;
                // This literal request code is routed to the association page.
                case 5000:
                    associationFragment.onRefreshData();
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rb_button1:
                view_pager.setCurrentItem(0);
                break;
            case R.id.rb_button2:
                view_pager.setCurrentItem(1);
                break;
            case R.id.rb_button3:
                view_pager.setCurrentItem(2);
                break;
            case R.id.rb_button4:
                // Index 3 is the association page, the last entry in mList.
                view_pager.setCurrentItem(3);
                break;
        }
    }
}
