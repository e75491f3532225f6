/*
 * Drives the customer registration form against the local mall server. A successful registration
 * sends reg and then login with the typed values and opens the customer main screen. A refused one
 * only shows a toast. Invalid input is stopped before any request, and the SMS code button checks
 * the phone number before sending.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CustomerRegisterActivityTest {
    @Rule
    public MallServer server = new MallServer();

    /**
     * Built when JUnit constructs the test instance, so each test gets a fresh activity, created
     * before the rule starts the server.
     */
    private final CustomerRegisterActivity activity = Robolectric.setupActivity(CustomerRegisterActivity.class);

    private void fill(String phone, String sms, String password, String referrer) {
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_identity_code)).setText(sms);
        ((EditText) activity.findViewById(R.id.et_user_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_recommend_person_code)).setText(referrer);
        // Clearing earlier toasts makes getTextOfLatestToast report only what this submit shows.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void registrationLogsInAndOpensCustomerMain() {
        // Both replies are registered before submitting, because the login request follows the reg
        // reply without the test stepping in.
        server.reply("reg", "{'errcode':0,'result':{'status':1}}");
        server.reply("login", "{'errcode':0,'result':{'status':1,'result':{'token':'t5','mobile':'13700000000','role':'1'}}}");
        // The referrer "88" should arrive as the parent field, and the password should arrive
        // twice, as password and password2.
        fill("13700000000", "5678", "regpass1", "88");

        Map<String, String> reg = server.awaitRequest("reg", 1);
        assertEquals("13700000000", reg.get("username"));
        assertEquals("regpass1", reg.get("password"));
        assertEquals("regpass1", reg.get("password2"));
        assertEquals("5678", reg.get("code"));
        assertEquals("88", reg.get("parent"));
        assertFalse(reg.containsKey("role"));
        Map<String, String> login = server.awaitRequest("login", 1);
        assertEquals("13700000000", login.get("username"));
        assertEquals("regpass1", login.get("password"));
        // The screen finishing signals that the login reply was handled; only then are the toast
        // and the next activity checked.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(CustomerMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedRegistrationToastsWithoutLogin() {
        server.reply("reg", "{'errcode':0,'result':{'status':0}}");
        // A referrer of a single space counts as empty, so no parent field is sent.
        fill("13700000000", "5678", "regpass1", " ");
        assertFalse(server.awaitRequest("reg", 1).containsKey("parent"));
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, server.requests("login").size());
    }

    @Test
    public void checksRunInOrderAndStopTheSubmit() {
        // Each case passes the checks before its own and fails one, which shows the order of the
        // checks: phone length, SMS code, password presence, then a password length outside 6 to
        // 18 (5 and 19 characters here).
        String[][] cases = {
                {"1370000000", "5678", "regpass1", "请输入正确的手机号码"},
                {"13700000000", " ", "regpass1", "请输入短信验证码"},
                {"13700000000", "5678", " ", "请输入密码"},
                {"13700000000", "5678", "12345", "密码长度6到18位"},
                {"13700000000", "5678", "1234567890123456789", "密码长度6到18位"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], "");
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Gives any request a wrong submit might have sent time to arrive before asserting that
        // none did.
        MallServer.settle();
        assertEquals(0, server.requests("reg").size());
    }

    @Test
    public void smsCodeRequestStartsTheSixtySecondCountdown() {
        final TextView button = activity.findViewById(R.id.tv_identifying_code_go);
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText("137000000001");
        // Twelve digits fail the phone check, so this click only shows a toast.
        button.performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

        server.reply("send_message", "{'errmsg':{'status':1}}");
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText("13700000000");
        // With a valid eleven-digit number and a reply registered, the click sends send_message
        // with the number as mobile.
        button.performClick();
        assertEquals("13700000000", server.awaitRequest("send_message", 1).get("mobile"));
        // The countdown itself is checked by the helper shared with ForgetPasswordActivityTest.
        ForgetPasswordActivityTest.countsDownThenAllowsANewCode(server, button);
    }
}
