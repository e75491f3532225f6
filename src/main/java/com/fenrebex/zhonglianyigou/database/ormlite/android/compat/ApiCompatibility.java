package com.fenrebex.zhonglianyigou.database.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Collection of utilities for API compatibility across older version of Android.
 *
 */
public interface ApiCompatibility {

    /**
     * Create a cancellation hook.
     */
    public CancellationHook createCancellationHook();

    /**
     * Raw query implementation.
     */
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook);

    /**
     * Opaque cancellation hook which can be used to cancel SQL operations.
     */
    public interface CancellationHook {
        /**
         * Implementations stop the SQL operation started with this hook; a hook from one
         * implementation is only usable with the rawQuery of that same implementation.
         */
        void cancel();
    }
}
