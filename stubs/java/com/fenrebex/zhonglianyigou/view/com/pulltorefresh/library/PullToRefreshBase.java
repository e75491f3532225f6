package com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library the app keeps in this package, written from this
 * app's calls (the list fragments and PullToRefreshRecyclerView). It holds a header loading
 * layout, the refreshable view and a footer loading layout, one above the other. A touch pull
 * at the start (or end) of the refreshable view scrolls this layout to show the header (or
 * footer), by the finger distance divided by {@link #FRICTION}; a release past the loading
 * layout's content size starts refreshing and calls the listener, and onRefreshComplete()
 * scrolls back.
 * <p>
 * Subclasses supply the refreshable view, its readiness tests and the loading layouts. These
 * hooks run inside this constructor, before the subclass's own fields are set.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        /**
         * A pull at the start (down from the top) was released past the header's content size.
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * A pull at the end (up from the bottom) was released past the footer's content size.
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The layout scrolls by the finger distance divided by this.
     */
    public static final float FRICTION = 2.0f;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final T mRefreshableView;
    private final LoadingLayoutBase mHeaderLayout;
    private final LoadingLayoutBase mFooterLayout;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private int mState = STATE_RESET;
    // 最大拉动距离（像素），测量时按高度的一半算
    private int mMaxPull;
    private boolean mBeingDragged;
    private boolean mPullFromStart;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Creates the view that scrolls its content (called once, from the constructor).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its start, so a pull down shows the header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its end, so a pull up shows the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Creates a loading layout; called twice from the constructor, for the header and the footer.
     */
    protected abstract LoadingLayoutBase createLoadingLayout(Context context);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh: the loading layouts reset and the layout scrolls back. Does nothing when no
     * refresh is running.
     */
    public void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            resetState();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The refreshable view fills this layout; the header sits above it and the footer below
        // it, outside the bounds, until a pull scrolls them in.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int innerHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            mRefreshableView.measure(childWidthSpec, unspecified);
            innerHeight = mRefreshableView.getMeasuredHeight();
            height = innerHeight + getPaddingTop() + getPaddingBottom();
        } else {
            innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            mRefreshableView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        mFooterLayout.measure(childWidthSpec, unspecified);
        mHeaderLayout.measure(childWidthSpec, unspecified);
        mMaxPull = Math.max(innerHeight / 2, mHeaderLayout.getMeasuredHeight() * 2);
        // The header is as tall as the longest pull, so content placed at its bottom stays next
        // to the list; the footer keeps its own height, its content next to the list's end.
        mHeaderLayout.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mMaxPull, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + mRefreshableView.getMeasuredWidth();
        int bottom = top + mRefreshableView.getMeasuredHeight();
        mHeaderLayout.layout(left, top - mHeaderLayout.getMeasuredHeight(), right, top);
        mRefreshableView.layout(left, top, right, bottom);
        mFooterLayout.layout(left, bottom, right, bottom + mFooterLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && startDragIfReady(ev.getY())) {
                    pullTo(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. an empty list.
                mInitialY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged || startDragIfReady(ev.getY())) {
                    pullTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    onRelease();
                }
                return true;
        }
        return false;
    }

    private boolean isPullEnabled() {
        return mMode != Mode.DISABLED && mState != STATE_REFRESHING;
    }

    /**
     * Starts a drag when the finger moved past the touch slop towards an edge that is ready.
     */
    private boolean startDragIfReady(float y) {
        float dy = y - mInitialY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mPullFromStart = true;
            mBeingDragged = true;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPullFromStart = false;
            mBeingDragged = true;
        }
        return mBeingDragged;
    }

    private void pullTo(float y) {
        int distance = Math.round((y - mInitialY) / FRICTION);
        if (!mPullFromStart) {
            distance = -distance;
        }
        int max = mMaxPull > 0 ? mMaxPull : Integer.MAX_VALUE;
        int pull = Math.max(0, Math.min(distance, max));
        scrollTo(0, mPullFromStart ? -pull : pull);

        LoadingLayoutBase layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        int size = Math.max(1, layout.getContentSize());
        layout.onPull(pull / (float) size);
        if (pull >= size) {
            if (mState != STATE_RELEASE_TO_REFRESH) {
                mState = STATE_RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        } else if (mState != STATE_PULL_TO_REFRESH) {
            mState = STATE_PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void onRelease() {
        if (mState != STATE_RELEASE_TO_REFRESH || mOnRefreshListener == null) {
            resetState();
            return;
        }
        mState = STATE_REFRESHING;
        LoadingLayoutBase layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
        layout.refreshing();
        // 刷新时停在刚好露出内容的位置
        int size = layout.getContentSize();
        scrollTo(0, mPullFromStart ? -size : size);
        if (mPullFromStart) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void resetState() {
        mState = STATE_RESET;
        mBeingDragged = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
        scrollTo(0, 0);
    }
}
