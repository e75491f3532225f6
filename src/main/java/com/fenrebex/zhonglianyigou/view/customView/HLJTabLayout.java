/*
 * Makes a TabLayout's tabs share its width evenly, with an equal margin on both sides of each tab.
 */
package com.fenrebex.zhonglianyigou.view.customView;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenrebex.zhonglianyigou.utils.DisplayUtil;

/**
 * TabLayout，可设置每个tab的宽度
 */
public class HLJTabLayout extends TabLayout {

    public HLJTabLayout(Context context) {
        super(context);
    }

    public HLJTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * count个tab平分宽度，每个tab两侧共留出dp的边距
     */
    public void setTabWidth(int count, int dp) {
        // The first child is taken as the strip holding the tab views; the loop stops at count or
        // at the number of tabs, whichever is smaller.
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        int margin = DisplayUtil.dip2px(getContext(), dp) / 2;
        for (int i = 0; i < count && i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Zero width with weight 1 splits the strip equally; with dp = 20, each side of a tab
            // gets half of 20 dp in pixels.
            params.width = 0;
            params.weight = 1;
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabView.setLayoutParams(params);
        }
        tabStrip.invalidate();
    }
}
