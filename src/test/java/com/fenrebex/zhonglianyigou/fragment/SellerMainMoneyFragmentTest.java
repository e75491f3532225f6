/*
 * Checks the seller money tab. Its today and history sub-tabs each show an income total and three
 * list pages, all loaded by "income" requests that differ by single_type. Helpers walk nested
 * fragment managers to find the visible sub-tab and read each list page through its pager adapter.
 * They also lay the lists out at a fixed size so rows exist, and turn each row into one "|"-joined
 * string. types() checks the batch of requests a sub-tab sends when shown. Paging is driven by
 * touch drags, and one test rebuilds the money view to see the pages come back with their rows.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.SellerMainActivity;
import com.fenrebex.zhonglianyigou.database.Auser;
import com.fenrebex.zhonglianyigou.view.customView.RecordViewPager;
import com.fenrebex.zhonglianyigou.view.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SellerMainMoneyFragmentTest {
    @Rule
    public MallServer server = new MallServer();

    private SellerMainActivity activity;

    @Before
    public void setUp() {
        Auser user = new Auser();
        user.setToken("t1");
        BaseApplication.setAuser(user);
        activity = Robolectric.setupActivity(SellerMainActivity.class);
    }

    /** An "income" reply: the total and one row per name. */
    private static String income(String total, String... names) {
        List<String> rows = new ArrayList<>();
        for (String name : names) {
            // Each row has money 100, ratio 5, a discount of 5 and an income of 95, which the list
            // shows as +100, a ratio label with 5%, -5 and +95.
            rows.add("{'nickname':'" + name + "','money':'100','ratio':'5','none':'5','income':'95'}");
        }
        // The row list's toString already gives a JSON array such as "[{...}, {...}]"; with no
        // names it is "[]", an empty page.
        return "{'errcode':0,'result':{'result':{'data':{'total_money':'" + total + "'},'taday_lists':" + rows + "}}}";
    }

    /**
     * Fails the test at once when no visible fragment of the type exists, instead of returning
     * null.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        T found = shown(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no visible " + type.getSimpleName());
        }
        return found;
    }

    /** A visible fragment of this type in the manager or in the child managers below it. */
    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        // The search is depth first: a manager's fragments are tried in order, and the first hit
        // at any depth wins.
        List<Fragment> fragments = manager.getFragments();
        // A null fragment list is treated as empty.
        for (Fragment f : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            // Null or unadded fragments are skipped. A fragment of the type that is hidden is not
            // returned, but its child fragments are still searched.
            T found = f == null || !f.isAdded() ? null
                    : type.isInstance(f) && f.isVisible() ? type.cast(f) : shown(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper after the tap, so the fragment transaction and the first requests are
     * carried out.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the list page at this index of the sub-tab's HLJTabLayout/RecordViewPager. */
    private static View page(Fragment subTab, int index) {
        // Takes the fragment the pager's adapter gives for the index and uses its view.
        RecordViewPager pager = (RecordViewPager) subTab.getView().findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static PullToRefreshRecyclerView list(View page) {
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) page.findViewById(R.id.mPullToRefreshRecyclerView);
        // Measuring and laying out at 480 by 800 gives the list a real size, so the RecyclerView
        // creates row views to read, and the drags in pull() at y 100 and 700 fall inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The rows shown, each as its texts joined by "|". */
    private static List<String> rows(View page) {
        // Only attached child views are read, so only rows laid out within the 800-pixel height
        // count.
        RecyclerView recycler = list(page).getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.tv_user_phone, R.id.tv_income_text, R.id.tv_income_discount_bili,
                    R.id.tv_income_discount_num, R.id.tv_income_last}) {
                // For the Li row this gives "Li|+100|让利比: 5%|-5|+95".
                row.append(row.length() == 0 ? "" : "|").append(((TextView) recycler.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Waits until the list shows as many rows as names, the first one's name first. */
    private static List<String> awaitRows(View page, String... names) {
        // Checking the count and the first name is enough here, because the replies in these tests
        // differ in row count or first name.
        MallServer.idleUntil(() -> rows(page).size() == names.length && rows(page).get(0).startsWith(names[0] + "|"));
        return rows(page);
    }

    private static String total(Fragment subTab) {
        return ((TextView) subTab.getView().findViewById(R.id.tv_income_text)).getText().toString();
    }

    /** Checks the "income" requests from..to-1 (token, page 1, date or none) and returns their sorted types. */
    private List<String> types(int from, int to, String date) {
        // awaitRequest with `to` waits until that many income requests exist in all; then only the
        // slice from..to-1 is checked.
        server.awaitRequest("income", to);
        List<String> types = new ArrayList<>();
        for (Map<String, String> request : server.requests("income").subList(from, to)) {
            assertEquals("t1", request.get("user_token"));
            assertEquals("1", request.get("p"));
            assertEquals(date, request.get("date"));
            types.add(request.get("single_type"));
        }
        // Sorting removes the order of sending; one sub-tab gives [0, 0, 1, 2], because the total
        // request and the type-0 list both use 0.
        Collections.sort(types);
        return types;
    }

    @Test
    public void todayShowsTheIncomeTotalAndThreeTypedListsOfToday() {
        // One reply answers all four requests, so it serves as the total and as every list.
        server.reply("income", income("88.8", "Li", "Wang"));
        tap(R.id.tabMoney);
        SellerMainMoneyFirstFragment today = shown(SellerMainMoneyFirstFragment.class);

        // The today sub-tab must send the current date in yyyy-MM-dd form.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals("total, then lists 0, 1, 2", "[0, 0, 1, 2]", types(0, 4, date).toString());
        for (int i = 0; i < 3; i++) {
            assertEquals("[Li|+100|让利比: 5%|-5|+95, Wang|+100|让利比: 5%|-5|+95]",
                    awaitRows(page(today, i), "Li", "Wang").toString());
        }
        assertEquals("88.8", total(today));
    }

    @Test
    public void historyShowsTheOverallTotalAndThreeTypedListsWithoutDate() {
        tap(R.id.tabMoney);
        SellerMainMoneyFirstFragment today = shown(SellerMainMoneyFirstFragment.class);
        // Waiting for the first four requests before setting a new reply keeps the today sub-tab
        // from receiving the history reply.
        server.awaitRequest("income", 4);
        server.reply("income", income("1234.5", "Zhao"));
        // The right header button switches to history and hides the today sub-tab.
        tap(R.id.tv_right_layout);
        SellerMainMoneySecondFragment history = shown(SellerMainMoneySecondFragment.class);
        assertTrue(today.isHidden());

        // History sends its own four requests, the fifth to the eighth, with no date.
        assertEquals("[0, 0, 1, 2]", types(4, 8, null).toString());
        for (int i = 0; i < 3; i++) {
            assertEquals("[Zhao|+100|让利比: 5%|-5|+95]", awaitRows(page(history, i), "Zhao").toString());
        }
        assertEquals("1234.5", total(history));
    }

    /** Drags the list from one edge towards the other and lets go. */
    private static void pull(View page, boolean up) {
        PullToRefreshRecyclerView list = list(page);
        // An up drag goes from y 700 to 100 and loads the next page; a down drag goes from 100 to
        // 700 and reloads page 1.
        float from = up ? 700 : 100;
        float to = up ? 100 : 700;
        long t = SystemClock.uptimeMillis();
        // A single move covers the whole 600-pixel distance 50 ms after the press, and the release
        // follows 50 ms later.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 240, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 240, to, 0));
    }

    @Test
    public void pageOneReplacesLaterPagesAppendAnEmptyPageKeepsTheRows() {
        server.reply("income", income("1", "A", "B"));
        tap(R.id.tabMoney);
        // Page index 2 is the list of type 2, as the single_type of the next request shows.
        View cash = page(shown(SellerMainMoneyFirstFragment.class), 2);
        awaitRows(cash, "A", "B");
        // All initial requests are done before the reply changes.
        server.awaitRequest("income", 4);

        server.reply("income", income("1", "C"));
        // An up drag asks for page 2 and appends its row after A and B.
        pull(cash, true);
        Map<String, String> request = server.awaitRequest("income", 5);
        assertEquals("2", request.get("single_type"));
        assertEquals("2", request.get("p"));
        assertEquals(3, awaitRows(cash, "A", "B", "C").size());

        server.reply("income", income("1", "D"));
        // A down drag asks for page 1 and replaces the rows with D alone.
        pull(cash, false);
        assertEquals("1", server.awaitRequest("income", 6).get("p"));
        awaitRows(cash, "D");

        // No names gives an empty page: page 2 is requested, a toast is shown, and the single row
        // stays.
        server.reply("income", income("1"));
        pull(cash, true);
        assertEquals("2", server.awaitRequest("income", 7).get("p"));
        MallServer.idleUntil(() -> "暂无更多内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(cash).size());
    }

    @Test
    public void listPagesComeBackWithTheirRowsWhenTheMoneyViewIsRebuilt() {
        server.reply("income", income("1", "A"));
        tap(R.id.tabMoney);
        awaitRows(page(shown(SellerMainMoneyFirstFragment.class), 0), "A");
        Fragment money = shown(SellerMainMoneyFragment.class);
        // Detaching and then attaching the money fragment destroys and rebuilds its view while
        // keeping the fragment itself.
        activity.getSupportFragmentManager().beginTransaction().detach(money).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(money).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = (ViewGroup) money.getView().findViewById(R.id.viewPager);
        // The new pager must hold three page views again.
        assertEquals("pages in the new view", 3, pager == null ? 0 : pager.getChildCount());
        // findViewById on the pager finds the first page's list, which must show row A again.
        assertEquals("[A|+100|让利比: 5%|-5|+95]", awaitRows(pager, "A").toString());
    }
}
