/*
 * Follows the login page's register link into RegisterWhatActivity. It checks that the customer
 * and seller rows each start their own registration screen while the chooser stays open, and that
 * the back row closes the chooser.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrebex.zhonglianyigou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterWhatActivityTest {

    @Test
    public void loginRegisterLinkOffersCustomerSellerAndBack() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The register link on the login page must lead to the chooser.
        login.findViewById(R.id.tv_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterWhatActivity.class.getName(), intent.getComponent().getClassName());
        RegisterWhatActivity activity = Robolectric.buildActivity(RegisterWhatActivity.class, intent).setup().get();

        activity.findViewById(R.id.ll_customer_register).performClick();
        assertEquals(CustomerRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the seller row after the customer row still works, because the chooser did not
        // close.
        activity.findViewById(R.id.ll_seller_register).performClick();
        assertEquals(SellerRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Neither row closes the chooser, so back from a registration screen returns here.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
