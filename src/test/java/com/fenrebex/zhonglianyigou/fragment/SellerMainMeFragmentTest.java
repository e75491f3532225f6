/*
 * Checks the seller "me" tab. setUp stores a user with a token; openMe then starts the seller
 * activity, switches to the tab and keeps the fragment's view. Each test reads or taps views
 * inside that view. The header is filled from the "profile" reply, while the order rows, account
 * rows and customer switch open pages without any server call. A broken profile reply must leave
 * the default header.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.CustomerMainActivity;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.activity.SellerMainActivity;
import com.fenrebex.zhonglianyigou.database.Auser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SellerMainMeFragmentTest {
    @Rule
    public MallServer server = new MallServer();

    private SellerMainActivity activity;
    /**
     * View of the me fragment found by openMe; it is replaced on each call.
     */
    private View me;

    @Before
    public void setUp() {
        Auser user = new Auser();
        user.setToken("t1");
        BaseApplication.setAuser(user);
    }

    /**
     * Each call starts a new activity, so the profile request is sent again.
     */
    private void openMe() {
        activity = Robolectric.setupActivity(SellerMainActivity.class);
        activity.findViewById(R.id.tabMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by type among the activity's fragments; if none matches, me keeps
        // its earlier value.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SellerMainMeFragment) {
                me = fragment.getView();
            }
        }
    }

    private TextView text(int id) {
        return (TextView) me.findViewById(id);
    }

    @Test
    public void profileHeaderShowsTheUser() {
        // This reply has no errcode, and only the nested result's fields are read.
        server.reply("profile", "{'result':{'result':{'head_pic':'/up/face.png','nickname':'Shop Li','mobile':'13900000000'}}}");
        openMe();
        // The request carries the token set in setUp and goes to the /Api/User path.
        assertEquals("t1", server.awaitRequest("profile", 1).get("user_token"));
        assertEquals("/Api/User", server.requests("profile").get(0).get("_path"));
        // Polls until the name shows, because the header is filled only after the reply is
        // handled.
        MallServer.idleUntil(() -> "Shop Li".contentEquals(text(R.id.tv_name).getText()));
        assertEquals("13900000000", text(R.id.tv_user_phone).getText().toString());
        SimpleDraweeView photo = (SimpleDraweeView) me.findViewById(R.id.sdv_photo);
        // The relative head_pic path is prefixed with the site's host before the image is loaded.
        assertTrue(String.valueOf(photo.getController()).contains("http://www.mall.example/up/face.png"));
    }

    @Test
    public void ordersAndAccountRowsOpenWebPages() {
        openMe();
        String shop = "http://shop.example/Mobile/Shop/";
        String users = "http://shop.example/Mobile/Users/";
        Object[][] cases = {
                {R.id.ll_delivery_waiting, shop + "order/tagID/dfh.html"},
                {R.id.ll_delivery_already, shop + "order/tagID/yfh.html"},
                {R.id.ll_order_complete, shop + "order/tagID/ywc.html"},
                {R.id.ll_order_service, shop + "order/tagID/tk.html"},
                {R.id.iv_user_detail, shop + "profile.html"},
                {R.id.ll_my_message, users + "message.html"},
                {R.id.ll_coupon_layout, shop + "coupon.html"},
                {R.id.ll_my_rebate_layout, shop + "rebate.html"},
                {R.id.ll_my_balance_layout, shop + "recharge.html"},
                {R.id.rl_seller_account, shop + "shop_user.html"},
                {R.id.rl_share_layout, users + "share_my.html"},
                {R.id.rl_help_layout, "http://shop.example/Mobile/Index/help.html"},
                {R.id.rl_setting_layout, users + "settings.html"},
        };
        // Each row must open the web view activity with its URL in the url extra.
        for (Object[] c : cases) {
            me.findViewById((Integer) c[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("url"));
        }
    }

    @Test
    public void customerTabSwitchesToTheCustomerSide() {
        openMe();
        // Switching to the customer side opens the customer main activity and finishes this one.
        text(R.id.tv_left_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void profileReplyWithoutResultOrNotJsonKeepsTheHeader() {
        // One reply lacks a result and the other is not JSON; neither may change the header.
        for (String reply : new String[]{"{'errcode':1}", "busy"}) {
            server.reply("profile", reply);
            // Requests pile up across the loop, so the wait targets one more than were already
            // sent.
            int sent = server.requests("profile").size();
            openMe();
            server.awaitRequest("profile", sent + 1);
            MallServer.settle();
            // The name keeps its default string and the phone stays empty.
            assertEquals(activity.getString(R.string.user_name_default), text(R.id.tv_name).getText().toString());
            assertEquals("", text(R.id.tv_user_phone).getText().toString());
        }
    }
}
