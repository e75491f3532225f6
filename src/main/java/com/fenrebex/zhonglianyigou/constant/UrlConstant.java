/*
 * Holds one public static base-address constant for other code to reference.
 */
package com.fenrebex.zhonglianyigou.constant;

public class UrlConstant {
    public static final String IMG_URL = "http://www.mall.example";
}
