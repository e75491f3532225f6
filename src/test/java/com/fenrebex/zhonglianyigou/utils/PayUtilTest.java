/*
 * Checks that PayUtil.startPay hands its request to the payment assistant, which only logs the
 * JSON request under the tag APPayAssistEx. It also checks PayCreateBean's conversion from yuan to
 * whole fen. The test parses the logged line back into JSON and checks the order number, the
 * amount in fen, the pay type, and an order time taken during the call.
 */
package com.fenrebex.zhonglianyigou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fenrebex.zhonglianyigou.bean.PayCreateBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

    /**
     * Same 14-digit yyyyMMddHHmmss pattern as the order time, so the strings compare in time
     * order.
     */
    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    @Test
    public void startPayHandsTheRequestToTheAssistantUnpaid() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String before = now();
        PayUtil.startPay(activity, "NO20240501", 19.99, "1");
        String after = now();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("APPayAssistEx");
        assertEquals(1, logs.size());
        String message = logs.get(0).msg;
        assertTrue(message, message.startsWith("unpaid") && message.contains("mode 00"));
        // The JSON starts right after "request ", and its 8 characters are skipped.
        JSONObject request = new JSONObject(message.substring(message.indexOf("request ") + 8));
        assertEquals("NO20240501", request.getString("orderNo"));
        assertEquals(1999, request.getLong("orderAmount"));
        assertEquals("1", request.getString("payType"));
        String time = request.getString("orderDatetime");
        // Fixed-width digit strings compare like times, so before <= time <= after shows the time
        // was taken during the call.
        assertTrue(time, time.matches("\\d{14}") && time.compareTo(before) >= 0 && time.compareTo(after) <= 0);
        assertNull("no pay screen opens", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void amountIsSentInWholeFenRounded() throws Exception {
        double[] yuan = {0.29, 0.57, 1.1, 100};
        long[] fen = {29, 57, 110, 10000};
        for (int i = 0; i < yuan.length; i++) {
            // In doubles, 0.29 * 100 is 28.999999999999996 and 0.57 * 100 is 56.99999999999999.
            // Expecting 29 and 57 shows the amount is rounded, not truncated.
            assertEquals("yuan " + yuan[i], fen[i], PayCreateBean.randomPaa("n", yuan[i], "1").getLong("orderAmount"));
        }
    }
}
