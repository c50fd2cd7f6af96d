/*
 * Opens the seeded repair from RepairMainActivity, follows its pay action into PayOrderActivity,
 * and applies one coupon and the points. It then submits a WeChat payment and checks the pay order
 * stored under SO9001. That order keeps status unpaid because the UnifyPayPlugin stub only logs
 * the request. FeeRoutes.markPaid then completes the payment, and the test checks that the
 * repair's status and the pay record follow.
 */
package com.quanotra.skuser.service;

import static com.quanotra.skuser.service.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.repair.RepairMainActivity;
import com.quanotra.skuser.activity.main.service.ServiceDetailsActivity;
import com.quanotra.skuser.activity.main.wypay.PayOrderActivity;
import com.quanotra.skuser.fee.FeeTestBase;
import com.quanotra.skuser.server.FeeRoutes;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A repair the estate has priced (seed/service.json, 86.5) is paid under its own orderId, like a fee order. */
public class ServicePayTest extends FeeTestBase {

    @Test
    public void aPricedRepairIsPayableWithCouponsAndPointsAndStaysUnpaid() {
        signIn();
        RepairMainActivity list = Robolectric.buildActivity(RepairMainActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rl_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        row(rows, rows.getAdapter().getItemCount() - 1).performClick();  // the seed's request is the oldest
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> screen(details).contains("tv_status: 状态：待支付"));
        details.findViewById(R.id.tv_title_right).performClick();  // 去支付
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> screen(pay).contains("coupons: 可用:1张") && screen(pay).contains("tv_integral: 可用积分500"));
        assertTrue(screen(pay).contains("tv_fact_fee: 86.50"));

        chooseCoupons(pay, R.id.rl_list2);
        pay.findViewById(R.id.ck_integral).performClick();
        // 86.50 less the 20 coupon gives 66.50, and checking the points box takes 5 more, leaving
        // 61.50.
        assertTrue(screen(pay).contains("tv_total_fee_integral: 61.50"));
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.btn_submit).performClick();

        JsonObject order = server.store.first("payOrders", "orderId", "SO9001");
        waitFor(() -> order != null && order.has("payAmount"));
        assertEquals(86.5, Store.num(order, "orderAmount"), 0);
        assertEquals(61.5, Store.num(order, "payAmount"), 0);  // less the 20 yuan coupon and 500 points (5 yuan)
        assertEquals("unpaid", Store.str(order, "status"));

        // Payment is completed here by calling markPaid directly; the next checks expect request
        // s9001 to move to status "21" and a pay record naming its item.
        FeeRoutes.markPaid(server.store, "SO9001");
        assertEquals("21", Store.str(server.store.first("services", "servId", "s9001"), "status"));
        assertEquals("门锁维修", Store.str(server.store.first("payRecs", "orderId", "SO9001"), "arItemNames"));
    }
}
