/*
 * Checks that SharedPreferencesManager's chained setters take effect on commit and that a separate
 * manager over the same context reads them back. It also checks what clearAutoLogin and clear
 * leave behind. The password is read straight from the userInfo preferences under the key pwd,
 * which ties the manager to that file and key.
 */
package com.fenrebex.zhonglianyigou.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void commitSavesLoginThatANewManagerReads() {
        new SharedPreferencesManager(app).setUserName("13800000000").setPassword("secret1").setAutoLogin(1)
                .setUid("42").setCookie("c=1").commit();
        SharedPreferencesManager saved = new SharedPreferencesManager(app);
        assertEquals("13800000000", saved.getUserName());
        assertEquals("secret1", saved.getPassword());
        assertEquals(1, saved.getAutoLogin());
        assertEquals("42", saved.getUid());
        assertEquals("c=1", saved.getCookie());
        // No login type was set, so MY_SERVER_LOGIN_TYPE is expected as the default.
        assertEquals(SharedPreferencesManager.MY_SERVER_LOGIN_TYPE, saved.getLoginType());
        assertEquals("secret1", app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("pwd", null));

        new SharedPreferencesManager(app).setUserName("13900000000").commit(); // auto login unset: kept
        // saved was built before this commit, yet it is expected to see the new name, so its
        // getters are expected to read the stored values.
        assertEquals(1, saved.getAutoLogin());
        assertEquals("13900000000", saved.getUserName());
    }

    @Test
    public void clearAutoLoginKeepsTheNameAndClearEmptiesAll() {
        SharedPreferencesManager prefs = new SharedPreferencesManager(app);
        prefs.setUserName("13800000000").setPassword("secret1").setAutoLogin(1).setLoginType("wx").commit();
        prefs.clearAutoLogin();
        // clearAutoLogin is expected to store -1 and an empty password while keeping the name and
        // login type.
        assertEquals(-1, prefs.getAutoLogin());
        assertEquals("", prefs.getPassword());
        assertEquals("13800000000", prefs.getUserName());
        assertEquals("wx", prefs.getLoginType());

        prefs.clear();
        assertEquals("", prefs.getUserName());
        assertEquals("", prefs.getLoginType());
    }
}
