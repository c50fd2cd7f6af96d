/*
 * Checks the resident's own posts, collections and joined activities. My posts and my collection
 * are tabbed activities whose tabs are fragments, each holding a RecyclerView. Clicking a radio
 * button switches tabs, and list then waits for that tab's fragment to have a view. Data that
 * these screens only display is created first by call, which posts JSON straight to the test
 * server with the signed-in user's token.
 */
package com.quanotra.skuser.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.mine.MineJoinActivity;
import com.quanotra.skuser.activity.main.mine.MyCollectActivity;
import com.quanotra.skuser.activity.main.mine.MyPutActivity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.fragment.collect.CollectActiveFragment;
import com.quanotra.skuser.fragment.collect.CollectHomeFragment;
import com.quanotra.skuser.fragment.collect.CollectUnuserFragment;
import com.quanotra.skuser.fragment.put.PutAssociationFragment;
import com.quanotra.skuser.fragment.put.PutHomeFragment;
import com.quanotra.skuser.fragment.put.PutUnuserFragment;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs 4 and 5: my posts by kind (one taken down), my collection (one uncollected) and my activities. */
public class MineTest extends GoodsTestBase {

    @Test
    public void myPosts() {
        signIn();
        MyPutActivity mine = Robolectric.buildActivity(MyPutActivity.class).setup().get();
        RecyclerView goods = list(mine, PutUnuserFragment.class);
        // Tapping the take-down button on the lamp row should swap it to the off-sale label and
        // show the relist button, as the wait below checks.
        row(goods, "旧台灯").findViewById(R.id.tv_xiajia).performClick();
        waitFor(() -> {
            View lamp = find(goods, "旧台灯");
            return lamp != null && lamp.findViewById(R.id.tv_xiajia_gone).isShown() && lamp.findViewById(R.id.tv_shangjia).isShown();
        });
        // The store record for g3 must also hold the new status, so the take-down reached the
        // server and did not only change the row.
        assertEquals("7", Store.str(server.store.first("goods", "goodsId", "g3"), "status"));

        // Each tab button shows a different fragment. list is called after every switch, so its
        // wait covers the new tab's load.
        mine.findViewById(R.id.rb_button2).performClick();
        row(list(mine, PutHomeFragment.class), "阳光花园三房出租 南北通透");
        mine.findViewById(R.id.rb_button4).performClick();
        row(list(mine, PutAssociationFragment.class), "谁家有梯子可以借用一下？");
    }

    @Test
    public void myCollectionAndActivities() throws Exception {
        User me = signIn();
        // The activity post bp1 is collected and registered for through the server before any
        // screen opens. The activity collection tab and the joined list then each have an entry to
        // show.
        call(me, "/bbs/v1/collect", "{\"postId\":\"bp1\",\"postType\":\"activity\",\"collectType\":\"collect\"}");
        call(me, "/bbs/v1/eventRegistration", "{\"postId\":\"bp1\",\"enrollUserName\":\"张三\",\"enrollUserMobile\":\"13800000001\",\"enrollNum\":\"2\"}");

        MyCollectActivity collected = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView goods = list(collected, CollectUnuserFragment.class);
        // A long press opens a dialog of actions, and position 0 is taken. The store check below
        // confirms that it removed the goodsCollects record linking u1 to g2.
        row(goods, "书架").performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> find(goods, "书架") == null);
        assertTrue(server.store.where("goodsCollects", c -> "u1".equals(Store.str(c, "userId")) && "g2".equals(Store.str(c, "goodsId"))).isEmpty());
        collected.findViewById(R.id.rb_button2).performClick();
        row(list(collected, CollectHomeFragment.class), "阳光花园两房出售 满五唯一");
        collected.findViewById(R.id.rb_button3).performClick();
        row(list(collected, CollectActiveFragment.class), "冬至包饺子");

        MineJoinActivity joined = Robolectric.buildActivity(MineJoinActivity.class).setup().get();
        RecyclerView activities = joined.findViewById(R.id.rl_list);
        // The quit button on the joined row should remove the activity from this list once the
        // server call returns.
        row(activities, "冬至包饺子").findViewById(R.id.btn_quit).performClick();
        waitFor(() -> find(activities, "冬至包饺子") == null);
    }

    /** The list of the tab showing this fragment. */
    private static RecyclerView list(FragmentActivity screen, Class<? extends Fragment> tab) {
        // A one-element array lets the lambda keep the fragment it finds, because a captured local
        // variable must stay effectively final.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        // Safe to dereference only because waitFor returned after found[0] was set.
        return found[0].getView().findViewById(R.id.rl_list);
    }

    /** A request to the server as the app sends it for the signed-in resident (what other screens would do first). */
    private static void call(User me, String path, String json) throws Exception {
        // Every path is placed under /rest/iuser on the test server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/rest/iuser" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The token header is what ties the request to the signed-in resident, so the collect and
        // the registration are recorded for u1.
        c.setRequestProperty("token", me.getTokenId());
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request. The body must contain resultCode 1, which
        // the test treats as success.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"resultCode\":1"));
    }
}
