/*
 * Registers a user with a phone number, SMS code, password and optional referrer, then logs in and
 * opens a main screen. The get-code button sends a send_message request; a reply with status 1
 * sends a message to mHandler, which starts pleaseCodeTimer, a countdown that keeps the button
 * disabled for 60 seconds. The submit button checks the inputs and calls gotoSubmit, which posts a
 * reg request. When the server accepts it, gotoSubmit hands the same credentials to LoginUtil and
 * then starts getMainActivity. getRole and getMainActivity are the two hooks a subclass changes
 * for another kind of account.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.MyDeviceIdBean;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.SmsCodeBean;
import com.fenrebex.zhonglianyigou.bean.UserBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.LoginUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册主界面
 */

public class CustomerRegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code that tells mHandler to start the countdown.
     */
    public static final int GET_PLEASE_CODE = 1000;//获取验证码

    private ProgressDialog dialog;
    private LinearLayout ll_back;
    private EditText et_user_phone,//手机号码
            et_identity_code,//验证码
            et_recommend_person_code,//推荐人代码
            et_user_password;//密码
    private TextView tv_identifying_code_go,//获取验证码
            tv_submit;//提交
    /**
     * Seconds left in the countdown; each tick lowers it by one and it returns to 60 when it
     * reaches 0.
     */
    private int maxTimer = 60;

    /**
     * Created on the thread that builds the activity, so the countdown runnables and the
     * GET_PLEASE_CODE message run on that thread whatever thread the HTTP reply arrives on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PLEASE_CODE:
                    pleaseCodeTimer(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_register);

        initView();
        initListener();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_identity_code = (EditText) findViewById(R.id.et_identity_code);
        tv_identifying_code_go = (TextView) findViewById(R.id.tv_identifying_code_go);
        et_recommend_person_code = (EditText) findViewById(R.id.et_recommend_person_code);
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        tv_identifying_code_go.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_identifying_code_go:
                // The phone must be non-empty after trimming and exactly 11 characters long; the
                // length is counted on the untrimmed text.
                if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())
                        || et_user_phone.getText().toString().length() != 11) {
                    ToastUtil.showToast(CustomerRegisterActivity.this, "请输入正确的手机号码！");
                } else {
                    // No second request before this one's reply: the reply or the countdown puts
                    // the listener back.
                    tv_identifying_code_go.setOnClickListener(null);
                    gotoGetSmsCode(et_user_phone.getText().toString().trim());
                }
                break;
            case R.id.tv_submit:
                // Checks run in order and only the first failing one is reported; the password
                // must be 6 to 18 characters after trimming, so 5 fails and 18 passes.
                if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())
                        || et_user_phone.getText().toString().length() != 11) {
                    ToastUtil.showToast(CustomerRegisterActivity.this, "请输入正确的手机号码");
                } else if (TextUtils.isEmpty(et_identity_code.getText().toString().trim())) {
                    ToastUtil.showToast(CustomerRegisterActivity.this, "请输入短信验证码");
                } else if (TextUtils.isEmpty(et_user_password.getText().toString().trim())) {
                    ToastUtil.showToast(CustomerRegisterActivity.this, "请输入密码");
                } else if (et_user_password.getText().toString().trim().length() > 18
                        || et_user_password.getText().toString().trim().length() < 6) {
                    ToastUtil.showToast(CustomerRegisterActivity.this, "密码长度6到18位");
                } else {
                    gotoSubmit();
                }
                break;
        }
    }

    /**
     * 请求服务器发送短信
     */
    private void gotoGetSmsCode(String mobile) {
        // access_token and unionid come from shared singletons and are sent with both requests of
        // this screen.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send_message");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("mobile", mobile);//手机号
        map.put("unionid", MyDeviceIdBean.getInstance().getDeviceId());//设备串号

        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LogUtil.v("haha", "验证码信息是=" + result);
                    SmsCodeBean bean = FastJsonUtil.parseObject(result, SmsCodeBean.class);
                    // The countdown starts only when the server reports status 1. Any other reply
                    // makes the button active again and shows nothing.
                    if (bean.getErrmsg() != null && bean.getErrmsg().getStatus() == 1) {
                        mHandler.sendEmptyMessage(GET_PLEASE_CODE);
                        ToastUtil.showToast(CustomerRegisterActivity.this, "验证码已发送至您的手机");
                        return;
                    }
                }
                tv_identifying_code_go.setOnClickListener(CustomerRegisterActivity.this);
            }
        });
    }

    /**
     * 验证码倒计时提醒
     */
    public void pleaseCodeTimer(int millis) {
        // Each run posts the next one a second later, so one countdown is a chain of runnables.
        // Starting from 60, the first run at 0 ms shows 59s. The sixtieth run, 59 seconds later,
        // brings maxTimer to 0 and restores the button text, state and listener.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                maxTimer--;

                tv_identifying_code_go.setSelected(true);
                // Cleared on every tick as well as before the request, so the button cannot be
                // pressed until the final tick puts the listener back.
                tv_identifying_code_go.setOnClickListener(null);
                tv_identifying_code_go.setText(maxTimer + "s重新获取");

                //递归
                if (maxTimer > 0) {
                    pleaseCodeTimer(1000);
                }
                //倒计时结束
                else {
                    maxTimer = 60;
                    tv_identifying_code_go.setText("获取验证码");
                    tv_identifying_code_go.setSelected(false);
                    tv_identifying_code_go.setOnClickListener(CustomerRegisterActivity.this);
                }
            }
        }, millis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, which would otherwise go on for up to a minute.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Role sent with the reg request; null leaves it out. SellerRegisterActivity overrides it.
     */
    protected String getRole() {
        return null;
    }

    /**
     * Main screen opened after the automatic login.
     */
    protected Class<?> getMainActivity() {
        return CustomerMainActivity.class;
    }

    /**
     * 提交注册
     */
    private void gotoSubmit() {
        // The dialog stays up through the request and is passed on to the login step; the check
        // avoids calling show on a dialog already on screen.
        if (!dialog.isShowing()) {
            dialog.setMessage("注册中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("action", "reg");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("username", et_user_phone.getText().toString().trim());//手机号码
        map.put("password", et_user_password.getText().toString().trim());//输入密码
        // Both password fields carry the same trimmed input, as the screen has only one password
        // box.
        map.put("password2", et_user_password.getText().toString().trim());//再来一次输入密码
        map.put("unionid", MyDeviceIdBean.getInstance().getDeviceId());//设备串号
        map.put("code", et_identity_code.getText().toString().trim());//短信验证码
        // A subclass returning a role adds it to the form; with null the key is absent rather than
        // sent empty.
        if (getRole() != null) {
            map.put("role", getRole());//注册角色
        }

        //推荐人可选信息
        if (!TextUtils.isEmpty(et_recommend_person_code.getText().toString().trim())) {
            map.put("parent", et_recommend_person_code.getText().toString().trim());//推荐人id
        }

        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LogUtil.v("haha", "注册的源数据" + result);
                    UserBean bean = FastJsonUtil.parseObject(result, UserBean.class);
                    // Registration counts as accepted only when errcode is 0 and result is present
                    // with status 1; any other parsed reply ends in the failure toast.
                    if (bean.getErrcode() == 0 && bean.getResult() != null && bean.getResult().getStatus() == 1) {
                        //自动登录
                        new LoginUtil().doLogin(CustomerRegisterActivity.this, dialog, 0, et_user_phone.getText().toString().trim(), et_user_password.getText().toString().trim(), new LoginUtil.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                IntentUtil.startActivity(CustomerRegisterActivity.this, getMainActivity());
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                super.onError(msg);
                                ToastUtil.showToast(CustomerRegisterActivity.this, msg);
                            }
                        });
                    } else {
                        // The dialog is closed on rejection so the user can edit the form and
                        // submit again.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastUtil.showToast(CustomerRegisterActivity.this, "注册失败");
                    }
                }
            }
        });
    }
}
