/*
 * A MoPub banner view that acts as its own load listener, used either as a regular banner or, when
 * isMrec is set, as an mrec that retries failed loads. Each successful load logs an impression
 * event with a fresh id, positions the view in its parent by the gravity code and marks itself
 * loaded; clicks are logged against that same id.
 */
package com.lanvivik.drawing.liner.ads;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.lanvivik.drawing.liner.AppConfig;
import com.lanvivik.drawing.liner.GameLauncher;

import java.util.HashMap;
import java.util.UUID;
import com.badlogic.gdx.Gdx;

public class Banner extends MoPubView implements MoPubView.BannerAdListener {

    public static String logTag = "precached_banner";

    public boolean loading = false;
    public long lastLoadTime;
    /**
     * Placement code read in onBannerLoaded: 1 top, 2 bottom, 3 centre, -1 hide; it must be set
     * before a load completes to take effect.
     */
    public int gravity;
    private boolean isMrec;

    private Handler handler;
    private boolean loaded = false;
    /**
     * Regenerated on each successful load and sent with click events, so a click is tied to the
     * latest loaded ad.
     */
    private String impressionId = "";
    private boolean readyToSwap = false;
    protected GameLauncher activity;

    public Banner(Context context, boolean isMrec) {
        super(context);
        // The context must be a GameLauncher or this cast throws ClassCastException; it is used to
        // log ad events.
        activity = (GameLauncher)context;
        setBannerAdListener(this);
        this.isMrec = isMrec;
        // Only mrec instances get a main-thread handler, which onBannerFailed uses for the delayed
        // retry.
        if (isMrec) handler = new Handler(context.getMainLooper());
    }

    public void attachListener() {
        setBannerAdListener(this);
    }

    public void detachListener() {
        setBannerAdListener(null);
    }

    @Override
    public void loadAd() {
        // Clears loaded before requesting, so isLoaded reports false until onBannerLoaded runs for
        // the new request.
        loading = false;
        loaded = false;
        super.loadAd();
        if (isMrec) Gdx.app.log(logTag, "START UPDATE MREC. adunit = " + getAdUnitId());
        else Gdx.app.log(logTag,"START UPDATE BANNER. adunit = " + getAdUnitId());
    }

    @Override
    public void onBannerLoaded(MoPubView banner) {
        impressionId = UUID.randomUUID().toString();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adUnit", banner.getAdUnitId());
        map.put("id", impressionId);
        map.put("type", AppConfig.tablet ? "tablet" : "phone");

        if (isMrec) {
            Gdx.app.log(logTag, "mrec load. adunit = " + getAdUnitId());
            activity.logEvent("ad_mrec_impression", map, false);
        } else {
            Gdx.app.log(logTag, "banner load. adunit = " + getAdUnitId());
            activity.logEvent("ad_banner_impression", map, false);
        }

        // Layout is adjusted only while the view is attached; a detached view goes straight to
        // marking itself loaded.
        if (banner.getParent() != null) {
            int g = 0;
            switch (gravity) {
                case 1:
                    g = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    break;
                case 2:
                    g = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    break;
                case 3:
                    g = Gravity.CENTER;
                    break;
                // -1 hides the view and returns early, so lastLoadTime, loaded and onAdReady are
                // not updated for this load.
                case -1:
                    if (banner != null) {
                        if (banner.getParent() == null) return;
                        banner.setVisibility(View.GONE);
                    }
                    return;
            }

            // Codes outside 1, 2, 3 and -1 leave g at 0, meaning no gravity; the view spans the
            // full width at content height, built as FrameLayout parameters.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    g
            );

            banner.setLayoutParams(params);
        }

        lastLoadTime = System.currentTimeMillis();
        loaded = true;
        onAdReady();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        if (isMrec) {
            Gdx.app.log(logTag, "mrec fail load. adunit = " + getAdUnitId());

            // Mrec failures reload after 10000 ms on the main thread, repeating on every failure;
            // plain banners only log and stay unloaded.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                    Gdx.app.log(logTag, "mrec restart load. adunit = " + getAdUnitId());
                }
            }, 10000);
        } else {
            Gdx.app.log(logTag, "banner fail load. adunit = " + getAdUnitId());
        }
        loaded = false;
    }


    @Override
    public void onBannerClicked(MoPubView banner) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("adUnit", banner.getAdUnitId());
        map.put("id", impressionId);
        map.put("type", AppConfig.tablet ? "tablet" : "phone");
        if (isMrec) {
            activity.logEvent("ad_mrec_click", map, false);
        } else {
            activity.logEvent("ad_banner_click", map, false);
        }
    }

    @Override
    public void onBannerExpanded(MoPubView banner) { }

    @Override
    public void onBannerCollapsed(MoPubView banner) { }


    public boolean isLoaded() {
        return loaded;
    }


    /**
     * Empty hook called at the end of a successful load, for subclasses to override.
     */
    public void onAdReady() {
    }

    public void setReadyToSwap(boolean v) {
        this.readyToSwap = v;
    }

}
