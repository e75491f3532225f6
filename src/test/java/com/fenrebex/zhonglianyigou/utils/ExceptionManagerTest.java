/*
 * Checks the default uncaught exception handler by calling it directly. It must schedule a restart
 * alarm, finish every open activity, and show a toast from a new looper thread. The test takes a
 * snapshot of the existing loopers first, so it can find the thread the handler started, quit that
 * thread's looper, and check that the thread ends.
 */
package com.fenrebex.zhonglianyigou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenrebex.zhonglianyigou.activity.RegisterWhatActivity;
import com.fenrebex.zhonglianyigou.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionManagerTest {

    @Test
    public void uncaughtExceptionToastsSchedulesARestartAndFinishesEveryActivity() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is expected to be installed when the application starts.
        assertTrue("installed by BaseApplication", handler instanceof ExceptionManager);
        Activity first = Robolectric.setupActivity(RegisterWhatActivity.class);
        Activity second = Robolectric.setupActivity(RegisterWhatActivity.class);
        // Copy of the loopers taken before the call; any looper not in it belongs to the handler.
        Collection<Looper> loopersBefore = new ArrayList<>(ShadowLooper.getAllLoopers());

        // Reading the time before the call bounds the alarm: it must fire about 200 ms after the
        // exception, between start + 200 and now + 200.
        long start = System.currentTimeMillis();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= start + 200 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 200);
        // The alarm fires an activity intent that opens the splash activity.
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Both activities, not only the top one, must be finishing.
        assertTrue(first.isFinishing() && second.isFinishing());

        // The toast is shown from a new thread that runs its own looper: wait for it, then end it.
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms, for up to 5 seconds, for this exact toast text.
        while (!"很抱歉,程序出现异常,即将重启,请稍候.".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue("no toast", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        List<Thread> toastThreads = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (!loopersBefore.contains(looper)) {
                toastThreads.add(looper.getThread());
                // Quitting its looper lets the toast thread return.
                looper.quit();
            }
        }
        // Exactly one new looper thread is expected, and it must die within 5 seconds.
        assertEquals(1, toastThreads.size());
        toastThreads.get(0).join(5000);
        assertFalse(toastThreads.get(0).isAlive());
    }
}
