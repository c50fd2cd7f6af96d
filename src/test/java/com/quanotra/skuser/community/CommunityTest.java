/*
 * Exercises the community features end to end through real screens against the in-process server,
 * reached through the main screen's community tab or built directly from an Intent. Tests move on
 * by taking the Intent a screen started and building the target from it. They hand results back
 * with receiveResult, since separately built screens get none on their own. Rows are found by
 * exact text in a RecyclerView's attached children, waiting until a match shows, so checks depend
 * on rows being laid out. The h1600dp height lets more rows fit. Effects are confirmed by reading
 * the shared server store directly.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.LogingActivity;
import com.quanotra.skuser.activity.main.MainActivity;
import com.quanotra.skuser.activity.main.community.ActiveDetsilsActivity;
import com.quanotra.skuser.activity.main.community.AddActiveActivity;
import com.quanotra.skuser.activity.main.community.AddImageContextActivity;
import com.quanotra.skuser.activity.main.community.AddVoteActivity;
import com.quanotra.skuser.activity.main.community.AssociationContentActivity;
import com.quanotra.skuser.activity.main.community.SignUpActiveActivity;
import com.quanotra.skuser.activity.main.community.VoteDetailsActivity;
import com.quanotra.skuser.activity.main.mine.ActiveJoinFriendActivity;
import com.quanotra.skuser.activity.main.mine.BlackListActivity;
import com.quanotra.skuser.activity.main.mine.MessageActivity;
import com.quanotra.skuser.activity.main.mine.MineJoinActivity;
import com.quanotra.skuser.activity.main.mine.MyPutActivity;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.fragment.CommunityFragment;
import com.quanotra.skuser.fragment.comunity.ActiveFragment;
import com.quanotra.skuser.fragment.comunity.AssociationFragment;
import com.quanotra.skuser.fragment.put.PutAssociationFragment;
import com.quanotra.skuser.server.AppServer;
import com.quanotra.skuser.server.LoginRoutes;
import com.quanotra.skuser.server.OssStore;
import com.quanotra.skuser.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

/** The community jobs through the app's screens against the in-process server. */
@Config(qualifiers = "h1600dp")
public class CommunityTest extends AppTestBase {

    /** Other tests share the server: resident u1 starts without sign-ups, votes, collections or blocks. */
    @Before
    public void freshResident() {
        Store st = server.store;
        // Sign-ups, vote records and collections are keyed by userId and blocks by regId, so they
        // are cleared separately; other users' rows stay.
        for (String table : new String[]{"bbsEnrolls", "voteRecords", "bbsCollects"}) st.table(table).removeIf(o -> "u1".equals(Store.str(o, "userId")));
        st.table("bbsBlacks").removeIf(o -> "u1".equals(Store.str(o, "regId")));
    }

    @Test
    public void activitySignUpParticipantsQuitAndCollect() {
        signIn();
        CommunityFragment tab = communityTab();
        tab.getView().findViewById(R.id.rb_active).performClick();
        row(list(tab, ActiveFragment.class), "冬至包饺子").performClick();
        ActiveDetsilsActivity details = next(tab.getActivity(), ActiveDetsilsActivity.class);
        // 2 is the baseline participant count that the sign-up below raises.
        waitFor(() -> text(details, R.id.tv_join_total_num).equals("活动参与人(2)"));
        assertEquals("2人已报名/20", text(details, R.id.tv_sign_person_num));

        details.findViewById(R.id.ll_sign_up).performClick();
        // The sign-up screen is started for a result; the same Intent is later handed back with
        // RESULT_OK.
        Intent signUpIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        SignUpActiveActivity signUp = open(SignUpActiveActivity.class, signUpIntent);
        type(signUp, R.id.edt_name, "张三");
        type(signUp, R.id.edt_tel, "13800000001");
        // Three people are signed up, so both totals go from 2 to 5.
        type(signUp, R.id.edt_join_nums, "3");
        signUp.findViewById(R.id.btn_submit).performClick();
        waitFor(signUp::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        shadowOf(details).receiveResult(signUpIntent, Activity.RESULT_OK, null);
        // the participants and the details come back in two answers
        waitFor(() -> text(details, R.id.tv_join_total_num).equals("活动参与人(5)") && text(details, R.id.tv_sign).equals("已报名"));
        assertEquals("5人已报名/20", text(details, R.id.tv_sign_person_num));
        details.findViewById(R.id.check_collect).performClick();
        // Collecting is checked only in the store, as any bbsCollects row for u1, which
        // freshResident cleared beforehand.
        waitFor(() -> server.store.first("bbsCollects", "userId", "u1") != null);

        ActiveJoinFriendActivity friends = open(ActiveJoinFriendActivity.class, intent(ActiveJoinFriendActivity.class, "bp1"));
        // The participant row is found by the phone entered at sign-up and must show the people
        // count 3.
        View me = row(friends.findViewById(R.id.rl_list), "13800000001");
        assertTrue(holds(me, "参与人数3"));

        MineJoinActivity joined = Robolectric.buildActivity(MineJoinActivity.class).setup().get();
        row(joined.findViewById(R.id.rl_list), "冬至包饺子").findViewById(R.id.btn_quit).performClick();
        waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // Quitting must bring the activity back to 2 people; enrolled sums enrollNum, so the 3
        // people of this sign-up must all drop out.
        assertEquals(2, enrolled("bp1"));
    }

    @Test
    public void signUpWithEmptyFieldIsRefused() {
        signIn();
        SignUpActiveActivity signUp = open(SignUpActiveActivity.class, intent(SignUpActiveActivity.class, "bp1"));
        type(signUp, R.id.edt_name, "张三");
        type(signUp, R.id.edt_join_nums, "2");
        signUp.findViewById(R.id.btn_submit).performClick();
        // Pending work runs before the checks, so a sign-up sent despite the toast would raise the
        // count above 2.
        settle();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        assertEquals(2, enrolled("bp1"));
    }

    @Test
    public void publishActivityPostAndVote() throws Exception {
        signIn();
        CommunityFragment tab = communityTab();
        AddActiveActivity active = fromPopup(tab, R.id.ll_activity, AddActiveActivity.class);
        active.findViewById(R.id.iv_main_img).performClick();
        // The cover is tapped here; pickPicture taps the add tile only when the screen has a
        // grid_view_img.
        pickPicture(active);
        type(active, R.id.edt_title, "元旦长跑");
        type(active, R.id.edt_details, "绕小区跑三圈");
        type(active, R.id.edt_phone_nums, "30");
        // Each picked time is one year past the current year, on the fixed month and day pickTime
        // uses.
        pickTime(active, R.id.tv_sign_end_time);
        pickTime(active, R.id.tv_active_start_time);
        type(active, R.id.edt_address, "北门");
        type(active, R.id.edt_contact_men, "张三");
        type(active, R.id.edt_phone, "13800000001");
        active.findViewById(R.id.tv_title_right).performClick();
        published(tab, active);

        AddImageContextActivity post = fromPopup(tab, R.id.ll_img_context, AddImageContextActivity.class);
        pickPicture(post);
        type(post, R.id.edt_content, "银杏叶黄了");
        post.findViewById(R.id.tv_title_right).performClick();
        published(tab, post);
        // Only the post's toast is checked; the activity and vote screens are checked through
        // published alone.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        AddVoteActivity vote = fromPopup(tab, R.id.ll_vote, AddVoteActivity.class);
        type(vote, R.id.edt_details, "年夜饭在哪里吃");
        RecyclerView options = vote.findViewById(R.id.rl_list);
        // The vote screen starts with two option rows, and the two options below fill them by
        // child index.
        waitFor(() -> options.getChildCount() == 2);
        type(options.getChildAt(0), R.id.edt_option, "会所");
        type(options.getChildAt(1), R.id.edt_option, "各自家里");
        pickTime(vote, R.id.tv_end_time);
        vote.findViewById(R.id.tv_title_right).performClick();
        published(tab, vote);

        RecyclerView posts = list(tab, AssociationFragment.class);
        // row waits for its text, so these lines alone assert that both new posts reach the posts
        // list and the activity reaches the activity list.
        row(posts, "年夜饭在哪里吃");
        row(posts, "银杏叶黄了");
        tab.getView().findViewById(R.id.rb_active).performClick();
        row(list(tab, ActiveFragment.class), "元旦长跑");
        JsonObject shared = server.store.first("bbsPosts", "postTitle", "银杏叶黄了");
        String url = shared.getAsJsonArray("imgList").get(0).getAsString();
        // The post's first image URL must end with the key of an object uploaded to OssStore, so
        // the picked photo was uploaded and linked.
        assertTrue(url, OssStore.objects.keySet().stream().anyMatch(url::endsWith));
        // The vote is looked up by title to get its postId, and exactly the two typed options must
        // be stored under it.
        assertEquals(2, server.store.where("voteOptions", "postId", Store.str(server.store.first("bbsPosts", "postTitle", "年夜饭在哪里吃"), "postId")).size());
    }

    @Test
    public void voteOnceAndSeeCounts() {
        signIn();
        CommunityFragment tab = communityTab();
        RecyclerView posts = list(tab, AssociationFragment.class);
        row(posts, "新的健身器材放在哪里？").findViewById(R.id.tv_vote).performClick();
        VoteDetailsActivity vote = next(tab.getActivity(), VoteDetailsActivity.class);
        RecyclerView options = vote.findViewById(R.id.rl_list);
        // B's single vote does not come from u1, whose vote records freshResident cleared, so
        // after this pick A, B and C show 0, 1 and 1.
        row(options, "C.地下车库入口").performClick();
        vote.findViewById(R.id.btn_submit).performClick();
        waitFor(vote::isFinishing);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        // Opening the post again after voting shows the counts, and the submit button must be
        // hidden.
        row(posts, "新的健身器材放在哪里？").findViewById(R.id.tv_vote).performClick();
        VoteDetailsActivity counts = next(tab.getActivity(), VoteDetailsActivity.class);
        RecyclerView results = counts.findViewById(R.id.rl_list);
        assertTrue(holds(row(results, "C.地下车库入口"), "1票"));
        assertTrue(holds(row(results, "B.北门空地"), "1票"));
        assertTrue(holds(row(results, "A.中心花园"), "0票"));
        assertFalse(counts.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void postsCommentDeleteOwnBlockAndUnblock() {
        User me = signIn();
        // A post published by u1 itself, with auditStatus 3, gives the own-posts page one to
        // delete.
        server.store.insert("bbsPosts", AppServer.obj("postId", "t-own", "postType", "help", "postTitle", "求借电钻",
                "createDate", "2026-12-15 08:00:00", "publishUserId", "u1", "publishUserName", me.getUserName(), "xqId", "xq1", "auditStatus", "3"));
        CommunityFragment tab = communityTab();
        RecyclerView posts = list(tab, AssociationFragment.class);
        row(posts, "小区的银杏叶黄了").findViewById(R.id.ll_content).performClick();
        AssociationContentActivity comments = next(tab.getActivity(), AssociationContentActivity.class);
        comment(comments, "真好看");
        row(comments.findViewById(R.id.rl_list), "真好看");
        // The store must hold exactly one comment under item bp3.
        assertEquals(1, server.store.where("comments", "itemId", "bp3").size());

        MyPutActivity mine = Robolectric.buildActivity(MyPutActivity.class).setup().get();
        // The own-posts list sits in MyPutActivity's fragments, not the tab's, so the
        // FragmentManager overload of list is used.
        mine.findViewById(R.id.rb_button4).performClick();
        RecyclerView myPosts = list(mine.getSupportFragmentManager(), PutAssociationFragment.class);
        row(myPosts, "求借电钻").findViewById(R.id.btn_delete).performClick();
        waitFor(() -> find(myPosts, "求借电钻") == null);
        // Deleting leaves the row in the store and sets its auditStatus to -1, which takes it off
        // the own-posts list.
        assertEquals("-1", Store.str(server.store.first("bbsPosts", "postId", "t-own"), "auditStatus"));

        row(posts, "小区的银杏叶黄了").findViewById(R.id.ll_vote_type).performClick();
        // The post's type area opens a popup whose shield entry asks for confirmation; confirming
        // blocks the post's publisher.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_shield).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(posts, "小区的银杏叶黄了") == null);
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        // Posts by other publishers must stay listed after the block.
        assertTrue(find(posts, "谁家有梯子可以借用一下？") != null);

        BlackListActivity blocked = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        row(blocked.findViewById(R.id.rl_list), "李四").findViewById(R.id.cancel_shield).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The blacklist shows its empty view once its only entry is cancelled, and the store must
        // then hold no block by u1.
        waitFor(() -> blocked.findViewById(R.id.no_content).isShown());
        assertEquals("取消拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.where("bbsBlacks", "regId", "u1").isEmpty());
    }

    @Test
    public void messageOnActivityReachesItsPublisher() {
        signIn();
        // The details screen is built directly, with the extras postId and status.
        ActiveDetsilsActivity details = open(ActiveDetsilsActivity.class, intent(ActiveDetsilsActivity.class, "bp1").putExtra("status", "3"));
        details.findViewById(R.id.ll_leave_msg).performClick();
        AssociationContentActivity leave = next(details, AssociationContentActivity.class);
        comment(leave, "几点集合？");
        row(leave.findViewById(R.id.rl_list), "几点集合？");

        // Switching the signed-in user to u2 reads the message list as the activity's publisher.
        signInAs("u2");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The whole notice line must match: the commenter's name, the activity title and the
        // comment.
        row(messages.findViewById(R.id.rl_list), "张三 评论了您的活动「冬至包饺子」：几点集合？");
    }

    // ---- how the tests work the screens ----

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the returned screen is resumed and has begun any
        // loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type, String postId) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("postId", postId);
    }

    /** Opens the screen the given one started last, with the Intent it built. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails if the last started screen is of another class; getNextStartedActivity also takes
        // the Intent off the queue, so each one is used once.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The main screen, switched to its community tab. */
    private static CommunityFragment communityTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_community).performClick();
        // Only a visible CommunityFragment counts, so a hidden fragment of the same class is
        // skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CommunityFragment && f.isVisible()) return (CommunityFragment) f;
        throw new AssertionError("no community tab");
    }

    /** The published screen closed with RESULT_OK, and the main screen hears of it as Android tells it. */
    private static void published(CommunityFragment tab, Activity screen) {
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen was built from the Intent the main screen started, so its getIntent is the
        // request to answer.
        shadowOf(tab.getActivity()).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
    }

    /** The community tab's "+" popup: the chosen entry's screen. */
    private static <T extends Activity> T fromPopup(CommunityFragment tab, int entry, Class<T> type) {
        tab.getView().findViewById(R.id.ll_add).performClick();
        // The popup is taken from the application shadow as the latest PopupWindow shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return next(tab.getActivity(), type);
    }

    private static RecyclerView list(CommunityFragment tab, Class<? extends Fragment> page) {
        return list(tab.getChildFragmentManager(), page);
    }

    /** The list of the page (fragment) of that kind, once it shows. */
    private static RecyclerView list(FragmentManager fragments, Class<? extends Fragment> page) {
        // A one-element array lets the lambda keep what it finds; the last matching fragment that
        // has a view wins.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : fragments.getFragments()) if (page.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return found[0].getView().findViewById(R.id.rl_list);
    }

    /** Waits until the list shows a row holding this text, and gives the row. */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        // The assignment inside the condition keeps the last lookup, so the returned row is the
        // one that ended the wait.
        waitFor(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    private static View find(RecyclerView list, String text) {
        // Only attached children are searched, so rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    private static boolean holds(View v, String text) {
        // The whole text of a TextView must match, so partial text never counts; child views are
        // searched depth-first.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static void type(Activity activity, int id, String text) {
        // The decor view is the search root, so the View overload also serves dialogs and list
        // rows.
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View container, int id, String text) {
        ((TextView) container.findViewById(id)).setText(text);
    }

    /** Writes a comment in the bottom box's dialog and sends it. */
    private static void comment(Activity screen, String text) {
        screen.findViewById(R.id.tv_input_msg).performClick();
        // The input box is a dialog, so its views are searched from the dialog's window, not the
        // screen.
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(box, R.id.edt_input_msg, text);
        box.findViewById(R.id.tv_send).performClick();
    }

    /** Opens the time picker from the view, moves it a year on and confirms. */
    private static void pickTime(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        DatePicker date = findDatePicker(dialog.getWindow().getDecorView());
        // Month 0 and day 15 are fixed; only the year moves, to one past the current year.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirmed date reach the screen before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DatePicker findDatePicker(View v) {
        if (v instanceof DatePicker) return (DatePicker) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker d = findDatePicker(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        return null;
    }

    /** Taps the add tile (or cover), chooses 选择照片 and gives back one photo as the gallery would. */
    private static void pickPicture(Activity screen) throws Exception {
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = screen.findViewById(R.id.grid_view_img);
        // The last grid cell is the add tile; screens without the grid go straight to the dialog.
        if (grid != null) grid.performItemClick(null, grid.getCount() - 1, 0);
        // the picker ignores a tap less than 0.8 s after the last one it took
        while (DoubleUtils.isFastDoubleClick()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A further second of main-looper time lets the tap's dialog show before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 0);
        File photo = File.createTempFile("photo", ".jpg");
        // A real 4 by 4 JPEG is written so the file can be read and uploaded like a photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        LocalMedia media = LocalMedia.create();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The picked list is packed as PictureSelector returns results and delivered to the
        // request the screen started for the gallery.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** People signed up for the activity, by the server's count. */
    private static int enrolled(String postId) {
        int n = 0;
        for (JsonObject e : server.store.where("bbsEnrolls", "postId", postId))
            if (!"0".equals(Store.str(e, "enrollType"))) n += (int) Store.num(e, "enrollNum");
        return n;
    }

    /** Another resident signed in the way signIn() does it for u1. */
    private static void signInAs(String userId) {
        Store st = server.store;
        // Builds the user JSON that LoginRoutes produces for that user and the store's session,
        // and saves it as the app's signed-in user.
        String json = LoginRoutes.userJson(st, st.first("users", "userId", userId), st.session(userId)).toString();
        LogingActivity.saveUser(new Gson().fromJson(json, User.class));
    }
}
