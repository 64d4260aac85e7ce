// Stand-in for the host app's application class: holds the current activity for the host ad layer.
package com.puzzle.stroke.oneline;

import android.app.Activity;

public class MyGameApplication {

  private static Activity activity;

  public static void setActivity(Activity current) {
    activity = current;
  }

  public static Activity getActivity() {
    return activity;
  }
}
