/*
 * Sets up a message screen titled 留言区 with a back button, a phone icon in the title bar, a list
 * with a vertical layout and a send label. The send label's color follows whether the input box is
 * empty. onClick acts only on the back button.
 */
package com.quanotra.skuser.activity.main.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import java.util.ArrayList;

public class HomeRentMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as a field so the text watcher can recolor it after each edit.
     */
    private TextView tv_send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_msg);
        visibleBar();
        initView();

        //设置状态栏的颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("留言区");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);

        // The phone icon is made visible and registered with this activity's click listener.
        ImageView iv_title_right_img1 = $ImageView(R.id.iv_title_right_img1);
        iv_title_right_img1.setVisibility(View.VISIBLE);
        iv_title_right_img1.setImageResource(R.drawable.icon_call_phone);
        iv_title_right_img1.setOnClickListener(this);

        new ArrayList<>();
        RecyclerView rl_list = $RecyclerView(R.id.rl_list);
        // The list only gets a vertical linear layout manager here.
        rl_list.setLayoutManager(new LinearLayoutManager(HomeRentMsgActivity.this));

        tv_send = $TextView(R.id.tv_send);
        $EditText(R.id.edt_input_msg).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing one character turns the send label mainColor; deleting all text
                // turns it back to text_7.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_send.setTextColor(getResources().getColor(R.color.text_7));
                } else {
                    tv_send.setTextColor(getResources().getColor(R.color.mainColor));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only ll_back has a case; clicks from other views, including the phone icon, fall through
        // without action.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
