/*
 * Covers the family-member screens for one room. The list screen loads members and opens the add
 * screen from its title icon. It shows the new member once handed RESULT_OK, and drops a member
 * after a long press and a confirming dialog. The add screen must refuse a submit while the name,
 * then the phone, is empty, staying open and writing nothing to the custs table. Both screens get
 * the same room through familyIntent.
 */
package com.quanotra.skuser.assest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.mine.AddFamilyActivity;
import com.quanotra.skuser.activity.main.mine.AllFamilyActivity;
import com.quanotra.skuser.entity.Assets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The people on the owner's room: list, add one, remove one; an empty name or phone is refused. */
public class FamilyTest extends AppTestBase {

    /** The room 1栋2单元201 of resident u1 (owner), as MyAssestActivity passes it. */
    static Intent familyIntent(Class<?> screen) {
        // The server's assets row is serialised and read back as the app's Assets type, so the
        // Bundle carries a Serializable object of the class the screens read.
        Assets room = new Gson().fromJson(server.gson.toJson(server.store.first("assets", "custXqId", "cx3")), Assets.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("assest", room);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    @Test
    public void listAddAndRemoveMembers() {
        signIn();
        AllFamilyActivity a = Robolectric.buildActivity(AllFamilyActivity.class, familyIntent(AllFamilyActivity.class)).setup().get();
        waitFor(() -> screen(a).contains("王五"));
        a.findViewById(R.id.iv_title_right_img1).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        AddFamilyActivity f = Robolectric.buildActivity(AddFamilyActivity.class, add).setup().get();
        ((EditText) f.findViewById(R.id.edt_name)).setText("赵六");
        ((EditText) f.findViewById(R.id.edt_phone)).setText("13800000009");
        // The third radio button picks the member's relation; which one it is is not checked by
        // the assertions below.
        f.findViewById(R.id.radio_button3).performClick();
        f.findViewById(R.id.btn_submit).performClick();
        waitFor(f::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // The finished add screen's result is not passed on by itself, so the list screen is
        // handed RESULT_OK for the same Intent; the wait after it expects the new member to
        // appear.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> screen(a).contains("赵六"));

        RecyclerView list = a.findViewById(R.id.rl_list);
        // Only attached child views are scanned, so the member's row must be laid out; its long
        // press raises the dialog confirmed next.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("王五".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_family_name)).getText().toString())) {
                list.getChildAt(i).performLongClick();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !screen(a).contains("王五"));
        // The removal must leave the other two members listed.
        assertTrue(screen(a).contains("赵六") && screen(a).contains("张三"));
    }

    @Test
    public void emptyMemberRefused() {
        signIn();
        AddFamilyActivity f = Robolectric.buildActivity(AddFamilyActivity.class, familyIntent(AddFamilyActivity.class)).setup().get();
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.edt_name)).setText("钱七");
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Pending work runs before the two checks, so a request sent despite the refusal would
        // already show in the store.
        settle();
        assertFalse(f.isFinishing());
        assertNull(server.store.first("custs", "custName", "钱七"));
    }
}
