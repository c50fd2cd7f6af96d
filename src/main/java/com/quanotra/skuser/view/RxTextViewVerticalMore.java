/*
 * ViewFlipper that shows one of the given views at a time and loops through them: every 3 seconds
 * the next view slides up from below while the current one leaves through the top. setViews
 * replaces the rows and gives each one a click handler that carries its index. Those handlers read
 * the shared listener field at click time, so the listener can be set before or after setViews.
 */
package com.quanotra.skuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 垂直滚动的多行公告：每次显示一行，定时向上翻到下一行，点击回调当前行的位置和视图。
 */
public class RxTextViewVerticalMore extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public RxTextViewVerticalMore(Context context) {
        this(context, null);
    }

    public RxTextViewVerticalMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Time each row stays in place between flips, in milliseconds.
        setFlipInterval(3000);
        // The incoming row starts one own height below (Y from 1 to 0) and rises into place over
        // 500 ms.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // The outgoing row moves from 0 to -1 of its height at the same speed, so the two rows
        // stay edge to edge.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置滚动的行，替换之前的行
     */
    public void setViews(final List<View> views) {
        // Stops the timer before clearing, so no flip runs on an emptied flipper; null input
        // leaves it empty and stopped.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            View view = views.get(i);
            // A view can have only one parent, so a row still held by another layout is detached
            // first; otherwise addView would throw.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            // position is captured per row, so the callback gets the row's index in the list, e.g.
            // 2 for the third view.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            });
            addView(view);
        }
        // A single row stays still, since there is nothing to flip to.
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
