/*
 * An expandable list that measures tall enough to show every row, so it can sit inside a
 * ScrollView without scrolling on its own.
 */
package com.quanotra.skuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可放在ScrollView中的ExpandableListView：按全部内容的高度测量，不自己滚动。
 */
public class ExpandbaleListViewForScrolView extends ExpandableListView {

    public ExpandbaleListViewForScrolView(Context context) {
        super(context);
    }

    public ExpandbaleListViewForScrolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandbaleListViewForScrolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a measure spec, whose top two bits
        // hold the mode; with AT_MOST the list takes its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
