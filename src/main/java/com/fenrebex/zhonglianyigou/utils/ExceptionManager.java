/*
 * Catches any uncaught exception app-wide, shows a crash toast, then schedules a relaunch of
 * SplashActivity and closes all activities. The constructor saves the previous default handler.
 * uncaughtException asks handleException whether the crash was handled. Only a null throwable is
 * left unhandled and passed to the saved handler. Every other throwable goes down the restart
 * path.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.activity.SplashActivity;

import java.lang.Thread.UncaughtExceptionHandler;

/** 异常管理器，处理程序未捕获的UncaughtException并重启程序 */
public class ExceptionManager implements UncaughtExceptionHandler {
  public static final String TAG = "BaseApplication";
  // 系统默认的UncaughtException处理类
  private UncaughtExceptionHandler mDefaultHandler;
  private BaseApplication application;

  public ExceptionManager(BaseApplication application) {
    super();
    this.application = application;
    // Captures whichever handler is the default at construction time, so this must run before this
    // object is installed as the default, or it would capture itself.
    mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // Delegation happens only when handleException returns false, which means a null throwable,
    // and a saved handler exists; a null throwable with no saved handler still restarts.
    if (!handleException(ex) && mDefaultHandler != null) {
      // 如果用户没有处理则让系统默认的异常处理器来处理
      mDefaultHandler.uncaughtException(thread, ex);
    } else {
      try {
        // The 500 ms pause gives the toast thread started in handleException time to show before
        // activities are closed.
        Thread.sleep(500);
      } catch (InterruptedException e) {
        Log.e(TAG, "error : ", e);
      }
      // 然后在重启自己
      Intent intent =
          new Intent(application.getApplicationContext(), SplashActivity.class);
      PendingIntent restartIntent =
          PendingIntent.getActivity(application.getApplicationContext(), 0, intent,
              Intent.FLAG_ACTIVITY_NEW_TASK);
      AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
      // The PendingIntent fires 200 ms after now on the RTC clock, so SplashActivity is relaunched
      // by the system even once this process is gone.
      mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent);
      // 关闭所有Activity
      application.finishActivity();
    }
  }

  /** 自定义错误处理，提示用户程序即将重启. */
  private boolean handleException(final Throwable ex) {
    if (ex == null) {
      return false;
    }
    // 在新线程中提示错误，表示程序已崩溃
    new Thread() {
      @Override
      public void run() {
        // A Toast needs a Looper on its thread; loop() then blocks this thread so the toast can be
        // displayed.
        Looper.prepare();
        Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将重启,请稍候.",
            Toast.LENGTH_SHORT).show();
        Looper.loop();
      }
    }.start();


    // Reached for every non-null throwable, so these always take the restart path.
    return true;
  }

}
