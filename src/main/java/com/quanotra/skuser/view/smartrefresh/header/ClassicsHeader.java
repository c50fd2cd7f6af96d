/*
 * A pull-to-refresh header that shows a title line, a last-update time and an arrow.
 * SmartRefreshLayout calls onState with its state constants, and the header swaps the title text
 * for each state. It stamps a new time only when a refresh finishes.
 */
package com.quanotra.skuser.view.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The header above the content: an arrow, the state ("下拉可以刷新", ...) and the last update time.
 */
public class ClassicsHeader extends SmartRefreshLayout.Classics {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        // The 60 and true pass to the Classics constructor as they stand. titleText, timeText and
        // arrowView, used below, come from that superclass, so they are set once super returns.
        super(context, attrs, 60, true);
        titleText.setText("下拉可以刷新");
        timeText.setText("上次更新 " + now());
    }

    @Override
    public void onState(int state) {
        // The arrow turns 180 degrees only in the release state and is set back to 0 for every
        // other state, so no state leaves it turned.
        arrowView.setRotation(state == SmartRefreshLayout.STATE_RELEASE ? 180 : 0);
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                titleText.setText("释放立即刷新");
                break;
            case SmartRefreshLayout.STATE_WORKING:
                titleText.setText("正在刷新...");
                break;
            case SmartRefreshLayout.STATE_FINISH:
                titleText.setText("刷新完成");
                timeText.setText("上次更新 " + now());
                break;
            // Any state not matched above falls back to the initial pull title.
            default:
                titleText.setText("下拉可以刷新");
        }
    }

    private static String now() {
        // Gives a two-digit month and day, then the 24-hour hour and minute. A new formatter is
        // made on each call, so no SimpleDateFormat instance is shared.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Resizes only the time line, in sp (the TextView default unit). The title keeps its size.
     */
    public void setTextSizeTime(float sp) {
        timeText.setTextSize(sp);
    }
}
