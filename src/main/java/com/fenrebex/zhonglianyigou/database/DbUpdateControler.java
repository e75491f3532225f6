/*
 * Applies schema changes to the SQLite database during an upgrade, one version step at a time, by
 * running raw SQL for each version number between the old and new versions. It also offers a
 * helper that reads a table's stored CREATE statement from sqlite_master to tell whether a column
 * name appears in it. Both methods are static and keep no state.
 */
package com.fenrebex.zhonglianyigou.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class DbUpdateControler {

    protected static final String TAG = "DbUpdateControler";

    public static void doUpdateDb(SQLiteDatabase db, ConnectionSource connectionSource,
                                  int oldVersion, int newVersion) {
        // Prints both version numbers to standard output before any change is made.
        System.out.println("--更新数据库表结构--旧版本号：" + oldVersion + "；新版本号：" + newVersion);
        // Steps run in order from oldVersion + 1 up to newVersion, so an upgrade from 2 to 5
        // applies cases 3, 4 and 5. Equal versions or a downgrade run nothing, and a version with
        // no case is skipped without notice.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    // execSQL throws if the statement fails, for example when the table does not
                    // exist, and that stops all remaining steps.
                    db.execSQL("ALTER TABLE StoreItemBean ADD server VARCHAR");
                    break;
                case 3:
                    db.execSQL("DROP TABLE identities");
                    // The drop runs first, so if it throws, the new table is not created.
                    db.execSQL("CREATE TABLE identityTags(type VARCHAR,wkId VARCHAR)");
                    break;
                case 4:
                    db.execSQL("DROP TABLE friends");
                    db.execSQL("ALTER TABLE friend ADD isBlack INTEGER DEFAULT 0");
                    break;
                case 5:
                    db.execSQL("ALTER TABLE neighborCircleBean ADD isShield Integer DEFAULT 0");
                    break;
                case 6:
                    db.execSQL("CREATE TABLE noticeWallet(wkId VARCHAR,createtime VARCHAR,payment_serial_number VARCHAR," +
                            "cost_type VARCHAR,total_fee VARCHAR,memo VARCHAR,status VARCHAR,send_time BIGINT,unRead INT)");
                    break;
                case 7:
                    db.execSQL("ALTER TABLE neighborCircleBean ADD flowerNum Integer DEFAULT 0");
                    break;
                case 8:
                    db.execSQL("DROP TABLE consultingBean");
                    db.execSQL("DROP TABLE faanItemBean");
                    break;
                case 9:
                    db.execSQL("DROP TABLE newsLinkBean");
                    db.execSQL("DROP TABLE theCartBean");
                    break;
                case 10:
                    db.execSQL("CREATE TABLE udeptlabel(id INT,label VARCHAR,label_id VARCHAR,wkId VARCHAR)");
                    break;
                case 11:
                    db.execSQL("CREATE TABLE partnerNotice(applyType VARCHAR,cityCode VARCHAR,cityName VARCHAR,desc VARCHAR" +
                            ",msgId VARCHAR,msgType INT,sendMsgTime BIGINT,status INT,userIdentity VARCHAR" +
                            ",userName VARCHAR,userPic VARCHAR,userWkId VARCHAR,unread INT DEFAULT 0,belong VARCHAR)");
                    break;
                case 12:
                    db.execSQL("ALTER TABLE friend ADD officialFlag Integer DEFAULT 0");
                    db.execSQL("ALTER TABLE ugroup ADD officialFlag Integer DEFAULT 0");
                    break;
                case 13:
                    db.execSQL("ALTER TABLE ugroup ADD memberTotal Integer DEFAULT 0");
                    break;
            }
        }
    }

    /**
     * Returns false when the table is missing or its CREATE text lacks fieldName. The match is a
     * plain substring test over the whole statement text.
     */
    public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean rst = true;
        String queryStr = "select sql from sqlite_master where type = 'table' and name = ?";
        // The table name is bound as a query parameter rather than joined into the SQL text.
        Cursor c = db.rawQuery(queryStr, new String[]{tableName});
        String tableCreateSql = null;
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    tableCreateSql = c.getString(c.getColumnIndex("sql"));
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading the column throws.
            if (c != null) {
                c.close();
            }
        }
        if (tableCreateSql == null || !tableCreateSql.contains(fieldName)) {
            rst = false;
        }
        return rst;
    }
}
