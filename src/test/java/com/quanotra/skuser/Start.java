package com.quanotra.skuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): runs the app as Android would, under Robolectric. The server
 * replacement starts on a free loopback port (AppTestBase), skuser.server points at it, the
 * manifest's launcher activity is launched and its screen printed. Not run with the tests.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        System.out.println("== " + launcher.getName() + " ==");
        System.out.print(screen(activity));
    }
}
