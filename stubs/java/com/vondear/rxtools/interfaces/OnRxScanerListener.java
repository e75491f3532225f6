package com.vondear.rxtools.interfaces;

import com.google.zxing.Result;

/**
 * Stand-in for RxTools' scanner listener, written from this app's calls (MyScanerCodeActivity).
 */
public interface OnRxScanerListener {

    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
