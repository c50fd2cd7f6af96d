/*
 * Shows one community vote, fetched by the "postId" intent extra, and lets the user submit a
 * choice. onCreate builds the views and then starts the detail GET, and the shared PublicCallback
 * routes each reply to onSuccess by request code. The detail reply fills the header and
 * optionList, then picks one of three views: the results list if the user already voted, the
 * selectable VoteAdapter if the vote is open, or the no-content view if it has closed. Selection
 * lives in each option's choose flag: changeOption sets it, the adapter draws it, and onClick and
 * submit read it to post the chosen option ids, after which the activity finishes with RESULT_OK.
 */
package com.quanotra.skuser.activity.main.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.VoteFinishAdapter;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.entity.Vote;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.DateTimeHelper;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.utils.TimeFormatCurrentData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class VoteDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes handed to PublicCallback and matched in onSuccess to tell the vote POST apart
     * from the detail GET.
     */
    private static final int DO_VOTE_CODE = 2;
    private static final int VOTE_DETAILS_CODE = 1;
    private RecyclerView rl_list;
    /**
     * Options from the detail reply, null until it arrives; the adapters, changeOption, onClick
     * and submit all read and change these same bean objects.
     */
    private List<Vote.OptionListBean> optionList;
    private Button btn_submit;
    private VoteAdapter adapter;
    private Map<Integer, Boolean> chooseMap = new HashMap<>();
    /**
     * Vote type from the detail reply; changeOption only alters the selection when it is
     * "SingleSelect" or "MultiSelect".
     */
    private String postVoteType;
    private LinearLayout ll_main ;
    private CircleImageView iv_put_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView runs before initData
        // so every view field exists when the reply arrives.
        setContentView(R.layout.activity_vote_details);
        visibleBar();
        initView();
        initData();
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }


    /**
     * 获取投票详情数据
     */
    private void initData() {
        // The post id comes from the launching intent; submit reads the same extra again for the
        // vote body.
        String url = Constants.BASE_URL + "/bbs/v1/voteXq?postId=" + getIntent().getStringExtra("postId");
        RequestParams baseRequestParams = HttpUtils.getBaseRequestParams(this, url);
        x.http().get(baseRequestParams, new PublicCallback(VOTE_DETAILS_CODE, this));
    }

    /**
     * 提交投票
     */
    private void submit() {
        showProgressDialog("");
        // The body carries postId and an array of the option ids whose choose flag is set, in list
        // order; with ids 11, 12 and 13 and only the last two chosen, it holds [12, 13] under
        // "optionTextList".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", getIntent().getStringExtra("postId"));
            JSONArray jsonArray = new JSONArray();
            for (Vote.OptionListBean date : optionList) {
                if (date.getChoose()) {
                    jsonArray.put(date.getOptionId());
                }
            }
            jsonObject.put("optionTextList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constants.BASE_URL + "/bbs/v1/doVoteBbsPost";
        RequestParams jsonRequestParams = HttpUtils.getBaseJsonRequestParams(this, url, jsonObject);
        x.http().post(jsonRequestParams, new PublicCallback(DO_VOTE_CODE, this));
    }

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // When httpResponse returns false, neither request code is handled.
        if (!httpResponse(gson, result)) {
            return;
        }
        switch (requestCode) {
            case VOTE_DETAILS_CODE:
                ResultEntity<Vote> details = gson.fromJson(result, new TypeToken<ResultEntity<Vote>>() {
                }.getType());
                Vote vote = details.getResult();
                // A true flag leads to the read-only results list with the vote count and a hidden
                // submit button; false leads to the open or closed checks below.
                boolean getVote = vote.getVote();
                postVoteType = vote.getPostVoteType();
                $TextView(R.id.tv_useName).setText(vote.getPublishUserName());
                $TextView(R.id.tv_end_time).setText("截止时间："+vote.getVoteEndTime());
                if (!TextUtils.isEmpty(vote.getPublishUserImg())){
                    Picasso.with(VoteDetailsActivity.this).load(vote.getPublishUserImg())
                            .placeholder(R.drawable.icon_mine_default_person).into(iv_put_head);
                }
                if (!TextUtils.isEmpty(vote.getCreateDate()))
                    $TextView(R.id.tv_put_time).setText("发布于"+ TimeFormatCurrentData.getTimeRange(vote.getCreateDate()));
                // Title suffix: "SingleSelect" gives "(单选)", "MultiSelect" gives "(多选)", and any
                // other type adds nothing.
                String type="";
                if ("SingleSelect".equals(postVoteType)){
                    type="(单选)";
                }else if ("MultiSelect".equals(postVoteType)){
                    type="(多选)";
                }
                $TextView(R.id.tv_content).setText(vote.getPostTitle()+type);
                optionList = vote.getOptionList();
                if (getVote) {
                    btn_submit.setVisibility(View.GONE);
                    VoteFinishAdapter voteFinishAdapter = new VoteFinishAdapter(this, optionList, vote.getCount());
                    rl_list.setAdapter(voteFinishAdapter);
                } else {
                    //获取当前时间判断与截止时间的大小
                    if (TextUtils.isEmpty(vote.getVoteEndTime())){
                        btn_submit.setVisibility(View.VISIBLE);
                        adapter = new VoteAdapter();
                        rl_list.setAdapter(adapter);
                        return;
                    }
                    // The current time uses the same pattern as the end time so timeCompare can
                    // read both; a true result is treated as closed, hiding the main layout and
                    // showing the "投票已截止" text set in initView.
                    String curDate = DateTimeHelper.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                    if (DateTimeHelper.timeCompare(curDate, vote.getVoteEndTime(), "yyyy-MM-dd HH:mm:ss")) {
                        //截止
                        ll_main.setVisibility(View.GONE);
                        no_content_view.setVisibility(View.VISIBLE);
                    }else {
                        //未截止
                        btn_submit.setVisibility(View.VISIBLE);
                        adapter = new VoteAdapter();
                        rl_list.setAdapter(adapter);
                    }

                }

                break;
            case DO_VOTE_CODE:
                // The launching activity receives RESULT_OK after a successful vote.
                showShortToast("投票成功");
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    /**
     * Updates the choose flags for a tapped row and then redraws the list. For single select, only
     * the tapped row stays chosen: with three options, tapping 1 gives false, true, false. For
     * multi select, only the tapped row flips: tapping 0 on true, false, true gives false, false,
     * true. Any other type changes nothing but still redraws. The adapter field is set only in the
     * open-vote branches, and those are where VoteAdapter rows call this.
     */
    public void changeOption(int position) {
        if ("SingleSelect".equals(postVoteType)) {
            for (int i = 0; i < optionList.size(); i++) {
                if (i == position) {
                    optionList.get(i).setChoose(true);
                } else {
                    optionList.get(i).setChoose(false);
                }
            }
        }
        if ("MultiSelect".equals(postVoteType)) {
            if (optionList.get(position).getChoose()) {
                optionList.get(position).setChoose(false);
            } else {
                optionList.get(position).setChoose(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化view
     */
    private void initView() {
        $TextView(R.id.tv_title).setText("投票");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $LinearLayout(R.id.ll_option_list);
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        btn_submit = $Button(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        iv_put_head = findViewById(R.id.iv_put_head);
        // This text is shown by onSuccess when the vote is past its end time.
        setNoContentView("投票已截止");
        ll_main=$LinearLayout(R.id.ll_main);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_submit:
                boolean isCheck = false;
                // Submitting needs at least one chosen option; otherwise a toast appears and no
                // request is sent.
                for (Vote.OptionListBean date : optionList) {
                    if (date.getChoose()) {
                        isCheck = true;
                        break;
                    }
                }
                if (isCheck) {
                    submit();
                } else {
                    showShortToast("请选择您想投的选项");
                }
                break;
        }
    }

    class VoteAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(VoteDetailsActivity.this).inflate(R.layout.item_vote_option, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The label joins the option number and text with a dot, so 2 and "Yes" give "2.Yes".
            holder.cb_option.setText(optionList.get(position).getOptionNo()+"."+optionList.get(position).getOptionText());
            // The checked state is set from the bean on every bind because holders are reused, so
            // the bean flag, not the widget, holds the selection.
            if (optionList.get(position).getChoose()) {
                holder.cb_option.setChecked(true);
            } else {
                holder.cb_option.setChecked(false);
            }
            holder.cb_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time; changeOption's notifyDataSetChanged
                    // rebinds every row after each change, which keeps it current.
                    changeOption(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list has zero rows until the detail reply has filled optionList.
            return optionList != null ? optionList.size() : 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_option;

        public ViewHolder(View itemView) {
            super(itemView);
            cb_option = itemView.findViewById(R.id.cb_option);
        }
    }
}
