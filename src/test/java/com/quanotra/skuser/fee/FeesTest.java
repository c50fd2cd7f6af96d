/*
 * Walks a signed-in resident from the room list to one room's fee items and on to one item's
 * arrears, checking at each step the amounts and extras that come from the seeded fee records.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.wypay.ArrearsListActivity;
import com.quanotra.skuser.activity.main.wypay.PayWyMainActivity;
import com.quanotra.skuser.activity.main.wypay.WyFeeDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The resident's rooms with what is owed, a room's fee items by period, one item's arrears. */
public class FeesTest extends FeeTestBase {

    @Test
    public void roomsFeeItemsAndArrearsComeFromTheRoomsFeeRecords() {
        signIn();
        PayWyMainActivity main = Robolectric.buildActivity(PayWyMainActivity.class).setup().get();
        // The room list loads asynchronously; the arrears total of 730.00 showing marks the end of
        // the load.
        waitFor(() -> screen(main).contains("tv_arrears_fee: 费用：¥730.00"));
        assertTrue(screen(main).contains("tv_arrears_name: 阳光花园1栋1单元101"));

        ((RecyclerView) main.findViewById(R.id.rl_list)).getChildAt(0).performClick();
        // Tapping the room row starts the details screen, which is then built by hand from that
        // intent carrying roomId.
        Intent toDetails = shadowOf(main).getNextStartedActivity();
        assertEquals("r1101", toDetails.getStringExtra("roomId"));
        WyFeeDetailsActivity details = Robolectric.buildActivity(WyFeeDetailsActivity.class, toDetails).setup().get();
        // The total is the sum of the two groups checked below: 580.0 plus 150.0 gives 730.0.
        waitFor(() -> screen(details).contains("tv_total_fee: 730.0"));
        String groups = screen(details);
        assertTrue(groups, groups.contains("tv_cost_name: 物业费\ntv_cost_nums: ¥580.0"));
        assertTrue(groups, groups.contains("tv_cost_name: 停车费\ntv_cost_nums: ¥150.0"));

        ExpandableListView list = details.findViewById(R.id.el_fee_list);
        list.expandGroup(0);
        // Expanding only changes the list's state; settling lets it lay out the new child rows
        // before they are read.
        settle();
        assertTrue(screen(details).contains("tv_time: 2026.12.01-2026.12.31\ntv_wy_fee: 280.00"));
        // After expanding group 0 the flat list puts that group's header at child 0, so child 1 is
        // its first item row.
        list.getChildAt(1).performClick();
        Intent toArrears = shadowOf(details).getNextStartedActivity();
        assertEquals("wy", toArrears.getStringExtra("itemId"));
        ArrearsListActivity arrears = Robolectric.buildActivity(ArrearsListActivity.class, toArrears).setup().get();
        waitFor(() -> screen(arrears).contains("tv_month: 2026-12物业费"));
        String rows = screen(arrears);
        assertTrue(rows, rows.contains("tv_month: 2026-11物业费\ntv_time: 2026.11.01-2026.11.30\ntv_wy_fee: 300.00"));
        assertTrue(rows, rows.contains("tv_wy_fee: 280.00"));
    }
}
