/*
 * A GridView that measures itself tall enough to lay out every row, so that its height grows with
 * the number of items.
 */
package com.quanotra.skuser.citypicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        // The one- and two-argument constructors both chain to the three-argument one, passing
        // null attributes and default style 0.
        this(context,null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 高度使用 AT_MOST 和一个很大的值测量，使 GridView 展开显示全部行（例如嵌套在 ScrollView 中时）
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining
        // bits. Shifting MAX_VALUE right by two keeps it in range.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
