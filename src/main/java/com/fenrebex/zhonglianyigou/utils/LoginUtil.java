/*
 * Logs a user in against the user server and reports the outcome through LoginCallback on the main
 * thread. doLogin shows a progress dialog whose text depends on type, then posts the login form
 * through OkHttpUtil. On success, the response sets the global user, saves login preferences and a
 * database row, and dismisses the dialog. onLoginSuccess and onLoginError then post to the
 * main-looper handler.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrebex.zhonglianyigou.BaseApplication;
import com.fenrebex.zhonglianyigou.bean.MyDeviceIdBean;
import com.fenrebex.zhonglianyigou.bean.MyTokenBean;
import com.fenrebex.zhonglianyigou.bean.UserBean;
import com.fenrebex.zhonglianyigou.database.AuserDBHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

  /**
   * Bound to the main looper, so callbacks run on the UI thread whatever thread the HTTP callback
   * uses.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  //type==0注册成功后登录   type==1修改用户信息成功后重新登录   其他仅登录
  public void doLogin(final Context context,final ProgressDialog dialog, int type,final String phone, final String password,
      final LoginCallback loginCallback) {
    // The dialog is configured and shown only if not already visible, so a dialog shown earlier
    // keeps its text.
    if (type == 1) {
      if (!dialog.isShowing()) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("修改成功，正在重新登录...");
        dialog.show();
      }
    } else if (type == 0) {
      ToastUtil.showToast(context, "注册成功");
      if (!dialog.isShowing()) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("登录中");
        dialog.show();
      }
    } else {
      if (!dialog.isShowing()) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("登录中");
        dialog.show();
      }
    }


    // The form carries the action, the stored access token, the credentials and the device id as
    // unionid.
    Map<String, Object> map = new HashMap<>();
    map.put("action","login");
    map.put("access_token", MyTokenBean.getInstance().getAccess_token());
    map.put("username",phone);//用户名
    map.put("password",password);//密码
    map.put("unionid",MyDeviceIdBean.getInstance().getDeviceId());//设备号
    OkHttpUtil.getInstance().postFormData(UrlUtil.getUserServerUrl(null), map, new OkHttpUtil.HttpCallback() {

       @Override
       public void onSuccess(String data) {
         if (data != null) {
           LogUtil.v("haha","登录的源数据是="+data);
           UserBean userBean = FastJsonUtil.parseObject(data,UserBean.class);
           // Success requires all three: errcode 0, a non-null result and status 1; anything else
           // is reported as a failed login.
           if (userBean.getErrcode()==0 && userBean.getResult()!=null && userBean.getResult().getStatus()==1) {
             BaseApplication.setAuser(userBean.getResult().getResult());
             SharedPreferencesManager preferencesManager = new SharedPreferencesManager(context);
             // Saves the username and sets autoLogin to 1; because loginType has a default, this
             // commit also writes the login type.
             preferencesManager.setUserName(phone).setAutoLogin(1).commit();
             //插入数据库
             try {
               // A database failure is only printed; the login still counts as successful.
               AuserDBHelper.getInstance(context).insertAuser(userBean.getResult().getResult());
             } catch (SQLException e) {
               e.printStackTrace();
             }
             // The dialog is dismissed before the callback is posted, on every outcome.
             if (dialog.isShowing()) {
               dialog.dismiss();
             }
             onLoginSuccess(loginCallback);
           } else {
             if (dialog.isShowing()) {
               dialog.dismiss();
             }
             onLoginError(loginCallback,"登录失败,请重试");
           }
         } else {
           if (dialog.isShowing()) {
             dialog.dismiss();
           }
           onLoginError(loginCallback,"获取数据失败");
         }
        }
    });
  }

  private void onLoginSuccess(final LoginCallback callback) {
    if (callback != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess();
        }
      });
    }
  }

  private void onLoginError(final LoginCallback callback,final String msg) {
    if (callback != null) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          callback.onError(msg);
        }
      });
    }
  }

  /**
   * onError has an empty default, so subclasses need only implement onSuccess.
   */
  public abstract static class LoginCallback {
    public abstract void onSuccess();

    public void onError(String msg) {}
  }

}
