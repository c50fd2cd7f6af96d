/*
 * Message entry for an activity. The page shows a read-only line, tv_input_msg. Tapping it opens a
 * full-width dialog at the bottom of the screen with a real EditText, and what is typed there is
 * copied back into that line. Both the page's send label and the dialog's turn mainColor when
 * there is text and text_7 when it is empty. The page label follows tv_input_msg's own watcher, so
 * the two labels stay in step. A new dialog, EditText and watcher are built on each tap.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动留言
 */

public class ActiveLeaveMsgActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rl_list;
    /**
     * Holds the draft shown on the page. The dialog edits it only through the watcher that copies
     * text back.
     */
    private TextView tv_input_msg;
    /**
     * Send label on the page itself. tv_send below is the dialog's label, looked up again each
     * time a dialog opens.
     */
    private TextView tv_send1;
    /**
     * Points at the EditText of the dialog opened most recently.
     */
    private EditText edt_input_msg;
    private TextView tv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association_details);
        visibleBar();
        initView();
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        AppUtils.setAndroidNativeLightStatusBar(this,true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("留言");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        List<String > datas = new ArrayList<>();
        rl_list = $RecyclerView(R.id.rl_list);
        rl_list.setLayoutManager(new LinearLayoutManager(this));
        tv_send1 = $TextView(R.id.tv_send);
        tv_input_msg = $TextView(R.id.tv_input_msg);
        tv_input_msg.setOnClickListener(this);
        // Also fires when the dialog's watcher sets this view's text, which keeps the page's send
        // label matching the dialog.
        tv_input_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    tv_send1.setTextColor(getResources().getColor(R.color.text_7));
                }else {
                    tv_send1.setTextColor(getResources().getColor(R.color.mainColor));
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_input_msg:
                final Dialog dialog = new Dialog(this, R.style.style_dialog);
                View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout,null);
                edt_input_msg = view.findViewById(R.id.edt_input_msg);
                tv_send =    view.findViewById(R.id.tv_send);
                // Preloads the dialog with the trimmed draft. The send color is set by hand
                // because the dialog's watcher is added only after this setText and does not see
                // it.
                if(!TextUtils.isEmpty(tv_input_msg.getText().toString().trim())){
                    edt_input_msg.setText(tv_input_msg.getText().toString().trim());
                    tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                }

                edt_input_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Copying each change to the page keeps the draft after the dialog closes.
                        tv_input_msg.setText(s.toString());
                        if(TextUtils.isEmpty(s.toString())){
                            tv_send.setTextColor(getResources().getColor(R.color.text_7));
                        }else {
                            tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                        }
                    }
                });

                // The click reaches onClick with the id R.id.tv_send, the same id the page's send
                // label was looked up with.
                tv_send.setOnClickListener(this);
                dialog.setContentView(view);
                // Focus and the soft keyboard are requested once the dialog is on screen, so
                // typing can start straight away.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        edt_input_msg.setFocusableInTouchMode(true);
                        edt_input_msg.requestFocus();
                        InputMethodManager imm = (InputMethodManager) edt_input_msg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(edt_input_msg, InputMethodManager.SHOW_IMPLICIT);

                    }
                });
                dialog.show();
                // 设置宽度为屏宽
                Display display = getWindowManager().getDefaultDisplay();
                // The window attributes are changed after show so that the dialog spans the
                // display's width in pixels and sits at the bottom edge.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

                lp.width = display.getWidth();
                lp.gravity = Gravity.BOTTOM;
                dialog.getWindow().setAttributes(lp);
                break;


        }
    }
}
