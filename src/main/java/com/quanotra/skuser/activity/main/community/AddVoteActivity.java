/*
 * Creates a vote post from a description, an end time, a single- or multi-select type, and an
 * editable list of option texts. mOptionList is the one source of option text: VoteAdapter shows
 * one row per entry, and each row's TextWatcher writes edits back into it. The list starts with
 * two empty options, grows to at most 24 through the add row, and shrinks no lower than two
 * through the delete callback. On publish, onClick checks the description, the end time and the
 * first two options, then submit posts the non-empty options to the vote endpoint. onSuccess
 * closes the screen with RESULT_OK.
 */
package com.quanotra.skuser.activity.main.community;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.DateTimePickDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

public class AddVoteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code given to PublicCallback and matched in onSuccess.
     */
    private static final int SEND_VOTE_MSG_CODE = 0X01;
    private EditText edt_details;
    private TextView tv_end_time;
    private RecyclerView rl_list;
    private VoteAdapter adater;
    private List<String> mOptionList;
    //投票类型
    private String voteType = "SingleSelect";
    /**
     * Null until the date picker returns. TextUtils.isEmpty treats null as empty, so publishing
     * without a pick shows the end-time prompt.
     */
    private String chooseEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_vote);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("发起投票");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        TextView tv_title_right = $TextView(R.id.tv_title_right);
        tv_title_right.setText("发布");
        tv_title_right.setOnClickListener(this);
        $LinearLayout(R.id.ll_add_option).setOnClickListener(this);
        rl_list = $RecyclerView(R.id.rl_list);

        rl_list.setLayoutManager(new LinearLayoutManager(this));
        rl_list.setItemAnimator(new DefaultItemAnimator());
        rl_list.setNestedScrollingEnabled(false);
        edt_details = $EditText(R.id.edt_details);
        $RadioButton(R.id.rb_single).setOnClickListener(this);
        $RadioButton(R.id.rb_multi).setOnClickListener(this);
        tv_end_time = $TextView(R.id.tv_end_time);
        tv_end_time.setOnClickListener(this);
        mOptionList = new ArrayList<>();
        // The two starting entries match the two-option minimum enforced by the delete callback
        // and by the publish check.
        mOptionList.add("");
        mOptionList.add("");
        adater = new VoteAdapter();
        adater.setOnDeleteListener(new OnDeleteListener() {
            @Override
            public void onDeleteListener(int position) {
                // At two options, deletion does nothing. Above that, the entry is removed and the
                // whole list rebound, so every row's data follows the new indices.
                if(mOptionList.size() > 2){
                    mOptionList.remove(position);
                    adater.notifyDataSetChanged();
                }
            }
        });
        rl_list.setAdapter(adater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
            finish();
                break;
            case R.id.ll_add_option:
                // Adding is allowed only while there are fewer than 24 entries, so the list tops
                // out at 24.
                if(mOptionList.size() < 24){
                    mOptionList.add("");
                    adater.notifyDataSetChanged();
                }
                break;

            case R.id.rb_multi :
                voteType = "MultiSelect";
                break;
            case R.id.rb_single :
                voteType = "SingleSelect";
                break;

            case R.id.tv_end_time :

                String time = tv_end_time.getText().toString().trim();
                // The label text "请选择" counts as no choice, so the picker opens with no initial
                // time.
                if(TextUtils.isEmpty(time) || "请选择".equals(time)){
                    time = "";
                }
                DateTimePickDialogUtils dateTimePickDialogUtils = new DateTimePickDialogUtils(this,time);
                dateTimePickDialogUtils.setOnPositionTime(new DateTimePickDialogUtils.OnPositionTime() {
                    @Override
                    public void getTime(String timLong, String timeShow) {
                        tv_end_time.setText(timeShow);
                        // chooseEndTime holds the picker's machine form, which the publish check
                        // and submit use. The row only shows timeShow.
                        chooseEndTime = timLong;
                    }
                });
                break;

                case R.id.tv_title_right:
                if (TextUtils.isEmpty(edt_details.getText().toString().trim())) {
                    showShortToast("请输入描述");
                    return;
                }

                if (TextUtils.isEmpty(chooseEndTime)) {
                    showShortToast("请选择截止时间");
                    return;
                }

                // 前两个选项必须填写
                boolean hasOption = true;

                // Only indices 0 and 1 can fail the check. For example, ["a", "", "c"] fails at
                // index 1, while ["a", "b", ""] passes.
                for(int i = 0; i < mOptionList.size(); i++){
                  if(TextUtils.isEmpty(mOptionList.get(i)) && (i == 0 || i == 1)){
                      hasOption = false;
                      break;
                  }
                }
                if(!hasOption){
                    showShortToast("请输入至少两个选项");
                    return;
                }

                submit();

                break;

            default:
                break;
        }
    }

    private void submit() {
        // The progress dialog is shown before the body is built and the request posted.
        showProgressDialog("");
        JSONObject obj = new JSONObject();
        try {
            obj.put("postTitle",edt_details.getText().toString().trim());
            obj.put("postVoteType",voteType);
            obj.put("voteEndTime",chooseEndTime);

            String[] letter = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
            JSONArray array = new JSONArray();
            // Empty entries are skipped, so an option left blank after the first two is not sent
            // and the sent options close up in order.
            for(int i = 0; i < mOptionList.size(); i++){

                if(!TextUtils.isEmpty(mOptionList.get(i))){

                    array.put(mOptionList.get(i));
                }
            }

            obj.put("optionTextList",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = HttpUtils.getBaseJsonRequestParams(this,Constants.BASE_URL + "/bbs/v1/vote",obj);
        x.http().post(params, new PublicCallback(SEND_VOTE_MSG_CODE,this));
        ;}

    @Override
    public void onSuccess(int requestCode, String result) {
        super.onSuccess(requestCode, result);
        Gson gson = new Gson();
        // A false httpResponse result stops here, so the form stays open for another try.
        if (!httpResponse(gson, result)) {
            return;
        }

        if(requestCode == SEND_VOTE_MSG_CODE){
            showShortToast("发布成功");
            setResult(RESULT_OK);
            finish();
        }
    }


    /**
     * Renders one editable row per mOptionList entry and keeps the list in step with typing.
     * Deletion is passed to the activity through OnDeleteListener, so the adapter itself never
     * enforces the minimum.
     */
    class VoteAdapter extends RecyclerView.Adapter<ViewHolder>
    {

        private OnDeleteListener onDeleteListener;

        public OnDeleteListener getOnDeleteListener() {
            return onDeleteListener;
        }

        public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
            this.onDeleteListener = onDeleteListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
        {

            View view = LayoutInflater.from(AddVoteActivity.this).inflate(R.layout.item_vote_option_add, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i)
        {
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDeleteListener != null){
                        // The position passed is the bind-time index i. Because every add and
                        // delete calls notifyDataSetChanged, the rows are rebound and i is
                        // refreshed after each change.
                        onDeleteListener.onDeleteListener(i);
                    }
                }
            });
            holder.edt_option.setText(mOptionList.get(holder.getLayoutPosition()));

            // The row's previous watcher is kept in the view tag. Removing it before adding a new
            // one stops watchers from piling up on a recycled row, which would make one edit write
            // several times.
            if(holder.edt_option.getTag() instanceof TextWatcher){
                holder.edt_option.removeTextChangedListener((TextWatcher)holder.edt_option.getTag());
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable s) {
                    String input = s.toString();
                    // Edits are written to the holder's current layout position, so submit and the
                    // publish check read typed text from mOptionList and not from the views.
                    mOptionList.set(holder.getLayoutPosition(),input);
                }
            };

            holder.edt_option.addTextChangedListener(textWatcher);

            holder.edt_option.setTag(textWatcher);

        }

        @Override
        public int getItemCount()
        {
            return mOptionList.size();
        }

    }


    /**
     * Holds the delete icon and the option text field of a row from item_vote_option_add.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iv_delete;
        private TextView edt_option;

        public ViewHolder(View itemView)
        {
            super(itemView);
            iv_delete = (ImageView) itemView
                    .findViewById(R.id.iv_delete);
            edt_option = itemView.findViewById(R.id.edt_option);
        }
    }

    /**
     * Callback through which the adapter reports a delete tap; the activity's implementation
     * decides whether the removal happens.
     */
    interface  OnDeleteListener{
        public void onDeleteListener(int pos);
    }
}
