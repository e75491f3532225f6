/*
 * Drives the exchange tab of CustomerMainActivity against MallServer replies and checks both of
 * its sub-tab fragments. The first sub-tab loads get_flash_list and the second loads
 * get_group_list. Each shows a banner from common_banner and a goods list, and the price fields
 * and detail URL differ by tab. The sort bar and pull gestures must send the expected type and
 * page: page 1 replaces the rows and later pages append. The view helpers come from
 * CustomerMainHomeFragmentTest, and the pull gesture comes from CustomerMainStoreFragmentTest.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.fragment;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.nextUrl;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.texts;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.views;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainStoreFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CustomerMainExChangeFragmentTest {
    /**
     * Detail page prefix. The tab appends its mode number (2 for the first sub-tab, 1 for the
     * second), then .html?id= and the goods id.
     */
    private static final String DETAIL = "http://shop.example/Mobile/Goods/goodsInfo/mode/";

    @Rule
    public MallServer server = new MallServer();

    @Test
    public void subTabsShowTheirBannerAndGoodsThatOpenDetails() {
        server.reply("common_banner", "{'errcode':0,'result':[{'image':'/a.png'},{'image':'/b.png'}]}")
                .reply("get_flash_list", goods("Pen"))
                .reply("get_group_list", goods("Cup"));
        CustomerMainActivity activity = openExchange();
        // Opening the tab sends the first list request with the hot sort, page 1 and page size 10.
        Map<String, String> list = server.awaitRequest("get_flash_list", 1);
        assertEquals("hot", list.get("type"));
        assertEquals("1", list.get("p"));
        assertEquals("10", list.get("pageSize"));
        View first = subTab(activity, CustomerMainExchangeFirstFragment.class);
        awaitGoods(first, "Pen");
        // The banner request names each sub-tab's ad slot in ads_name, which tells the two tabs
        // apart.
        assertTrue(server.requests("common_banner").toString().contains("ads_name=兑换区广告"));
        assertBanner(first);
        // From goods(): point 30 is shown as the price with type 兑换券, and shop_price 9 as the sale
        // price.
        assertEquals(Arrays.asList("30"), texts(first, R.id.tv_price));
        assertEquals(Arrays.asList("兑换券"), texts(first, R.id.tv_price_type));
        assertEquals(Arrays.asList("价格: ¥9"), texts(first, R.id.tv_sale_price));
        views(first, R.id.rl_all_layout).get(0).performClick();
        assertEquals(DETAIL + "2.html?id=Pen", nextUrl(activity));

        TextView right = activity.findViewById(R.id.tv_right_layout);
        // Switching to the right sub-tab recolors the two title buttons and hides the first
        // sub-tab's view. Idling the main looper lets the posted work run.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getColor(R.color.baseColor), right.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.tv_left_layout)).getCurrentTextColor());
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("hot", server.awaitRequest("get_group_list", 1).get("type"));
        View second = subTab(activity, CustomerMainExchangeSecondFragment.class);
        awaitGoods(second, "Cup");
        assertTrue(server.requests("common_banner").toString().contains("ads_name=益购区广告"));
        assertBanner(second);
        // The second sub-tab shows bonus 5 as its price, with type 益购券.
        assertEquals(Arrays.asList("5"), texts(second, R.id.tv_price));
        assertEquals(Arrays.asList("益购券"), texts(second, R.id.tv_price_type));
        views(second, R.id.rl_all_layout).get(0).performClick();
        assertEquals(DETAIL + "1.html?id=Cup", nextUrl(activity));
    }

    @Test
    public void sortBarAndPagingOnBothSubTabs() {
        // Both list actions answer with one row named A, so each sub-tab starts by showing A.
        server.reply("get_flash_list", goods("A")).reply("get_group_list", goods("A"));
        CustomerMainActivity activity = openExchange();
        sortAndPage(subTab(activity, CustomerMainExchangeFirstFragment.class), "get_flash_list");
        activity.findViewById(R.id.tv_right_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sortAndPage(subTab(activity, CustomerMainExchangeSecondFragment.class), "get_group_list");
    }

    /** Each step sends the type and page expected; page 1 replaces the rows, later pages append. */
    private void sortAndPage(View tab, String action) {
        int sent = 1;
        server.awaitRequest(action, sent);
        awaitGoods(tab, "A");
        // Positive entries are ids to click. 0 and -1 call pull with false and true, and the
        // expected pages show that false loads the next page while true reloads page 1.
        int[] taps = {R.id.ll_second_layout, R.id.ll_third_layout, R.id.ll_third_layout, 0, 0, -1, R.id.ll_first_layout};
        // Trace of the steps: the second button sorts by new; the third button pressed twice gives
        // price_desc, then price_asc; two pulls ask for pages 2 and 3 with that sort; the refresh
        // goes back to page 1; the first button returns to hot.
        String[] types = {"new", "price_desc", "price_asc", "price_asc", "price_asc", "price_asc", "hot"};
        String[] pages = {"1", "1", "1", "2", "3", "1", "1"};
        // Rows expected after each step. A step's reply names only its last entry, so {"U","U2"}
        // means page 2 was appended to U.
        String[][] rows = {{"N"}, {"D"}, {"U"}, {"U", "U2"}, {"U", "U2"}, {"F"}, {"H"}};
        for (int i = 0; i < taps.length; i++) {
            // Step 4 asks for page 3 and gets an empty reply: the rows stay U, U2 and a 暂无更多内容
            // toast appears.
            boolean empty = i == 4;
            server.reply(action, empty ? "{'total':'0','rows':[]}" : goods(rows[i][rows[i].length - 1]));
            // The toast is reset so that a toast from an earlier step cannot pass the step 4
            // check.
            ShadowToast.reset();
            if (taps[i] > 0) {
                views(tab, taps[i]).get(0).performClick();
            } else {
                pull(tab, taps[i] < 0);
            }
            // Each step must add one request for the action, so the count passed rises with sent.
            Map<String, String> request = server.awaitRequest(action, ++sent);
            assertEquals(action + " step " + i, types[i] + "/" + pages[i], request.get("type") + "/" + request.get("p"));
            if (empty) {
                MallServer.settle();
                assertEquals("暂无更多内容", ShadowToast.getTextOfLatestToast());
            }
            awaitGoods(tab, rows[i]);
        }
    }

    /** The view of the exchange tab's sub-tab fragment of this class. */
    private static View subTab(CustomerMainActivity activity, Class<?> type) {
        // The sub-tab fragments live in the exchange fragment's child manager, not in the
        // activity's manager.
        Fragment exchange = fragment(activity.getSupportFragmentManager(), CustomerMainExChangeFragment.class);
        return fragment(exchange.getChildFragmentManager(), type).getView();
    }

    private static CustomerMainActivity openExchange() {
        CustomerMainActivity activity = Robolectric.setupActivity(CustomerMainActivity.class);
        activity.findViewById(R.id.tabExchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * One-row list reply whose id and name are both the given name. Its point, bonus and
     * shop_price feed the price fields checked above.
     */
    private static String goods(String name) {
        return "{'total':'1','rows':[{'goods_id':'" + name + "','goods_name':'" + name
                + "','original_img':'/g.png','cat_name':'c','point':'30','bonus':'5','shop_price':'9'}]}";
    }

    private static void assertBanner(final View tab) {
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = tab.findViewById(R.id.mAutoScrollViewPager);
                // The banner is ready once its pager adapter holds the two images of the reply.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
    }

    private static void awaitGoods(final View tab, final String... names) {
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Names must match exactly and in order, so this waits out both a replacement and
                // an append.
                return texts(tab, R.id.tv_goods_name).equals(Arrays.asList(names));
            }
        });
    }
}
