/*
 * Keeps the logged-in user in a static field and tracks live activities so they can all be closed
 * at once. onCreate sets up Fresco, installs ExceptionManager as the default crash handler and
 * stores the device's ANDROID_ID in MyDeviceIdBean before any activity starts. Lifecycle callbacks
 * add each activity when it is created and remove it when it is destroyed, and finishActivity
 * walks a copy of that list.
 */
package com.fenrebex.zhonglianyigou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrebex.zhonglianyigou.bean.MyDeviceIdBean;
import com.fenrebex.zhonglianyigou.database.Auser;
import com.fenrebex.zhonglianyigou.utils.ExceptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：持有当前用户，记录打开的Activity
 */
public class BaseApplication extends Application {
    /**
     * Static, so every caller in the process sees the same user; it stays null until setAuser is
     * called.
     */
    private static Auser auser;//当前登录用户
    /**
     * Holds each activity from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private final List<Activity> activityList = new ArrayList<>();

    public static Auser getAuser() {
        return auser;
    }

    public static void setAuser(Auser auser) {
        BaseApplication.auser = auser;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so drawee views such as the banner images find
        // Fresco ready.
        Fresco.initialize(this);
        // Covers every thread without a handler of its own, so uncaught crashes reach
        // ExceptionManager.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionManager(this));
        // Read once per process start; the singleton hands the same value to later readers.
        MyDeviceIdBean.getInstance().setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));//设备串号
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal the list would keep destroyed activities alive.
                activityList.remove(activity);
            }
        });
    }

    /**
     * 关闭所有Activity
     */
    public void finishActivity() {
        // A copy, since a finished activity may leave the list while we walk it.
        for (Activity activity : new ArrayList<>(activityList)) {
            // Skips activities already finishing so finish is not called on them twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
