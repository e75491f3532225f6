/*
 * With a logged-in user holding a token, builds SellerMainActivity and checks its three bottom
 * tabs. Switching tabs hides the other fragments in contentLayout instead of replacing them, and
 * only the selected tab is marked selected and drawn in baseColor. The back key moves the task to
 * the back instead of finishing. After recreation from the money tab, exactly one tab fragment is
 * left, and it is home.
 */
package com.fenrebex.zhonglianyigou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.database.Auser;
import com.fenrebex.zhonglianyigou.fragment.SellerMainHomeFragment;
import com.fenrebex.zhonglianyigou.fragment.SellerMainMeFragment;
import com.fenrebex.zhonglianyigou.fragment.SellerMainMoneyFragment;
import com.fenrebex.zhonglianyigou.view.customView.IconTextLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SellerMainActivityTest {
    @Rule
    public MallServer server = new MallServer();

    /**
     * The controller is kept so a test can recreate the activity.
     */
    private ActivityController<SellerMainActivity> controller;
    private SellerMainActivity activity;

    @Before
    public void setUp() {
        // The user is set before setup, so it is already in place when the activity and its
        // fragments are created.
        Auser user = new Auser();
        user.setToken("t1");
        BaseApplication.setAuser(user);
        controller = Robolectric.buildActivity(SellerMainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the first visible fragment of the given type, or null when none is visible.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Only the given tab is selected and drawn in the base colour. */
    private void assertHighlighted(int selectedId) {
        int base = activity.getResources().getColor(R.color.baseColor);
        for (int id : new int[]{R.id.tabHome, R.id.tabMoney, R.id.tabMe}) {
            IconTextLayout tab = (IconTextLayout) activity.findViewById(id);
            // The selected state and the base colour must both match, true for the chosen tab and
            // false for the other two.
            assertEquals(id == selectedId, tab.isSelected());
            assertEquals(id == selectedId, tab.getTextView().getCurrentTextColor() == base);
        }
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling lets the fragment transaction the tap queued commit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchAndHighlightKeepingTheOthers() {
        SellerMainHomeFragment home = shown(SellerMainHomeFragment.class);
        // The home view is kept so the test can later prove it was not rebuilt.
        View homeView = home.getView();
        assertHighlighted(R.id.tabHome);

        tap(R.id.tabMoney);
        SellerMainMoneyFragment money = shown(SellerMainMoneyFragment.class);
        // Home is hidden, not removed.
        assertTrue(money != null && home.isHidden());
        assertHighlighted(R.id.tabMoney);

        tap(R.id.tabMe);
        assertTrue(shown(SellerMainMeFragment.class) != null && money.isHidden());
        assertHighlighted(R.id.tabMe);

        tap(R.id.tabHome);
        assertTrue(shown(SellerMainHomeFragment.class) == home && money.isHidden());
        // The same View instance shows home was shown again rather than recreated.
        assertSame("home keeps its page", homeView, home.getView());
        assertHighlighted(R.id.tabHome);
    }

    @Test
    public void backKeyMovesTheTaskToTheBackInsteadOfFinishing() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The down event is consumed by the activity itself.
        assertTrue(activity.dispatchKeyEvent(down));
        activity.dispatchKeyEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The key moved the task to the back and left the activity running.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void recreationLeavesOneTabFragmentOnHome() {
        tap(R.id.tabMoney);
        // Recreates from the money tab, then idles so restored and new fragments settle.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A restored tab fragment plus a new one in contentLayout would count 2 here.
            if (fragment != null && fragment.isAdded() && fragment.getId() == R.id.contentLayout) {
                tabs++;
            }
        }
        assertEquals(1, tabs);
        // After recreation, home shows rather than money.
        assertTrue(shown(SellerMainHomeFragment.class) != null);
        assertHighlighted(R.id.tabHome);
    }
}
