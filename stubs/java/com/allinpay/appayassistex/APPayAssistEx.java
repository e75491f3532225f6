package com.allinpay.appayassistex;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Allinpay's payment assistant, written from this app's call (PayUtil). There is no
 * billing service here: it reads the pay request, takes no payment and reports nothing as paid.
 */
public class APPayAssistEx {

    private static final String TAG = "APPayAssistEx";

    private APPayAssistEx() {
    }

    /**
     * Reads the JSON pay request and logs it as unpaid. Nothing is charged, no screen opens and no
     * result is sent back to the activity.
     */
    public static void startPay(Activity activity, String payData, String mode) {
        try {
            JSONObject request = new JSONObject(payData);
            Log.i(TAG, "unpaid (no billing service), mode " + mode + ", request " + request);
        } catch (JSONException e) {
            Log.w(TAG, "unpaid: pay request is not JSON: " + payData, e);
        }
    }
}
