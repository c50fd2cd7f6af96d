/*
 * Confirmation screen shown after a fee payment. The back area and the button both close it. When
 * the launching intent's "type" extra equals "2", the screen first posts an empty-string event on
 * the default EventBus, so subscribers are notified before it finishes.
 */
package com.quanotra.skuser.activity.main.wypay;

import android.os.Bundle;
import android.view.View;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_pay_success);
        visibleBar();
        initView();
    }

    private void initView() {
        $TextView(R.id.tv_title).setText("支付结果");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $Button(R.id.btn_bank).setOnClickListener(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);   //设置状态栏颜色，和是否需要黑色图标
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_bank:
            case R.id.ll_back:
                // The "type" extra has to be present, since equals is called on the value returned
                // by getStringExtra.
                if (getIntent().getStringExtra("type").equals("2")) {
                    EventBus.getDefault().post("");
                }
                finish();
                break;
        }
    }
}
