/*
 * Footer view, at least 50 dp tall, with an arrow and a single title line; its onState turns the
 * arrow and sets the title text for each SmartRefreshLayout state.
 */
package com.quanotra.skuser.view.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotra.skuser.view.smartrefresh.SmartRefreshLayout;

/**
 * The footer below the content: an arrow and the state ("上拉加载更多", ...).
 */
public class ClassicsFooter extends SmartRefreshLayout.Classics {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        // Passing false leaves out the time line.
        super(context, attrs, 50, false);
        titleText.setText("上拉加载更多");
    }

    @Override
    public void onState(int state) {
        // The arrow points at 0° only in the release state and is turned 180° in every other
        // state.
        arrowView.setRotation(state == SmartRefreshLayout.STATE_RELEASE ? 0 : 180);
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE:
                titleText.setText("释放立即加载");
                break;
            case SmartRefreshLayout.STATE_WORKING:
                titleText.setText("正在加载...");
                break;
            case SmartRefreshLayout.STATE_FINISH:
                titleText.setText("加载完成");
                break;
            // STATE_PULL, and any value not matched above, shows the pull prompt.
            default:
                titleText.setText("上拉加载更多");
        }
    }
}
