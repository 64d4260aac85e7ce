// Stand-in for MoPub's banner view: loads only when a test says the network fills, then shows a plain "Ad" box; a tap on a loaded banner is a click.
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {

  public interface BannerAdListener {
    void onBannerLoaded(MoPubView banner);

    void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

    void onBannerClicked(MoPubView banner);

    void onBannerExpanded(MoPubView banner);

    void onBannerCollapsed(MoPubView banner);
  }

  private BannerAdListener bannerAdListener;
  private String adUnitId;
  private boolean destroyed;

  public MoPubView(Context context) {
    super(context);
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (getChildCount() > 0 && bannerAdListener != null) {
          bannerAdListener.onBannerClicked(MoPubView.this);
        }
      }
    });
  }

  public void setBannerAdListener(BannerAdListener listener) {
    bannerAdListener = listener;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  /** The stand-in does not reload on a timer; each loadAd is one request. */
  public void setAutorefreshEnabled(boolean enabled) {
  }

  public void loadAd() {
    final boolean fill = MoPub.testFill;
    MoPub.post(new Runnable() {
      @Override
      public void run() {
        if (destroyed) {
          return;
        }
        removeAllViews();
        if (fill) {
          TextView ad = new TextView(getContext());
          ad.setText("Ad");
          ad.setGravity(Gravity.CENTER);
          ad.setTextColor(Color.BLACK);
          ad.setBackgroundColor(Color.LTGRAY);
          // The box is always 50 dp high, so 150 px at density 3, unlike MoPub, where the served
          // ad sets the banner's size.
          addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
        }
        if (bannerAdListener == null) {
          return;
        }
        if (fill) {
          bannerAdListener.onBannerLoaded(MoPubView.this);
        } else {
          bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.NO_FILL);
        }
      }
    });
  }

  public void destroy() {
    destroyed = true;
    bannerAdListener = null;
    removeAllViews();
  }
}
