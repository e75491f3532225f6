/*
 * Login screen that checks the user name and password are not empty, then hands both to LoginUtil
 * together with a progress dialog. After a successful login it routes by the role of the logged-in
 * user. Role "1" goes straight to the customer home screen, while role "2" is asked in a dialog to
 * pick the customer or the seller side. The password reset and registration screens are also
 * opened from here.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.LoginUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_logo_icon;
    private EditText et_username, et_password;
    private TextView iv_forget_password, tv_submit, tv_register;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
    }


    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("登录中...");
        // Keeps a tap outside the dialog from closing it while a login runs.
        dialog.setCanceledOnTouchOutside(false);
        iv_logo_icon = (ImageView) findViewById(R.id.iv_logo_icon);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_forget_password = (TextView) findViewById(R.id.iv_forget_password);
        tv_register = (TextView) findViewById(R.id.tv_register);

    }

    private void initListener() {
        tv_submit.setOnClickListener(this);
        iv_forget_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                gotoLogin();
                break;
            case R.id.iv_forget_password:
                IntentUtil.startActivity(LoginActivity.this, ForgetPasswordActivity.class);
                break;
            case R.id.tv_register:
                IntentUtil.startActivity(LoginActivity.this, RegisterWhatActivity.class);
                break;
            default:
                break;
        }
    }

    private void gotoLogin() {
        // Shown before the field checks, so each failed check dismisses it again before its toast;
        // on the request path the dialog is handed to LoginUtil.
        dialog.show();
        if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
            dialog.dismiss();
            ToastUtil.showToast(this, "请输入正确的用户名");
        } else {
            if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
                dialog.dismiss();
                ToastUtil.showToast(this, "请输入密码");
            } else {
                new LoginUtil().doLogin(this, dialog, 2, et_username.getText().toString().trim(), et_password.getText().toString().trim(), new LoginUtil.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Reads the role from the user that BaseApplication holds after login. A
                        // role other than "1" or "2" matches no case, so nothing opens and the
                        // login screen stays.
                        switch (BaseApplication.getAuser().getRole()) {
                            case "1":
                                //普通会员可跳转
                                IntentUtil.startActivity(LoginActivity.this, CustomerMainActivity.class);
                                finish();
                                break;
                            case "2":
                                //商家会员
                                showChooseDialog();
                                break;
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Runs the base callback's own handling before showing the message it was
                        // given.
                        super.onError(msg);
                        ToastUtil.showToast(LoginActivity.this, msg);
                    }
                });
            }
        }
    }
    /**
     * Reuses the sure and cancel buttons as the two choices: sure, labelled 客户端, opens
     * CustomerMainActivity, and cancel, labelled 商家端, opens SellerMainActivity.
     */
    private void showChooseDialog(){
        final RxDialogSureCancel rxDialogSureCancel=new RxDialogSureCancel(this);
        rxDialogSureCancel.getTitleView().setText("提示");
        rxDialogSureCancel.getContentView().setText("请选择你要的登录的是?");
        rxDialogSureCancel.getSureView().setText("客户端");
        rxDialogSureCancel.getSureView().setTextColor(getResources().getColor(R.color.baseColor));
        rxDialogSureCancel.getCancelView().setText("商家端");
        rxDialogSureCancel.getCancelView().setTextColor(getResources().getColor(R.color.baseColor));
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(LoginActivity.this, CustomerMainActivity.class);
                // Closes the dialog and this screen after starting the chosen one, so the login
                // screen is not left behind it.
                rxDialogSureCancel.cancel();
                finish();
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(LoginActivity.this, SellerMainActivity.class);
                rxDialogSureCancel.cancel();
                finish();
            }
        });
        rxDialogSureCancel.show();
    }
}
