package com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh library's loading layout base, written from this app's use
 * (CupHeaderLayout extends it): the header or footer PullToRefreshBase shows while pulling, told
 * the pull progress and the refresh state.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /**
     * The pull distance, in pixels, that shows the whole content; a release past it refreshes.
     */
    public abstract int getContentSize();

    /**
     * Pulled less than the content size: a release would not refresh.
     */
    public abstract void pullToRefresh();

    /**
     * Pulled past the content size: a release refreshes.
     */
    public abstract void releaseToRefresh();

    /**
     * The pull distance divided by the content size (1 at the content size, may be more).
     */
    public abstract void onPull(float scaleOfLayout);

    /**
     * The refresh has started.
     */
    public abstract void refreshing();

    /**
     * Back to rest after a refresh or an unfinished pull.
     */
    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
