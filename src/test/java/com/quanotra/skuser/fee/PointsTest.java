/*
 * Walks the points features against the store: the deduction screen's room list, where a room is
 * added, moved down and removed and automatic deduction is turned on; the thaw screen, which
 * releases frozen points; and the points log. The account row is fetched once at the start and
 * polled after each action to see the server's updates.
 */
package com.quanotra.skuser.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.mine.IntegralActivity;
import com.quanotra.skuser.activity.main.mine.IntegralDeductionActivity;
import com.quanotra.skuser.activity.main.mine.IntegralThawActivity;
import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points balance and log, the rooms points pay for (add, reorder, auto, remove), thawing frozen points. */
public class PointsTest extends FeeTestBase {

    @Test
    public void pointsRoomsAutoDeductionThawAndLog() {
        signIn();
        JsonObject account = server.store.first("integralAccounts", "userId", "u1");
        // The deduction screen takes the balance, frozen and used points and the auto flag as
        // string extras, here 500, 100, 200 and 0.
        Intent toDeduction = new Intent(RuntimeEnvironment.getApplication(), IntegralDeductionActivity.class)
                .putExtra("IntegralNum", "500").putExtra("FrozenIntegralNum", "100")
                .putExtra("UsedIntegralNum", "200").putExtra("isAutoFlg", "0");
        IntegralDeductionActivity deduction = Robolectric.buildActivity(IntegralDeductionActivity.class, toDeduction).setup().get();
        waitFor(() -> screen(deduction).contains("tv_assest_building_name: 1栋1单元101"));
        assertTrue(screen(deduction).contains("tv_integral: 500"));

        // add the room that MyIntegralAssestActivity hands back, then move the first room down
        deduction.findViewById(R.id.ll_add).performClick();
        // The add tap starts the room picker for result; its answer is delivered directly with a
        // room holding only assetId r1201.
        Intent toRooms = shadowOf(deduction).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("assets", new Gson().fromJson("{\"assetId\":\"r1201\"}", Assets.class));
        shadowOf(deduction).receiveResult(toRooms, Activity.RESULT_OK, picked);
        RecyclerView rooms = deduction.findViewById(R.id.rl_list);
        // The new room shows up asynchronously, so the test waits for the second row.
        waitFor(() -> rooms.getChildCount() == 2);
        rooms.getChildAt(0).findViewById(R.id.iv_down).performClick();
        // Moving the first room down puts 1栋2单元201 above 1栋1单元101 in the screen text.
        waitFor(() -> screen(deduction).indexOf("1栋2单元201") < screen(deduction).indexOf("1栋1单元101"));

        deduction.findViewById(R.id.check_if_change).performClick();
        // The switch opens a dialog whose tv_open_close view confirms turning automatic deduction
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_close).performClick();
        waitFor(() -> "开启成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, (int) Store.num(account, "isAutoFlg"));
        // After settling, the list is awaited again at two rows, so turning auto on keeps both
        // rooms.
        settle();
        waitFor(() -> rooms.getChildCount() == 2);

        // A long press on the first row, now the added r1201, asks for confirmation; the positive
        // button removes it.
        rooms.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rooms.getChildCount() == 1);
        assertEquals("r1101", Store.str(server.store.first("integralRooms", "userId", "u1"), "roomId"));

        IntegralThawActivity thaw = Robolectric.buildActivity(IntegralThawActivity.class).setup().get();
        waitFor(() -> screen(thaw).contains("tv_type: 解冻"));
        ((RecyclerView) thaw.findViewById(R.id.rl_list)).getChildAt(1).findViewById(R.id.tv_type).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "解冻成功".equals(ShadowToast.getTextOfLatestToast()));
        // Thawing moves the 100 frozen points into the balance: 500 + 100 = 600, leaving 0 frozen.
        assertEquals(600, (long) Store.num(account, "integralNum"));
        assertEquals(0, (long) Store.num(account, "frozenIntegralNum"));

        IntegralActivity log = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // The log lists the 200 points used, labelled as a fee deduction.
        waitFor(() -> screen(log).contains("tv_integral: 200\ntv_type: 物业费抵扣"));
    }
}
