/*
 * Commits orders for one room's fees and checks how the order screen prices them with coupons and
 * points, and that the server stores the same price. commitOrder drives the fee details screen to
 * submit the room's arrears minus any groups left out, and builds the pay screen from the intent
 * it starts; orderId reads the committed order back from that screen's intent. In these tests an
 * order turns paid only through FeeRoutes.markPaid on the store.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.wypay.PayHistoryActivity;
import com.quanotra.skuser.activity.main.wypay.PayOrderActivity;
import com.quanotra.skuser.activity.main.wypay.PayResultDetailsActivity;
import com.quanotra.skuser.activity.main.wypay.WyFeeDetailsActivity;
import com.quanotra.skuser.entity.Order;
import com.quanotra.skuser.server.FeeRoutes;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Choose fee items, commit the order, pay; the payment services never pay. */
public class PayTest extends FeeTestBase {

    /** Commits the room's arrears as WyFeeDetailsActivity does, without the groups named, and opens the order screen. */
    private PayOrderActivity commitOrder(int... leftOutGroups) {
        signIn();
        Intent toDetails = new Intent(RuntimeEnvironment.getApplication(), WyFeeDetailsActivity.class).putExtra("roomId", "r1101");
        WyFeeDetailsActivity details = Robolectric.buildActivity(WyFeeDetailsActivity.class, toDetails).setup().get();
        waitFor(() -> screen(details).contains("tv_total_fee: 730.0"));
        ExpandableListView list = details.findViewById(R.id.el_fee_list);
        // With no group expanded, child g of the list is group g's header, and tapping its check
        // box takes that whole group out of the order.
        for (int g : leftOutGroups) list.getChildAt(g).findViewById(R.id.iv_all_checked).performClick();
        details.findViewById(R.id.ll_submit).performClick();
        // Submitting goes through the server first, so the test waits until the details screen has
        // started the pay screen for result.
        waitFor(() -> shadowOf(details).peekNextStartedActivityForResult() != null);
        Intent toPay = shadowOf(details).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PayOrderActivity.class, toPay).setup().get();
    }

    private static String orderId(Activity pay) {
        // The pay screen receives the committed order as a Serializable Order under orderResult.
        return ((Order) pay.getIntent().getExtras().getSerializable("orderResult")).getOrderId();
    }

    @Test
    public void aCommittedOrderStaysUnpaidUntilThePaymentIsReported() {
        // Leaving out group 1, parking at 150, leaves 730 - 150 = 580 to pay.
        PayOrderActivity pay = commitOrder(1);
        waitFor(() -> screen(pay).contains("coupons: 可用:2张") && screen(pay).contains("tv_integral: 可用积分500"));
        assertTrue(screen(pay).contains("tv_total_fee_integral: 580.00"));
        // Ticking points takes 5.00 off: 580.00 becomes 575.00.
        pay.findViewById(R.id.ck_integral).performClick();
        assertTrue(screen(pay).contains("tv_total_fee_integral: 575.00"));

        pay.findViewById(R.id.ll_zhifubao).performClick();
        pay.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay answered unpaid: the points frozen for the order are given back
        JsonObject account = server.store.first("integralAccounts", "userId", "u1");
        // The account row is polled because the points may be given back only after the failure
        // toast.
        waitFor(() -> Store.num(account, "integralNum") == 500);
        JsonObject order = server.store.first("payOrders", "orderId", orderId(pay));
        assertEquals("unpaid", Store.str(order, "status"));
        // The failed Alipay attempt leaves the order unpaid at its full 580.0.
        assertEquals(580.0, Store.num(order, "payAmount"), 0);

        // The order is marked paid straight in the store; the history's first row is then expected
        // to be this 580.00 order.
        FeeRoutes.markPaid(server.store, orderId(pay));
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        waitFor(() -> screen(history).contains("tv_pay_fee: 580.00"));
        ((RecyclerView) history.findViewById(R.id.rl_list)).getChildAt(0).performClick();
        PayResultDetailsActivity paid = Robolectric.buildActivity(PayResultDetailsActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitFor(() -> screen(paid).contains("tv_pay_method: 支付宝支付"));
        // The details show the order id as the payment code.
        assertTrue(screen(paid).contains("tv_pay_code: " + orderId(pay)));
    }

    @Test
    public void theOrderScreenTakesCouponsAndPointsOffAndTheServerPricesItTheSame() {
        PayOrderActivity pay = commitOrder();
        waitFor(() -> screen(pay).contains("coupons: 可用:2张") && screen(pay).contains("tv_integral: 可用积分500"));

        // One coupon from each of the two lists takes 30.0 off in all: 730.00 becomes 700.00.
        chooseCoupons(pay, R.id.rl_list1, R.id.rl_list2);
        assertTrue(screen(pay).contains("coupons: ¥-30.0"));
        assertTrue(screen(pay).contains("tv_total_fee_integral: 700.00"));

        pay.findViewById(R.id.ck_integral).performClick();
        // Points then take 5.00 more: 700.00 becomes 695.00.
        assertTrue(screen(pay).contains("tv_total_fee_integral: 695.00"));
        pay.findViewById(R.id.btn_submit).performClick();
        JsonObject order = server.store.first("payOrders", "orderId", orderId(pay));
        // The order row is fetched once and polled, so the server is expected to write the price
        // into that same object when the submit's request arrives.
        waitFor(() -> order.has("payAmount"));
        assertEquals(695.0, Store.num(order, "payAmount"), 0);
        // The server charges 695.0, the price the screen showed, and records the 500 points on
        // offer.
        assertEquals(500, (long) Store.num(order, "integralNum"));
        assertEquals("unpaid", Store.str(order, "status"));
    }

    @Test
    public void pointsTickedFirstAndCouponsConfirmedAgainAreTakenOffOnce() {
        PayOrderActivity pay = commitOrder();
        waitFor(() -> screen(pay).contains("coupons: 可用:2张") && screen(pay).contains("tv_integral: 可用积分500"));
        pay.findViewById(R.id.ck_integral).performClick();
        // Points ticked before any coupon take 5.00 off the full 730.00.
        assertTrue(screen(pay).contains("tv_total_fee_integral: 725.00"));

        chooseCoupons(pay, R.id.rl_list1, R.id.rl_list2);
        // Coupons chosen afterwards take their 30.0 off the already reduced total: 725.00 becomes
        // 695.00.
        assertTrue(screen(pay).contains("tv_total_fee_integral: 695.00"));
        // the coupon list opens with both coupons chosen; confirming it untouched keeps them
        chooseCoupons(pay);
        assertTrue(screen(pay).contains("coupons: ¥-30.0"));
        // The second confirmation neither takes the coupons off again nor drops the points, so the
        // total stays 695.00.
        assertTrue(screen(pay).contains("tv_total_fee_integral: 695.00"));
        pay.findViewById(R.id.btn_submit).performClick();
        JsonObject order = server.store.first("payOrders", "orderId", orderId(pay));
        waitFor(() -> order.has("payAmount"));
        // The server's price agrees with the screen's 695.0.
        assertEquals(695.0, Store.num(order, "payAmount"), 0);
    }
}
