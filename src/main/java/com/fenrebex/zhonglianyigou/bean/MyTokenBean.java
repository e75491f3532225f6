package com.fenrebex.zhonglianyigou.bean;

/**
 * Holder of the API access token. Nothing sets it, so it stays null and OkHttpUtil leaves the
 * access_token field out of requests.
 */
public class MyTokenBean {

    private static MyTokenBean instance;

    /**
     * There is no setter, so only code inside this class could assign it.
     */
    private String access_token;

    private MyTokenBean() {
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized MyTokenBean getInstance() {
        if (instance == null) {
            instance = new MyTokenBean();
        }
        return instance;
    }

    public String getAccess_token() {
        return access_token;
    }
}
