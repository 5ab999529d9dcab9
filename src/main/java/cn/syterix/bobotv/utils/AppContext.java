/*
 * Process-wide holder for one Context that callers set through setContext; both flag methods
 * return false.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;

/**
 * Description: 全局数据
 */
public class AppContext {
  private Context context;
  private static AppContext instance = new AppContext();

  public static AppContext getInstance(){
    return instance;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public boolean isTestEnvironment(){
    return false;
  }

  public boolean isLogEnabled() {
    return false;
  }
}
