/*
 * Shows the paged comments on one post, whose id arrives as the "postId" intent extra, and lets
 * the user add a comment. initData sends a GET for the current page. onSuccess, keyed by request
 * code, either replaces or extends msgList and refreshes the adapter, or, after a post made by
 * sendMsg, clears the input and reloads page 1. The page field is shared by refresh, load-more and
 * the reload after posting. Comment text lives in tv_input_msg; a bottom dialog edits a copy and
 * mirrors every change back, so sendMsg reads from one place.
 */
package com.quanotra.skuser.activity.main.community;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.adapter.CommunityMsgAdapter;
import com.quanotra.skuser.entity.LeaveMsg;
import com.quanotra.skuser.entity.LeaveMsgList;
import com.quanotra.skuser.entity.ResultEntity;
import com.quanotra.skuser.http.HttpUtils;
import com.quanotra.skuser.http.PublicCallback;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;
import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;
import com.quanotra.skuser.utils.Constants;

/**
 * 社团内容-留言页面
 */
public class AssociationContentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rl_list;
    /**
     * Request code for the comment-list GET. PublicCallback hands it back as what in onSuccess and
     * as requstCode in onError, so the two requests can be told apart.
     */
    private final static  int GET_LEAVE_MSG_CODE=1;
    private CommunityMsgAdapter msgAdapter;
    private List<LeaveMsg> msgList;
    /**
     * edt_input_msg and dialog_input stay null until the input dialog is first opened, and each
     * opening replaces them with the newest dialog; onSuccess null-checks both.
     */
    private EditText edt_input_msg;
    private Dialog dialog_input;
    private TextView tv_send,tv_input_msg,tv_send_down;
    /**
     * 1-based page index. It is reset to 1 on refresh and after a post, raised by one on
     * load-more, and passed to undoLoadMore when a list request fails.
     */
    private int page=1;
    /**
     * Request code for posting a new comment.
     */
    private static final int CEESEA_MSG_COSE=2;
    /**
     * Set after a comment is posted successfully; the back key and the back button then finish
     * with RESULT_OK.
     */
    private boolean ifComment=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_details);
        visibleBar();
        initView();
        initData();
//        初始化沉浸式
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
//        设置状态栏黑色字体
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    /**
     * Builds the query from page, the post id and the item type "BBS", turns it into a URL suffix
     * with requstToString, and sends the GET. The reply reaches onSuccess or onError with
     * GET_LEAVE_MSG_CODE.
     */
    private void initData() {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("page",page);
        stringMap.put("itemId",getIntent().getStringExtra("postId"));
        stringMap.put("itemType","BBS");

        RequestParams get_user_info_params = HttpUtils.getBaseRequestParams(this, Constants.BASE_URL + "/comment/v1/commtens"+requstToString(stringMap));
        x.http().get(get_user_info_params,new PublicCallback(GET_LEAVE_MSG_CODE,this));
    }

    public void sendMsg(){


        // Blank or whitespace-only text sends nothing and shows no message. The text comes from
        // tv_input_msg, which the dialog keeps in sync, so both send buttons post the same
        // content.
        if (TextUtils.isEmpty(tv_input_msg.getText().toString().trim())){
            return;
        }
        JSONObject comment_object = new JSONObject();
        try {

            comment_object.put("itemId",getIntent().getStringExtra("postId"));
            comment_object.put("itemType","BBS");
            comment_object.put("commnetText",tv_input_msg.getText().toString().trim());//留言内容
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply comes back with CEESEA_MSG_COSE.
        RequestParams b_params = HttpUtils.getBaseJsonRequestParams(AssociationContentActivity.this, Constants.BASE_URL + "/comment/v1/increaseCommten", comment_object);
        x.http().post(b_params, new PublicCallback(CEESEA_MSG_COSE, AssociationContentActivity.this));
    }

    @Override
    public void onRecyRefresh(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyRefresh(smartRefreshLayout);
        // A refresh starts again from page 1, so onSuccess clears the list before adding.
        page=1;
        initData();
    }

    @Override
    public void onRecyLoadMore(SmartRefreshLayout smartRefreshLayout) {
        super.onRecyLoadMore(smartRefreshLayout);
        // page is raised before the request; if the request fails, onSuccess or onError passes it
        // to undoLoadMore.
        page++;
        initData();
    }

    @Override
    public void onSuccess(int what, String response) {
        super.onSuccess(what, response);
        Gson gson = new Gson();
        // When httpResponse rejects the reply, only the list request reassigns page through
        // undoLoadMore. A failed post leaves page and the input text as they are.
        if (!httpResponse(gson,response)){
            if (what==GET_LEAVE_MSG_CODE) page = undoLoadMore(page);
            return;
        }
        switch (what){
            case GET_LEAVE_MSG_CODE:
                // The header or footer to stop is chosen by page alone, so the page-1 reload after
                // a post also calls finishRefresh.
                if (page==1){
                    smart_refresh.finishRefresh();
                }else {
                    smart_refresh.finishLoadMore();
                }
                ResultEntity<LeaveMsgList> resultEntity = gson.fromJson(response, new TypeToken<ResultEntity<LeaveMsgList>>() {
                }.getType());
                // Page 1 replaces the list and later pages append. Example: with 10 items shown, a
                // load-more that brings 10 gives 20; a refresh that brings 10 leaves 10.
                if (page==1){
                    msgList.clear();
                }
                // A null list adds nothing; on page 1 that leaves the list empty and shows the
                // empty view.
                if (resultEntity.getResult().getList()!=null){
                    msgList.addAll(resultEntity.getResult().getList());
                }
                msgAdapter.notifyDataSetChanged();

                // The empty view depends on the whole list, so an empty later page keeps earlier
                // comments on screen.
                if (msgList.size()==0){
                    no_content_view.setVisibility(View.VISIBLE);
                }else {
                    no_content_view.setVisibility(View.GONE);
                }
                break;
            case CEESEA_MSG_COSE:
                // Clear the dialog field, if one was opened, and tv_input_msg, then close the dialog.
                // Reloading page 1 shows the new comment at once.
                if (edt_input_msg != null){
                    edt_input_msg.setText("");
                }
                tv_input_msg.setText("");
                if (dialog_input != null){
                    dialog_input.dismiss();
                }
                page=1;
                initData();
                // Records that a comment was added, so leaving the page now reports RESULT_OK.
                ifComment=true;
                break;
        }
    }

    @Override
    public void onError(int requstCode, Throwable ex, boolean isOnCallback) {
        super.onError(requstCode, ex, isOnCallback);
        // Only a failed list request reassigns page; a failed post keeps the typed text for
        // another try.
        if (requstCode==GET_LEAVE_MSG_CODE) page = undoLoadMore(page);
    }

    private void initView(){

        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("留言");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        tv_send_down = $TextView(R.id.tv_send_down);
        tv_send_down.setOnClickListener(this);

        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        msgList = new ArrayList<>();
        msgAdapter = new CommunityMsgAdapter(this,msgList);
        rl_list.setAdapter(msgAdapter);

        tv_input_msg = $TextView(R.id.tv_input_msg);
        tv_input_msg.setOnClickListener(this);

        // Colours tv_send_down by whether the text is empty. The dialog's watcher writes into
        // tv_input_msg, so typing in the dialog updates this button too.
        tv_input_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())){
                    tv_send_down.setTextColor(getResources().getColor(R.color.text_7));
                }else {
                    tv_send_down.setTextColor(getResources().getColor(R.color.mainColor));
                }
            }
        });

        setNoContentView("暂无留言");
        setOnRefresh(true);
    }


    /**
     * 实体键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a comment has been posted, back finishes with RESULT_OK and consumes the key;
        // otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ifComment) {
                setResult(RESULT_OK);
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:

                if (ifComment){

                    setResult(RESULT_OK);
                }
                finish();
                break;


            case R.id.tv_input_msg:

                // Each tap builds a new dialog and rebinds dialog_input, edt_input_msg and tv_send
                // to it, so only the latest dialog is cleared and dismissed after a post.
                final Dialog dialog = new Dialog(this, R.style.style_dialog);
                dialog_input = dialog;
                View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
                edt_input_msg = view.findViewById(R.id.edt_input_msg);
                tv_send = view.findViewById(R.id.tv_send);

                // Prefills the dialog with the trimmed text already typed and shows tv_send in the
                // active colour.
                if (!TextUtils.isEmpty(tv_input_msg.getText().toString().trim())){
                    edt_input_msg.setText(tv_input_msg.getText().toString().trim());
                    tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                }
                edt_input_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // Mirrors every edit into tv_input_msg, the one place sendMsg reads;
                        // emptying the dialog field also empties it.
                        tv_input_msg.setText(editable.toString());

                        if (TextUtils.isEmpty(editable.toString())){
                            tv_send.setTextColor(getResources().getColor(R.color.text_7));
                        }else {
                            tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                        }
                    }
                });
                // tv_send goes through onClick, which sends the same way as tv_send_down.
                tv_send.setOnClickListener(this);

                dialog.setContentView(view);

//                点击键盘弹出
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // Runs once the dialog is showing, so focus and the soft keyboard request go
                    // to the field that is on screen.
                    public void onShow(DialogInterface dialog) {
                        edt_input_msg.setFocusableInTouchMode(true);
                        edt_input_msg.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) edt_input_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(edt_input_msg, InputMethodManager.SHOW_IMPLICIT);
                    }
                });

                dialog.show();
                // The window attributes are set after show(): the dialog takes the full display
                // width and is anchored to the bottom of the screen.
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = display.getWidth();
                p.gravity = Gravity.BOTTOM;
                dialog.getWindow().setAttributes(p);
                break;

            // Both send buttons share sendMsg, which skips blank text.
            case R.id.tv_send:
            case R.id.tv_send_down:

                sendMsg();
                break;
        }
    }
}
