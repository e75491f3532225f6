/*
 * Opens the rxtools code scanner as soon as it starts, then closes itself when the scanner
 * reports. It passes the result or the failure on to the single listener that setCallBackListener
 * stored.
 */
package com.fenrebex.zhonglianyigou.activity;

import android.os.Bundle;

import com.google.zxing.Result;
import com.fenrebex.zhonglianyigou.R;
import com.fenrebex.zhonglianyigou.utils.IntentUtil;
import com.vondear.rxtools.activity.ActivityScanerCode;
import com.vondear.rxtools.interfaces.OnRxScanerListener;

public class MyScanerCodeActivity extends BaseActivity{
    /**
     * Static, so one listener serves every instance and stays until replaced; it must be set
     * before a scan reports, since it is called without a null check.
     */
    private static CallBackListener mCallBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scaner_code);
        IntentUtil.startActivity(this, ActivityScanerCode.class);
        ActivityScanerCode.setScanerListener(new OnRxScanerListener() {
            @Override
            public void onSuccess(String type, Result result) {
                // finish only schedules the close, so the forwarded call below still runs while
                // this activity is alive.
                MyScanerCodeActivity.this.finish();
                mCallBackListener.scanerSuccess(type,result);
            }

            @Override
            public void onFail(String type, String message) {
                MyScanerCodeActivity.this.finish();
                mCallBackListener.scanerFail(type, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner keeps its listener in a static field: it lets go of this activity here.
        ActivityScanerCode.setScanerListener(null);
    }

    public interface CallBackListener{
        void scanerSuccess(String type,Result data);
        void scanerFail(String type,String message);
    }

    public static void setCallBackListener(CallBackListener callBackListener) {
         mCallBackListener=callBackListener;
    }
}
