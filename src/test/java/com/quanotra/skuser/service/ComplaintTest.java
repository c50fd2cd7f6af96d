/*
 * Files service requests through ServiceMainActivity, whose "type" extra chooses complaints or
 * enquiries and sets the screen title. file opens the add form from an entry, submits the typed
 * text and hands RESULT_OK back, so the list reloads with the new request expected as row 0.
 * Cancelling goes through the details screen opened from that row. It is checked in the server
 * record's status and in the row's status label after the list reloads.
 */
package com.quanotra.skuser.service;

import static com.quanotra.skuser.service.Screens.open;
import static com.quanotra.skuser.service.Screens.row;
import static com.quanotra.skuser.service.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.service.AddServiceActivity;
import com.quanotra.skuser.activity.main.service.ServiceDetailsActivity;
import com.quanotra.skuser.activity.main.service.ServiceMainActivity;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Complaints and consultation: file one from the list its home entry opens, open it, cancel it. */
public class ComplaintTest extends AppTestBase {

    @Test
    public void fileAndCancelAComplaintThenAskAQuestion() {
        signIn();
        ServiceMainActivity complaints = open(ServiceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class).putExtra("type", "SrComplaint"));
        assertEquals("投诉", text(complaints, R.id.tv_title));
        file(complaints, R.id.ll_complaint, "楼道灯坏了一周没人修");
        RecyclerView rows = complaints.findViewById(R.id.rl_list);
        // Row 0 is the newest request, the one just filed. Its type and its pending status are
        // read from that row.
        View row = row(rows, 0);
        assertEquals("投诉", text(row, R.id.tv_praise_type));
        assertEquals("待受理", text(row, R.id.tv_praise_status));

        row.performClick();
        Intent detailsIntent = shadowOf(complaints).getNextStartedActivity();
        ServiceDetailsActivity details = open(ServiceDetailsActivity.class, detailsIntent);
        // The right-hand title button reads cancel only after the details have loaded, so waiting
        // for that text also waits for the load.
        waitFor(() -> "取消上报".equals(text(details, R.id.tv_title_right)));
        assertEquals("楼道灯坏了一周没人修", text(details, R.id.tv_details));
        details.findViewById(R.id.tv_title_right).performClick();
        waitFor(details::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The store record found by the complaint text must carry the cancelled status value.
        assertEquals("9", Store.str(server.store.first("services", "orderReqMsg", "楼道灯坏了一周没人修"), "status"));
        // Handing the details Intent back makes the list reload, and row 0's status label then
        // changes to the revoked text.
        shadowOf(complaints).receiveResult(detailsIntent, Activity.RESULT_OK, null);
        waitFor(() -> "撤销".equals(text(row(rows, 0), R.id.tv_praise_status)));

        ServiceMainActivity enquiry = open(ServiceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceMainActivity.class).putExtra("type", "enquiry"));
        assertEquals("咨询建议", text(enquiry, R.id.tv_title));
        // Enquiries use a different entry view on the same screen. The type label of row 0
        // confirms which kind was filed.
        file(enquiry, R.id.ll_consultationc, "车位可以租吗");
        assertEquals("咨询", text(row(enquiry.findViewById(R.id.rl_list), 0), R.id.tv_praise_type));
    }

    /** Taps the entry, types the text into the form it opens, submits and waits for the list to show it. */
    private void file(ServiceMainActivity list, int entry, String msg) {
        // The first settle lets the list finish its opening load before the entry is tapped. The
        // second lets the form finish its own setup before text is typed.
        settle();
        list.findViewById(entry).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddServiceActivity add = open(AddServiceActivity.class, addIntent);
        settle();
        ((EditText) add.findViewById(R.id.edt_problem_details)).setText(msg);
        add.findViewById(R.id.btn_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The add Intent is handed back so the list matches the result to its request and reloads.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.rl_list);
        // The adapter can be null before the first load completes, so it is checked before the
        // count. The wait ends only when row 0 shows this exact text.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                && msg.equals(text(row(rows, 0), R.id.tv_praise_details)));
    }
}
