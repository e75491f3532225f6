package com.fenrebex.zhonglianyigou.bean;

/**
 * Holder of the device id sent as "unionid"; BaseApplication fills it at start.
 */
public class MyDeviceIdBean {

    private static MyDeviceIdBean instance;

    private String deviceId;

    private MyDeviceIdBean() {
    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized MyDeviceIdBean getInstance() {
        if (instance == null) {
            instance = new MyDeviceIdBean();
        }
        return instance;
    }

    /**
     * Null before setDeviceId has run.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
