/*
 * Tests the Auser store of AuserDBHelper and the schema handling of DatabaseHelper on a
 * Robolectric SQLite database. The helpers' static state (the cached db field, the open helper and
 * DATABASE_VERSION) is reset before and after each test, so each test starts at version 1 with no
 * open helper. The tests cover inserts, lookups and update, columns and reopening after exitDb,
 * and a raised version driving the upgrade steps of DbUpdateControler.
 */
package com.fenrebex.zhonglianyigou.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AuserDBHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The helpers keep statics across tests, while each test has a new app and files. */
    @Before
    @After
    public void resetStatics() throws Exception {
        // The private static field is cleared by reflection, because the cached store would
        // otherwise keep a database from the previous test's app.
        Field db = AuserDBHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        DatabaseHelper.exitDb();
        OpenHelperManager.setHelper(null);
        // A test that raises the version leaves the static field changed, so it is put back to 1
        // here.
        DatabaseHelper.DATABASE_VERSION = 1;
    }

    private static Auser user(String token, String mobile, String role) {
        Auser u = new Auser();
        u.setToken(token);
        u.setMobile(mobile);
        u.setRole(role);
        return u;
    }

    private long rows() throws Exception {
        // Counts rows through the helper's DAO, apart from AuserDBHelper's own queries.
        return DatabaseHelper.getHelper(app).<Auser>getClassDao(Auser.class).countOf();
    }

    @Test
    public void insertKeepsOneRowPerTokenAndFindsThem() throws Exception {
        AuserDBHelper store = AuserDBHelper.getInstance(app);
        assertNull(store.getAuser());
        store.insertAuser(user("t1", "13800000001", "1"));
        store.insertAuser(user("t2", "13800000002", "2"));
        store.insertAuser(user("t1", "13800000003", "2")); // same token: replaces its row
        // Three inserts with two tokens: the third reuses t1, so the count stays 2 and t1 now has
        // mobile 13800000003.
        assertEquals(2, rows());

        assertEquals("t2", store.getAuser().getToken()); // first row
        // t1's old mobile went with its replaced row, so a lookup by it gives null.
        assertNull(store.getAuserByMobile("13800000001"));
        assertEquals("t1", store.getAuserByMobile("13800000003").getToken());
        assertTrue(store.isExist("t1"));
        assertFalse(store.isExist("t3"));

        Auser kept = store.getAuserByMobile("13800000002");
        kept.setRole("1");
        AuserDBHelper.updateAuser(kept);
        assertEquals("1", store.getAuserByMobile("13800000002").getRole());
        // The role change is seen and the count is still 2, so updateAuser changed the row and did
        // not add one.
        assertEquals(2, rows());
    }

    @Test
    public void tableCreatedAndKeptAcrossExitDb() throws Exception {
        AuserDBHelper.getInstance(app).insertAuser(user("t1", "13800000001", "1"));
        DatabaseHelper first = DatabaseHelper.getHelper(app);
        SQLiteDatabase db = first.getWritableDatabase();
        // isFieldExist answers per table and column: auser has mobile but not server, and
        // StoreItemBean has no mobile column in this fresh database.
        assertTrue(DbUpdateControler.isFieldExist(db, "auser", "mobile"));
        assertFalse(DbUpdateControler.isFieldExist(db, "auser", "server"));
        assertFalse(DbUpdateControler.isFieldExist(db, "StoreItemBean", "mobile"));

        DatabaseHelper.exitDb();
        // exitDb closes the database the first helper opened. The next getHelper builds a new
        // helper whose DAO still reads the row written before.
        assertFalse(db.isOpen());
        DatabaseHelper second = DatabaseHelper.getHelper(app);
        assertNotSame(first, second);
        assertEquals("13800000001", second.<Auser>getClassDao(Auser.class).queryForAll().get(0).getMobile());
    }

    @Test
    public void raisedVersionRunsEachStepAfterTheOldOne() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getHelper(app).getWritableDatabase();
        // The tables that the upgrade steps alter are created by hand at version 1, so steps 2 and
        // 3 have something to change.
        db.execSQL("CREATE TABLE StoreItemBean(name VARCHAR)");
        db.execSQL("CREATE TABLE identities(type VARCHAR)");
        DatabaseHelper.DATABASE_VERSION = 3;
        // Closing the helper makes the next getHelper reopen the file at version 3, which runs
        // onUpgrade from 1.
        DatabaseHelper.exitDb();

        db = DatabaseHelper.getHelper(app).getWritableDatabase(); // onUpgrade 1 -> 3: steps 2 and 3
        assertEquals(3, db.getVersion());
        assertTrue(DbUpdateControler.isFieldExist(db, "StoreItemBean", "server"));
        // After the steps, identities no longer reports a type column and identityTags has wkId.
        assertFalse(DbUpdateControler.isFieldExist(db, "identities", "type"));
        assertTrue(DbUpdateControler.isFieldExist(db, "identityTags", "wkId"));

        // The tables for step 4 are created only now, so that step is given what it changes.
        db.execSQL("CREATE TABLE friend(name VARCHAR)");
        db.execSQL("CREATE TABLE friends(name VARCHAR)");
        DbUpdateControler.doUpdateDb(db, null, 3, 4); // step 4 alone: step 3 would fail now
        assertTrue(DbUpdateControler.isFieldExist(db, "friend", "isBlack"));
        assertFalse(DbUpdateControler.isFieldExist(db, "friends", "name"));
    }
}
