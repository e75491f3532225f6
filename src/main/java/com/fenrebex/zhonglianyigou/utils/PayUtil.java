/*
 * Builds a payment JSON object from order number, amount and pay type via PayCreateBean, logs it,
 * and starts the payment SDK with the string form and a fixed "00" argument.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.app.Activity;
import android.util.Log;

import com.allinpay.appayassistex.APPayAssistEx;
import com.fenrebex.zhonglianyigou.bean.PayCreateBean;

import org.json.JSONObject;

public class PayUtil {
    public static void startPay(Activity activity,String orderNo,double money,String payType){
        JSONObject jsonObject=PayCreateBean.randomPaa(orderNo,money,payType);
        Log.d("haha","发送的请求是"+jsonObject);
        APPayAssistEx.startPay(activity,jsonObject.toString(),"00");

    }
}
