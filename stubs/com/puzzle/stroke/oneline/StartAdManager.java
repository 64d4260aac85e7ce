// Stand-in for the host ad layer's start-up ad: a network with no fill, so nothing is shown.
package com.puzzle.stroke.oneline;

import android.app.Activity;

public class StartAdManager {

  public static void showAdStart(Activity activity) { }
}
