/*
 * Lets a user set a new password for a phone number after passing two checks: an image code that
 * RxCaptcha draws on the device, and an SMS code that the server sends. Tapping the code button
 * posts a send_message form. A reply with status 1 posts a message to mHandler, which starts a
 * self-rescheduling countdown that keeps the button disabled and then re-enables it. Submitting
 * runs the field checks in onClick in a fixed order and shows a toast for the first one that
 * fails. Only when all pass does it post an editpasspwd form, and a success reply closes the
 * screen.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.bean.ForgetPasswordBean;
import com.fenrebex.zhonglianyigou.bean.MyDeviceIdBean;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.SmsCodeBean;
import com.fenrebex.zhonglianyigou.utils.FastJsonUtil;
import com.fenrebex.zhonglianyigou.utils.LogUtil;
import com.fenrebex.zhonglianyigou.utils.OkHttpUtil;
import com.fenrebex.zhonglianyigou.utils.ToastUtil;
import com.fenrebex.zhonglianyigou.utils.UrlUtil;
import com.vondear.rxtools.view.RxCaptcha;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码的页面
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private EditText et_user_phone, et_user_password, et_user_password_again, et_identity_code;
    private TextView tv_identifying_code, tv_submit;
    private ImageView iv_img_code;
    private EditText et_img_code;
    //获取验证码倒计时
    public static final int GET_PLEASE_CODE = 1000;
    /**
     * Seconds left on the SMS countdown, shared by every tick.
     */
    private int maxTimer = 60;
    /**
     * Created on the thread that builds the activity, so its messages and the countdown runnables
     * run there and may touch the views.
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

    /**
     * Schedules one tick after time milliseconds, and each tick schedules the next one a second
     * later until maxTimer reaches 0. Started through the handler with 0, the first tick runs at
     * once and shows 59s. The button then stays disabled for about 59 more seconds before it reads
     * 获取验证码 again and accepts clicks.
     */
    public void pleaseCodeTimer(int time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                maxTimer--;
                // Repeated on every tick, so the button stays selected and without a listener for
                // the whole countdown.
                tv_identifying_code.setSelected(true);
                tv_identifying_code.setOnClickListener(null);
                tv_identifying_code.setText(maxTimer + "s重新获取");
                if (maxTimer > 0) {
                    pleaseCodeTimer(GET_PLEASE_CODE);
                } else {
                    // Refilled before the listener comes back, so the next countdown starts from
                    // 60.
                    maxTimer = 60;
                    tv_identifying_code.setText("获取验证码");
                    tv_identifying_code.setSelected(false);
                    tv_identifying_code.setOnClickListener(ForgetPasswordActivity.this);
                }
            }
        }, time);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, which would otherwise go on for up to a minute.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initListener();
        initSetting();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        //图文的验证码
        iv_img_code = (ImageView) findViewById(R.id.iv_img_code);
        et_img_code=(EditText)findViewById(R.id.et_img_code);
        tv_identifying_code = (TextView) findViewById(R.id.tv_identifying_code);
        et_identity_code = (EditText) findViewById(R.id.et_identity_code);
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        et_user_password_again = (EditText) findViewById(R.id.et_user_password_again);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }


    private void initListener() {
        ll_back.setOnClickListener(this);
        iv_img_code.setOnClickListener(this);
        tv_identifying_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    //设置，生成图片验证码
    private void initSetting() {
        // Runs the same onClick branch as tapping the image, so a captcha is drawn as soon as the
        // screen opens.
        iv_img_code.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            //图文验证码
            case R.id.iv_img_code:
                // Each tap draws a new six-character image into iv_img_code, so the user must type
                // the code of the latest image.
                RxCaptcha.build()
                        .backColor(R.color.greyViewColor)
                        .codeLength(6)
                        .fontSize(60)
                        .lineNumber(0)
                        .size(200, 70)
                        .type(RxCaptcha.TYPE.CHARS)
                        .into(iv_img_code);

                break;
            //确认提交比对密码
            case R.id.tv_submit:
                // The empty test trims the text but the length test does not, so the raw entry
                // must be exactly 11 characters.
                if (TextUtils.isEmpty(et_user_phone.getText().toString().trim()) || et_user_phone.getText().toString().length() != 11) {
                    ToastUtil.showToast(this, "请输入正确的手机号码");
                } else {
                    if (TextUtils.isEmpty(et_img_code.getText().toString().trim())) {
                        ToastUtil.showToast(this, "请输入图文验证码");
                    } else {
                        // Exact, case-sensitive match of the trimmed entry against the code that
                        // RxCaptcha.build().getCode() returns.
                        if (!RxCaptcha.build().getCode().equals(et_img_code.getText().toString().trim())) {
                            ToastUtil.showToast(this, "图文验证码不正确");
                        } else {
                            if (TextUtils.isEmpty(et_identity_code.getText().toString().trim())) {
                                ToastUtil.showToast(this, "请输入短信验证码");
                            } else {
                                if (TextUtils.isEmpty(et_user_password.getText().toString().trim())) {
                                    ToastUtil.showToast(this, "请输入密码");
                                } else {
                                    // Length is counted after trimming: 6 and 18 characters pass,
                                    // while 5 or 19 show the length toast.
                                    if (et_user_password.getText().toString().trim().length() <= 18 && et_user_password.getText().toString().trim().length() >= 6) {
                                        // The repeated password, trimmed, must equal the first
                                        // one; an empty repeat also ends here with 密码不一致.
                                        if (TextUtils.isEmpty(et_user_password.getText().toString().trim()) || TextUtils.isEmpty(et_user_password_again.getText().toString().trim()) || !et_user_password.getText().toString().trim().equals(et_user_password_again.getText().toString().trim())) {
                                            ToastUtil.showToast(this, "密码不一致");
                                        } else {
                                            gotoSubmit();
                                        }
                                    } else {
                                        ToastUtil.showToast(this, "密码长度6到18位");
                                    }
                                }

                            }
                        }
                    }

                }
                break;
            //获取短信验证码
            case R.id.tv_identifying_code:
                if (TextUtils.isEmpty(et_user_phone.getText().toString().trim()) || et_user_phone.getText().toString().length() != 11) {
                    ToastUtil.showToast(this, "请输入正确的手机号码！");
                } else {
                    // No second request before this one's reply: the reply or the countdown puts
                    // the listener back.
                    tv_identifying_code.setOnClickListener(null);
                    gotoGetSmsCode(et_user_phone.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    //发送
    private void gotoGetSmsCode(String phone) {
        // Asks the server to text a code to phone; the reply decides whether the countdown starts
        // or the button is simply re-enabled.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "send_message");
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        map.put("mobile", phone);
        map.put("unionid", MyDeviceIdBean.getInstance().getDeviceId());
        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "验证码信息是=" + data);
                    SmsCodeBean smsCodeBean = FastJsonUtil.parseObject(data, SmsCodeBean.class);
                    // Only an errmsg with status 1 counts as sent. A null body, a missing errmsg
                    // or any other status falls through to re-enable the button, so the user can
                    // ask again.
                    if (smsCodeBean.getErrmsg() != null) {
                        if (smsCodeBean.getErrmsg().getStatus() == 1) {
                            // From here the countdown owns the button until it ends, which is why
                            // this path returns before the listener line.
                            mHandler.sendEmptyMessage(GET_PLEASE_CODE);
                            ToastUtil.showToast(ForgetPasswordActivity.this, "验证码已发送至您的手机");
                            return;
                        }
                    }
                }
                tv_identifying_code.setOnClickListener(ForgetPasswordActivity.this);
            }
        });
    }

    //提交修改的密码
    private void gotoSubmit() {
        // The SMS code is sent as typed, next to both copies of the new password.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "editpasspwd");
        map.put("mobile", et_user_phone.getText().toString().trim());
        map.put("pass", et_user_password.getText().toString().trim());
        map.put("repass", et_user_password_again.getText().toString().trim());
        map.put("code", et_identity_code.getText().toString().trim());
        map.put("unionid", MyDeviceIdBean.getInstance().getDeviceId());
        map.put("access_token", MyTokenBean.getInstance().getAccess_token());
        OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    LogUtil.v("haha", "忘记密码的源数据" + data);
                    final ForgetPasswordBean forgetPasswordBean = FastJsonUtil.parseObject(data, ForgetPasswordBean.class);
                    // Success needs errcode 0 and a result whose status is 0, unlike the send
                    // reply, where status 1 means success. On success the screen closes; otherwise
                    // it stays for another try, and a null body shows nothing.
                    if (forgetPasswordBean.getErrcode() == 0 && forgetPasswordBean.getResult() != null && forgetPasswordBean.getResult().getStatus() == 0) {
                        ToastUtil.showToast(ForgetPasswordActivity.this, "修改密码成功");
                        finish();
                    } else {
                        ToastUtil.showToast(ForgetPasswordActivity.this, "修改密码失败");
                    }

                }
            }
        });
    }
}
