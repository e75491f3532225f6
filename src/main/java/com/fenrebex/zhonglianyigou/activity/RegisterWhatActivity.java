/*
 * Offers a choice between customer and seller registration, opening the matching screen through
 * IntentUtil, or leaves through the back row.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;

public class RegisterWhatActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private LinearLayout ll_customer_register;
    private LinearLayout ll_seller_register;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_what);
        initView();
        initListener();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_customer_register = (LinearLayout) findViewById(R.id.ll_customer_register);
        ll_seller_register = (LinearLayout) findViewById(R.id.ll_seller_register);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        ll_customer_register.setOnClickListener(this);
        ll_seller_register.setOnClickListener(this);
    }

    /**
     * All three rows share this listener and are told apart by view id. Any other id falls through
     * the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_customer_register:
                IntentUtil.startActivity(this,CustomerRegisterActivity.class);
                break;
            case R.id.ll_seller_register:
                IntentUtil.startActivity(this,SellerRegisterActivity.class);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
