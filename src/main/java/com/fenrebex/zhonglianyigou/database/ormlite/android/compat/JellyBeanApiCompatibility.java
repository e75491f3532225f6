/*
 * Runs raw SQL queries through Android's SQLiteDatabase and lets them be cancelled:
 * createCancellationHook makes a hook that wraps a platform CancellationSignal, and rawQuery
 * passes that signal to the query, so calling cancel() on the hook stops the query that is
 * running.
 */
package com.fenrebex.zhonglianyigou.database.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

/**
 * {@link ApiCompatibility} for Android API JellyBean and higher.
 *
 */
public class JellyBeanApiCompatibility extends BasicApiCompatibility {

    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, ApiCompatibility.CancellationHook cancellationHook) {
        // A null hook uses the plain two-argument rawQuery. Any other hook is cast to
        // JellyBeanCancellationHook, so it must come from createCancellationHook here, or the cast
        // throws ClassCastException.
        return (cancellationHook == null
                ? db.rawQuery(sql, selectionArgs)
                : db.rawQuery(sql, selectionArgs, ((JellyBeanCancellationHook) cancellationHook).cancellationSignal));
    }

    @Override
    public ApiCompatibility.CancellationHook createCancellationHook() {
        return new JellyBeanCancellationHook();
    }

    /**
     * Implementation of {@link ApiCompatibility.CancellationHook} for Android API Jelly Bean and higher.
     */
    protected static class JellyBeanCancellationHook implements ApiCompatibility.CancellationHook {
        /**
         * Each hook owns one signal, made together with the hook; cancel() triggers that same
         * object, which the query watches.
         */
        private final CancellationSignal cancellationSignal = new CancellationSignal();

        public JellyBeanCancellationHook() {
        }

        @Override
        public void cancel() {
            cancellationSignal.cancel();
        }
    }
}
