/*
 * Opens shop web pages in PublicWebViewActivity, passing the page address in a Bundle under the
 * key "url".
 */
package com.fenrebex.zhonglianyigou.utils;

import android.content.Context;
import android.os.Bundle;

import com.fenrebex.zhonglianyigou.activity.PublicWebViewActivity;

public class GotoWebUtil {

    /**
     * The id is concatenated unchanged into the path, between a fixed prefix and ".html".
     */
    public static void gotoUserWebActivity(Context mContext, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://shop.example/Mobile/Users/" + id + ".html");
        IntentUtil.startActivity(mContext, PublicWebViewActivity.class, bundle);

    }

    public static void gotoSellerWebActivity(Context mContext, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://shop.example/Mobile/Shop/" + id + ".html");
        IntentUtil.startActivity(mContext, PublicWebViewActivity.class, bundle);

    }

    public static void gotoHelpInfoWebActivity(Context mContext){
        Bundle bundle=new Bundle();
        bundle.putString("url","http://shop.example/Mobile/Index/help.html");
        IntentUtil.startActivity(mContext,PublicWebViewActivity.class,bundle);
    }
}
