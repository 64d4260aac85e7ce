// Stand-in for AdMob's rewarded video ad (the host ad layer's hint prompt): follows the activity's lifecycle; no video is ever filled.
package com.google.android.gms.ads.reward;

import android.content.Context;

public class RewardedVideoAd {

  public boolean paused;
  public boolean destroyed;

  public void resume(Context context) {
    paused = false;
  }

  public void pause(Context context) {
    paused = true;
  }

  public void destroy(Context context) {
    destroyed = true;
  }
}
