package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng's WeChat callback activity, written from this app's use (WXEntryActivity
 * extends it). There is no WeChat sign-in or share service here, so it has no result to handle:
 * it starts and finishes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
