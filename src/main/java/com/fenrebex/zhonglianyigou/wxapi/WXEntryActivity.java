/*
 * Adds nothing; every behaviour comes from Umeng's WeChat callback activity.
 */
package com.fenrebex.zhonglianyigou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
