// Stand-in for the ironSource mediation SDK's lifecycle hooks: nothing is mediated here.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {

  public static void onResume(Activity activity) { }

  public static void onPause(Activity activity) { }
}
