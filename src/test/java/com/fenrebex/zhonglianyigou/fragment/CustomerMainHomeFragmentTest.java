/*
 * Tests the home tab of CustomerMainActivity against MallServer replies: the banner pager, the
 * category icons, the bottom banner row and the search box. It also holds the static helpers that
 * the other fragment tests of the package import. They find a fragment by class, rebuild its view
 * by detach and attach, read the URL of the last started web page, and collect views or texts by
 * id in layout order.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CustomerMainHomeFragmentTest {
    /**
     * Category page prefix, followed by a category id and .html.
     */
    private static final String CATEGORY = "http://mall.example/Mobile/Product/index/cid/";
    private static final String SEARCH = "http://mall.example/Mobile/Product/index.html";

    @Rule
    public MallServer server = new MallServer();

    @Test
    public void showsBannersIconsAndBottomBannersThatOpenCategories() {
        // The replies give two banners, two icons (the second with an empty catid) and three
        // bottom banners with cids 11, 12 and 13.
        server.reply("common_banner", "{'errcode':0,'result':[{'image':'/a.png'},{'image':'http://img/b.png'}]}")
                .reply("index_category", "{'errcode':0,'result':[{'catid':'7','name':'Food','image':'/f.png'},{'catid':'','name':'Soon','image':'/s.png'}]}")
                .reply("index_category_banner", "{'errcode':0,'result':[{'cid':'11','image':'/1.png'},{'cid':'12','image':'/2.png'},{'cid':'13','image':'/3.png'}]}");
        final CustomerMainActivity activity = Robolectric.setupActivity(CustomerMainActivity.class);
        // The first banner request asks for the home carousel slot by ads_name.
        assertEquals("首页轮播", server.awaitRequest("common_banner", 1).get("ads_name"));
        final View home = fragmentView(activity, CustomerMainHomeFragment.class);
        // Waits until both icons, all three bottom banners and the pager adapter are bound, since
        // the replies arrive asynchronously.
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return views(home, R.id.ll_root_layout).size() == 2 && views(home, R.id.rl_root_layout).size() == 3
                        && ((ViewPager) home.findViewById(R.id.mAutoScrollViewPager)).getAdapter() != null;
            }
        });
        assertEquals(2, ((ViewPager) home.findViewById(R.id.mAutoScrollViewPager)).getAdapter().getCount());
        // rebinding the rows (as scrolling back does) keeps one dot a banner
        ((RecyclerView) home.findViewById(R.id.ll_root_layout).getParent()).getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.llPoint)).getChildCount());
        assertEquals(Arrays.asList("Food", "Soon"), texts(home, R.id.tv_title));
        List<View> icons = views(home, R.id.ll_root_layout);

        // The first icon has catid 7, so it opens CATEGORY + "7.html".
        icons.get(0).performClick();
        assertEquals(CATEGORY + "7.html", nextUrl(activity));
        icons.get(1).performClick();
        assertNull("an icon without catid opens nothing", shadowOf(activity).getNextStartedActivity());
        // The second bottom banner carries cid 12.
        views(home, R.id.rl_root_layout).get(1).performClick();
        assertEquals(CATEGORY + "12.html", nextUrl(activity));

        // a new view loads the lists again: each item once, and the bottom row of the latest reply
        server.reply("index_category_banner", "{'errcode':0,'result':[{'cid':'21','image':'/1.png'},{'cid':'22','image':'/2.png'},{'cid':'23','image':'/3.png'}]}");
        // Only the bottom-banner reply changes. The new view must use cid 22 from the latest reply
        // while the banners and icons keep their counts.
        View again = newView(activity, CustomerMainHomeFragment.class);
        for (String action : new String[]{"common_banner", "index_category", "index_category_banner"}) {
            // Each of the three actions must reach its second request, one for each view.
            server.awaitRequest(action, 2);
        }
        MallServer.settle();
        // Counts of 2 after settling show that the second load replaced the lists and did not add
        // to them.
        assertEquals(2, ((ViewPager) again.findViewById(R.id.mAutoScrollViewPager)).getAdapter().getCount());
        assertEquals(Arrays.asList("Food", "Soon"), texts(again, R.id.tv_title));
        views(again, R.id.rl_root_layout).get(1).performClick();
        assertEquals(CATEGORY + "22.html", nextUrl(activity));
    }

    @Test
    public void searchOpensProductPageAndTitleButtonsToast() {
        CustomerMainActivity activity = Robolectric.setupActivity(CustomerMainActivity.class);
        View home = fragmentView(activity, CustomerMainHomeFragment.class);
        EditText search = home.findViewById(R.id.et_search);
        // Input made only of spaces toasts 请输入搜索内容 and starts nothing.
        search.setText("  ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        search.setText("tea");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SEARCH + "?keyword=tea", nextUrl(activity));
        // The outer spaces are trimmed and the keyword is URL-encoded: a space becomes %20 and &
        // becomes %26. The search icon acts like the keyboard action.
        search.setText(" tea & cake ");
        home.findViewById(R.id.iv_search).performClick();
        assertEquals(SEARCH + "?keyword=tea%20%26%20cake", nextUrl(activity));

        // The scan and message icons only toast their labels.
        home.findViewById(R.id.iv_scan_icon).performClick();
        assertEquals("扫一扫", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.iv_message).performClick();
        assertEquals("查看消息", ShadowToast.getTextOfLatestToast());
    }

    /** The view of the activity's fragment of this class. These helpers serve the fragment tests of this package. */
    static View fragmentView(FragmentActivity activity, Class<?> type) {
        return fragment(activity.getSupportFragmentManager(), type).getView();
    }

    /** Detaches and attaches the activity's fragment of this class, and returns the view it makes anew. */
    static View newView(FragmentActivity activity, Class<?> type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = fragment(manager, type);
        // Each commitNow runs at once, so after the attach the fragment has made its view again
        // and getView returns the new view.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Returns the manager's first fragment that is an instance of type, or fails the test. A null
     * list from getFragments counts as empty.
     */
    static Fragment fragment(FragmentManager manager, Class<?> type) {
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The URL handed to the web page screen that was started last. */
    static String nextUrl(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails unless the started activity is PublicWebViewActivity, then reads its url extra.
        assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** The texts of the TextViews with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (View view : views(root, id)) {
            found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    /** The views with this id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // A view that matches is taken and its children are not searched. Visiting the children
        // depth-first in index order gives layout order.
        if (root.getId() == id) {
            found.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
