// Stand-in for Umeng analytics' session hooks: records whether the app is in the foreground.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

  public static boolean resumed;

  public static void onResume(Context context) {
    resumed = true;
  }

  public static void onPause(Context context) {
    resumed = false;
  }
}
