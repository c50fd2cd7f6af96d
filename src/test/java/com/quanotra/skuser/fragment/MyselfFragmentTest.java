/*
 * Opens the main screen on its mine tab, checks the signed-in user's name and phone, and changes
 * the avatar through the photo picker. The picked file is uploaded to the OssStore stub, the
 * user's icon on the server changes, and the test then checks that the same icon reaches the
 * in-memory user and the last User row saved with LitePal.
 */
package com.quanotra.skuser.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.MainActivityTest;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.server.OssStore;
import com.quanotra.skuser.server.Store;
import com.quanotra.skuser.utils.APPCache;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

public class MyselfFragmentTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndChangesTheAvatar() throws Exception {
        // Storage permissions are granted up front so the avatar flow does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = MainActivityTest.openMain();
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals("张三", text(main, R.id.tv_useName));
        assertEquals("13800000001", text(main, R.id.tv_phone));

        // avatar -> 从相册选择 -> the picker answers with one photo -> uploaded, then /user/v1/modifyUser
        main.findViewById(R.id.iv_head_img).performClick();
        // The avatar tap shows a popup, read back as the application's latest PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the picker ignores a tap within 600 ms of the last one (its clock is the test's, its last tap may be an earlier test's)
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The static field is set to 0 through reflection, dropping the earlier tap's time.
        last.setLong(null, 0);
        // Moving the main looper's clock on by a second then puts the next tap past the 600 ms
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.getContentView().findViewById(R.id.select_image).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".jpg");
        // The photo only needs to exist with some bytes; the picker result carries its path.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The selection is delivered as the picker's result, a list of LocalMedia under
        // PictureConfig.EXTRA_RESULT_SELECTION.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        String before = Store.str(server.store.first("users", "userId", "u1"), "userIcon");
        // The upload and profile change run asynchronously, so the test polls the user row until
        // its icon differs from before.
        waitFor(() -> !before.equals(Store.str(server.store.first("users", "userId", "u1"), "userIcon")));
        String icon = Store.str(server.store.first("users", "userId", "u1"), "userIcon");
        // The new icon must end with the key of an object held in OssStore, tying it to the
        // upload.
        assertTrue(icon, OssStore.objects.keySet().stream().anyMatch(icon::endsWith));
        // The cached user may lag the server, so it is awaited before the saved LitePal row is
        // compared.
        waitFor(() -> icon.equals(APPCache.user.getUserIcon()));
        assertEquals(icon, DataSupport.findLast(User.class).getUserIcon());
    }
}
