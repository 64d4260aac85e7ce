// Stand-in for MoPub's full-screen (interstitial) ad: loads only when a test says the network fills; a shown ad is closed at once.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;

public class MoPubInterstitial {

  public interface InterstitialAdListener {
    void onInterstitialLoaded(MoPubInterstitial interstitial);

    void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

    void onInterstitialShown(MoPubInterstitial interstitial);

    void onInterstitialClicked(MoPubInterstitial interstitial);

    void onInterstitialDismissed(MoPubInterstitial interstitial);
  }

  private final String adUnitId;
  private InterstitialAdListener listener;
  private boolean ready;

  public MoPubInterstitial(Activity activity, String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    final boolean fill = MoPub.testFill;
    MoPub.post(new Runnable() {
      @Override
      public void run() {
        // With no listener set when the post runs, ready stays as it was, unlike MoPub, which
        // loads the ad whether or not a listener is set.
        if (listener == null) {
          return;
        }
        ready = fill;
        if (fill) {
          listener.onInterstitialLoaded(MoPubInterstitial.this);
        } else {
          listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
        }
      }
    });
  }

  public boolean isReady() {
    return ready;
  }

  /** Shows a loaded ad: shown, then clicked when a test says so, then closed. */
  public void show() {
    if (!ready) {
      return;
    }
    ready = false;
    final boolean click = MoPub.testClick;
    MoPub.post(new Runnable() {
      @Override
      public void run() {
        if (listener == null) {
          return;
        }
        listener.onInterstitialShown(MoPubInterstitial.this);
        if (click) {
          listener.onInterstitialClicked(MoPubInterstitial.this);
        }
        listener.onInterstitialDismissed(MoPubInterstitial.this);
      }
    });
  }

  public void destroy() {
    listener = null;
    ready = false;
  }
}
