// Stand-in for the host app's splash screen: its launcher-icon set-up has nothing to do here.
package com.lanvivik.single.stroke.drawing.puzzle;

import android.app.Activity;

public class SplashActivity {

  public static void initIcon(Activity activity) { }
}
