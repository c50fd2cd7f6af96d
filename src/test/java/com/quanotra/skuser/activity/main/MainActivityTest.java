/*
 * Opens MainActivity with resident u1 signed in and walks its home tab: the banner, the scrolling
 * notices, the function tiles and the tab buttons. It then switches estate through
 * ChooseXqActivity and checks that the home and service tabs reload for the new estate. tap,
 * serviceTab and openMain are shared with the other screen tests. Each step that depends on a
 * server answer goes through waitFor, because requests answer on other threads.
 */
package com.quanotra.skuser.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.MainApplication;
import com.quanotra.skuser.R;
import com.google.gson.JsonObject;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.activity.main.notify.NotifyMainActivity;
import com.quanotra.skuser.activity.main.service.ServiceMainActivity;
import com.quanotra.skuser.fragment.ServiceFragment;
import com.quanotra.skuser.view.RxTextViewVerticalMore;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /** Taps the item at the position of a laid-out list. */
    public static void tap(RecyclerView list, int position) {
        // A holder exists only once the adapter has data and the list is laid out. Waiting for it
        // keeps the next line from getting a null holder.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static ServiceFragment serviceTab(MainActivity main) {
        // get() throws if no ServiceFragment is attached, so callers show the service tab first.
        return (ServiceFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ServiceFragment).findFirst().get();
    }

    public static MainActivity openMain() {
        // signIn fills APPCache before the activity is built, so the activity starts signed in.
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeTabLoadsBannerNoticesAndTilesAndTabsSwitch() {
        MainActivity main = openMain();
        XBanner banner = main.findViewById(R.id.xbanner);
        // The banner turns visible once its ad request answers.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());  // the image-less ad is left out
        ((View) pages.getAdapter().instantiateItem(pages, 2)).performClick();
        // Clicking page 2 starts a web screen whose url extra points at that ad's page.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").endsWith("/files/ad/flowers.html"));
        RxTextViewVerticalMore notices = main.findViewById(R.id.rxTextViewVerticalMore);
        // Each notice is a child view, so the count reaches 4 only after the notice request
        // answers.
        waitFor(() -> notices.getChildCount() == 4);
        assertEquals("停水通知：12月20日9:00-15:00", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_notice_content)).getText().toString());

        RecyclerView tiles = main.findViewById(R.id.function_recyclerView);
        tap(tiles, 0);
        assertEquals(NotifyMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tile 2 checks the service switch, which loads asynchronously, so the test waits for it
        // before tapping.
        waitFor(() -> MainApplication.isService != null);
        tap(tiles, 2);
        Intent complaint = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceMainActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("SrComplaint", complaint.getStringExtra("type"));
        // isService is a static that outlives this test, so its value is saved here and put back
        // below.
        String open = MainApplication.isService;
        MainApplication.isService = "0";  // an estate whose services are not open
        tap(tiles, 2);
        // With the switch at 0 the tile shows this toast instead of starting a screen.
        assertEquals("该小区暂未开通此服务，敬请期待!", ShadowToast.getTextOfLatestToast());
        MainApplication.isService = open;

        tap(tiles, 6);  // 更多服务 -> the service tab
        assertTrue(((RadioButton) main.findViewById(R.id.rb_service)).isChecked());
        ServiceFragment service = serviceTab(main);
        assertTrue(service.isVisible());
        RecyclerView serviceTiles = service.getView().findViewById(R.id.recyclerView);
        // The service tiles load from the server: 14 for u1's estate, against the 13 of the estate
        // switched to in the next test.
        waitFor(() -> serviceTiles.getAdapter().getItemCount() == 14);
        main.findViewById(R.id.rb_mine).performClick();
        // Checking the profile tab hides the service fragment.
        assertTrue(!service.isVisible());
    }

    @Test
    public void switchingEstateRefreshesTheHomeTab() {
        MainActivity main = openMain();
        RxTextViewVerticalMore notices = main.findViewById(R.id.rxTextViewVerticalMore);
        waitFor(() -> notices.getChildCount() == 4);
        // The title's right image starts estate choice for a result. The test builds that activity
        // by hand from the same intent.
        main.findViewById(R.id.iv_title_right_img1).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(main).getNextStartedActivityForResult();
        ChooseXqActivity xq = Robolectric.buildActivity(ChooseXqActivity.class, choose.intent).setup().get();
        JsonObject u1 = server.store.first("users", "userId", "u1");
        // Estate choice changes u1 on the shared server store. A deep copy lets the finally block
        // write every field back.
        JsonObject before = u1.deepCopy();
        try {
            // Lets the chooser's first requests answer before a city is picked.
            settle();
            xq.findViewById(R.id.ll_choose_city).performClick();  // 深圳市, then 翠竹苑 from its estates
            // Confirms the city picker dialog. That city's estates then load into the city list, 3
            // of them.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
            waitFor(() -> ((ListView) xq.findViewById(R.id.listview_all_city)).getAdapter().getCount() == 3);
            ((EditText) xq.findViewById(R.id.et_search)).setText("翠竹");
            ((ListView) xq.findViewById(R.id.listview_search_result)).performItemClick(null, 0, 0);
            // Picking the search result finishes the chooser. Its result code is then handed to
            // MainActivity as Android would deliver it.
            waitFor(xq::isFinishing);
            shadowOf(main).receiveResult(choose.intent, shadowOf(xq).getResultCode(), null);
            assertEquals("翠竹苑", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
            // The new estate has one notice, so the count dropping to 1 shows that the home tab
            // reloaded.
            waitFor(() -> notices.getChildCount() == 1);
            assertEquals("翠竹苑停车场划线施工", ((TextView) notices.getChildAt(0).findViewById(R.id.tv_notice_content)).getText().toString());

            main.findViewById(R.id.rb_service).performClick();  // 翠竹苑 has no 区外服务: tile 10 is 房屋租赁
            RecyclerView serviceTiles = serviceTab(main).getView().findViewById(R.id.recyclerView);
            // 13 tiles here against 14 in u1's own estate, so the tile at position 10 differs
            // between the two estates.
            waitFor(() -> serviceTiles.getAdapter().getItemCount() == 13);
            tap(serviceTiles, 10);
            assertEquals("rent", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        } finally {
            before.entrySet().forEach(e -> u1.add(e.getKey(), e.getValue()));  // the other tests' resident lives in 阳光花园
        }
    }
}
