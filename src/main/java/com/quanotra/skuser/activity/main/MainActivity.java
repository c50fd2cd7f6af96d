package com.quanotra.skuser.activity.main;

import android.os.Bundle;

import com.quanotra.skuser.R;

/**
 * The main screen with the app's tabs.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
