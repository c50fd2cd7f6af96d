/*
 * Signs in, opens the coupon screen and checks the coupons under each of its three tabs, then
 * opens the info dialog of the first usable coupon and checks the fee type and days it states.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.coupons.CouponsActivity;
import com.quanotra.skuser.fragment.coupons.CanUseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The resident's coupons by state, and where one can be used. */
public class CouponsTest extends FeeTestBase {

    @Test
    public void couponsByStateAndOneCouponsUse() {
        signIn();
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class).setup().get();
        // The first tab loads asynchronously, so the test waits for a coupon title before reading
        // the screen.
        waitFor(() -> screen(coupons).contains("tv_vouchers: 物业赠送优惠券"));
        String canUse = screen(coupons);
        assertTrue(canUse, canUse.contains("tv_day: 10.0元") && canUse.contains("tv_vouchers: 资产认证优惠券"));

        coupons.findViewById(R.id.rb_button2).performClick();
        waitFor(() -> screen(coupons).contains("tv_vouchers: 新用户优惠券"));
        coupons.findViewById(R.id.rb_button3).performClick();
        waitFor(() -> screen(coupons).contains("tv_vouchers: 中秋优惠券"));

        // Returning to the first tab and settling lets its fragment lay out its rows again before
        // one is tapped.
        coupons.findViewById(R.id.rb_button1).performClick();
        settle();
        RecyclerView canUseList = null;
        // The list is reached through the fragment manager, taking the view of whichever attached
        // fragment is a CanUseFragment.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof CanUseFragment) canUseList = f.getView().findViewById(R.id.rl_list);
        }
        canUseList.getChildAt(0).findViewById(R.id.img_info).performClick();
        // The info tap shows a dialog, read back as the latest dialog Robolectric recorded.
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("可用费用类型:物业费", ((TextView) info.findViewById(R.id.useFeeItems)).getText().toString());
        assertEquals("距缴费开始时间:30天", ((TextView) info.findViewById(R.id.useFeeBeginDate)).getText().toString());
    }
}
