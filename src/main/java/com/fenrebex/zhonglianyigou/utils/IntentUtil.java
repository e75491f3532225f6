/*
 * Opens an activity by class from any context; a bundle, when given, travels as the intent's
 * extras, and the two-argument form simply passes no bundle.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Context context, Class<?> cls) {
        // Delegates with a null bundle, so no extras are added.
        startActivity(context, cls, null);
    }

    /**
     * The bundle, when given, becomes the extras of the intent.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
