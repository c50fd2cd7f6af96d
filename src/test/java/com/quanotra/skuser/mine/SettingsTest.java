/*
 * Covers the settings screen and the screens it opens. Each screen is built from an Intent. follow
 * takes the Intent that the previous activity started, checks its target class and builds that
 * activity from it, so the new screen sees exactly the extras its launcher set. Web pages are
 * checked by the URL their WebView last loaded. Sign-out and account removal are checked in
 * LitePal storage, in APPCache and in the server store. Account removal puts the deleted user row
 * back in finally, so later tests can still sign in as u1.
 */
package com.quanotra.skuser.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.permissions.XXPermissions;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.LogingActivity;
import com.quanotra.skuser.activity.main.mine.AboutActivity;
import com.quanotra.skuser.activity.main.mine.HelpAndBankActivity;
import com.quanotra.skuser.activity.main.mine.PersonalInformationCollectionActivity;
import com.quanotra.skuser.activity.main.mine.SettingActivity;
import com.quanotra.skuser.activity.main.mine.SystemPermissionManagementActivity;
import com.quanotra.skuser.activity.main.notify.NotifyDetailsActivity;
import com.quanotra.skuser.activity.main.web.WebViewActivity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.utils.APPCache;
import com.quanotra.skuser.view.PermissionDialog;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Settings, about, help, personal information, system permissions, log-out, account removal. */
public class SettingsTest extends AppTestBase {

    /**
     * setup runs the activity through its lifecycle up to visible, so views and the initial loads
     * exist when the test continues.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, opened with the Intent it built. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails fast on a click that started a different screen, before that
        // screen would be built with the wrong Intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String page(Activity a) {
        // Reads the URL from the Robolectric shadow of the WebView instead of from the page
        // content, which is not rendered in tests.
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static SettingActivity settings() {
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void settingsShowsCacheSizeAndClearsIt() throws Exception {
        signIn();
        Context app = RuntimeEnvironment.getApplication();
        // A 3 * 1024 byte file in the app cache directory is shown as 3.0KB, with one decimal
        // place.
        Files.write(new File(app.getCacheDir(), "picture.tmp").toPath(), new byte[3 * 1024]);
        SettingActivity a = settings();
        assertEquals("3.0KB", text(a, R.id.tv_cache));
        // Clearing takes effect synchronously: the label reads 0.0KB and the cache directory is
        // empty without any wait.
        a.findViewById(R.id.ll_clear).performClick();
        assertEquals("0.0KB", text(a, R.id.tv_cache));
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void settingsOpensAboutWithVersionAndHelpAndAgreementPages() {
        signIn();
        SettingActivity a = settings();
        a.findViewById(R.id.ll_about).performClick();
        assertEquals("V1.0", text(follow(a, AboutActivity.class), R.id.tv_version));

        a.findViewById(R.id.ll_help).performClick();
        // The help entry opens the notice details screen on a fixed help page.
        assertEquals("https://docs.example/help/786709", page(follow(a, NotifyDetailsActivity.class)));

        a.findViewById(R.id.ll_third_party_information_sharing_list).performClick();
        // The agreement screen takes its title and its page from the Intent the settings screen
        // built, and both are checked.
        WebViewActivity agreement = follow(a, WebViewActivity.class);
        assertEquals("第三方信息共享清单", text(agreement, R.id.tv_title));
        assertEquals("https://files.example/file/service-info3.html", page(agreement));
    }

    @Test
    public void signOutLeavesNoSavedUserAndOpensSignInScreen() {
        signIn();
        SettingActivity a = settings();
        a.findViewById(R.id.btn_sign_out).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LogingActivity.class.getName(), next.getComponent().getClassName());
        // Both flags together start the sign-in screen as the root of a new task and clear the old
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // findLast returns null only when no User row remains in the LitePal database.
        assertNull(DataSupport.findLast(User.class));
        // The in-memory user must be cleared as well as the stored one.
        assertNull(APPCache.user);
        assertTrue(a.isFinishing());
    }

    @Test
    public void removeAccountDeletesUserAndSessionOnServer() {
        String token = signIn().getTokenId();
        // The row is copied before removal so that finally can reinsert it whether the checks pass
        // or fail.
        JsonObject row = server.store.first("users", "userId", "u1");
        try {
            SettingActivity a = settings();
            a.findViewById(R.id.btn_sign_out_account).performClick();
            // Waits for the user row to leave the store and for the progress dialog to close, so
            // the screen has handled the server reply.
            waitFor(() -> server.store.first("users", "userId", "u1") == null && !ShadowDialog.getLatestDialog().isShowing());
            // The old token no longer resolves to a user, so the session is gone on the server as
            // well as the account.
            assertNull(server.store.userByToken(token));
            // the removed account is signed out
            assertEquals(LogingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertNull(DataSupport.findLast(User.class));
        } finally {
            // Reinserting restores u1 for the other tests that share this server store.
            server.store.insert("users", row);
        }
    }

    @Test
    public void helpListsNoticesFromServerAndOpensOne() {
        signIn();
        HelpAndBankActivity a = open(HelpAndBankActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpAndBankActivity.class));
        RecyclerView list = a.findViewById(R.id.rl_list);
        // The server holds three notices, and the adapter count reaching 3 shows that the load
        // completed.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates its child views only during layout. Measuring and laying it out
        // by hand gives it rows to inspect and click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The screen dump is passed as the failure message, so a failing run shows what was
        // actually on screen.
        assertTrue(screen(a), screen(a).contains("tv_information_content: 如何缴纳物业费"));
        // Child 1 is the second row on screen, and the details page checked below is the one that
        // row opens.
        list.getChildAt(1).performClick();
        NotifyDetailsActivity detail = follow(a, NotifyDetailsActivity.class);
        assertEquals("https://docs.example/help/repair.html", page(detail));
    }

    @Test
    public void personalInformationShowsUserDataBySection() {
        signIn();
        PersonalInformationCollectionActivity a = open(PersonalInformationCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInformationCollectionActivity.class));
        View nameSection = a.findViewById(R.id.ll_name_two);
        // The name section starts collapsed. Tapping its header shows it, and a second tap on the
        // header collapses it again.
        assertEquals(View.GONE, nameSection.getVisibility());
        a.findViewById(R.id.ll_name).performClick();
        assertEquals(View.VISIBLE, nameSection.getVisibility());
        assertEquals("张三", text(a, R.id.tv_name));
        a.findViewById(R.id.ll_phone).performClick();
        // The phone header reveals the stored phone number in the same way.
        assertEquals("13800000001", text(a, R.id.tv_phone));
        a.findViewById(R.id.ll_name).performClick();
        assertEquals(View.GONE, nameSection.getVisibility());
    }

    @Test
    public void systemPermissionsShowStateAndAskForIt() {
        signIn();
        SystemPermissionManagementActivity a = open(SystemPermissionManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SystemPermissionManagementActivity.class));
        ImageView camera = a.findViewById(R.id.iv_camera);
        // The ImageView holds a decoded drawable, so the resource it was created from is compared.
        // Before the grant it is cb_on; after the grant it is cb_off.
        assertEquals(R.drawable.cb_on, shadowOf(camera.getDrawable()).getCreatedFromResId());

        camera.performClick();
        PermissionDialog ask = (PermissionDialog) ShadowDialog.getLatestDialog();
        assertEquals("去开启", ((Button) ask.findViewById(R.id.bt_agree)).getText().toString());
        ask.findViewById(R.id.bt_agree).performClick();
        settle();
        Intent prompt = shadowOf(a).getNextStartedActivity();
        // Robolectric records the system permission prompt as a started activity with the
        // platform's request-permissions action. The first requested name must be the camera
        // permission.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        assertEquals(Manifest.permission.CAMERA, prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // the resident allows it in the system prompt
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The XXPermissions request runs through a RequestFragment on the framework fragment
        // manager. The test delivers the prompt's outcome to that fragment itself, because no real
        // system prompt answers.
        Fragment asking = a.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof XXPermissions.RequestFragment).findFirst().get();
        asking.onRequestPermissionsResult(0x4A51, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(R.drawable.cb_off, shadowOf(camera.getDrawable()).getCreatedFromResId());

        camera.performClick();
        PermissionDialog granted = (PermissionDialog) ShadowDialog.getLatestDialog();
        // With the permission held, the dialog offers the settings button instead, and that button
        // opens the app details settings page.
        assertEquals("去设置", ((Button) granted.findViewById(R.id.bt_agree)).getText().toString());
        granted.findViewById(R.id.bt_agree).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }
}
