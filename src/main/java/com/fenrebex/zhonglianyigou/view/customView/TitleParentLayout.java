/*
 * Pushes a LinearLayout's content below the status bar by enlarging its top padding.
 */
package com.fenrebex.zhonglianyigou.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenrebex.zhonglianyigou.utils.DisplayUtil;

/**
 * 标题栏容器：顶部留出状态栏的高度
 */
public class TitleParentLayout extends LinearLayout {

    public TitleParentLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Adds the status bar height to whatever top padding is already set, from XML included, and
     * keeps the other three sides as they are.
     */
    private void init(Context context) {
        setPadding(getPaddingLeft(), getPaddingTop() + DisplayUtil.getStatusBarHeight(context),
                getPaddingRight(), getPaddingBottom());
    }
}
