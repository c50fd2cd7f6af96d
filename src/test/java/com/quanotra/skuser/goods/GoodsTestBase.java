package com.quanotra.skuser.goods;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * What the goods, rental and "mine" tests do on the screens: find list rows, pick pictures and
 * options. A tall screen, so that a list shows all its rows of a page.
 */
@Config(qualifiers = "h1600dp")
abstract class GoodsTestBase extends AppTestBase {

    /** Waits until the list shows a row holding this text, and gives the row. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    /** The row of the list holding this text, or null. */
    static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Taps the grid's add tile, chooses 选择照片 and gives back one picture file as the gallery would. */
    static void pickPicture(Activity screen) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = screen.findViewById(R.id.grid_view_img);
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // The picker ignores a tap less than 0.8 s after the last one it took, also one of an earlier
        // test (the clock starts anew in each test): forget that one, without moving the clock on.
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, -1000);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = LocalMedia.create();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));
    }

    /** Taps the view that opens an option picker, turns its wheels to the given places and confirms. */
    static void choose(Activity screen, int viewId, int... places) {
        screen.findViewById(viewId).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.options1, R.id.options2, R.id.options3};
        for (int i = 0; i < places.length; i++) ((NumberPicker) picker.findViewById(wheels[i])).setValue(places[i]);
        picker.findViewById(R.id.btnSubmit).performClick();
    }
}
