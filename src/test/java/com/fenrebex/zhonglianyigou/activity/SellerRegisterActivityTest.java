/*
 * Fills the seller registration form, submits it and checks the whole chain. The reg request must
 * carry role 2, a login request with the same password must follow, and SellerMainActivity must
 * open once the screen closes.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SellerRegisterActivityTest {
    @Rule
    public MallServer server = new MallServer();

    @Test
    public void sellerRegistrationSendsRoleTwoAndOpensSellerMain() {
        // Both replies are set up front, because the login request follows the reg reply without
        // any further tap.
        server.reply("reg", "{'errcode':0,'result':{'status':1}}");
        server.reply("login", "{'errcode':0,'result':{'status':1,'result':{'token':'t6','mobile':'13600000000','role':'2'}}}");
        final SellerRegisterActivity activity = Robolectric.setupActivity(SellerRegisterActivity.class);
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText("13600000000");
        ((EditText) activity.findViewById(R.id.et_identity_code)).setText("4321");
        ((EditText) activity.findViewById(R.id.et_user_password)).setText("shoppass");
        activity.findViewById(R.id.tv_submit).performClick();

        // Waits for the first reg request, which must mark the account as role 2 with the typed
        // phone as username.
        Map<String, String> reg = server.awaitRequest("reg", 1);
        assertEquals("2", reg.get("role"));
        assertEquals("13600000000", reg.get("username"));
        // The login that follows reuses the password typed into the form.
        assertEquals("shoppass", server.awaitRequest("login", 1).get("password"));
        // The replies are handled asynchronously, so the test waits until the screen is closing.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // A role '2' login reply opens the seller main screen directly.
        assertEquals(SellerMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
