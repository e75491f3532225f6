/*
 * Provides one shared SQLite open helper, obtained through ORMLite's OpenHelperManager, for a
 * database whose tables come from a static list of entity classes. getHelper must run before
 * onCreate, since init fills the class list that onCreate walks to create one table per class and
 * that getClassDao checks before handing out a DAO. Upgrades are passed on to DbUpdateControler.
 * exitDb closes the database and clears ORMLite's DAO cache, so the next getHelper call builds a
 * new helper.
 */
package com.fenrebex.zhonglianyigou.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelper dataHelper = null;
    private static String DATABASE_NAME = "qtspp_dtat";
    public static int DATABASE_VERSION = 1;
    private static Context context;
    private static List<Class<?>> list;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getHelper(Context context) {
        // The context is replaced on every call, even when the helper already exists, so exitDb
        // uses whichever context was passed last.
        DatabaseHelper.context = context;
        if (dataHelper == null) {
            // init runs before the helper is obtained, so the class list is ready if opening the
            // database triggers onCreate.
            init();
            dataHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        }
        return dataHelper;
    }

    private static void init() {
        list = new ArrayList<>();
        list.add(Auser.class);
    }

    public static void exitDb(){
        if(dataHelper != null) {
            OpenHelperManager.setHelper(null);
            dataHelper.getWritableDatabase().close();
            dataHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
            DaoManager.clearDaoCache();
            dataHelper = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A SQLException ends the loop and is only printed, so the classes after the failing
            // one get no table.
            for(Class<?> clazz : list) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        DbUpdateControler.doUpdateDb(database, connectionSource, oldVersion, newVersion);

    }

    /**
     * Returns null for any class not registered in init, so callers must check the result before
     * use; getDao is reached only for listed classes.
     */
    public <T> Dao<T, Integer> getClassDao(Class clazz) throws SQLException {
        if(list != null && list.contains(clazz)) {
            return getDao(clazz);
        }
        return null;
    }
}
