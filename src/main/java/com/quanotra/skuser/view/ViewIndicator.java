/*
 * A horizontal tab strip that draws a highlight-colored underline beneath the selected title. When
 * it holds more tabs than are visible, the user can drag or swipe it sideways. Titles come from
 * the layout in onFinishInflate or from setTabItemTitles. Each title gets a width of screen width
 * divided by mTabVisibleCount, plus a click listener that moves the underline, recolors the titles
 * and reports the position. onSizeChanged derives the underline width and the scroll limit
 * maxScrollTranslationX. onScroll, onFling and recordOffset clamp against that limit, while
 * mScrollTranslationX holds the committed scroll position that dispatchDraw's underline scrolls
 * along with.
 */
package com.quanotra.skuser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.skuser.R;

import java.util.List;

public class ViewIndicator extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * 默认标题颜色
     */
    private static final int DEFAULT_TITLE_NORMAL_COLOR = 0xFF222222;
    /**
     * 默认选中颜色
     */
    private static final int DEFAULT_TITLE_HIGHLIGHT_COLOR = R.color.highlight_blue;
    /**
     * 默认tab的数量
     */
    private static final int COUNT_DEFAULT_TAB = 2;

    /**
     * 绘制tab下划线（线的高度）
     */
    public static final int LINE_HEIGHT = 5;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 画笔颜色
     */
    private int highlight_color;

    /**
     * 与翻页相联系的指针 的其实 X 坐标
     */
    private int mInitTranslationX;

    /**
     * 当前滚动的位置 用于手势滚动偏移量累加值
     */
    public int mScrollTranslationX;

    /**
     * 画笔的X轴的偏移量
     */
    public float mCanvasTranslationX;


    /**
     * 手势识别（长按，滑动，点击，滚动等）
     */
    private GestureDetector gestureDetector;

    /**
     * 可见的tab数量
     */
    public int mTabVisibleCount = COUNT_DEFAULT_TAB;

    /**
     * 可显示item的最大个数
     */
    public int mTabVisibleCountMax = 4;

    public int mTabWidth;

    public int mTabHeight;

    private RectF mRectF;


    private int maxScrollTranslationX;

    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already works
     * here. The value is computed once; on a 1080 px wide screen it is 540, so an underline is
     * never wider than half the screen.
     */
    private final int LINE_WIDTH_MAX = getScreenWidth() / COUNT_DEFAULT_TAB;

    /**
     * 指示器标题
     */
    private List<String> mTabTitles;

    /**
     * 对外的item点击回调接口
     */
    private OnIndicatorItemClickListener onIndicatorItemClickListener;

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewIndicator);

        // Values are read by index into the ViewIndicator styleable: index 1 gives the visible tab
        // count and index 0 the highlight color. The one-argument constructor passes null attrs,
        // so the defaults apply: 2 tabs and highlight_blue.
        mTabVisibleCount = a.getInteger(1, COUNT_DEFAULT_TAB);

        highlight_color = a.getColor(0, context.getResources().getColor(DEFAULT_TITLE_HIGHLIGHT_COLOR));
        a.recycle();

        // 画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(highlight_color);
        mPaint.setStyle(Paint.Style.FILL);
        //圆角
        mPaint.setPathEffect(new CornerPathEffect(3));

        //重要，不然无法滚动item
        this.setLongClickable(true);

        // The detector calls back into this view's OnGestureListener methods, and
        // dispatchTouchEvent feeds it every touch event.
        gestureDetector = new GestureDetector(context, this);
    }

    public ViewIndicator(Context context) {
        this(context, null);

    }

    /**
     * The canvas is moved to the bottom edge, so the rect from -mTabHeight to 0 sits just above
     * it. save/restore keeps that translation away from the children, and drawing before super
     * puts the titles on top of the underline.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //保存画笔状态
        canvas.save();
        //画笔平移到正确的位置
        canvas.translate(mInitTranslationX + mCanvasTranslationX, getHeight());
        //绘制下划线
        mRectF = new RectF(0,0-mTabHeight,mTabWidth,0);
        canvas.drawRect(mRectF, mPaint);
        //恢复画笔状态
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 1080 px screen, w of 1080 with 4 visible gives 270, and min(540, 270) keeps 270.
        // With 1 visible tab, 1080 is capped to 540.
        mTabWidth = w / mTabVisibleCount;
        mTabWidth = Math.min(LINE_WIDTH_MAX, mTabWidth);
        mTabHeight = LINE_HEIGHT;
        // The scroll range is the width of the tabs that do not fit. For example, 6 tabs with 4
        // visible at 270 each gives 540; fewer tabs than visible gives 0.
        maxScrollTranslationX = Math.max(0, (getChildCount() - mTabVisibleCount) * mTabWidth);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first so their click listeners still fire. The returned value
        // comes only from the gesture detector.
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down makes the detector report the gesture as handled, so this view
        // keeps receiving the move and up events that scrolling and flinging need.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        //滚动~
        int offset = (int) (e1.getX() - e2.getX());
        // offset is the total distance from the down point, not a per-event delta. It is added to
        // mScrollTranslationX, which stays at the gesture's starting scroll until onFling stores a
        // new value. Moves that would leave the range 0..maxScrollTranslationX are ignored, so the
        // strip stays at its last in-range position.
        if (this.getChildCount() > mTabVisibleCount) {
            if (mScrollTranslationX + offset >= 0 && mScrollTranslationX + offset <= maxScrollTranslationX) {
                //如果能够滚动							, 手势滚动距离
                this.scrollTo(mScrollTranslationX + offset, 0);
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int offset = (int) (e1.getX() - e2.getX());
        // The time from finger down to release picks the behavior. 200 to 400 ms steps by one tab,
        // up to 200 ms can jump to an end, and anything else only records the offset.
        long time = e2.getEventTime() - e1.getDownTime();
        if (time > 200 && time <= 400) {
            if (offset > 0 && offset <= mTabWidth) {
                // Example: with 270 px tabs, a 150 px swipe in 300 ms moves from 0 to 270. A
                // second such swipe reaches min(540, 540) = 540.
                mScrollTranslationX = Math.min(mScrollTranslationX + mTabWidth, maxScrollTranslationX);
            } else if (offset >= -mTabWidth && offset < 0) {
                mScrollTranslationX = Math.max(mScrollTranslationX - mTabWidth, 0);
            } else {
                recordOffset(offset);
            }
            scrollTo(mScrollTranslationX, 0);
        } else if (time > 0 && time <= 200) {
            //Fling~~~
            if (offset > mTabWidth / 2) {
                //快速滑动到最右
                this.mScrollTranslationX = maxScrollTranslationX;
            } else if (offset < -mTabWidth / 2) {
                //快速滑动到最左
                this.mScrollTranslationX = 0;
            } else {
                // Quick swipes of no more than half a tab either way (135 px for 270 px tabs)
                // shift only by the dragged distance, clamped.
                recordOffset(offset);
            }
            scrollTo(mScrollTranslationX, 0);
        } else {
            // Gestures longer than 400 ms update only the stored position; the strip stays where
            // onScroll last put it.
            recordOffset(offset);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Clamps mScrollTranslationX + offset into 0..maxScrollTranslationX. With max 540 and a start
     * of 400, an offset of 200 gives 540 and an offset of -500 gives 0.
     */
    private void recordOffset(int offset) {
        if (mScrollTranslationX + offset >= maxScrollTranslationX) {
            mScrollTranslationX = maxScrollTranslationX;
        } else if (mScrollTranslationX + offset >= 0 && mScrollTranslationX + offset < maxScrollTranslationX) {
            mScrollTranslationX += offset;
        } else if (mScrollTranslationX + offset < 0) {
            mScrollTranslationX = 0;
        }
    }

    /**
     * 设置可见的tab数量
     */
    public void setVisibleTabCount(int count) {
        // The count is only stored. Tab widths and the underline width change for views built
        // afterwards and on the next onSizeChanged, so call this before setting titles.
        this.mTabVisibleCount = count;
    }

    /**
     * 设置指示器标题数组
     */
    public void setTabItemTitles(List<String> datas) {
        //如果传入的list有值，则移除布局文件中设置的view
        if (datas != null && datas.size() > 0) {
            // A null or empty list leaves the current children, such as those from the layout, in
            // place.
            this.removeAllViews();
            this.mTabTitles = datas;
            for (String title : mTabTitles) {
                //添加view
                this.addView(generateTextView(title));
            }
            //设置item的click事件
            setItemClickEvent();
            // Example: 6 tabs, 4 visible and 270 px tabs give 540. Before the first onSizeChanged,
            // mTabWidth is 0, so the max is 0 until onSizeChanged recomputes it.
            maxScrollTranslationX = (getChildCount() - mTabVisibleCount) * mTabWidth;

        }
    }

    /**
     * 设置指标器标题颜色
     */
    public void setTitleHighlightColor(int highlight_color) {
        // Affects only title colors applied after this call. mPaint keeps the color read in the
        // constructor, so the underline color does not change.
        this.highlight_color = highlight_color;
    }

    /**
     * 高亮显示某一个TextView
     */
    protected void highLightTextView(int position) {
        View view = this.getChildAt(position);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(this.highlight_color);
        }
    }

    /**
     * 高亮显示某个item
     */
    protected void highLightTextView(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(this.highlight_color);
        }
    }

    /**
     * 重置所有的高亮item 并且把position选中的改为高亮
     */
    public void resetTextViewColor(int position) {
        // A position outside the child range leaves every title in the normal color.
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (i == position) {
                highLightTextView(view);
                continue;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(DEFAULT_TITLE_NORMAL_COLOR);
            }
        }
    }

    /**
     * 设置item的点击回调
     */
    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener onIndicatorItemClickListener) {
        this.onIndicatorItemClickListener = onIndicatorItemClickListener;
    }

    /**
     * 设置指示器item的点击事件
     */
    public void setItemClickEvent() {
        int cCount = this.getChildCount();
        for (int i = 0; i < cCount; i++) {
            // Copied into a final local so each click listener captures its own index.
            final int positon = i;
            View view = this.getChildAt(i);
            // The first tab starts highlighted, matching an underline whose mCanvasTranslationX is
            // still 0.
            if (i == 0) {
                highLightTextView(view);
            }
            //为每个item设置点击事件
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当前画笔偏移量为所点击的item
                    mCanvasTranslationX = getWidth() / mTabVisibleCount * positon;
                    resetTextViewColor(positon);
                    // The listener is called directly after invalidate, so
                    // setOnIndicatorItemClickListener must run before any tab is clicked.
                    invalidate();
                    //回调点击事件
                    onIndicatorItemClickListener.onIndicatorItemClick(view, positon);
                }
            });
        }
    }


    /**
     * 通过title动态创建TextView并且返回
     */
    private TextView generateTextView(String title) {
        TextView tabTitle = new TextView(getContext());
        // Width is screen width over the visible count (1080 / 4 = 270), regardless of this view's
        // own width, and each title is centered at 16sp.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //tab的宽度为屏幕宽度的N分之一（N为可显示的个数）
        layoutParams.width = getScreenWidth() / mTabVisibleCount;
        tabTitle.setGravity(Gravity.CENTER);
        tabTitle.setTextColor(DEFAULT_TITLE_NORMAL_COLOR);
        tabTitle.setText(title);
        tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabTitle.setLayoutParams(layoutParams);
        return tabTitle;
    }

    /**
     * 设置布局中的view
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 得到子View的个数（以ViewGroup为父类-eg.LinearLayout）
        int cCount = this.getChildCount();
        if (cCount == 0) {
            return;
        }
        for (int i = 0; i < cCount; i++) {
            View view = this.getChildAt(i);
            // Layout children are cast to LinearLayout params. Weight 0 and a fixed width stop
            // weights from squeezing the tabs into the view, so extra tabs extend past the edge
            // and can be scrolled to.
            LayoutParams lParams = (LayoutParams) view.getLayoutParams();

            lParams.weight = 0;
            lParams.width = getScreenWidth() / mTabVisibleCount;
            view.setLayoutParams(lParams);
        }
        setItemClickEvent();


    }

    /**
     * 获取当前屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        //android 给我们的一种更加方便获得屏幕的参数：宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Uses the default display's full pixel width, not this view's width.
        return outMetrics.widthPixels;
    }

    public interface OnIndicatorItemClickListener {
        void onIndicatorItemClick(View view, int position);
    }

}
