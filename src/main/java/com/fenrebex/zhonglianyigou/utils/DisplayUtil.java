/*
 * Static helpers that read display metrics and framework dimensions from a Context's resources.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5 = 5;
        // negative results round toward zero.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The framework's status_bar_height dimension, or 0 when it is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the id up by name in the android package; 0 means it was not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
