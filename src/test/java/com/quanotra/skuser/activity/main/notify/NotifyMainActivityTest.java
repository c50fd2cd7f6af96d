/*
 * Checks the notices screen reached from the home tab's first tile. It waits for the four notices
 * of u1's estate, taps the first, and checks the detail intent's class and its url and type
 * extras. openNotices is reused by the questionnaire tests.
 */
package com.quanotra.skuser.activity.main.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.MainActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotifyMainActivityTest extends AppTestBase {

    /** The notices screen as the home tab's first tile opens it. */
    static NotifyMainActivity openNotices() {
        MainActivity main = MainActivityTest.openMain();
        MainActivityTest.tap(main.findViewById(R.id.function_recyclerView), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Replaying the tile's intent gives the built screen the same extras the app would pass.
        return Robolectric.buildActivity(NotifyMainActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheEstatesNoticesAndOpensOne() {
        NotifyMainActivity notices = openNotices();
        RecyclerView list = notices.findViewById(R.id.rl_list);
        // The list fills only after its request answers.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        MainActivityTest.tap(list, 0);
        // The title is read from the same holder that was tapped.
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_notify_title);
        assertEquals("停水通知：12月20日9:00-15:00", title.getText().toString());
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NotifyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Only the end of the url is checked, since its start carries the server's port.
        assertTrue(detail.getStringExtra("url").endsWith("/files/notify/n1.html"));
        // For this plain notice the type extra is 1.
        assertEquals("1", detail.getStringExtra("type"));
    }
}
