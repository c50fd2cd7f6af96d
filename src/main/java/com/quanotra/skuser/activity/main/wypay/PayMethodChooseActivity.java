/*
 * Shows a payment method screen with a submit button and a back area. Submit opens
 * PayResultDetailsActivity without any extras and leaves this screen on the back stack, and the
 * back area finishes it.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

public class PayMethodChooseActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_method_choose);
        visibleBar();
        initView();
        StatusBarUtil.setColor(PayMethodChooseActivity.this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(PayMethodChooseActivity.this,true);
    }

    private void initView() {
        TextView tv_title = $TextView(R.id.tv_title);
        tv_title.setText("示例收银平台");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        Button btn_submit = $Button(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // Unlike the history screen, this opens the result screen without a "recId" extra.
                startActivity(new Intent(this,PayResultDetailsActivity.class));
                break;

            case R.id.ll_back:
                finish();
                break;
        }
    }
}
