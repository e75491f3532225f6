/*
 * Opens LoginActivity at once and finishes itself, so pressing back on the login screen does not
 * return here.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;

import com.fenrebex.zhonglianyigou.utils.IntentUtil;

/**
 * 启动页：打开登录界面
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentUtil.startActivity(this, LoginActivity.class);
        finish();
    }
}
