/*
 * Checks the seller home dashboard. Each test stores a logged-in user in BaseApplication, with
 * voucher and volume amounts and their gifts, starts the seller main activity, and reads the texts
 * the dashboard fills from the "index" reply. The two sums of an amount and its gift come from the
 * stored user. The new and spent counts and the rebate lines come from the reply. The shortcut
 * test checks the web page URL each tile opens.
 */
package com.fenrebex.zhonglianyigou.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.MallServer;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;
import com.fenrebex.zhonglianyigou.activity.SellerMainActivity;
import com.fenrebex.zhonglianyigou.database.Auser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SellerMainHomeFragmentTest {
    @Rule
    public MallServer server = new MallServer();

    /**
     * Status is left as a format parameter, so one template serves both the accepted (0) and the
     * refused (1) reply.
     */
    private static final String DASHBOARD = "{'errcode':0,'result':{'status':%d,'result':{'voucher':'5',"
            + "'consume_voucher':'1','volume':'6','consume_volume':'2','today_money':'8','total_boom':'9'}}}";

    private SellerMainActivity activity;

    /**
     * The user is stored before the activity starts, so the dashboard sees these values when it
     * loads.
     */
    private SellerMainActivity open(String voucher, String voucherGift, String volume, String volumeGift) {
        Auser user = new Auser();
        user.setToken("t1");
        user.setVoucher(voucher);
        user.setVoucher_gift(voucherGift);
        user.setVolume(volume);
        user.setVolume_gift(volumeGift);
        BaseApplication.setAuser(user);
        activity = Robolectric.setupActivity(SellerMainActivity.class);
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the reply to "index" is shown. */
    private void awaitDashboard() {
        // The voucher count 5 only appears once the reply has been applied, so it marks the end of
        // loading.
        MallServer.idleUntil(() -> "5".equals(text(R.id.tv_duihuan_new_num)));
    }

    @Test
    public void showsTheDashboardAndTheKeptUsersSums() {
        server.reply("index", String.format(DASHBOARD, 0));
        open("10", "2.5", "3", "7");
        Map<String, String> request = server.awaitRequest("index", 1);
        // The request carries the user's token and targets the /Api/Shop path.
        assertEquals("t1", request.get("user_token"));
        assertEquals("/Api/Shop", request.get("_path"));
        awaitDashboard();

        // Each sum adds an amount to its gift as decimals: 10 + 2.5 gives 12.5, and 3 + 7 gives
        // 10.0, printed with a fractional part.
        assertEquals("12.5", text(R.id.tv_duihuan_num));
        assertEquals("5", text(R.id.tv_duihuan_new_num));
        assertEquals("1", text(R.id.tv_duihuan_cost_num));
        assertEquals("10.0", text(R.id.tv_yigou_num));
        assertEquals("6", text(R.id.tv_yigou_new_num));
        assertEquals("2", text(R.id.tv_yigou_cost_num));
        assertEquals("今日返利: 8", text(R.id.tv_today_rebate_num));
        assertEquals("待返利: 9", text(R.id.tv_wait_rebate_num));
    }

    @Test
    public void sumsNeedBothPartsAndARefusedReplyShowsNothing() {
        server.reply("index", String.format(DASHBOARD, 0));
        // An empty voucher gift or a null volume gift leaves the sum at the zero string instead of
        // adding only the other part.
        open("10", "", "3", null);
        awaitDashboard();
        String zero = activity.getString(R.string.zero);
        assertEquals(zero, text(R.id.tv_duihuan_num));
        assertEquals(zero, text(R.id.tv_yigou_num));

        // With status 1 nothing is filled, not even the sums a complete user would give, so the
        // sums are set only once a reply is accepted.
        server.reply("index", String.format(DASHBOARD, 1));
        open("10", "2.5", "3", "7");
        // open() starts a second activity, so the second index request marks its load.
        server.awaitRequest("index", 2);
        MallServer.settle();
        assertEquals(zero, text(R.id.tv_duihuan_num));
        assertEquals(zero, text(R.id.tv_duihuan_new_num));
        assertEquals(activity.getString(R.string.today_rebate), text(R.id.tv_today_rebate_num));
    }

    @Test
    public void shortcutsOpenSellerPagesAndMessageTheUserPage() {
        open("1", "1", "1", "1");
        Object[][] cases = {
                {R.id.ll_cash_list, "http://shop.example/Mobile/Shop/cash_list.html"},
                {R.id.ll_code_gathering, "http://shop.example/Mobile/Shop/paymeny_code.html"},
                {R.id.ll_member_manager, "http://shop.example/Mobile/Shop/vip_query.html"},
                {R.id.ll_store_manager, "http://shop.example/Mobile/Shop/shop_setting.html"},
                {R.id.ll_goods_manager, "http://shop.example/Mobile/Shop/manage.html"},
                {R.id.iv_message, "http://shop.example/Mobile/Users/message.html"},
        };
        // Each shortcut must open the web view activity with its page in the url extra.
        for (Object[] c : cases) {
            activity.findViewById((Integer) c[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(c[1], next.getStringExtra("url"));
        }
    }
}
