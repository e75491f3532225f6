/*
 * Stores login settings in a private SharedPreferences file. The setters only buffer values in
 * fields and return this for chaining. commit writes the buffered values that are set: non-null
 * strings, and autoLogin unless it is -1. Getters always read the stored file, never the buffered
 * fields, so a value set but not committed is not visible.
 */
package com.fenrebex.zhonglianyigou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 保存APP的配置信息 */
public class SharedPreferencesManager {

  /**
   * Every instance opens the same file in private mode, so separate instances share stored values
   * but not pending ones.
   */
  private final String FILE_NAME = "userInfo";
  /** 用户账号 (null: not written by commit) */
  private String name;
  /** 用户密码 (null: not written by commit) */
  private String pwd;
  /** 是否自动登录 -1为初始值，1代表自动登录 */
  private int autoLogin = -1;
  /** 用户id (null: not written by commit) */
  private String uid;
  /** 登录类型 */
  public static final String MY_SERVER_LOGIN_TYPE = "myServer";
  /**
   * Because of this default, every commit writes the login type unless setLoginType(null) was
   * called.
   */
  private String loginType = MY_SERVER_LOGIN_TYPE;
  private String cookie;
  private SharedPreferences mSharedPreferences;
  private final String KEY_USERNAME = "name";
  private final String KEY_PASSWORD = "pwd";
  private final String KEY_AUTOLOGIN = "auto";
  private final String KEY_UID = "uid";
  private final String KEY_LOGIN_TYPE = "type";
  private final String KEY_COOKIE = "key_cookie";


  public SharedPreferencesManager(Context context) {
    mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
  }

  /** 清空数据 */
  public void clear() {
    // Synchronously removes every key, including username, uid and cookie.
    mSharedPreferences.edit().clear().commit();
  }

  /** 取消自动登录 */
  public void clearAutoLogin() {
    // Removes only the auto-login flag and password; username, uid, type and cookie remain.
    mSharedPreferences.edit().remove(KEY_AUTOLOGIN).remove(KEY_PASSWORD).commit();
  }

  /* 保存所有的数据 */
  public void commit() {
    // Example: new manager, setUserName("a").setAutoLogin(1).commit() writes name, auto and type,
    // and leaves pwd, uid and cookie as stored.
    SharedPreferences.Editor editor = mSharedPreferences.edit();
    if (name != null) {
      editor.putString(KEY_USERNAME, name);
    }
    if (pwd != null) {
      editor.putString(KEY_PASSWORD, pwd);
    }
    if (autoLogin != -1) {
      editor.putInt(KEY_AUTOLOGIN, autoLogin);
    }
    if (uid != null) {
      editor.putString(KEY_UID, uid);
    }
    if (loginType != null) {
      editor.putString(KEY_LOGIN_TYPE, loginType);
    }

    if (cookie != null) {
      editor.putString(KEY_COOKIE, cookie);
    }
    // Editor.commit writes synchronously on the calling thread.
    editor.commit();
  }

  public String getCookie() {
    // Returns "" when no cookie has been stored.
    return mSharedPreferences.getString(KEY_COOKIE, "");
  }

  public SharedPreferencesManager setCookie(String cookie) {
    this.cookie = cookie;
    return this;
  }

  public String getUserName() {
    return mSharedPreferences.getString(KEY_USERNAME, "");
  }

  public SharedPreferencesManager setUserName(String name) {
    this.name = name;
    return this;
  }

  public String getPassword() {
    return mSharedPreferences.getString(KEY_PASSWORD, "");
  }

  public SharedPreferencesManager setPassword(String pwd) {
    this.pwd = pwd;
    return this;
  }

  public int getAutoLogin() {
    // Returns -1 when the flag was never stored or was removed by clearAutoLogin.
    return mSharedPreferences.getInt(KEY_AUTOLOGIN, -1);
  }

  public SharedPreferencesManager setAutoLogin(int autoLogin) {
    this.autoLogin = autoLogin;
    return this;
  }

  public String getUid() {
    return mSharedPreferences.getString(KEY_UID, "");
  }

  public SharedPreferencesManager setUid(String uid) {
    this.uid = uid;
    return this;
  }

  public String getLoginType() {
    return mSharedPreferences.getString(KEY_LOGIN_TYPE, "");
  }

  public SharedPreferencesManager setLoginType(String loginType) {
    this.loginType = loginType;
    return this;
  }

}
