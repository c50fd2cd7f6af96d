/*
 * Shows the app's version name prefixed with "V" (version 2.1.0 reads V2.1.0) under a "关于我们"
 * title, with a white status bar and a back control that closes the screen.
 */
package com.quanotra.skuser.activity.main.mine;

import android.os.Bundle;
import android.view.View;

import com.quanotra.skuser.R;
import com.quanotra.skuser.activity.main.BaseActivity;
import com.quanotra.skuser.utils.AppUtils;
import com.quanotra.skuser.utils.StatusBarUtil;

/**
 * About screen, opened from the settings screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        visibleBar();
        $TextView(R.id.tv_title).setText("关于我们");
        $LinearLayout(R.id.ll_back).setOnClickListener(this);
        $TextView(R.id.tv_version).setText("V" + AppUtils.getVersionName(this));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        AppUtils.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    public void onClick(View v) {
        // The back control is the only view given this listener.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
