/*
 * Drives the sign-in screen against the in-process server. Each test launches the manifest's
 * launcher activity, requests an SMS code, types it (or a wrong one) and taps sign-in. It then
 * runs the main looper until the app's asynchronous answers arrive. Results are read from
 * APPCache.user, the User row LitePal saved, the latest toast and the next started activity. The
 * last test first seeds a customer and a room on the server, so sign-in takes the new-user path
 * and the naming dialog links the account to that customer.
 */
package com.quanotra.skuser.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.MainApplication;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.assest.ChooseXqActivity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.server.AppServer;
import com.quanotra.skuser.server.LoginRoutes;
import com.quanotra.skuser.utils.APPCache;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LogingActivityTest extends AppTestBase {

    private LogingActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher is not LogingActivity, so these tests exercise
        // the real entry point.
        assertEquals(LogingActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LogingActivity.class, launch).setup().get();
    }

    private void askCodeAndSignIn(LogingActivity activity, String phone, String code) {
        activity.$EditText(R.id.edt_phone).setText(phone);
        // LoginRoutes.codes is shared by every test in the JVM. Clearing this phone's entry
        // ensures the code read back below is the one this click requested.
        LoginRoutes.codes.remove(phone);
        activity.findViewById(R.id.tv_get_code).performClick();
        // The code request answers on another thread. Waiting for the sent toast makes sure the
        // server has stored the code before it is read.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // A null code means typing the one the server issued. Any other string is typed as given,
        // e.g. 000000x to get a refusal.
        activity.$EditText(R.id.edt_code).setText(code == null ? LoginRoutes.codes.get(phone) : code);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void appStartsOnSignInScreenWithServiceSwitchFromServer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        LogingActivity activity = launch();
        // isService is filled by an asynchronous request at start-up, so the test waits for it to
        // leave null before comparing it with 1.
        waitFor(() -> MainApplication.isService != null);
        assertEquals("1", MainApplication.isService);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signInWithSmsCodeSavesUserAndOpensMainScreen() {
        LogingActivity activity = launch();
        askCodeAndSignIn(activity, "13800000001", null);
        waitFor(() -> APPCache.user != null);
        // findLast reads the row that sign-in wrote to the local database. Its token must match
        // the cached user's.
        User saved = DataSupport.findLast(User.class);
        assertEquals("13800000001", saved.getUserMobile());
        assertEquals(saved.getTokenId(), APPCache.user.getTokenId());
        assertNotNull(APPCache.user.getDefaultAsset());
        // After a successful sign-in the activity starts MainActivity. getNextStartedActivity also
        // removes that intent from the shadow's queue.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefusedWithServerMessage() {
        LogingActivity activity = launch();
        askCodeAndSignIn(activity, "13800000002", "000000x");
        // The toast carries the server's message, so the refusal is checked as coming from the
        // server.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(APPCache.user);
        // A refused code leaves neither a cached user nor a stored User row.
        assertNull(DataSupport.findLast(User.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newUserNamingThemselfBecomesTheCustomerOfTheirRoom() {
        // a customer of the estates, with a room, who has no app user yet
        server.store.insert("custs", AppServer.obj("custId", "c77", "custName", "赵敏", "mobile", "13900000077"));
        // The room ties customer c77 to estate xq1 with a custXqId, so the new phone has a
        // customer and a room but no app user.
        server.store.insert("assets", AppServer.obj("assetId", "r1202", "custId", "c77", "assetName", "1栋2单元202",
                "xqId", "xq1", "xqName", "阳光花园", "realType", "Relative", "custXqId", "cx77"));
        LogingActivity activity = launch();
        askCodeAndSignIn(activity, "13900000077", null);
        waitFor(() -> APPCache.user != null);
        // With no app user for this phone, the app goes to estate choice instead of MainActivity.
        assertEquals(ChooseXqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The naming dialog is opened directly. The name typed below is the seeded custName of
        // c77.
        activity.showCompletionDailog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_use_name)).setText("赵敏");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The user type changes only after the server answers, so the test waits on it. custId and
        // the default asset then come from the seeded rows.
        waitFor(() -> "AuthCustomer".equals(APPCache.user.getUserType()));
        assertEquals("c77", APPCache.user.getCustId());
        assertNotNull(APPCache.user.getDefaultAsset());
    }
}
