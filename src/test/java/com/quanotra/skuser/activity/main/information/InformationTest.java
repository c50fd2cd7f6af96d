/*
 * Walks the information screens from a signed-in home tab: contacts, property news, the estate
 * notices screen built directly, and the invite page on the profile tab. Each screen is built by
 * hand from the intent the previous click started, and its rows are awaited. tapRow taps a row and
 * reads a text from it, and the intent that the tap started is then checked.
 */
package com.quanotra.skuser.activity.main.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.MainActivityTest;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InformationTest extends AppTestBase {

    /** Taps the row at the position and gives the text of the view with the id in it. */
    static String tapRow(RecyclerView list, int position, int id) {
        // tap waits for the holder, so the row read on the next line is already laid out.
        MainActivityTest.tap(list, position);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsPropertyNewsEstateNoticesAndShareInfo() {
        MainActivity main = MainActivityTest.openMain();
        RecyclerView tiles = main.findViewById(R.id.function_recyclerView);

        MainActivityTest.tap(tiles, 4);  // 社区黄页: the estate's contacts, a tap dials
        InformationAreaActivity area = Robolectric.buildActivity(InformationAreaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView contacts = area.findViewById(R.id.rl_list);
        // The adapter may be set only when data arrives, so null is checked before the count.
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 3);
        assertEquals("保安值班室", tapRow(contacts, 1, R.id.tv_area_name));
        // A contact tap starts a dial intent whose data is the tel: uri of that row's number.
        assertEquals("tel:0755-88886667", shadowOf(area).getNextStartedActivity().getData().toString());

        MainActivityTest.tap(tiles, 1);  // 社区资讯: the estate's news, one opens
        PropertyInformationActivity news = Robolectric.buildActivity(PropertyInformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView newsList = news.findViewById(R.id.rl_list);
        // u1's estate has two news items.
        waitFor(() -> newsList.getAdapter().getItemCount() == 2);
        assertEquals("冬季用电安全小贴士", tapRow(newsList, 0, R.id.tv_notify_title));
        // The page url is the server base plus the item's path, so it depends on the port the
        // server took.
        assertEquals(server.url() + "/files/news/i1.html", shadowOf(news).getNextStartedActivity().getStringExtra("url"));

        // the estate's notices (no screen of the app opens this one)
        InformationMainActivity notices = Robolectric.buildActivity(InformationMainActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rl_list);
        // Built with no intent, the screen still lists the two notices of the signed-in user's
        // estate.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("阳光花园装修须知", tapRow(list, 0, R.id.tv_information_content));
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(NotifyDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // This url is absolute rather than under the server base, unlike the news page above.
        assertEquals("https://docs.example/xq1/decoration.html", detail.getStringExtra("url"));

        main.findViewById(R.id.rb_mine).performClick();  // 邀请好友 on the profile tab
        // The invite row sits on the profile tab, so that tab is checked first.
        main.findViewById(R.id.ll_invite_friend).performClick();
        ShareInfoActivity share = Robolectric.buildActivity(ShareInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("分享", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
    }
}
