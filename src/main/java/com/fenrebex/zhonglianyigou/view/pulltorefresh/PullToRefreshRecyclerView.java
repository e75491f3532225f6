/*
 * Plugs a RecyclerView into the pull-to-refresh base, which asks these overrides for the scrolling
 * view, whether a pull from either end may begin, and which loading layout to show.
 */
package com.fenrebex.zhonglianyigou.view.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.LoadingLayoutBase;
import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.PullToRefreshBase;

/**
 * 可下拉刷新、上拉加载的 RecyclerView：拉动列表的顶部或底部时露出 CupHeaderLayout。
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's attributes (id, padding, background) belong to this wrapper, so the list
        // is created without them.
        return new RecyclerView(context);
    }

    /**
     * canScrollVertically(-1) is false at the top, and also when the list is empty or shorter than
     * the view, so a pull-down may start there.
     */
    @Override
    protected boolean isReadyForPullStart() {
        // 列表已经不能再往上滚
        return !getRefreshableView().canScrollVertically(-1);
    }

    /**
     * Likewise, a pull-up is allowed only once the list cannot scroll any further down.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        // 列表已经不能再往下滚
        return !getRefreshableView().canScrollVertically(1);
    }

    /**
     * Each call builds a new CupHeaderLayout.
     */
    @Override
    protected LoadingLayoutBase createLoadingLayout(Context context) {
        return new CupHeaderLayout(context);
    }
}
