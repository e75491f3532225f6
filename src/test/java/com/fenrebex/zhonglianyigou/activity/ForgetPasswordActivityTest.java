/*
 * Drives the forgot-password screen the way a user reaches it, by tapping the link on the login
 * page, then fills its five fields, taps submit and reads the toast that follows. The MallServer
 * rule is given a canned JSON reply per endpoint and records every request, which the tests
 * inspect afterwards. One test checks that a status 0 reply changes the password and closes the
 * screen while status 1 keeps it open. Another checks that the local checks fire in a fixed order
 * and block any editpasspwd request. A third checks the sixty-second countdown on the SMS code
 * button.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.vondear.rxtools.view.RxCaptcha;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    /**
     * JUnit builds a new rule per test, so replies and recorded requests never carry over between
     * tests.
     */
    @Rule
    public MallServer server = new MallServer();

    private ForgetPasswordActivity activity;

    /** Opened from the login page's link, as a user does. */
    @Before
    public void open() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_forget_password).performClick();
        // The intent the login click produced is passed to buildActivity below, so the screen
        // starts with whatever that click put on it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    /**
     * Sets the text directly with no key events, which is enough for code that reads the field's
     * text on submit.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void fill(String phone, String captcha, String sms, String password, String again) {
        type(R.id.et_user_phone, phone);
        type(R.id.et_img_code, captcha);
        type(R.id.et_identity_code, sms);
        type(R.id.et_user_password, password);
        type(R.id.et_user_password_again, again);
    }

    /**
     * The toast is reset first so a toast left over from an earlier submit is not taken as this
     * one's answer; idleUntil then waits for local-check toasts and server-reply toasts alike.
     */
    private String submit() {
        ShadowToast.reset();
        activity.findViewById(R.id.tv_submit).performClick();
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void typedCaptchaChangesPasswordAndCloses() {
        // The captcha image is already drawn by the time setup returns.
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_img_code)).getDrawable());
        // Reads back the code last drawn through RxCaptcha, which is the code the screen compares
        // the typed text against.
        String code = RxCaptcha.build().getCode();
        assertEquals(6, code.length());

        // In this endpoint's reply, status 1 means refusal: the screen shows the failure toast and
        // stays open.
        server.reply("editpasspwd", "{'errcode':0,'result':{'status':1}}");
        fill("13800000000", code, "1234", "newpass1", "newpass1");
        assertEquals("修改密码失败", submit());
        assertFalse(activity.isFinishing());

        // The new reply replaces the first, and the same filled fields are submitted again.
        server.reply("editpasspwd", "{'errcode':0,'result':{'status':0}}");
        assertEquals("修改密码成功", submit());
        assertTrue(activity.isFinishing());
        // Index 1 is the second request; index 0 was the refused attempt.
        Map<String, String> request = server.requests("editpasspwd").get(1);
        assertEquals("13800000000", request.get("mobile"));
        assertEquals("newpass1", request.get("pass"));
        assertEquals("newpass1", request.get("repass"));
        assertEquals("1234", request.get("code"));
    }

    @Test
    public void checksRunInOrderAndStopTheSubmit() {
        String code = RxCaptcha.build().getCode();
        String wrong = "0" + code.substring(1); // the captcha never draws a 0
        // Each row holds phone, captcha, SMS code, password, repeat and the expected toast. Each
        // row passes every earlier check and fails only its own. A 10-digit phone fails the phone
        // check, a single space counts as empty, and 5 and 19 characters sit just outside the 6 to
        // 18 range.
        String[][] cases = {
                {"1380000000", code, "1234", "newpass1", "newpass1", "请输入正确的手机号码"},
                {"13800000000", " ", "1234", "newpass1", "newpass1", "请输入图文验证码"},
                {"13800000000", wrong, "1234", "newpass1", "newpass1", "图文验证码不正确"},
                {"13800000000", code, "", "newpass1", "newpass1", "请输入短信验证码"},
                {"13800000000", code, "1234", " ", " ", "请输入密码"},
                {"13800000000", code, "1234", "12345", "12345", "密码长度6到18位"},
                {"13800000000", code, "1234", "1234567890123456789", "1234567890123456789", "密码长度6到18位"},
                {"13800000000", code, "1234", "newpass1", "newpass2", "密码不一致"},
        };
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3], c[4]);
            // The message names the failing row by phone, captcha and password.
            assertEquals(c[0] + "/" + c[1] + "/" + c[3], c[5], submit());
        }
        // a tap on the image draws a new code: the old one no longer passes
        activity.findViewById(R.id.iv_img_code).performClick();
        // This fills in the code read before the image was tapped.
        fill("13800000000", code, "1234", "newpass1", "newpass1");
        assertEquals("图文验证码不正确", submit());
        // Any network work still pending is allowed to finish, so a stray request would be
        // recorded before the count is taken.
        MallServer.settle();
        assertEquals(0, server.requests("editpasspwd").size());
    }

    @Test
    public void smsCodeRequestStartsTheSixtySecondCountdown() {
        final TextView button = activity.findViewById(R.id.tv_identifying_code);
        // A 9-digit number is rejected on the spot, so the toast is checked without waiting and
        // nothing is sent.
        type(R.id.et_user_phone, "138000000");
        button.performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

        // This reply shape is what starts the countdown.
        server.reply("send_message", "{'errmsg':{'status':1}}");
        type(R.id.et_user_phone, "13800000000");
        button.performClick();
        assertEquals("13800000000", server.awaitRequest("send_message", 1).get("mobile"));
        countsDownThenAllowsANewCode(server, button);
    }

    /** The send_message reply starts the countdown: 59s ... 1s, then the button asks again. */
    static void countsDownThenAllowsANewCode(MallServer server, final TextView button) {
        // Waits through the async reply until the first tick shows 59s.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "59s重新获取".equals(button.getText().toString());
            }
        });
        assertEquals("验证码已发送至您的手机", ShadowToast.getTextOfLatestToast());
        button.performClick(); // no second request while counting
        // Each pass advances the main looper clock by one second. After pass 1 the button must
        // read 58s, and after pass 58 it must read 1s. Pass 59 is not checked because the text
        // turns back to the prompt, and the loop then stops before incrementing again. The 70 cap
        // stops a countdown that never ends.
        int seconds = 0;
        while (!button.getText().toString().equals("获取验证码") && seconds++ < 70) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (seconds < 59) {
                assertEquals((59 - seconds) + "s重新获取", button.getText().toString());
            }
        }
        // Exactly 59 one-second steps separate 59s from the reset.
        assertEquals(59, seconds);
        // The tap made during the countdown sent nothing.
        assertEquals(1, server.requests("send_message").size());

        // Once reset, a tap must send a second send_message request.
        button.performClick();
        server.awaitRequest("send_message", 2);
    }
}
