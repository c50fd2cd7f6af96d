/*
 * Drives the estate-choosing screen after sign-in. The test opens the city picker dialog and
 * confirms its first city, then waits for that city's estate list to fill. It filters the list
 * through the search box and taps the single match. It then checks three effects of the pick: the
 * next started screen is MainActivity, the cached user carries the estate name, and the server's
 * users row for u1 holds the estate id.
 */
package com.quanotra.skuser.assest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.server.Store;
import com.quanotra.skuser.utils.APPCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** After sign-in, pick a city and an estate; the pick is registered and MainActivity opens. */
public class ChooseXqTest extends AppTestBase {

    @Test
    public void chooseCityAndEstate() {
        signIn();
        ChooseXqActivity a = Robolectric.buildActivity(ChooseXqActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseXqActivity.class)).setup().get();
        settle();
        // the city picker offers the server's cities
        a.findViewById(R.id.ll_choose_city).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker cities = picker.findViewById(R.id.options1);
        assertEquals("深圳市", cities.getDisplayedValues()[0]);
        // setValue(0) selects the entry whose displayed value was just checked, so the confirmed
        // city is the first one offered.
        cities.setValue(0);
        picker.findViewById(R.id.btnSubmit).performClick();
        ListView estates = a.findViewById(R.id.listview_all_city);
        // The full list must hold three rows before the search box is used, so the filter below
        // works on loaded data.
        waitFor(() -> estates.getAdapter().getCount() == 3);
        // the search box filters the estates; a pick registers the estate
        ((android.widget.EditText) a.findViewById(R.id.et_search)).setText("阳光");
        ListView result = a.findViewById(R.id.listview_search_result);
        assertEquals(1, result.getAdapter().getCount());
        result.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the Intent queued, so the wait can poll it;
        // getNextStartedActivity below then takes it off the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阳光花园", APPCache.user.getXqName());
        // Reading the stored users row checks the server side of the registration, not only the
        // app's cache.
        assertEquals("xq1", Store.str(server.store.first("users", "userId", "u1"), "xqId"));
    }
}
