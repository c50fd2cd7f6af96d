/*
 * ViewGroup that keeps one content child at full size, with a header laid out just above its top
 * and a footer just below its bottom. It reveals them by scrolling itself by offset. Interception
 * takes over a gesture once the finger passes the touch slop toward an edge the scroll target can
 * no longer scroll past. onTouchEvent then moves the content by half the finger distance and, on
 * release, starts a refresh or a load or animates back. mode allows one operation at a time:
 * startRefresh and startLoadMore set it and call the listener, and finishRefresh / finishLoadMore
 * set it back to idle and animate the offset to 0.
 */
package com.quanotra.skuser.view.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.skuser.view.smartrefresh.api.RefreshLayout;
import com.quanotra.skuser.view.smartrefresh.footer.ClassicsFooter;
import com.quanotra.skuser.view.smartrefresh.header.ClassicsHeader;
import com.quanotra.skuser.view.smartrefresh.listener.OnLoadMoreListener;
import com.quanotra.skuser.view.smartrefresh.listener.OnRefreshListener;

/**
 * Pull-to-refresh / load-more layout around one content view (a list, or a view holding one),
 * with a ClassicsHeader above it and a ClassicsFooter below it (taken from the children, else
 * made here). Pulling the content down past the header's height and letting go refreshes;
 * pulling it up past the footer, or scrolling the list to its end, loads more. The listeners
 * run once per gesture; finishRefresh / finishLoadMore close the header / footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * States passed to Classics.onState: pulling, pulled far enough to release, running, done.
     */
    public static final int STATE_PULL = 0, STATE_RELEASE = 1, STATE_WORKING = 2, STATE_FINISH = 3;
    /**
     * Values of mode; any value but IDLE blocks new drags, end-of-list loads and the release
     * actions.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private Classics header, footer;
    private View content;
    private boolean enableRefresh = true, enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int mode = IDLE;
    /** How far the content is moved: > 0 down (header shows), < 0 up (footer shows). */
    private int offset;
    private float downY;
    /**
     * dragging is set by interception once a pull begins; atEnd records whether the list was at
     * its end on the last scroll event.
     */
    private boolean dragging, atEnd;
    private final int touchSlop;
    /**
     * Only one offset animation runs at a time; starting a new one cancels the old one.
     */
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are sorted by type: the first child that is neither header nor footer
            // becomes the content, and any later such child is not taken as content.
            if (child instanceof ClassicsHeader) header = (Classics) child;
            else if (child instanceof ClassicsFooter) footer = (Classics) child;
            else if (content == null) content = child;
        }
        // A header or footer is added only when the XML has none, so each can be declared in the
        // layout or left to the default.
        if (header == null) addView(header = new ClassicsHeader(getContext()));
        if (footer == null) addView(footer = new ClassicsFooter(getContext()));
        // Starts with both header and footer hidden and no scroll, before the first layout.
        moveTo(0);
        View target = scrollTarget(content);
        if (target != null) {
            // RecyclerView and AbsListView report their scrolling (and layouts) here too; the
            // load starts when the list comes to its end, not again while it stays there
            target.setOnScrollChangeListener((v, x, y, ox, oy) -> {
                // The end means the list can scroll up but not down, so a list too short to scroll
                // never counts as at its end and loads more only by pulling.
                boolean end = v.canScrollVertically(-1) && !v.canScrollVertically(1);
                if (end && !atEnd && mode == IDLE && enableLoadMore) {
                    startLoadMore();
                }
                // Updated even while a refresh or load runs, so a list that reached its end then
                // only triggers a load after it leaves the end and returns.
                atEnd = end;
            });
        }
    }

    /**
     * Searches depth-first for the first list or scroll view. A view that is not a group is
     * returned as it is, and a group with no scrollable view inside returns itself.
     */
    private static View scrollTarget(View v) {
        if (v instanceof AbsListView || v instanceof RecyclerView || v instanceof ScrollView
                || v instanceof NestedScrollView || !(v instanceof ViewGroup)) {
            return v;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View t = scrollTarget(g.getChildAt(i));
            if (t instanceof AbsListView || t instanceof RecyclerView || t instanceof ScrollView || t instanceof NestedScrollView) {
                return t;
            }
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                // The content is forced to the layout's exact size; the header and footer get the
                // full width and their own natural height.
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        // The content fills the layout, the header ends at y 0 and the footer starts at the bottom
        // edge, so both stay outside the visible area until the layout scrolls.
        if (content != null) content.layout(0, 0, w, h);
        header.layout(0, -header.getMeasuredHeight(), w, 0);
        footer.layout(0, h, w, h + footer.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = scrollTarget(content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy is a pull downward.
                float dy = ev.getY() - downY;
                // A pull is taken over only when idle and when the target is at the matching edge:
                // downward past the slop at the top for refresh, upward past the slop at the
                // bottom for load more.
                if (mode == IDLE && target != null
                        && ((dy > touchSlop && enableRefresh && !target.canScrollVertically(-1))
                        || (dy < -touchSlop && enableLoadMore && !target.canScrollVertically(1)))) {
                    dragging = true;
                    // Moves the start point to where the slop was crossed, so only the distance
                    // beyond the slop counts. With slop 8 and the finger 20 px below the down
                    // point, downY moves to 12 px below it, and onTouchEvent sees 8 px, halved to
                    // 4.
                    downY = ev.getY() - (dy > 0 ? touchSlop : -touchSlop);
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent; the flag is cleared on the next
        // down.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child took the down (e.g. a touch on empty space), so
                // the later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Halved for resistance: a 200 px drag moves the content by 100 px.
                float dy = (ev.getY() - downY) / 2;
                // A move toward a disabled side, and any move while a refresh or load runs, gives
                // an offset of 0.
                if (dy > 0 && !enableRefresh || dy < 0 && !enableLoadMore || mode != IDLE) dy = 0;
                moveTo((int) dy);
                Classics shown = offset > 0 ? header : footer;
                // The shown part switches to release once the offset reaches its full height: with
                // a footer 150 px tall, an upward drag of 300 px (offset −150) does it.
                shown.onState(Math.abs(offset) >= shown.getMeasuredHeight() ? STATE_RELEASE : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past the full height starts the operation and a shorter pull springs
                // back; while an operation runs, nothing is done and its animation keeps going.
                if (mode == IDLE && offset > 0 && offset >= header.getMeasuredHeight()) startRefresh();
                else if (mode == IDLE && offset < 0 && -offset >= footer.getMeasuredHeight()) startLoadMore();
                else if (mode == IDLE) animateTo(0);
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mode = REFRESHING;
        header.onState(STATE_WORKING);
        // Holds the header fully in view while the refresh runs.
        animateTo(header.getMeasuredHeight());
        // The listener is called after mode has changed, so a finishRefresh called from inside it
        // sets mode back to idle at once.
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mode = LOADING;
        footer.onState(STATE_WORKING);
        // A negative offset scrolls the content up, which holds the footer in view.
        animateTo(-footer.getMeasuredHeight());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void moveTo(int y) {
        offset = y;
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        // The whole layout scrolls by the negated offset: offset 100 scrolls to y −100, which
        // brings the header (laid out at negative y) into view.
        scrollTo(0, -y);
    }

    private void animateTo(int y) {
        if (animator != null) animator.cancel();
        // Starts from the current offset, so an animation that replaces a cancelled one continues
        // from wherever that one stopped.
        animator = ValueAnimator.ofInt(offset, y).setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // Only a running refresh is marked done and set back to idle; the animation back to 0 runs
        // whatever the mode.
        if (mode == REFRESHING) {
            header.onState(STATE_FINISH);
            mode = IDLE;
        }
        animateTo(0);
    }

    @Override
    public void finishLoadMore() {
        // Same as finishRefresh, for a running load and the footer.
        if (mode == LOADING) {
            footer.onState(STATE_FINISH);
            mode = IDLE;
        }
        animateTo(0);
    }

    /** Header and footer: an arrow beside a title line (and, for the header, a time line). */
    public abstract static class Classics extends LinearLayout {
        protected final ImageView arrowView;
        protected final TextView titleText;
        protected final TextView timeText;

        /**
         * heightDp sets the minimum height in dp, which keeps the measured height, and so the pull
         * distance needed to trigger, at least that large.
         */
        protected Classics(Context context, AttributeSet attrs, int heightDp, boolean withTime) {
            super(context, attrs);
            setGravity(Gravity.CENTER);
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics()));
            arrowView = new ImageView(context);
            // The arrow is 20 dp square, with half that size as the gap before the texts.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 2;
            addView(arrowView, lp);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            titleText = new TextView(context);
            titleText.setTextColor(Color.parseColor("#666666"));
            titleText.setTextSize(16);
            texts.addView(titleText);
            timeText = new TextView(context);
            timeText.setTextColor(Color.parseColor("#999999"));
            timeText.setTextSize(12);
            // The time line is always created but only attached when withTime is set, so
            // subclasses can write to it without a null check.
            if (withTime) texts.addView(timeText);
            addView(texts);
        }

        /**
         * Called with the STATE_ constants as a pull, a release, a run or a finish happens.
         */
        public abstract void onState(int state);

        public void setArrowResource(int resId) {
            arrowView.setImageResource(resId);
        }

        public void setTextSizeTitle(float sp) {
            titleText.setTextSize(sp);
        }
    }
}
