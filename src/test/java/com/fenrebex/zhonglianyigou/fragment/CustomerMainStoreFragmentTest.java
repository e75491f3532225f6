/*
 * Drives the customer store tab under Robolectric against the MallServer rule, which answers each
 * named request with a canned JSON reply and returns the parameters a request sent as a map. Each
 * test opens the customer main activity, taps the store tab, and waits until the fragment's view
 * shows what the replies hold. Helpers shared with the home fragment test read texts, views and
 * the URL of the next started page. The tests cover banners, categories, the paged store list, the
 * reload after a location fix and the search box. pull() sends real touch events to the list, so
 * paging goes through the same gesture code a user triggers.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.fragmentView;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.newView;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.nextUrl;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.texts;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenrebex.zhonglianyigou.GpsStatusShadow;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CustomerMainStoreFragmentTest {
    /**
     * Prefix of every page URL the store fragment opens; category, store and search pages all
     * build on it.
     */
    private static final String SHOPER = "http://shop.example/Mobile/Shoper/";

    @Rule
    public MallServer server = new MallServer();

    @Test
    public void showsBannersCategoriesAndStoresThatOpenWebPages() {
        // The second category has an empty id, and the test later taps it to check that such a
        // category opens nothing.
        server.reply("common_banner", "{'errcode':0,'result':[{'image':'/a.png'}]}")
                .reply("shop_category", "{'errcode':0,'result':[{'id':'4','title':'Food','image':'/f.png'},{'id':'','title':'Soon','image':'/s.png'}]}")
                .reply("shop_list", stores("Tea", "Noodle"));
        CustomerMainActivity activity = openStore();
        // The first store request must ask for page 1 with a page size of 10.
        Map<String, String> first = server.awaitRequest("shop_list", 1);
        assertEquals("1", first.get("p"));
        assertEquals("10", first.get("pageSize"));
        final View store = fragmentView(activity, CustomerMainStoreFragment.class);
        awaitStores(store, "Tea", "Noodle");
        // Banner and categories come from separate requests, so the test polls until both are
        // shown: the two category titles, and a banner adapter with one page for the single banner
        // image.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager banner = store.findViewById(R.id.mAutoScrollViewPager);
                return texts(store, R.id.tv_title).equals(Arrays.asList("Food", "Soon")) && banner.getAdapter() != null && banner.getAdapter().getCount() == 1;
            }
        });
        assertEquals(Arrays.asList("附近人气商铺"), texts(store, R.id.tv_secial_title));

        // Taps follow reply order: index 0 is the category with id 4, and index 1 is the one with
        // an empty id.
        views(store, R.id.ll_root_layout).get(0).performClick();
        assertEquals(SHOPER + "shoper_search/id/4.html", nextUrl(activity));
        views(store, R.id.ll_root_layout).get(1).performClick();
        assertNull("a category without id opens nothing", shadowOf(activity).getNextStartedActivity());
        // Stores reuse their name as their id (see stores()), so tapping the second row opens
        // shop_info for id Noodle.
        views(store, R.id.rl_all_layout).get(1).performClick();
        assertEquals(SHOPER + "shop_info/id/Noodle.html", nextUrl(activity));

        // Rebuilding the fragment's view fetches banner and categories again, so each now has two
        // requests; settle lets the second replies land before the new view is checked.
        View again = newView(activity, CustomerMainStoreFragment.class);
        server.awaitRequest("common_banner", 2);
        server.awaitRequest("shop_category", 2);
        MallServer.settle();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.mAutoScrollViewPager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Food", "Soon"), texts(again, R.id.tv_title));
    }

    @Test
    public void pullUpAppendsTheNextPageAndPullDownReplacesWithPageOne() {
        server.reply("shop_list", stores("A", "B"));
        CustomerMainActivity activity = openStore();
        View store = fragmentView(activity, CustomerMainStoreFragment.class);
        awaitStores(store, "A", "B");

        // A pull up from the bottom asks for page 2, and its row is appended after A and B.
        server.reply("shop_list", stores("C"));
        pull(store, false);
        assertEquals("2", server.awaitRequest("shop_list", 2).get("p"));
        awaitStores(store, "A", "B", "C");

        // Status 1 with an empty result marks the end of the list: page 3 is requested, a toast is
        // shown, and the three rows stay.
        server.reply("shop_list", "{'errcode':0,'result':{'status':1,'result':[]}}");
        pull(store, false);
        assertEquals("3", server.awaitRequest("shop_list", 3).get("p"));
        MallServer.settle();
        assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A", "B", "C"), texts(store, R.id.tv_store_name));

        // A pull down restarts at page 1 and replaces the list, so only D is left.
        server.reply("shop_list", stores("D"));
        pull(store, true);
        assertEquals("1", server.awaitRequest("shop_list", 4).get("p"));
        awaitStores(store, "D");
    }

    @Test
    @Config(shadows = GpsStatusShadow.class)
    public void locationFixReloadsPageOneWithBd09CoordinatesUntilTheScreenIsDestroyed() {
        // Location is switched on and both location permissions are granted before the activity
        // starts, so the fragment can ask for GPS updates; GpsStatusShadow is installed through
        // this test's Config.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server.reply("shop_list", stores("A"));
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        ActivityController<CustomerMainActivity> controller = Robolectric.buildActivity(CustomerMainActivity.class).setup();
        CustomerMainActivity activity = openStore(controller.get());
        // Before any fix arrives, the first request sends latitude 0.0.
        assertEquals("0.0", server.awaitRequest("shop_list", 1).get("latitude"));
        View store = fragmentView(activity, CustomerMainStoreFragment.class);
        awaitStores(store, "A");
        // Loading page 2 first shows that the fix resets paging, because the next request asks for
        // page 1 again.
        server.reply("shop_list", stores("Near"));
        pull(store, false);
        server.awaitRequest("shop_list", 2);

        // The fix at 39.9, 116.4 is expected back as about 39.9077, 116.4126, within 1e-4. That is
        // an offset of roughly 0.0077 and 0.0126 degrees, so the fragment converts the raw fix
        // before sending it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        Map<String, String> reload = server.awaitRequest("shop_list", 3);
        assertEquals("1", reload.get("p"));
        assertEquals(39.907734, Double.parseDouble(reload.get("latitude")), 1e-4);
        assertEquals(116.412628, Double.parseDouble(reload.get("longitude")), 1e-4);
        // The page-1 reply replaces the two-page list, leaving only Near.
        awaitStores(store, "Near");

        // Destroying the activity must remove every location listener the fragment registered.
        controller.pause().stop().destroy();
        assertEquals(Collections.emptyList(), shadowOf(locationManager).getLocationUpdateListeners());
    }

    @Test
    public void searchOpensTheKeywordPage() {
        CustomerMainActivity activity = openStore();
        View store = fragmentView(activity, CustomerMainStoreFragment.class);
        EditText search = store.findViewById(R.id.et_search);
        // A blank keyword only shows a toast and starts nothing.
        search.setText(" ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The keyword is trimmed and percent-encoded, with spaces as %20 and the ampersand as %26,
        // so it cannot split the query string.
        search.setText(" tea & cake ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SHOPER + "shoper_search.html?keyword=tea%20%26%20cake", nextUrl(activity));
        // The search icon reuses the text still in the box and opens the same URL.
        store.findViewById(R.id.iv_search).performClick();
        assertEquals(SHOPER + "shoper_search.html?keyword=tea%20%26%20cake", nextUrl(activity));
        // The message icon only shows a toast.
        store.findViewById(R.id.iv_message).performClick();
        assertEquals("查看消息", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a freshly set-up customer activity on the store tab.
     */
    private static CustomerMainActivity openStore() {
        return openStore(Robolectric.setupActivity(CustomerMainActivity.class));
    }

    /**
     * Taps the store tab and runs the main looper, so the fragment is created and its first
     * requests go out.
     */
    private static CustomerMainActivity openStore(CustomerMainActivity activity) {
        activity.findViewById(R.id.tabStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // GpsUtil's request for the location permission, when it is not granted yet
        shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** A shop_list reply with one store a name; each store's id is its name. */
    private static String stores(String... names) {
        // Rows are joined by commas in single-quoted JSON; stores("A", "B") gives two rows, with
        // id and name A and then B.
        StringBuilder rows = new StringBuilder();
        for (String name : names) {
            rows.append(rows.length() == 0 ? "" : ",").append("{'id':'").append(name).append("','name':'").append(name)
                    .append("','photo':'/p.png','district':'d','title':'t','distance':'1km'}");
        }
        // Status 0 marks a normal page; the end-of-list reply in the paging test uses status 1
        // instead.
        return "{'errcode':0,'result':{'status':0,'result':[" + rows + "]}}";
    }

    /**
     * Polls until the store names match exactly and in order, so an extra or missing row keeps it
     * waiting.
     */
    private static void awaitStores(final View root, final String... names) {
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root, R.id.tv_store_name).equals(Arrays.asList(names));
            }
        });
    }

    /** Drags the fragment's pull-to-refresh list down (or up) by touch and lets the delayed refresh run. */
    static void pull(View root, boolean down) {
        View list = root.findViewById(R.id.mPullToRefreshRecyclerView);
        // A pull down starts 20 pixels below the top edge, and a pull up starts 20 pixels above
        // the bottom edge.
        float from = down ? 20 : list.getHeight() - 20;
        // Three equal steps cross the list to 20 pixels from the far edge; with a height of 1000,
        // a pull up goes 980, 660, 340, 20.
        float step = (list.getHeight() - 40) / 3f * (down ? 1 : -1);
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart, and Math.min keeps the release at the third move's position.
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i], 10, from + step * Math.min(i, 3), 0);
            list.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched.
            event.recycle();
        }
        // Running the looper for 150 ms lets the refresh that the list posts with a delay start
        // its request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }
}
