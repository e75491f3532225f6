/*
 * Wraps an ORMLite DAO for the Auser table as a lazily created singleton, keeping the DAO, table
 * info, application context and database helper in static fields. getInstance must be called
 * first, because it fills those fields, and every other method, including the static updateAuser,
 * reads userDao directly. insertAuser removes rows carrying the new user's token when a row
 * already exists, then creates the new one. getAuser returns the first stored row.
 */
package com.fenrebex.zhonglianyigou.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.List;

public class AuserDBHelper {

    private static AuserDBHelper db = null;
    private static Dao<Auser, Integer> userDao;
    private static TableInfo<Auser,Integer> tableInfo;
    private static Context mContext;
    private static DatabaseHelper dbHelper;

    /**
     * Only the first call uses the context argument; later calls return the same instance. The
     * application context is stored so the singleton does not keep an activity alive.
     */
    public static AuserDBHelper getInstance(Context context)throws SQLException {
        if (db == null) {
            db = new AuserDBHelper();
            mContext = context.getApplicationContext();
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(Auser.class);
            // TableInfo takes the concrete BaseDaoImpl, so the DAO returned by getClassDao is cast
            // to it.
            tableInfo = new TableInfo<Auser,Integer>(userDao.getConnectionSource(),(BaseDaoImpl) userDao,Auser.class);
        }
        return db;
    }

    public int insertAuser(Auser u) throws SQLException {
        if (u != null && !isExist(u.getToken())) { }
        // Deletion runs only when some row already exists, and it matches by token. For example,
        // with token A stored, inserting B deletes nothing and leaves two rows, while inserting A
        // again first removes the old A.
        if(tableInfo!=null && getAuser()!=null)
        {
            DeleteBuilder<Auser,Integer> deleter = userDao.deleteBuilder();
            deleter.where().eq("token", u.getToken());
            deleter.delete();
        }
        // Returns the number of rows created, as reported by Dao.create.
        return userDao.create(u);
    }

    public static int updateAuser(Auser configBean) throws SQLException {
        return (userDao.update(configBean));
    }

    /**
     * Returns null when the table is empty. No ordering is applied, so which row comes first is
     * left to the database.
     */
    public Auser getAuser() throws SQLException {
        Auser user = null;
        List<Auser> list = userDao.queryForAll();
        if (list != null && list.size() > 0) {
            user = list.get(0);
        }
        return user;
    }

    public Auser getAuserByMobile(String username) throws SQLException {
        Auser user = null;
        QueryBuilder<Auser, Integer> build = userDao.queryBuilder();
        build.where().eq("mobile", username);
        List<Auser> list = build.query();
        if (list != null && list.size() > 0) {
            user = list.get(0);
        }
        return user;
    }
    /**
     * True when at least one row has the given token.
     */
    public Boolean isExist(String token)throws SQLException {
        QueryBuilder<Auser, Integer> build = userDao.queryBuilder();
        build.where().eq("token", token);
        List<Auser> list = build.query();
        if (list != null && list.size() > 0) {
            return true;
        }else
        {
            return false;
        }

    }

}
