/*
 * Exercises the second-hand goods screens against the test server. The list starts the publish
 * form for a result. The form's details, price, phone and picked photo are submitted, and the list
 * reloads when RESULT_OK comes back with the same Intent. The details screen is built from the
 * Intent the list started, and a comment and a collect are then checked on screen and in the
 * store. A second test submits forms with one required field missing and expects a toast, no
 * finish and no stored record.
 */
package com.quanotra.skuser.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.unused.PutUnusedActivity;
import com.quanotra.skuser.activity.main.unused.UnusedActivity;
import com.quanotra.skuser.activity.main.unused.UnusedDetailsActivity;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Second-hand goods — list, publish with a photo, open with comments, comment, collect. */
public class UnusedTest extends GoodsTestBase {

    @Test
    public void publishOpenCommentCollect() throws Exception {
        signIn();
        UnusedActivity list = Robolectric.buildActivity(UnusedActivity.class).setup().get();
        RecyclerView goods = list.findViewById(R.id.rl_list);
        // The seeded bicycle must be listed before publishing, so a later missing row points at
        // the publish step rather than at the list.
        row(goods, "儿童自行车");

        list.findViewById(R.id.tv_title_right).performClick();
        Intent publish = shadowOf(list).getNextStartedActivityForResult().intent;
        PutUnusedActivity form = Robolectric.buildActivity(PutUnusedActivity.class, publish).setup().get();
        ((EditText) form.findViewById(R.id.edt_title)).setText("九成新电饭煲");
        ((EditText) form.findViewById(R.id.edt_details)).setText("4升容量，用了半年");
        ((EditText) form.findViewById(R.id.edt_price)).setText("60");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13800000001");
        // pickPicture supplies the photo the form uploads. The saved goodsImgUrl starting with
        // http, checked below, shows that the upload result was stored with the goods.
        pickPicture(form);
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The publish Intent is handed back so the list matches the result to its request and
        // reloads, letting the new title appear.
        shadowOf(list).receiveResult(publish, Activity.RESULT_OK, null);
        row(goods, "九成新电饭煲").performClick();

        UnusedDetailsActivity details = Robolectric.buildActivity(UnusedDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> "张三".equals(((TextView) details.findViewById(R.id.tv_use_name)).getText().toString()));
        assertEquals("4升容量，用了半年", ((TextView) details.findViewById(R.id.tv_details_content)).getText().toString());
        // The stored record is read once here. Its goodsId is used for the collect check at the
        // end.
        JsonObject saved = server.store.first("goods", "goodsName", "九成新电饭煲");
        assertTrue(Store.str(saved, "goodsImgUrl").startsWith("http"));

        details.findViewById(R.id.ll_leave_msg).performClick();
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.edt_input_msg)).setText("还在吗？");
        comment.findViewById(R.id.tv_send).performClick();
        // The counter changes to one message only after the comment is saved and the details
        // screen reloads its comments.
        waitFor(() -> "留言(1)".equals(((TextView) details.findViewById(R.id.tv_leave_nums)).getText().toString()));
        row(details.findViewById(R.id.rl_list_msg), "还在吗？");

        ((CheckBox) details.findViewById(R.id.check_collect)).performClick();
        String goodsId = Store.str(saved, "goodsId");
        // The collect is confirmed through a goodsCollects record for u1 and the published goods'
        // id, not through the checkbox state.
        waitFor(() -> !server.store.where("goodsCollects", c -> "u1".equals(Store.str(c, "userId"))
                && goodsId.equals(Store.str(c, "goodsId"))).isEmpty());
    }

    @Test
    public void emptyTitleOrPriceIsRefused() {
        signIn();
        // The form is opened on its own, without the list, so nothing waits for its result.
        PutUnusedActivity form = Robolectric.buildActivity(PutUnusedActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edt_details)).setText("全新未拆封");
        ((EditText) form.findViewById(R.id.edt_price)).setText("99");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("13800000001");
        form.findViewById(R.id.btn_submit).performClick();
        // With details, price and phone filled but no title, the title prompt is the toast shown.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edt_title)).setText("蓝牙音箱");
        ((EditText) form.findViewById(R.id.edt_price)).setText("");
        form.findViewById(R.id.btn_submit).performClick();
        // Once the title is filled and the price is cleared, the price prompt replaces it. One
        // missing field is enough to refuse the form.
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast());
        // settle lets any pending work run, so a late finish or a late upload would show up in the
        // two checks below.
        settle();
        assertFalse(form.isFinishing());
        assertTrue(server.store.where("goods", "goodsName", "蓝牙音箱").isEmpty());
    }
}
