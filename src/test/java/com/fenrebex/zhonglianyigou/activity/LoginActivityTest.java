package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenrebex.zhonglianyigou.BaseApplication;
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
public class LoginActivityTest {
    @Rule
    public MallServer server = new MallServer();

    @Test
    public void customerLoginOpensCustomerMain() {
        server.reply("login", "{'errcode':0,'result':{'status':1,'result':{'token':'t1','mobile':'13800000000','role':'1'}}}");
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.tv_submit).performClick();

        Map<String, String> request = server.awaitRequest("login", 1);
        assertEquals("13800000000", request.get("username"));
        assertEquals("secret1", request.get("password"));
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1", BaseApplication.getAuser().getToken());
    }

    @Test
    public void emptyUserNameToasts() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_username)).setText(" ");
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入正确的用户名", ShadowToast.getTextOfLatestToast());
    }
}
