// Stand-in for the host ad layer's rewarded hint prompt (AdMob): the prompt ad is created on first load and never filled.
package com.puzzle.stroke.oneline;

import android.app.Activity;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class PromptAdManager {

  public static RewardedVideoAd glRewardedVideoAdPrompt;

  public static void loadGlRewardedVideoAdPrompt(Activity activity) {
    if (glRewardedVideoAdPrompt == null) {
      glRewardedVideoAdPrompt = new RewardedVideoAd();
    }
  }
}
