package com.fenrebex.zhonglianyigou.utils;

/**
 * Addresses of the mall server. The base address comes from the system property "mall.server"
 * and is read at each call, so it can be changed while the app runs.
 */
public class UrlUtil {

    private static final String DEFAULT_SERVER = "http://shop.example";

    public static String getUserServerUrl(String url) {
        return getServerUrl("/Api/User", url);
    }

    public static String getSystemServerUrl(String url) {
        return getServerUrl("/Api/System", url);
    }

    public static String getCartServerUrl(String url) {
        return getServerUrl("/Api/Cart", url);
    }

    public static String getShopServerUrl(String url) {
        return getServerUrl("/Api/Shop", url);
    }

    /**
     * The argument is appended only when it is not null.
     */
    private static String getServerUrl(String path, String url) {
        String result = System.getProperty("mall.server", DEFAULT_SERVER) + path;
        if (url != null) {
            result += url;
        }
        return result;
    }
}
