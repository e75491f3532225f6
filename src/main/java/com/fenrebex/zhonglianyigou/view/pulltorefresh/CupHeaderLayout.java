/*
 * Provides the pull-to-refresh header: it inflates its own layout, swaps the status text as the
 * pull moves through its pull, release and refreshing states, and moves a cup image in step with
 * how far the header is pulled. Label setters only store text, so a new label shows on the next
 * state change.
 */
package com.fenrebex.zhonglianyigou.view.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.utils.DisplayUtil;
import com.fenrebex.zhonglianyigou.view.com.pulltorefresh.library.LoadingLayoutBase;

public class CupHeaderLayout extends LoadingLayoutBase {

    private FrameLayout mInnerLayout;

    private ImageView mCupImage;
    private ImageView mPlateImage;

    private TextView mSubHeaderText;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public CupHeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cup_header_loadinglayout, this);
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        mPlateImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_plate);
        mCupImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_cup);

        // Bottom gravity keeps the cup and text at the bottom edge of the header as it is pulled
        // taller.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        //底部对齐
        lp.gravity = Gravity.BOTTOM;

        mPullLabel = "下拉刷新";
        mRefreshingLabel = "正在载入...";
        mReleaseLabel = "松开刷新";

        reset();
    }

    @Override
    public int getContentSize() {
        // This is the inner content's height, not the whole header's, so it is 0 until layout has
        // run.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        mSubHeaderText.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        mSubHeaderText.setText(mReleaseLabel);
    }


    @Override
    public void onPull(float scaleOfLayout) {

        // Values above 1 are capped so the cup stops at its resting place. Values below 0 are not
        // capped.
        if (scaleOfLayout > 1f)
            scaleOfLayout = 1f;

        // A fresh animator is made on every pull event and is never started. Seeking it to a point
        // in its 300 ms sets the cup's offset straight away. For example, a scale of 0.5 seeks to
        // 150 ms, which with the default ease-in-out timing puts the cup at -50dp, halfway down
        // from -100dp.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mCupImage, "translationY",
                -DisplayUtil.dip2px(getContext(), 100), 0).setDuration(300);
        anim.setCurrentPlayTime((long) (300 * scaleOfLayout));
    }

    @Override
    public void refreshing() {
        mSubHeaderText.setText(mRefreshingLabel);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
