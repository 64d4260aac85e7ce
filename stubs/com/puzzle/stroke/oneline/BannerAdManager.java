// Stand-in for the host ad layer's banner: a network with no fill, so the banner container stays empty.
package com.puzzle.stroke.oneline;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerAdManager {

  public static void loadGlBannerAd(Activity activity, RelativeLayout container) { }
}
