/*
 * Opens the parcel list for the signed-in resident and checks its three rows. Each parcel kind
 * shows different fields: the locker parcel in row 1 shows company and pickup code and hides the
 * order-code section, while row 2 shows its waybill number.
 */
package com.quanotra.skuser.service;

import static com.quanotra.skuser.service.Screens.open;
import static com.quanotra.skuser.service.Screens.row;
import static com.quanotra.skuser.service.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.express.ExpressMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Parcels: the signed-in resident's parcels, newest first, each showing what its kind shows. */
public class ExpressTest extends AppTestBase {

    @Test
    public void listsTheResidentsParcels() {
        signIn();
        ExpressMainActivity parcels = open(ExpressMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpressMainActivity.class));
        RecyclerView rows = parcels.findViewById(R.id.rl_list);
        // The adapter is attached once the parcels arrive, so its presence marks the end of the
        // load before the count is checked.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getItemCount());
        View locker = row(rows, 1);
        assertEquals("顺丰速运", text(locker, R.id.tv_express_company));
        assertEquals("6021", text(locker, R.id.tv_express_take_code));
        // The order-code section is GONE on a locker row, so the pickup code is the only code that
        // row shows.
        assertEquals(View.GONE, locker.findViewById(R.id.ll_express_order_code).getVisibility());
        assertEquals("YT9876543210", text(row(rows, 2), R.id.tv_express_order_code));
    }
}
