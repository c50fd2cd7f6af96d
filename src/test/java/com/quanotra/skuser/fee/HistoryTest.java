/*
 * Checks that the signed-in resident's payment history lists newer payments above older ones, and
 * that opening a row shows that payment's amount, room, method and points deduction.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.wypay.PayHistoryActivity;
import com.quanotra.skuser.activity.main.wypay.PayResultDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The paid orders, newest first, and one payment's details. */
public class HistoryTest extends FeeTestBase {

    @Test
    public void paidOrdersAndTheirDetails() {
        signIn();
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        // Waiting for the 300.00 row makes sure the list has loaded before the order of rows is
        // compared.
        waitFor(() -> screen(history).contains("tv_pay_fee: 300.00"));
        String rows = screen(history);
        // Newest first: the 150.00 payment's text must occur earlier in the screen dump than the
        // 300.00 payment's.
        assertTrue(rows, rows.indexOf("tv_pay_time: 101号房|缴费时间：2026-11-05 18:12:00\ntv_pay_fee: 150.00")
                < rows.indexOf("tv_pay_time: 101号房|缴费时间：2026-10-08 09:30:00\ntv_pay_fee: 300.00"));

        ((RecyclerView) history.findViewById(R.id.rl_list)).getChildAt(1).performClick();
        // Row 1 is the older 300.00 payment, so the details intent carries its record id P1.
        Intent toDetails = shadowOf(history).getNextStartedActivity();
        assertEquals("P1", toDetails.getStringExtra("recId"));
        PayResultDetailsActivity details = Robolectric.buildActivity(PayResultDetailsActivity.class, toDetails).setup().get();
        waitFor(() -> screen(details).contains("tv_pay_name: 物业费\ntv_pay_fee: ￥300.0"));
        String shown = screen(details);
        assertTrue(shown, shown.contains("tv_total_fee: ¥300.00"));
        assertTrue(shown, shown.contains("tv_pay_assest: 阳光花园1栋1单元101"));
        assertTrue(shown, shown.contains("tv_pay_method: 微信支付+积分抵扣"));
        assertTrue(shown, shown.contains("tv_integral: 2.0元"));
    }
}
