/*
 * Callback type receiving a message, a JSON object and an integer result.
 */
package com.fenrebex.zhonglianyigou.utils;

import org.json.JSONObject;

public interface IApiCallBack {
  void onGetResult(String message,JSONObject map,int result);
}
