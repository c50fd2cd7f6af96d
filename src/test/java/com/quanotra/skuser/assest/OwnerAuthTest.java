/*
 * Walks the owner authentication chain: a building list, a room search, a screen asking for the
 * last four digits of the owner's phone, and a relation screen whose finish button files the
 * claim. Each screen is built from the Intent the previous one started, so the extras the app puts
 * there are what the next screen reads. Success is one Owner row in the assets table linking room
 * r1103 to customer c1. Wrong or empty codes must start no screen. A third test seeds a rejected
 * ownerRegs entry and checks that the auth screen refills from it.
 */
package com.quanotra.skuser.assest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.AssestContactActivity;
import com.quanotra.skuser.activity.main.assest.ChooseBuildingActivity;
import com.quanotra.skuser.activity.main.assest.ChooseRoomActivity;
import com.quanotra.skuser.activity.main.assest.PhoneCodeActivity;
import com.quanotra.skuser.citypicker.model.City;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Building -> room -> owner's phone code -> relation; the room becomes the resident's asset. */
public class OwnerAuthTest extends AppTestBase {

    static void clickRow(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // A view holder exists only once its row is laid out, so the click waits for it; position
        // is an adapter position, not a child index.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** PhoneCodeActivity as ChooseRoomActivity opens it for the room, from the server's answer. */
    static PhoneCodeActivity phoneCodeFor(String building, String roomCode) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChooseBuildingActivity.class);
        // The estate is passed under the key "xq" as a City carrying the estate id xq1 and its
        // name.
        in.putExtra("xq", new City("xq1", "阳光花园", "Y"));
        ChooseBuildingActivity b = Robolectric.buildActivity(ChooseBuildingActivity.class, in).setup().get();
        // Row 0 is taken as 1栋1单元 and row 1 as 1栋2单元; any other building name also picks row 1.
        clickRow(b, R.id.rl_list, "1栋1单元".equals(building) ? 0 : 1);
        ChooseRoomActivity r = Robolectric.buildActivity(ChooseRoomActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        waitFor(() -> ((RecyclerView) r.findViewById(R.id.rl_list)).getAdapter() != null);
        ((EditText) r.findViewById(R.id.et_search)).setText(roomCode);
        // Typing the room code fills the result list, whose first row is tapped.
        clickRow(r, R.id.rl_result_list, 0);
        waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PhoneCodeActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ownerAuthentication() {
        signIn();
        PhoneCodeActivity p = phoneCodeFor("1栋1单元", "103");
        // The screen shows the head of the owner's number and leaves only the last four digits to
        // be typed.
        assertEquals("1391234", p.<android.widget.TextView>findViewById(R.id.tv_phone_head).getText().toString());
        ((EditText) p.findViewById(R.id.psw_input)).setText("1103");
        // No button is pressed: typing the fourth digit alone must start the relation screen.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(AssestContactActivity.class.getName(), next.getComponent().getClassName());
        AssestContactActivity c = Robolectric.buildActivity(AssestContactActivity.class, next).setup().get();
        c.findViewById(R.id.btn_finish).performClick();
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store.where("assets", o -> "r1103".equals(o.get("assetId").getAsString())
                && "c1".equals(o.get("custId").getAsString()) && "Owner".equals(o.get("realType").getAsString())).size());
    }

    @Test
    public void emptyAndWrongCodeRefused() {
        signIn();
        PhoneCodeActivity p = phoneCodeFor("1栋2单元", "202");
        p.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入号码后四位", ShadowToast.getTextOfLatestToast());
        ((EditText) p.findViewById(R.id.psw_input)).setText("0000");
        // A wrong four-digit code is refused as soon as it is typed, and pressing next again gives
        // the same toast and starts nothing.
        assertEquals("输入号码错误", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.btn_next).performClick();
        assertEquals("输入号码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    /** A rejected application opens again with what was filed, read from the answer's top level. */
    @Test
    public void rejectedApplicationReopensFilled() {
        signIn();
        server.store.insert("ownerRegs", com.quanotra.skuser.server.AppServer.obj("id", "reg9", "userId", "u1", "roomId", "r1104",
                "reqName", "张三", "reqMobile", "13800000001", "reqDesc", "购房合同", "authType", "Owner", "status", "rejected",
                "approvalDesc", "照片不清晰"));
        Intent in = new Intent(RuntimeEnvironment.getApplication(), com.quanotra.skuser.activity.main.assest.AssestAuthActivity.class);
        in.putExtra("busiId", "reg9");
        Activity a = Robolectric.buildActivity(com.quanotra.skuser.activity.main.assest.AssestAuthActivity.class, in).setup().get();
        waitFor(() -> "审核说明：照片不清晰".equals(a.<android.widget.TextView>findViewById(R.id.tv_approve_result).getText().toString()));
        assertEquals("购房合同", a.<EditText>findViewById(R.id.edt_info).getText().toString());
        // The seeded row is removed at the end because the server's store is shared with other
        // tests.
        server.store.table("ownerRegs").removeIf(o -> "reg9".equals(o.get("id").getAsString()));
    }
}
