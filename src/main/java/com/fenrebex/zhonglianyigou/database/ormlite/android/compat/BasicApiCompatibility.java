package com.fenrebex.zhonglianyigou.database.ormlite.android.compat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Basic class which provides no-op methods for all Android version.
 *
 */
public class BasicApiCompatibility implements ApiCompatibility {

    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook) {
        // NOTE: cancellationHook will always be null
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public CancellationHook createCancellationHook() {
        // No hook is ever created, and rawQuery above ignores whatever it is given.
        return null;
    }
}
