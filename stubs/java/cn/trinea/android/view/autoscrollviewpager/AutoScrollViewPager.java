package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for trinea's AutoScrollViewPager, written from this app's calls (BannerLayoutAdapter):
 * a support ViewPager that, once startAutoScroll() is called, moves to the next page every
 * interval and wraps from the last page to the first.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 0) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // 每次用当前的间隔排下一次
            scheduleNext();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts moving to the next page every interval; calling it again restarts the wait.
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        scheduleNext();
    }

    /**
     * The time between two page moves, used from the next scheduled move on.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    private void scheduleNext() {
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            scheduleNext();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停下，回来再接着滚
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
