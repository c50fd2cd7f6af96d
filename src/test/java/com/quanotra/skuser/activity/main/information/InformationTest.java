package com.quanotra.skuser.activity.main.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class InformationTest extends AppTestBase {

    /** Taps the row at the position and gives the text of the view with the id in it. */
    static String tapRow(RecyclerView list, int position, int id) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void estateNoticesAndContactsList() {
        signIn();
        // the estate's notices (nothing in the app opens this screen; started as its own row does)
        InformationMainActivity notices = Robolectric.buildActivity(InformationMainActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rl_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阳光花园装修须知", tapRow(list, 0, R.id.tv_information_content));
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NotifyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("https://docs.example/xq1/decoration.html", detail.getStringExtra("url"));

        // its 小区黄页 row: the estate's contacts, a tap dials
        notices.findViewById(R.id.ll_to_area_info).performClick();
        Intent yellowPages = shadowOf(notices).getNextStartedActivity();
        InformationAreaActivity area = Robolectric.buildActivity(InformationAreaActivity.class, yellowPages).setup().get();
        RecyclerView contacts = area.findViewById(R.id.rl_list);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 3);
        assertEquals("保安值班室", tapRow(contacts, 1, R.id.tv_area_name));
        assertEquals("tel:0755-88886667", shadowOf(area).getNextStartedActivity().getData().toString());

        Robolectric.buildActivity(ShareInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareInfoActivity.class)).setup();
    }
}
