/*
 * Checks the customer main screen's five tabs. Clicking a tab must select and colour only that tab
 * and show only its fragment, while fragments opened earlier stay added but hidden and keep their
 * original views. After recreation, only one fragment sits in the content layout and Home is shown
 * again. Each test runs with a stored user whose token is "t1" and role is "1". Any request the
 * screens send goes to the local server, which answers 500 because no replies are set.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.database.Auser;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainExChangeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainMeFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainShopCarFragment;
import com.fenrebex.zhonglianyigou.fragment.CustomerMainStoreFragment;
import com.fenrebex.zhonglianyigou.view.customView.IconTextLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomerMainActivityTest {
    @Rule
    public MallServer server = new MallServer();

    /**
     * TABS and FRAGMENTS are parallel arrays: index i pairs a tab's view id with the fragment
     * class that tab should show.
     */
    private static final int[] TABS = {R.id.tabHome, R.id.tabStore, R.id.tabExchange, R.id.tabShopCar, R.id.tabMe};
    private static final Class<?>[] FRAGMENTS = {CustomerMainHomeFragment.class, CustomerMainStoreFragment.class,
            CustomerMainExChangeFragment.class, CustomerMainShopCarFragment.class, CustomerMainMeFragment.class};

    @Before
    public void user() {
        // The user is stored before each activity is created, so the screen finds one when it
        // starts.
        Auser user = new Auser();
        user.setToken("t1");
        user.setRole("1");
        BaseApplication.setAuser(user);
    }

    @Test
    public void tabsSwitchHighlightAndKeepFragments() {
        CustomerMainActivity activity = Robolectric.setupActivity(CustomerMainActivity.class);
        Map<Class<?>, View> views = new HashMap<>();
        assertTabShown(activity, 0, views);
        // The sequence comes back to Home and to the third tab, which checks that returning to a
        // tab reuses the same fragment view.
        for (int i : new int[]{1, 2, 3, 4, 0, 2}) {
            activity.findViewById(TABS[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTabShown(activity, i, views);
        }
    }

    @Test
    public void recreationKeepsOneTabFragmentAndShowsHome() {
        ActivityController<CustomerMainActivity> controller = Robolectric.buildActivity(CustomerMainActivity.class).setup();
        controller.get().findViewById(R.id.tabStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating after switching to Store checks that restored fragments are not duplicated in
        // the content layout.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int added = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Counts only fragments hosted in contentLayout, so any other fragments in the manager
            // are ignored.
            added += fragment != null && fragment.isAdded() && fragment.getId() == R.id.contentLayout ? 1 : 0;
        }
        assertEquals(1, added);
        assertTabShown(controller.get(), 0, new HashMap<Class<?>, View>());
    }

    /**
     * Only tab i is selected and coloured and only its fragment is visible; every fragment shown
     * before is still added, hidden, with the same view.
     */
    private static void assertTabShown(CustomerMainActivity activity, int shown, Map<Class<?>, View> views) {
        int base = activity.getResources().getColor(R.color.baseColor);
        int grey = activity.getResources().getColor(R.color.greyTextColor);
        // putIfAbsent records a fragment's view the first time its tab is shown; later calls
        // compare against that first view.
        views.putIfAbsent(FRAGMENTS[shown], tabFragment(activity, FRAGMENTS[shown]).getView());
        for (int i = 0; i < TABS.length; i++) {
            IconTextLayout tab = activity.findViewById(TABS[i]);
            assertEquals("tab " + i + " selected", i == shown, tab.isSelected());
            assertEquals("tab " + i + " colour", i == shown ? base : grey, tab.getTextView().getCurrentTextColor());
            // Only fragments already seen are checked, since tabs not yet opened may have no
            // fragment.
            if (views.containsKey(FRAGMENTS[i])) {
                Fragment fragment = tabFragment(activity, FRAGMENTS[i]);
                assertSame("fragment " + i + " kept", views.get(FRAGMENTS[i]), fragment.getView());
                assertEquals("fragment " + i + " shown", i == shown, fragment.isAdded() && fragment.isVisible());
                assertEquals("fragment " + i + " hidden", i != shown, fragment.isHidden());
            }
        }
    }

    /**
     * Returns the first fragment of the given class, or null when the manager holds none.
     */
    private static Fragment tabFragment(CustomerMainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
