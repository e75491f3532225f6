/*
 * Reuses the customer registration screen and overrides only its two hooks: the role value and the
 * main screen class.
 */
package com.fenrebex.zhonglianyigou.activity;

/**
 * 商家注册：与用户注册相同的表单和流程，注册角色为2，登录后进入商家主界面
 */
public class SellerRegisterActivity extends CustomerRegisterActivity {
    @Override
    protected String getRole() {
        return "2";
    }

    @Override
    protected Class<?> getMainActivity() {
        return SellerMainActivity.class;
    }
}
