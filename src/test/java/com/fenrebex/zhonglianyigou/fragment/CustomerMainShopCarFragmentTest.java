/*
 * Tests the shop car tab of CustomerMainActivity with a cart reply of three jd_list rows and one
 * cart_list group of three rows. Before each test the user t9 is set, the tab is opened, and the
 * test waits until all six names are bound. The tests check row order, price text by stock and
 * mode, header visibility per group, a reload on a new view, and the toasts of the cart buttons.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.fragmentView;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.newView;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.texts;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.views;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;
import com.fenrebex.zhonglianyigou.database.Auser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CustomerMainShopCarFragmentTest {
    /**
     * JD2 has store_count 0 with sale_info, while JD3 has store_count 0 without it. The mall rows
     * have modes 0, 1 and 2, which decide their price text.
     */
    private static final String CART = "{'result':{'jd_list':["
            + "{'name':'JD1','price':'10','store_count':5,'goods_num':1,'selected':'1'},"
            + "{'name':'JD2','price':'20','store_count':0,'sale_info':'缺货','goods_num':2},"
            + "{'name':'JD3','price':'30','store_count':0,'goods_num':3}],"
            + "'cart_list':[{'list':["
            + "{'goods_name':'M0','mode':'0','goods_price':'5','goods_num':'4'},"
            + "{'goods_name':'M1','mode':'1','member_goods_price':'8','coupon':'3','goods_num':'5'},"
            + "{'goods_name':'M2','mode':'2','coupon':'6','goods_num':'6'}]}]}}";

    @Rule
    public MallServer server = new MallServer();

    private CustomerMainActivity activity;
    private View cart;

    @Before
    public void openCart() {
        Auser user = new Auser();
        user.setToken("t9");
        BaseApplication.setAuser(user);
        server.reply("CartList", CART);
        activity = Robolectric.setupActivity(CustomerMainActivity.class);
        activity.findViewById(R.id.tabShopCar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart = fragmentView(activity, CustomerMainShopCarFragment.class);
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when both lists are bound, six names in all.
                return texts(cart, R.id.tv_goods_name).size() == 6;
            }
        });
    }

    @Test
    public void cartShowsJdRowsThenMallRowsWithGroupHeadersAndPriceByMode() {
        Map<String, String> request = server.awaitRequest("CartList", 1);
        assertEquals("/Api/Cart", request.get("_path"));
        assertEquals("t9", request.get("user_token"));
        assertEquals(Arrays.asList("JD1", "JD2", "JD3", "M0", "M1", "M2"), texts(cart, R.id.tv_goods_name));
        // Mode 0 shows goods_price 5. Mode 1 shows member_goods_price 8 plus coupon 3 as 益购券. Mode
        // 2 shows only coupon 6 as 兑换券. Of the two rows with no stock, only JD2 (with sale_info)
        // is marked 无货.
        assertEquals(Arrays.asList("¥ 10元", "¥ 20元 (无货)", "¥ 30元", "¥ 5元", "¥ 8元 + 3益购券", "6兑换券"),
                texts(cart, R.id.tv_goods_price));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), texts(cart, R.id.tvGoodNum));
        List<String> headers = new ArrayList<>();
        for (View header : views(cart, R.id.rl_item_title_layout)) {
            headers.add(header.getVisibility() == View.VISIBLE ? "header" : "-");
        }
        // A header is visible only on the first row of each list: JD1 and M0.
        assertEquals(Arrays.asList("header", "-", "-", "header", "-", "-"), headers);
    }

    @Test
    public void aNewViewShowsACartEmptiedMeanwhile() {
        // The new reply is empty, so the rebuilt view must request again and show no rows.
        server.reply("CartList", "{'result':{'jd_list':[],'cart_list':[]}}");
        View again = newView(activity, CustomerMainShopCarFragment.class);
        server.awaitRequest("CartList", 2);
        MallServer.settle();
        assertEquals(Collections.emptyList(), texts(again, R.id.tv_goods_name));
    }

    @Test
    public void cartButtonsToast() {
        String[] expected = {"编辑按钮", "去结算按钮", "全选按钮", "京东商品选中按钮", "京东商品减号按钮", "京东商品加号按钮",
                "众联商品选中按钮", "众联商品减号按钮", "众联商品加号按钮"};
        // views gathers the rows of both lists in order, so index 1 is JD2 and index 4 is M1, the
        // second mall row.
        View[] buttons = {cart.findViewById(R.id.tv_editor), cart.findViewById(R.id.tv_checkout_btn), cart.findViewById(R.id.iv_all_choose),
                views(cart, R.id.iv_good_choose).get(1), views(cart, R.id.ivGoodsSubtract).get(1), views(cart, R.id.ivGoodsAdd).get(1),
                views(cart, R.id.iv_good_choose).get(4), views(cart, R.id.ivGoodsSubtract).get(4), views(cart, R.id.ivGoodsAdd).get(4)};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].performClick();
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
