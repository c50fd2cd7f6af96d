/*
 * Runs the resident's room list on two screens. In MyAssestActivity, a long press on one estate's
 * row and a confirmed dialog remove that room. MyIntegralAssestActivity then loads the list afresh
 * and finishes with the tapped room as its result. It is built after the removal, so the missing
 * row shows the removal reached the server and not only the first screen.
 */
package com.quanotra.skuser.assest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.MyIntegralAssestActivity;
import com.quanotra.skuser.activity.main.assest.MyAssestActivity;
import com.quanotra.skuser.entity.Assets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** List the resident's rooms, remove one, pick one. */
public class MyAssetsTest extends AppTestBase {

    @Test
    public void listRemoveAndPickAssets() {
        signIn();
        MyAssestActivity a = Robolectric.buildActivity(MyAssestActivity.class).setup().get();
        waitFor(() -> screen(a).contains("翠竹苑"));
        assertTrue(screen(a).contains("1栋2单元201"));
        RecyclerView list = a.findViewById(R.id.rl_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView xq = list.getChildAt(i).findViewById(R.id.tv_assest_xq_name);
            if ("翠竹苑".equals(xq.getText().toString())) list.getChildAt(i).performLongClick();
        }
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast and the vanished row are awaited together, so the check holds whichever
        // appears first.
        waitFor(() -> "已移除".equals(ShadowToast.getTextOfLatestToast()) && !screen(a).contains("翠竹苑"));
        assertTrue(screen(a).contains("1栋2单元201"));

        // the picker version of the list (from the points deduction) hands a tapped room back
        MyIntegralAssestActivity c = Robolectric.buildActivity(MyIntegralAssestActivity.class).setup().get();
        waitFor(() -> screen(c).contains("1栋2单元201"));
        assertFalse(screen(c).contains("翠竹苑"));
        RecyclerView rooms = c.findViewById(R.id.rl_list);
        // The last adapter position is tapped and asserted to be the 阳光花园 room, so this depends on
        // the list's order.
        rooms.findViewHolderForAdapterPosition(rooms.getAdapter().getItemCount() - 1).itemView.performClick();
        assertTrue(c.isFinishing());
        Assets picked = (Assets) shadowOf(c).getResultIntent().getSerializableExtra("assets");
        assertEquals("阳光花园", picked.getXqName());
    }
}
