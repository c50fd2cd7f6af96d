package com.quanotra.skuser.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.community.AddImageContextActivity;
import com.quanotra.skuser.activity.main.community.SignUpActiveActivity;
import com.quanotra.skuser.server.OssStore;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The community jobs (issue 8) through the app's screens against the in-process server. */
public class CommunityTest extends AppTestBase {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type, String postId) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("postId", postId);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void publishPostWithImage() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddImageContextActivity add = open(AddImageContextActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddImageContextActivity.class));
        // the grid's add slot -> 选择照片 -> the picker answers with one photo
        GridView grid = add.findViewById(R.id.grid_view_img);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores taps in its first 800 ms
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        settle();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("leaves", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        type(add, R.id.edt_content, "银杏叶黄了");
        add.findViewById(R.id.tv_title_right).performClick();
        waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = server.store.first("bbsPosts", "postTitle", "银杏叶黄了");
        String url = post.getAsJsonArray("imgList").get(0).getAsString();
        assertTrue(url, OssStore.objects.keySet().stream().anyMatch(url::endsWith));
        assertEquals("u1", Store.str(post, "publishUserId"));
    }

    @Test
    public void signUpWithEmptyFieldIsRefused() {
        signIn();
        SignUpActiveActivity signUp = open(SignUpActiveActivity.class, intent(SignUpActiveActivity.class, "bp1"));
        type(signUp, R.id.edt_name, "张三");
        type(signUp, R.id.edt_join_nums, "2");
        signUp.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        assertTrue(server.store.where("bbsEnrolls", "enrollUserName", "张三").isEmpty());
    }
}
