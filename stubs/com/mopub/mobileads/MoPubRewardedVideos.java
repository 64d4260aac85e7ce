// Stand-in for MoPub's rewarded videos: a video loads only when a test says the network fills; a shown video plays to its end at once, or is closed early when a test says so.
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

  private static MoPubRewardedVideoListener listener;
  private static final Set<String> loaded = new HashSet<>();

  public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
    listener = rewardedVideoListener;
  }

  public static boolean hasRewardedVideo(String adUnitId) {
    return loaded.contains(adUnitId);
  }

  public static void loadRewardedVideo(final String adUnitId) {
    final boolean fill = MoPub.testFill;
    MoPub.post(new Runnable() {
      @Override
      public void run() {
        if (fill) {
          loaded.add(adUnitId);
        }
        if (listener == null) {
          return;
        }
        if (fill) {
          listener.onRewardedVideoLoadSuccess(adUnitId);
        } else {
          listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
        }
      }
    });
  }

  /** Plays a loaded video: started, clicked when a test says so, completed with its reward unless closed early, closed. */
  public static void showRewardedVideo(final String adUnitId) {
    final boolean available = loaded.remove(adUnitId);
    final boolean click = MoPub.testClick;
    final boolean closeEarly = MoPub.testCloseEarly;
    MoPub.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) {
          return;
        }
        if (!available) {
          listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
          return;
        }
        listener.onRewardedVideoStarted(adUnitId);
        if (click) {
          listener.onRewardedVideoClicked(adUnitId);
        }
        if (!closeEarly) {
          listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
        }
        listener.onRewardedVideoClosed(adUnitId);
      }
    });
  }
}
