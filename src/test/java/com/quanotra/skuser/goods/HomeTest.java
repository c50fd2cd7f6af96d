/*
 * Drives the home-listing screens through Robolectric against the test server. The list activity
 * is opened with a "type" extra of "rent" or "sell", filters are picked from the popup list that a
 * filter header shows, and rows are found by their title text. A listing is opened by building its
 * details activity from the Intent the list started, and collecting it is checked in the server
 * store rather than on screen. publish walks list, then asset chooser, then form, and hands
 * RESULT_OK back in reverse order so that each screen reacts as it would after its child finished.
 */
package com.quanotra.skuser.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;
import com.quanotra.skuser.activity.main.home.HomeDetailsActivity;
import com.quanotra.skuser.activity.main.home.HomeMainActivity;
import com.quanotra.skuser.activity.main.home.PutHomeRentActivity;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2 and 3: homes for rent and for sale — the filtered lists, a listing opened and collected, publishing one's own room. */
public class HomeTest extends GoodsTestBase {

    @Test
    public void rentals() {
        signIn();
        // The "type" extra decides which kind of listing the screen loads. homesForSale opens
        // "sell" and finds no rental titles.
        HomeMainActivity list = open("rent");
        RecyclerView homes = list.findViewById(R.id.rl_list);
        row(homes, "阳光花园两房整租 拎包入住");

        // Filter places are positions in the popup's choice list, and place 0 is the no-limit
        // choice. The room filter is reset to 0 before the price filter is picked, so the price
        // result is not narrowed by the earlier three-room choice.
        filter(list, R.id.ll_choose_room, 3); // 三室
        // The reload after a filter runs asynchronously. The old two-room row must disappear
        // before row is used, or row could match the list from before the filter.
        waitFor(() -> !screen(list).contains("阳光花园两房整租 拎包入住"));
        row(homes, "阳光花园三房出租 南北通透");
        filter(list, R.id.ll_choose_room, 0); // 不限
        filter(list, R.id.ll_choose_price, 5); // 2000-2500
        waitFor(() -> !screen(list).contains("阳光花园三房出租 南北通透"));
        // With rooms unrestricted and prices 2000-2500, the three-room listing drops out and the
        // two-room one stays. Its details screen shows 2300 below, which lies inside that range.
        row(homes, "阳光花园两房整租 拎包入住").performClick();

        // The details activity is built from the exact Intent the list started, so every extra the
        // tapped row put on it reaches the screen.
        HomeDetailsActivity details = Robolectric.buildActivity(HomeDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "2300".equals(((TextView) details.findViewById(R.id.tv_home_price)).getText().toString()));
        assertEquals("押一付三", ((TextView) details.findViewById(R.id.tv_deposit)).getText().toString());
        details.findViewById(R.id.check_collect).performClick();
        // The collect tap is checked on the server: the test waits for a roomCollects record that
        // links user u1 to listing h1.
        waitFor(() -> !server.store.where("roomCollects", c -> "u1".equals(Store.str(c, "userId"))
                && "h1".equals(Store.str(c, "rentalId"))).isEmpty());

        // After publish returns, the list has received its result. The new title is expected in it
        // without reopening the screen.
        publish(list, "rent", "朝南一房 近地铁");
        row(homes, "朝南一房 近地铁");
    }

    @Test
    public void homesForSale() {
        signIn();
        HomeMainActivity list = open("sell");
        RecyclerView homes = list.findViewById(R.id.rl_list);
        row(homes, "阳光花园两房出售 满五唯一");
        // The sale list must not show the rental title, so the "sell" type really separates the
        // two kinds.
        assertFalse(screen(list).contains("阳光花园两房整租 拎包入住"));
        // Sale prices are in units of ten thousand. The listing falls outside place 2 (500-1000)
        // and inside place 1 (0-500), so it disappears and then comes back.
        filter(list, R.id.ll_choose_price, 2); // 500-1000 (万元)
        waitFor(() -> !screen(list).contains("阳光花园两房出售 满五唯一"));
        filter(list, R.id.ll_choose_price, 1); // 0-500
        row(homes, "阳光花园两房出售 满五唯一");

        // The price filter is reset to no limit first, so the newly published home is not hidden
        // by the last price choice.
        filter(list, R.id.ll_choose_price, 0);
        publish(list, "sell", "三房自住 业主直售");
        row(homes, "三房自住 业主直售");
        // The stored rentalKind of the new record shows that the "sell" type passed through the
        // chooser and the form to the server.
        assertEquals("Sell", Store.str(server.store.first("rentals", "title", "三房自住 业主直售"), "rentalKind"));
    }

    /**
     * Builds the list activity with the type extra and runs it through setup, so it is created,
     * started and resumed before the test touches its views.
     */
    private static HomeMainActivity open(String type) {
        return Robolectric.buildActivity(HomeMainActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    /** Opens the room-count or price filter and picks the choice at this place. */
    private static void filter(HomeMainActivity list, int filterId, int place) {
        list.findViewById(filterId).performClick();
        // Takes the popup the application showed last. The first child of its content view is cast
        // to the ListView that holds the choices.
        ListView choices = (ListView) ((android.view.ViewGroup) shadowOf(list.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        // performItemClick with a null view and id 0 fires the list's item listener with only the
        // position. settle then lets the reload that the choice starts finish.
        choices.performItemClick(null, place, 0);
        settle();
    }

    /** 发布房源 -> the resident's room r1101 -> the form filled in -> published; the list reloads. */
    private static void publish(HomeMainActivity list, String type, String title) {
        list.findViewById(R.id.tv_title_right).performClick();
        // The list starts the chooser for a result. This same Intent is handed back to
        // receiveResult at the end, so the list can match the result to its request.
        Intent choose = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(type, choose.getStringExtra("type"));
        ChooseAssestActivity assets = Robolectric.buildActivity(ChooseAssestActivity.class, choose).setup().get();
        // The resident's room row is found by its building-unit-room text, and tapping it starts
        // the form for a result.
        row(assets.findViewById(R.id.rl_list), "1栋1单元101").performClick();
        Intent put = shadowOf(assets).getNextStartedActivityForResult().intent;
        PutHomeRentActivity form = Robolectric.buildActivity(PutHomeRentActivity.class, put).setup().get();
        // The form fills the room area asynchronously from the chosen room. Waiting for 89.5m²
        // makes sure the room data has arrived before any field is set.
        waitFor(() -> "89.5m²".equals(((TextView) form.findViewById(R.id.tv_area)).getText().toString()));

        ((EditText) form.findViewById(R.id.edt_money)).setText("rent".equals(type) ? "2400" : "360");
        // The numbers are wheel positions in the picker: rooms, halls, then bathrooms. The
        // trailing note gives the values they select.
        choose(form, R.id.tv_room_nums, 2, 2, 1); // 3室2厅1卫
        choose(form, R.id.tv_orientation, 1); // 南
        choose(form, R.id.tv_renovation, 2); // 精装
        // Rent forms ask for rent type and deposit terms, while sale forms ask for year and term
        // of use. Only the fields of the current type are set.
        if ("rent".equals(type)) {
            choose(form, R.id.tv_rent_type, 0); // 整租
            choose(form, R.id.tv_rent_limit, 1); // 押一付三
        } else {
            choose(form, R.id.tv_year, 10);
            choose(form, R.id.tv_use, 0); // 70年
        }
        ((EditText) form.findViewById(R.id.edt_title)).setText(title);
        ((EditText) form.findViewById(R.id.edt_other_details)).setText("采光好，随时看房");
        ((EditText) form.findViewById(R.id.edt_use_name)).setText("张三");
        ((EditText) form.findViewById(R.id.edt_use_phone)).setText("13800000001");
        // Submitting uploads the form. The screen finishes only on success, which the toast then
        // confirms.
        form.findViewById(R.id.tv_title_right).performClick();
        waitFor(form::isFinishing);
        assertEquals("上传完成", ShadowToast.getTextOfLatestToast());
        // Results are delivered innermost first. The chooser finishes on the form's result, and
        // only then does the list receive its own result and reload, which the caller's row check
        // relies on.
        shadowOf(assets).receiveResult(put, Activity.RESULT_OK, null);
        assertTrue(assets.isFinishing());
        shadowOf(list).receiveResult(choose, Activity.RESULT_OK, null);
    }
}
