package com.quanotra.skuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotra.skuser.activity.main.LogingActivity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.server.AppServer;
import com.quanotra.skuser.server.LoginRoutes;
import com.quanotra.skuser.server.Store;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the server replacement runs in-process (one per JVM) and the setting
 * skuser.server points the app at it before any app class is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final AppServer server = AppServer.shared();

    /** The app's statics outlive a test; each test starts signed out. */
    @Before
    public void signedOut() {
        com.quanotra.skuser.utils.APPCache.user = null;
    }

    /** Resident u1 (seed/base.json) signed in: a session on the server, the user saved as sign-in saves it. */
    public static User signIn() {
        Store store = server.store;
        String userId = "u1";
        String json = LoginRoutes.userJson(store, store.first("users", "userId", userId), store.session(userId)).toString();
        LogingActivity.saveUser(new Gson().fromJson(json, User.class));
        return com.quanotra.skuser.utils.APPCache.user;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper a little while, for answers that change nothing one can wait for. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible text of the screen, each view on a line: "id: text". */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        dump(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView || v.getId() != View.NO_ID) {
            String id = "";
            try {
                if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = String.valueOf(v.getId());
            }
            String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
            if (!id.isEmpty() && (v instanceof TextView || v.getResources() != null) && !(id.startsWith("action_bar") || id.equals("content") || id.equals("decor_content_parent")))
                sb.append(id).append(": ").append(text).append('\n');
            else if (!text.isEmpty()) sb.append("-: ").append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb);
        }
    }
}
