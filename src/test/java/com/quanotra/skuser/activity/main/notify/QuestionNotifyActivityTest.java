/*
 * Fills in questionnaires reached from the notices list. openQuestionnaire taps a notice, goes
 * through room choice, and waits until the questionnaire shows either its submit button or its
 * finished mark. The first test answers a single-choice, a multiple-choice and an essay question.
 * It reads the stored answers back from the server store, then reopens the questionnaire to see it
 * marked finished. The second test submits with nothing chosen and checks that no answer reached
 * the store.
 */
package com.quanotra.skuser.activity.main.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.AppTestBase;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.MainActivityTest;
import com.quanotra.skuser.activity.main.assest.ChooseAssestActivity;

import com.google.gson.JsonObject;
import com.quanotra.skuser.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionNotifyActivityTest extends AppTestBase {

    /** From the notices list: the questionnaire at the position, through the room choice, as the app opens it. */
    private static QuestionNotifyActivity openQuestionnaire(int position) {
        NotifyMainActivity notices = NotifyMainActivityTest.openNotices();
        RecyclerView list = notices.findViewById(R.id.rl_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        MainActivityTest.tap(list, position);
        Intent choose = shadowOf(notices).getNextStartedActivity();
        // A questionnaire notice opens room choice, not a detail page, with the type extra set to
        // notify.
        assertEquals("notify", choose.getStringExtra("type"));
        ChooseAssestActivity rooms = Robolectric.buildActivity(ChooseAssestActivity.class, choose).setup().get();
        RecyclerView roomList = rooms.findViewById(R.id.rl_list);
        // The room list's adapter may be set late, so null is checked before the count.
        waitFor(() -> roomList.getAdapter() != null && roomList.getAdapter().getItemCount() > 0);
        // The first room is taken. Its id travels on as the roomId extra read in the first test.
        MainActivityTest.tap(roomList, 0);
        Intent intent = shadowOf(rooms).getNextStartedActivity();
        QuestionNotifyActivity q = Robolectric.buildActivity(QuestionNotifyActivity.class, intent).setup().get();
        // One of the two shows once the questionnaire loads: submit when it is still open, the
        // finished mark when this room has already answered.
        waitFor(() -> q.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE || q.findViewById(R.id.tv_finish).getVisibility() == View.VISIBLE);
        return q;
    }

    /** Taps the option (radio button or check box) showing the text. */
    private static void choose(QuestionNotifyActivity q, String text) {
        // Running the looper first lets the option views be built before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // find returns null when no visible option has the text, so a wrong text fails here with a
        // NullPointerException.
        find(q.findViewById(R.id.ex_list), text).performClick();
    }

    private static CompoundButton find(View v, String text) {
        // Matches only a visible compound button whose text equals the whole string, e.g. "A、桂花".
        if (v instanceof CompoundButton && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return (CompoundButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Searches depth first, and the first match in child order wins.
                CompoundButton b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void answersSingleMultipleAndEssayQuestionsThenShowsFinished() {
        QuestionNotifyActivity q = openQuestionnaire(1);  // q1: 小区绿化改造意见征集
        // One option of the single-choice question, then two of the multiple-choice question.
        choose(q, "B、不支持");
        choose(q, "A、桂花");
        choose(q, "C、银杏");
        RecyclerView essays = q.findViewById(R.id.rl_list);
        // tap waits for the essay row's holder before its text field is filled.
        MainActivityTest.tap(essays, 0);
        ((EditText) essays.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_question_answer)).setText("希望增加夜间照明");
        q.findViewById(R.id.btn_submit).performClick();
        // Submitting answers on another thread, and the success toast shows once the answers are
        // stored.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(q.isFinishing());
        List<String> mine = new ArrayList<>();
        // Each stored answer of u1 becomes "room question value". The essay q1c keeps its text in
        // quesValue, while the choice questions keep option ids.
        for (JsonObject a : server.store.where("notifyAnswers", "userId", "u1")) {
            mine.add(Store.str(a, "roomId") + " " + Store.str(a, "quesId") + " " + Store.str(a, "q1c".equals(Store.str(a, "quesId")) ? "quesValue" : "optionId"));
        }
        String room = q.getIntent().getStringExtra("roomId");  // the room chosen on the way in
        // Multiple choices are stored as one comma-joined id list: picking A and C gives
        // q1b1,q1b3.
        assertEquals(Arrays.asList(room + " q1a q1a2", room + " q1b q1b1,q1b3", room + " q1c 希望增加夜间照明"), mine);

        // Opening again for the same room finds the stored answers, so the finished mark shows and
        // submit is gone.
        QuestionNotifyActivity again = openQuestionnaire(1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_finish).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void blankAnswerIsRefused() {
        // The list's position 3 is the second questionnaire, q2.
        QuestionNotifyActivity q = openQuestionnaire(3);  // q2: 满意度调查, nothing chosen
        assertEquals("满意度调查", ((TextView) q.findViewById(R.id.tv_title)).getText().toString());
        q.findViewById(R.id.btn_submit).performClick();
        // The toast is checked at once, with no wait, since the refusal shows without a server
        // answer.
        assertEquals("您还有未完成题目，不能提交！", ShadowToast.getTextOfLatestToast());
        // Settles so that any request a submit might have sent has time to answer before the store
        // is checked.
        settle();
        assertTrue(server.store.where("notifyAnswers", "notifyId", "q2").isEmpty());
    }
}
