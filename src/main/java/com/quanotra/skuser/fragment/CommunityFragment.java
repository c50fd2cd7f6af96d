/*
 * Shows a two-page tab screen, with association and activity lists in a ViewPager, two radio
 * buttons that switch pages and an add button that opens a popup menu of three create screens. The
 * root view is inflated once and reused by later onCreateView calls. Create screens are started
 * through the host activity with request code 3000 or 4000, and onRefreshData takes the same codes
 * to refresh the matching page. The adapter swaps in the fragments the FragmentManager actually
 * attaches, so refresh calls reach the live pages.
 */
package com.quanotra.skuser.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.community.AddActiveActivity;
import com.quanotra.skuser.activity.main.community.AddImageContextActivity;
import com.quanotra.skuser.activity.main.community.AddVoteActivity;
import com.quanotra.skuser.fragment.comunity.ActiveFragment;
import com.quanotra.skuser.fragment.comunity.AssociationFragment;
import com.quanotra.skuser.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private ViewPager viewPager;
    private List<Fragment> mFragmentlist;
    private PopupWindow mPopupWindow;
    private Context context=getContext();
    private AssociationFragment associationFragment;
    private ActiveFragment activeFragment;
    public CommunityFragment() {
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and pages are built only on the first call; later calls return the same cached
        // view with its pager and pages intact.
        if (mView==null)
        {
            mView = inflater.inflate(R.layout.fragment_community, container, false);
            visibleBar(mView);
            $LinearLayout(mView,R.id.ll_title).setBackgroundColor(getResources().getColor(R.color.mainColor));
            viewPager = $ViewPager(mView,R.id.vp_comunity);
            ($RadioButton(mView,R.id.rb_community)).setOnClickListener(this);
            ($RadioButton(mView,R.id.rb_active)).setOnClickListener(this);
            $LinearLayout(mView, R.id.ll_add).setOnClickListener(this);

            getActivity();
            // List order defines the pages: index 0 is the association page and index 1 the
            // activity page, which setCurrentItem in onClick and the casts in instantiateItem rely
            // on.
            mFragmentlist = new ArrayList<>();
            associationFragment = new AssociationFragment();
            mFragmentlist.add(associationFragment);
            activeFragment = new ActiveFragment();
            mFragmentlist.add(activeFragment);
            // The child fragment manager makes the pages owned by this fragment rather than by the
            // activity.
            CommunityViewPagerAdapter communityViewPagerAdapter = new CommunityViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(communityViewPagerAdapter);
            visibleBar(mView);
        }

        // A cached view can still be attached to its previous container, and adding a child that
        // already has a parent throws, so it is detached before being returned.
        ViewGroup group = (ViewGroup) mView.getParent();
        if (group!=null)
            group.removeView(mView);
        return mView;
    }

    public void onRefreshData(int code){
        // The codes match the request codes used in onClick: 3000 refreshes the association page,
        // 4000 the activity page, and any other code does nothing.
        switch (code){
            case 3000:
                if (associationFragment!=null)
                    associationFragment.onRefreshData();
                break;
            case 4000:
                if (activeFragment!=null)
                    activeFragment.onRefreshData();
                break;
        }
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rb_community:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_active:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_add:
                View view = LayoutInflater.from(getContext()).inflate(R.layout.popu_put_activity, null);
                // The width is 129 dp converted to pixels, and the final true makes the popup
                // focusable.
                mPopupWindow = new PopupWindow(view, DensityUtils.dip2px(getContext(), 129), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // Each popup item routes back into this same onClick, handled by the cases below.
                view.findViewById(R.id.ll_img_context).setOnClickListener(this);
                view.findViewById(R.id.ll_vote).setOnClickListener(this);
                view.findViewById(R.id.ll_activity).setOnClickListener(this);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setOutsideTouchable(true);
                // Giving the popup a background drawable lets touches outside it dismiss it.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // The x offset is screen width minus popup width, so if the anchor starts at x 0,
                // the popup's right edge meets the screen's right edge; for example, a 1080-pixel
                // screen with a 387-pixel popup gives an offset of 693.
                mPopupWindow.showAsDropDown($RelativeLayout(mView, R.id.rl_title), DensityUtils.getWidth(getContext()) - DensityUtils.dip2px(getContext(), 129), 0);
                break;
            case R.id.ll_img_context:
                intent= new Intent(getContext(), AddImageContextActivity.class);
                // The activity, not this fragment, starts the screen, so the result with code 3000
                // arrives in the activity's onActivityResult.
                getActivity().startActivityForResult(intent, 3000);
                if (mPopupWindow!=null)
                    mPopupWindow.dismiss();
                break;
            case R.id.ll_vote:
                intent= new Intent(getContext(), AddVoteActivity.class);
                getActivity().startActivityForResult(intent, 3000);
                if (mPopupWindow!=null)
                    mPopupWindow.dismiss();
                break;
            case R.id.ll_activity:
                intent= new Intent(getContext(), AddActiveActivity.class);
                getActivity().startActivityForResult(intent, 4000);
                if (mPopupWindow!=null)
                    mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * Pages for the association and activity tabs.
     */
    class CommunityViewPagerAdapter extends FragmentPagerAdapter {
        public CommunityViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentlist.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager can return a restored instance instead of the one from
            // getItem; storing it keeps the list and both fields pointing at the attached pages,
            // and any position other than 0 is treated as the activity page.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentlist.set(position, fragment);
            if (position == 0)
                associationFragment = (AssociationFragment) fragment;
            else
                activeFragment = (ActiveFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentlist.size();
        }
    }
}
