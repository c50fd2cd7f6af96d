/*
 * Drives the repair screens under Robolectric against server.store. The first test files a repair
 * through AddServiceActivity, choosing its item in ChooseServiceItemActivity, and finds the new
 * row in RepairMainActivity. It then leaves a message in ServiceDetailsActivity, edits the stored
 * request to status "24" and rates it in ServiceAssessActivity. Robolectric starts no screen by
 * itself, so each next activity is built from the Intent the previous one recorded, and results go
 * back through receiveResult in the order the screens would produce them. The second test checks
 * that a submit without problem text shows a toast and files nothing.
 */
package com.quanotra.skuser.service;

import static com.quanotra.skuser.service.Screens.open;
import static com.quanotra.skuser.service.Screens.row;
import static com.quanotra.skuser.service.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.repair.RepairMainActivity;
import com.quanotra.skuser.activity.main.service.AddServiceActivity;
import com.quanotra.skuser.activity.main.service.ChooseServiceItemActivity;
import com.quanotra.skuser.activity.main.service.ServiceAssessActivity;
import com.quanotra.skuser.activity.main.service.ServiceDetailsActivity;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Repairs: file one (room, item, text, time), open it, leave a message, rate it once closed. */
public class RepairTest extends AppTestBase {

    @Test
    public void fileOpenMessageAndRateARepair() {
        signIn();
        RepairMainActivity list = open(RepairMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepairMainActivity.class));
        RecyclerView rows = list.findViewById(R.id.rl_list);
        // The count is read only after settle(), so before is the list as first loaded; the later
        // before + 1 check depends on that baseline.
        settle();
        int before = rows.getAdapter().getItemCount();

        list.findViewById(R.id.ll_by_input).performClick();
        // The click only records the Intent; the test builds AddServiceActivity from that Intent
        // so the list can receive its result later.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddServiceActivity add = open(AddServiceActivity.class, addIntent);
        // Both fields fill in asynchronously; the room is kept so it can be compared with the
        // stored request's assetName.
        waitFor(() -> text(add, R.id.tv_time).length() > 0 && text(add, R.id.tv_room_name).length() > 0);
        String room = text(add, R.id.tv_room_name);
        assertEquals("13800000001", text(add, R.id.edt_repair_phone));

        add.findViewById(R.id.tv_sr_item).performClick();
        Intent chooseIntent = shadowOf(add).getNextStartedActivity();
        ChooseServiceItemActivity choose = open(ChooseServiceItemActivity.class, chooseIntent);
        ExpandableListView items = choose.findViewById(R.id.ex_list);
        waitFor(() -> items.getExpandableListAdapter() != null);
        // Clicks flat position 1 with id 0; the next assertion expects that entry to be "水管维修".
        items.performItemClick(null, 1, 0);
        // Hands ChooseServiceItemActivity's result Intent to AddServiceActivity, as the system
        // would when it finishes; without it tv_sr_item would not change.
        shadowOf(add).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("水管维修", text(add, R.id.tv_sr_item));

        ((EditText) add.findViewById(R.id.edt_problem_details)).setText("厨房水管漏水");
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting completes asynchronously, and the screen finishing is the sign that the
        // request was accepted.
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Finds the stored request in the "services" table by the text typed into orderReqMsg.
        JsonObject filed = server.store.first("services", "orderReqMsg", "厨房水管漏水");
        assertEquals(room, Store.str(filed, "assetName"));

        // The result tells the list to reload; no data Intent is passed.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> rows.getAdapter().getItemCount() == before + 1);
        // Index 0 is checked, so the new request is expected at the top of the list.
        View row = row(rows, 0);
        assertEquals("个人报修 | 水管维修", text(row, R.id.tv_reqair_type));
        assertEquals("待受理", text(row, R.id.tv_reqair_status));

        row.performClick();
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        ServiceDetailsActivity details = open(ServiceDetailsActivity.class, detailsIntent);
        waitFor(() -> "状态：待受理".equals(text(details, R.id.tv_status)));
        details.findViewById(R.id.tv_input_msg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input_msg)).setText("下午两点后在家");
        dialog.findViewById(R.id.tv_send).performClick();
        RecyclerView msgs = details.findViewById(R.id.rl_list);
        // The message list is expected to hold exactly the one message just sent.
        waitFor(() -> msgs.getAdapter().getItemCount() == 1);
        assertEquals("下午两点后在家", text(row(msgs, 0), R.id.tv_leave_msg));

        // the estate's staff close the request; the resident then rates it
        filed.addProperty("status", "24");
        // filed is the stored object itself, so a fresh details screen built from the same Intent
        // is expected to show the new status and offer 去评价.
        ServiceDetailsActivity closed = open(ServiceDetailsActivity.class, detailsIntent);
        waitFor(() -> "去评价".equals(text(closed, R.id.tv_title_right)));
        closed.findViewById(R.id.tv_title_right).performClick();
        Intent assessIntent = shadowOf(closed).getNextStartedActivity();
        ServiceAssessActivity assess = open(ServiceAssessActivity.class, assessIntent);
        // The fourth check box is the rating, matching the later score of "4".
        assess.findViewById(R.id.check_box4).performClick();
        ((EditText) assess.findViewById(R.id.edt_details)).setText("修得很快");
        assess.findViewById(R.id.btn_submit).performClick();
        waitFor(assess::isFinishing);
        // Read from filed, so the rating must have been written onto the stored request.
        assertEquals("2", Store.str(filed, "flagAppraise"));
        assertEquals("4", Store.str(filed, "score"));
        // back on the details, the screen stays open and shows the request as rated
        shadowOf(closed).receiveResult(assessIntent, Activity.RESULT_OK, null);
        waitFor(() -> "已评价".equals(text(closed, R.id.tv_title_right)));
        assertTrue(!closed.isFinishing());
    }

    @Test
    public void emptyRepairTextIsRefused() {
        signIn();
        // Builds the add screen directly with the title and order type extras, without going
        // through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddServiceActivity.class)
                .putExtra("title", "个人报修").putExtra("PoOrderSubType", "SrRepair").putExtra("SrRepairType", "PersonalRepair");
        AddServiceActivity add = open(AddServiceActivity.class, intent);
        waitFor(() -> text(add, R.id.tv_time).length() > 0 && text(add, R.id.tv_room_name).length() > 0);
        // Row count before submitting, to show that a refused submit adds nothing.
        int filed = server.store.table("services").size();
        add.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请描述具体问题", ShadowToast.getTextOfLatestToast());
        assertEquals(filed, server.store.table("services").size());
        assertTrue(!add.isFinishing());
    }
}
