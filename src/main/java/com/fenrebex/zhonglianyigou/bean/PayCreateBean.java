package com.fenrebex.zhonglianyigou.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the pay request handed to APPayAssistEx. It carries no merchant id or key.
 */
public class PayCreateBean {

    /**
     * @param orderNo the order number
     * @param money   the amount in yuan; sent in fen (money x 100, rounded)
     * @param payType the pay type, passed through
     * @return the request with orderNo, orderAmount, payType and orderDatetime (yyyyMMddHHmmss)
     */
    public static JSONObject randomPaa(String orderNo, double money, String payType) {
        JSONObject paaParams = new JSONObject();
        try {
            paaParams.put("orderNo", orderNo);
            // Rounds rather than truncates. For example, 19.99 × 100 gives 1998.9999999999998 as a
            // double, and Math.round makes it 1999. Truncating would give 1998.
            paaParams.put("orderAmount", Math.round(money * 100));
            paaParams.put("payType", payType);
            // Uses the device clock and default time zone. Locale.CHINA fixes the digit format.
            paaParams.put("orderDatetime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        } catch (JSONException e) {
            // On a JSONException the object is still returned with whatever was put before it.
            e.printStackTrace();
        }
        return paaParams;
    }
}
