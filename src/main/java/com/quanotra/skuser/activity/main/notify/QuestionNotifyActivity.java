/*
 * Shows a notification's questionnaire fetched from the server and posts the user's answers back.
 * The questions are split into choice questions, shown in the expandable list, and essay
 * questions, shown in the RecyclerView. onCreate builds the views and starts the fetch. The reply
 * reaches onSuccess, which fills mQuestionList and mEssayList and uses the response's result
 * message to pick editable or read-only adapters. Tapping submit runs the completeness check in
 * onClick before submitQuestion sends the answers as JSON. Both lists are shared by the activity,
 * the choice listeners and EssayAdapter, which write the user's choices and typed text straight
 * into the list entries.
 */
package com.quanotra.skuser.activity.main.notify;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.QusetionExpandableListAdapter;
import com.quanotra.skuser.adapter.QusetionFinishExpandableListAdapter;
import com.quanotra.skuser.entity.ItemQuestion;
import com.quanotra.skuser.entity.NotifyQuestion;
import com.quanotra.skuser.entity.QuestionNotifyInfo;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.ExpandbaleListViewForScrolView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class QuestionNotifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code handed to PublicCallback for the questionnaire fetch; onSuccess switches on it
     * to tell this reply from the submit reply.
     */
    private static final int GET_QUESTION_CODE = 1;

    /**
     * Request code for the answer submission; its successful reply closes the activity.
     */
    private static final int SUBMIT_QUESTION_CODE = 2;

    private TextView tv_finish;
    private TextView tv_notify_title;
    private TextView tv_notify_time;
    private TextView tv_content;

    private ExpandbaleListViewForScrolView ex_list;
    private RecyclerView lv_essay_list;
    private Button btn_submit;

    /**
     * Non-essay questions in server order; group index i in ex_list is entry i here, and the
     * choice listeners change these entries' options in place.
     */
    private List<NotifyQuestion> mQuestionList;
    /**
     * Essay questions; EssayAdapter positions index into this list, and typed answers are stored
     * back into its entries.
     */
    private List<NotifyQuestion> mEssayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_notify);

        visibleBar();

        initView();

        // initView must run first because it creates mQuestionList and mEssayList, which onSuccess
        // appends to when this fetch returns.
        getQuestion();

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    public void getQuestion() {
        // The notification id comes from the launching intent's "notifyId" extra and is appended
        // to the path; if the extra is absent, string concatenation puts the text "null" into the
        // URL.
        RequestParams params2 = HttpUtils.getBaseRequestParams(this,
                Constants.BASE_URL + "/notify/v1/notifyInfo/" + getIntent().getStringExtra("notifyId"));
        x.http().get(params2, new PublicCallback(GET_QUESTION_CODE, this));
    }

    /**
     * Parses the same response type as the GET_QUESTION_CODE branch of onSuccess and carries out
     * the same steps on the lists and views.
     */
    private void initData(String result) {
        ResultEntity<QuestionNotifyInfo> datas = new Gson().fromJson(result, new TypeToken<ResultEntity<QuestionNotifyInfo>>() {
        }.getType());
        QuestionNotifyInfo info = datas.getResult();
        if("Cust-Survey".equals(info.getNotifyType())){
            $TextView(R.id.tv_title).setText("满意度调查");
        }
        String finishFlag = datas.getResultMsg();
        tv_notify_title.setText(info.getNotifyTitle());
        tv_notify_time.setText(info.getPublishDate());
        tv_content.setText(info.getSimpleContent());
        ifNullUnVisible(info.getSimpleContent(), tv_content);
        List<NotifyQuestion> list = info.getQuesList();
        for (int i = 0; i < list.size(); i++) {
            if ("essayQuestion".equals(list.get(i).getQuesType())) {
                mEssayList.add(list.get(i));
            } else {
                mQuestionList.add(list.get(i));
            }
        }

        if (mEssayList.size() > 0) {
            lv_essay_list.setAdapter(new EssayAdapter(mQuestionList.size(), finishFlag));
        }
        if ("false".equals(finishFlag)) {
            QusetionExpandableListAdapter adapter = new QusetionExpandableListAdapter(this, mQuestionList);
            adapter.setRadioButtonListener(new QusetionExpandableListAdapter.MyRadioButtonListener() {
                @Override
                public void chooseItem(int group, int child) {
                    for (int i = 0; i < mQuestionList.get(group).getOptionList().size(); i++) {
                        if (i == child) {
                            mQuestionList.get(group).getOptionList().get(i).setIsChoose(true);
                        } else {
                            mQuestionList.get(group).getOptionList().get(i).setIsChoose(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setCheckBoxButtonListener(new QusetionExpandableListAdapter.MyCheckBoxButtonListener() {
                @Override
                public void chooseItem(int group, int child, Boolean isChoose) {
                    if (isChoose) {
                        mQuestionList.get(group).getOptionList().get(child).setIsChoose(false);
                    } else {
                        mQuestionList.get(group).getOptionList().get(child).setIsChoose(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            ex_list.setAdapter(adapter);

            btn_submit.setVisibility(View.VISIBLE);
            tv_finish.setVisibility(View.GONE);

        } else {
            ex_list.setAdapter(new QusetionFinishExpandableListAdapter(this, mQuestionList));

            btn_submit.setVisibility(View.GONE);
            tv_finish.setVisibility(View.VISIBLE);
        }


        for (int i = 0; i < mQuestionList.size(); i++) {
            ex_list.expandGroup(i);
        }
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("问卷调查");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        ex_list = findViewById(R.id.ex_list);
        tv_finish = $TextView(R.id.tv_finish);
        lv_essay_list = $RecyclerView(R.id.rl_list);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        lv_essay_list.setLayoutManager(layoutManager2);
        // With nested scrolling turned off, the essay list does not take part in nested scrolling
        // with its parent.
        lv_essay_list.setNestedScrollingEnabled(false);
        tv_notify_title = $TextView(R.id.tv_notify_title);
        tv_notify_time = $TextView(R.id.tv_notify_time);
        tv_content = $TextView(R.id.tv_content);
        // Both lists exist from here on, before any request is sent, so onSuccess, onClick and the
        // adapters can use them without null checks.
        mQuestionList = new ArrayList<>();
        mEssayList = new ArrayList<>();
        btn_submit = $Button(R.id.btn_submit);
        // Stays hidden until the fetch reply shows whether the questionnaire is still open for
        // answers.
        btn_submit.setVisibility(View.GONE);
        btn_submit.setOnClickListener(this);

        // Consume group clicks so groups stay expanded
        ex_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // When httpResponse from BaseActivity returns false, neither branch below runs for this
        // reply.
        if (!httpResponse(gson, result)) {
            return;
        }

        switch (requestCode) {
            case GET_QUESTION_CODE:
                ResultEntity<QuestionNotifyInfo> datas = gson.fromJson(result, new TypeToken<ResultEntity<QuestionNotifyInfo>>() {
                }.getType());
                QuestionNotifyInfo info = datas.getResult();
                if("Cust-Survey".equals(info.getNotifyType())){
                    $TextView(R.id.tv_title).setText("满意度调查");
                }
                // The result message acts as the finished flag: only the exact string "false"
                // gives the editable adapter and a visible submit button; any other value, null
                // included, gives the read-only adapter and the finished label.
                String finishFlag = datas.getResultMsg();
                tv_notify_title.setText(info.getNotifyTitle());
                tv_notify_time.setText(info.getPublishDate());
                tv_content.setText(info.getSimpleContent());
                ifNullUnVisible(info.getSimpleContent(), tv_content);
                List<NotifyQuestion> list = info.getQuesList();
                // Example: types [singleChoice, essayQuestion, multipleChoice] put items 0 and 2
                // into mQuestionList and item 1 into mEssayList; any type other than
                // "essayQuestion", null included, counts as a choice question.
                for (int i = 0; i < list.size(); i++) {
                    if ("essayQuestion".equals(list.get(i).getQuesType())) {
                        mEssayList.add(list.get(i));
                    } else {
                        mQuestionList.add(list.get(i));
                    }
                }

                if (mEssayList.size() > 0) {
                    // The choice-question count is passed so essay numbering continues after the
                    // choice questions; with 3 choice questions the first essay shows as number 4.
                    // The essay list gets no adapter at all when there are no essays.
                    lv_essay_list.setAdapter(new EssayAdapter(mQuestionList.size(), finishFlag));
                }
                if ("false".equals(finishFlag)) {
                    QusetionExpandableListAdapter adapter = new QusetionExpandableListAdapter(this, mQuestionList);
                    adapter.setRadioButtonListener(new QusetionExpandableListAdapter.MyRadioButtonListener() {
                        @Override
                        public void chooseItem(int group, int child) {
                            // Single-choice behaviour: the tapped option is marked chosen and
                            // every other option in the same group is cleared, so at most one
                            // stays selected; notifyDataSetChanged then redraws the list.
                            for (int i = 0; i < mQuestionList.get(group).getOptionList().size(); i++) {
                                if (i == child) {
                                    mQuestionList.get(group).getOptionList().get(i).setIsChoose(true);
                                } else {
                                    mQuestionList.get(group).getOptionList().get(i).setIsChoose(false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    adapter.setCheckBoxButtonListener(new QusetionExpandableListAdapter.MyCheckBoxButtonListener() {
                        @Override
                        public void chooseItem(int group, int child, Boolean isChoose) {
                            // isChoose is the option's state before the tap, so the stored flag is
                            // flipped: a chosen option becomes unchosen and the other way round.
                            if (isChoose) {
                                mQuestionList.get(group).getOptionList().get(child).setIsChoose(false);
                            } else {
                                mQuestionList.get(group).getOptionList().get(child).setIsChoose(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });

                    ex_list.setAdapter(adapter);
                    btn_submit.setVisibility(View.VISIBLE);
                    tv_finish.setVisibility(View.GONE);
                } else {
                    // The finished adapter gets the same list, so it displays whatever choice
                    // state the server returned.
                    ex_list.setAdapter(new QusetionFinishExpandableListAdapter(this, mQuestionList));

                    btn_submit.setVisibility(View.GONE);
                    tv_finish.setVisibility(View.VISIBLE);
                }


                // Every group is expanded once; together with the consumed group clicks in
                // initView, the groups never collapse.
                for (int i = 0; i < mQuestionList.size(); i++) {
                    ex_list.expandGroup(i);
                }


                break;
            case SUBMIT_QUESTION_CODE:
                // After a successful submit the user sees a toast and the screen closes.
                showShortToast("提交成功");
                finish();
                break;
        }
    }

    public void submitQuestion() {
        showProgressDialog("", false);

        JSONObject jo = new JSONObject();
        JSONArray jsList = new JSONArray();
        // Only "multipleChoice" and "singleChoice" questions produce an answer entry; other
        // non-essay types in mQuestionList are not sent.
        for (int i = 0; i < mQuestionList.size(); i++) {
            NotifyQuestion question = mQuestionList.get(i);
            if ("multipleChoice".equals(question.getQuesType()) ||
                    "singleChoice".equals(question.getQuesType())) {
                JSONObject jo2 = new JSONObject();
                String result = "";
                // Chosen option ids are joined with commas in list order: options A (chosen), B, C
                // (chosen) give "A,C"; with none chosen the optionId is the empty string.
                for (ItemQuestion bean : question.getOptionList()) {
                    if (bean.getIsChoose()) {
                        if (TextUtils.isEmpty(result)) {
                            result = bean.getOptionId();
                        } else {
                            result = result + "," + bean.getOptionId();
                        }
                    }
                }
                try {
                    jo2.put("quesId", question.getQuesId());
                    jo2.put("optionId", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsList.put(jo2);
            }
        }
        // Essay answers are sent as quesValue instead of optionId; a null answer leaves quesValue
        // out, because JSONObject.put with a null value removes the key.
        for (int i = 0; i < mEssayList.size(); i++) {
            NotifyQuestion bean = mEssayList.get(i);
            JSONObject jo2 = new JSONObject();
            try {
                jo2.put("quesId", bean.getQuesId());
                jo2.put("quesValue", bean.getAnswerStr());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsList.put(jo2);
        }

        try {
            // notifyId and roomId are both read from the launching intent's extras, the same
            // source getQuestion uses for the notification id.
            jo.put("notifyId", getIntent().getStringExtra("notifyId"));
            jo.put("roomId", getIntent().getStringExtra("roomId"));
            jo.put("answerValList", jsList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole object is posted as a JSON body; the reply comes back to onSuccess under
        // SUBMIT_QUESTION_CODE.
        RequestParams params = HttpUtils.getBaseJsonRequestParams(this, Constants.BASE_URL + "/notify/v1/commitAnswer", jo);

        x.http().post(params, new PublicCallback(SUBMIT_QUESTION_CODE, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit: {
                boolean flag = true;
                boolean flag2 = true;
                // Each choice question needs at least one chosen option; the scan stops at the
                // first question with none.
                for (NotifyQuestion question : mQuestionList) {
                    boolean flag3 = false;
                    for (ItemQuestion bean : question.getOptionList()) {
                        if (bean.getIsChoose()) {
                            flag3 = true;
                            break;
                        }
                    }
                    if (!flag3) {
                        flag2 = false;
                        break;
                    }
                }
                // Each essay question needs a non-empty answer; TextUtils.isEmpty treats both null
                // and "" as empty.
                for (NotifyQuestion bean : mEssayList) {
                    if (TextUtils.isEmpty(bean.getAnswerStr())) {
                        flag2 = false;
                        break;
                    }
                }

                // Submission happens only when the checks above passed; otherwise only a toast is
                // shown and nothing is sent.
                if (flag && flag2) {
                    submitQuestion();
                } else {
                    showShortToast("您还有未完成题目，不能提交！");
                }
            }
            break;
        }
    }

    /**
     * Holds the views of one essay row: an edit field for open questionnaires and a plain text
     * view for finished ones.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_question;
        private EditText edt_question_answer;
        private TextView tv_finish_content;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_question = itemView.findViewById(R.id.tv_question);
            edt_question_answer = itemView.findViewById(R.id.edt_question_answer);
            tv_finish_content = itemView.findViewById(R.id.tv_finish_content);
        }
    }


    /**
     * Shows the essay questions from the shared mEssayList in either an editable or a read-only
     * form.
     */
    public class EssayAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Number of choice questions shown before the essays, used as the numbering offset.
         */
        private int startPosition;
        private String finishFlag;

        public EssayAdapter(int start, String finishFlag) {
            startPosition = start;
            this.finishFlag = finishFlag;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(QuestionNotifyActivity.this).inflate(R.layout.item_notify_essay_question, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            NotifyQuestion bean = mEssayList.get(position);
            // Example: startPosition 2 and position 0 give the label prefix "3".
            holder.tv_question.setText((startPosition + 1 + position) + "、" + bean.getQuesText());
            // This check tests for "true", while onSuccess tests for "false"; a message that is
            // neither string gives editable essay rows beside read-only choice groups.
            if ("true".equals(finishFlag)) {
                holder.edt_question_answer.setVisibility(View.GONE);
                holder.tv_finish_content.setVisibility(View.VISIBLE);
                holder.tv_finish_content.setText(bean.getAnswerStr());
            } else {
                holder.edt_question_answer.setVisibility(View.VISIBLE);
                holder.tv_finish_content.setVisibility(View.GONE);
            }
            // Each edit is written into the mEssayList entry at the bound position, which is where
            // onClick and submitQuestion read essay answers from.
            holder.edt_question_answer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    mEssayList.get(position).setAnswerStr(s.toString());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns zero rows when the list is null.
            return mEssayList != null ? mEssayList.size() : 0;
        }
    }

}
