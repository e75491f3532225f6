/*
 * Logs in through the login screen's two fields and submit button against canned MallServer
 * replies. It then checks the request fields, what is kept afterwards (the application user, the
 * userInfo preferences and the AuserDBHelper record) and which main screen opens. A role '1' reply
 * goes straight to the customer main screen. A role '2' reply first shows a RxDialogSureCancel
 * offering the customer or seller side. A server error or a status 0 reply shows a toast and keeps
 * the login screen. resetDb runs before and after each test so static database and user state
 * never leak from one test's application into the next.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.widget.EditText;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.database.AuserDBHelper;
import com.fenrebex.zhonglianyigou.database.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new rule per test keeps replies and request logs apart.
     */
    @Rule
    public MallServer server = new MallServer();

    /** AuserDBHelper and DatabaseHelper keep statics across tests; each test gets a new app. */
    @Before
    @After
    public void resetDb() throws Exception {
        // Clears AuserDBHelper's private static db field by reflection, so the next getInstance
        // builds against this test's application.
        Field db = AuserDBHelper.class.getDeclaredField("db");
        db.setAccessible(true);
        db.set(null, null);
        DatabaseHelper.exitDb();
        OpenHelperManager.setHelper(null); // exitDb leaves one bound to the last test's app
        // Without this, a user set by an earlier test would break the null check in the refusal
        // test.
        BaseApplication.setAuser(null);
    }

    /**
     * Only taps submit and does not wait; each caller waits for the request, toast or finish it
     * expects.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    /**
     * Server replies arrive asynchronously, so the looper is idled until some toast has appeared.
     */
    private static void awaitToast() {
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void customerLoginKeepsUserAndOpensCustomerMain() throws Exception {
        // The user data sits in result.result; role '1' is the customer path.
        server.reply("login", "{'errcode':0,'result':{'status':1,'result':{'token':'t1','mobile':'13800000000','role':'1'}}}");
        final LoginActivity activity = login("13800000000", "secret1");

        Map<String, String> request = server.awaitRequest("login", 1);
        assertEquals("13800000000", request.get("username"));
        assertEquals("secret1", request.get("password"));
        // _path is the request path MallServer recorded; login goes to /Api/User.
        assertEquals("/Api/User", request.get("_path"));
        // The reply is handled asynchronously, so the test waits until the screen is closing.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", BaseApplication.getAuser().getToken());
        SharedPreferences saved = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("13800000000", saved.getString("name", null));
        // Only the name and the auto flag 1 are kept, never the password.
        assertFalse(saved.contains("pwd"));
        assertEquals(1, saved.getInt("auto", -1));
        // The same token and mobile are also stored in the database record.
        assertEquals("13800000000", AuserDBHelper.getInstance(activity).getAuser().getMobile());
        assertEquals("t1", AuserDBHelper.getInstance(activity).getAuser().getToken());
    }

    @Test
    public void sellerLoginAsksSideAndOpensTheChosenOne() {
        server.reply("login", "{'errcode':0,'result':{'status':1,'result':{'token':'t2','mobile':'13900000000','role':'2'}}}");
        // Pass 0 taps the sure button and expects the customer screen; pass 1 taps cancel and
        // expects the seller screen.
        Class<?>[] opened = {CustomerMainActivity.class, SellerMainActivity.class};
        for (int i = 0; i < 2; i++) {
            LoginActivity activity = login("13900000000", "secret2");
            // Requests accumulate across passes, so pass i waits for request i+1.
            server.awaitRequest("login", i + 1);
            MallServer.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel;
                }
            });
            RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Until a side is chosen, nothing has started and the screen stays open.
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("客户端", dialog.getSureView().getText().toString());
            assertEquals("商家端", dialog.getCancelView().getText().toString());
            (i == 0 ? dialog.getSureView() : dialog.getCancelView()).performClick();

            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
            assertTrue(activity.isFinishing());
            // Without the reset, the next pass's wait would see this pass's dialog at once.
            ShadowDialog.reset();
        }
    }

    @Test
    public void failedOrRefusedLoginToastsAndStays() {
        login("13800000000", "secret1"); // no reply set: HTTP 500
        awaitToast();
        // With no reply set, the server error produces this toast.
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        // The reset makes awaitToast wait for the new toast rather than return on the old one.
        ShadowToast.reset();
        server.reply("login", "{'errcode':0,'result':{'status':0}}");
        LoginActivity activity = login("13800000000", "wrong");
        awaitToast();
        assertEquals("登录失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(BaseApplication.getAuser());
        // The last dialog shown during the attempt is no longer showing once the refusal is
        // handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensWithEmptyUserNameAndPassword() {
        // A fresh screen shows no saved name or password.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("", ((EditText) activity.findViewById(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void emptyUserNameOrPasswordToasts() {
        // The whitespace-only name is checked locally and synchronously, so the toast is read
        // without waiting.
        login(" ", "secret1");
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
        login("13800000000", "  ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither bad input reached the server.
        assertEquals(0, server.requests("login").size());
    }
}
