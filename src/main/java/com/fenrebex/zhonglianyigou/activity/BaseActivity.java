package com.fenrebex.zhonglianyigou.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {
}
