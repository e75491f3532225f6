/*
 * Tests the me tab of CustomerMainActivity for a logged-in user with token t5. The profile
 * request's path and token are checked, and its reply decides the header: name, phone, photo and
 * the switch bar. The bar is visible for role 2 and hidden for role 1 or for a reply without a
 * result. Each row of the tab opens a user web page, and the bar's right button starts
 * SellerMainActivity and finishes this activity.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.fragmentView;
import static com.fenrebex.zhonglianyigou.fragment.CustomerMainHomeFragmentTest.nextUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;
import com.fenrebex.zhonglianyigou.activity.SellerMainActivity;
import com.fenrebex.zhonglianyigou.database.Auser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CustomerMainMeFragmentTest {
    @Rule
    public MallServer server = new MallServer();

    @Before
    public void user() {
        // Each test starts with this user set on BaseApplication, so the profile request carries
        // its token.
        Auser user = new Auser();
        user.setToken("t5");
        BaseApplication.setAuser(user);
    }

    @Test
    public void sellerProfileShowsSwitchBarAndRowsOpenUserPages() {
        server.reply("profile", profile("2"));
        CustomerMainActivity activity = openMe();
        Map<String, String> request = server.awaitRequest("profile", 1);
        assertEquals("/Api/User", request.get("_path"));
        assertEquals("t5", request.get("user_token"));
        final View me = fragmentView(activity, CustomerMainMeFragment.class);
        awaitName(me);
        assertEquals(View.VISIBLE, me.findViewById(R.id.fl_top_change_layout).getVisibility());
        assertEquals("13900000000", ((TextView) me.findViewById(R.id.tv_user_phone)).getText().toString());
        // The photo path /face.png is joined to the site host, and the controller's text holds the
        // full URL.
        assertTrue(((SimpleDraweeView) me.findViewById(R.id.sdv_photo)).getController().toString().contains("http://www.mall.example/face.png"));

        // rows and pages are matched by index: clicking rows[i] must open Users/pages[i].html.
        int[] rows = {R.id.iv_user_detail, R.id.ll_jd_order_layout, R.id.ll_zl_order_layout, R.id.ll_seller_order_layout, R.id.ll_my_message,
                R.id.ll_coupon_layout, R.id.ll_my_balance_layout, R.id.ll_my_collection_layout, R.id.rl_share_layout, R.id.rl_setting_layout};
        String[] pages = {"profile", "jd_order_list", "order_list", "shop_order", "message", "coupon", "recharge", "collect", "share_my", "settings"};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            assertEquals("http://shop.example/Mobile/Users/" + pages[i] + ".html", nextUrl(activity));
        }
        // Help opens a page under Index, not under Users.
        me.findViewById(R.id.rl_help_layout).performClick();
        assertEquals("http://shop.example/Mobile/Index/help.html", nextUrl(activity));

        me.findViewById(R.id.tv_right_layout).performClick();
        assertEquals(SellerMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customerProfileHidesSwitchBar() {
        server.reply("profile", profile("1"));
        View me = fragmentView(openMe(), CustomerMainMeFragment.class);
        awaitName(me);
        assertEquals(View.GONE, me.findViewById(R.id.fl_top_change_layout).getVisibility());
    }

    @Test
    public void profileReplyWithoutResultKeepsTheDefaultHeader() {
        // An error reply with no result leaves the default name and keeps the bar hidden.
        server.reply("profile", "{'errcode':401,'msg':'请重新登录'}");
        CustomerMainActivity activity = openMe();
        server.awaitRequest("profile", 1);
        MallServer.settle();
        View me = fragmentView(activity, CustomerMainMeFragment.class);
        assertEquals(activity.getString(R.string.user_name_default), ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.fl_top_change_layout).getVisibility());
    }

    private static String profile(String role) {
        // The profile sits under result.result, and its role decides the switch bar.
        return "{'result':{'result':{'role':'" + role + "','nickname':'Lin','mobile':'13900000000','head_pic':'/face.png'}}}";
    }

    private static CustomerMainActivity openMe() {
        CustomerMainActivity activity = Robolectric.setupActivity(CustomerMainActivity.class);
        activity.findViewById(R.id.tabMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void awaitName(final View me) {
        MallServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lin".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString());
            }
        });
    }
}
