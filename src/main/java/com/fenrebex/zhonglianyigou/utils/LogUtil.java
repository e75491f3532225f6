/*
 * Passes a tag and message straight to Android's verbose log.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.util.Log;

public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
