/*
 * Links the tab strip to a ViewPager. As pages move, the underline follows the page offset and the
 * strip scrolls to keep the current tab in view, and when a page is selected the titles are
 * recolored. Every pager callback is also forwarded to an optional OnPagerChangeListnner.
 * addViewPager registers this view as the pager's listener, selects the starting page and
 * highlights its title; removeViewPager unregisters it.
 */
package com.quanotra.skuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicatorImpl extends ViewIndicator implements ViewPager.OnPageChangeListener {

    //对外的ViewPager的回调接口
    private OnPagerChangeListnner mOnPagerChangeListnner;

    public ViewPagerIndicatorImpl(Context context) {
        super(context);
    }

    public ViewPagerIndicatorImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 对外设置viewpager
     */
    public void addViewPager(ViewPager viewPager, int position) {
        // Registering before setCurrentItem lets the resulting page callbacks reach this
        // indicator. Titles should already exist so the chosen one can be highlighted.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        resetTextViewColor(position);
    }

    /**
     * 对外 移除viewpager滑动事件回调
     */
    public void removeViewPager(ViewPager viewPager)
    {
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * 对外 viewpager的回调接口的set方法
     */
    public void setOnPagerChangeListnner(OnPagerChangeListnner listnner) {
        this.mOnPagerChangeListnner = listnner;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滚动时调用
        this.scroll(position, positionOffset);
        if (this.mOnPagerChangeListnner != null) {
            this.mOnPagerChangeListnner.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }
    @Override
    public void onPageSelected(int position) {
        resetTextViewColor(position);
        if (this.mOnPagerChangeListnner != null) {
            this.mOnPagerChangeListnner.onPageSelected(position);
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        if (this.mOnPagerChangeListnner != null) {
            this.mOnPagerChangeListnner.onPageScrollStateChanged(state);
        }
    }

    /**
     * 滑动时调用，父类(ViewIndicator)中的滑动
     */
    public void scroll(int position, float offset) {
        /**
         * 大致逻辑：紧跟Viewpager滑动改变画布指针的位置
         */
        mCanvasTranslationX = mTabWidth * (position + offset);
        // While scrolling, the strip moves from position visible-2 up to two before the last tab,
        // and only when there are more tabs than are visible. A jump that arrives with no offset
        // moves the strip straight to the selected tab, kept within the strip's range.
        if (offset > 0 && position >= (mTabVisibleCount - 2)
                && position < (getChildCount() - 2)
                && getChildCount() > mTabVisibleCount) {
            // Example with 270 px tabs, 4 visible and 6 tabs: at position 3 with offset 0.5, the
            // underline sits at 945 and the strip at (3 - 2) * 270 + 135 = 405. That value is also
            // stored in mScrollTranslationX, so later gestures start from it.
            if (mTabVisibleCount != 1) {
                this.scrollTo(mScrollTranslationX = (position - (mTabVisibleCount - 2)) * mTabWidth
                        + (int) (mTabWidth * offset), 0);
            } else {
                //为1的时候特殊化
                this.scrollTo(position * mTabWidth
                        + (int) (mTabWidth * offset), 0);
            }
        } else if (offset == 0 && getChildCount() > mTabVisibleCount) {
            // With the same sizes, landing on position 5 gives (5 - 2) * 270 = 810, clamped to (6
            // - 4) * 270 = 540. With one visible tab, the target is position * width and
            // mScrollTranslationX is left unchanged.
            int target = (position - (mTabVisibleCount != 1 ? mTabVisibleCount - 2 : 0)) * mTabWidth;
            target = Math.max(0, Math.min(target, (getChildCount() - mTabVisibleCount) * mTabWidth));
            if (mTabVisibleCount != 1) {
                mScrollTranslationX = target;
            }
            this.scrollTo(target, 0);
        }
        /**
         * 持续不断的调用invalidate()实现平滑移动动画
         */
        invalidate();
    }

    //对外部属出的接口
    public interface OnPagerChangeListnner {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
