// Stand-in for the host ad layer's between-levels ad: a network with no fill, so nothing is shown.
package com.puzzle.stroke.oneline;

import android.app.Activity;

public class LevelAdManager {

  public static void showAdLevel(Activity activity) { }
}
