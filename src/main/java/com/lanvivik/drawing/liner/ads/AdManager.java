/*
 * Decides when ads may be shown and forwards those decisions to an AdListener2, using an AdConfig2
 * for the enabled flag, placements and delays. canShowInterstitial and delayInterstitial read the
 * config without a null check, so attachListener or setAdsEnabled must run before them.
 * Interstitial pacing rests on lastInterstitialTime, which showInterstitial does not update: the
 * caller must call markInterstitialShown or delayInterstitial afterwards.
 */
package com.lanvivik.drawing.liner.ads;

public class AdManager {

    private AdListener2 listener;
    private AdConfig2 loader;
    private long lastInterstitialTime;

    public void attachListener(AdListener2 adListener) {
        // Creates the config only if none exists, so an enabled value set earlier through
        // setAdsEnabled survives attaching a listener.
        if (loader == null) loader = new AdConfig2();
        this.listener = adListener;
        loader.start(adListener);
    }

    public boolean canShowInterstitial(String place) {
        // Passes only when the delay has elapsed, the place allows fullscreen ads and ads are
        // enabled; e.g. with interstitialDelay 60000 and a show at t=100000, a check at t=130000
        // fails (30000 < 60000). lastInterstitialTime starts at 0, so the time test passes at the
        // first check.
        return (System.currentTimeMillis() - lastInterstitialTime) >= loader.interstitialDelay && loader.isFullscreenAllowed(place) && loader.enabled;
    }

    public boolean showInterstitial(String place) {
        if (listener != null && canShowInterstitial(place)) {
            listener.showInterstitial(place);
            AdUtils.log("interstitial must be shown at " + place);
            return true;
        }

        return false;
    }

    /**
     * Returns true only when a listener exists and ads are enabled; with ads disabled it sends
     * HIDE and returns false, and with no listener it does nothing.
     */
    public boolean showBanner(String place) {//true - требуется акалоцация площади

        if (listener != null) {

            if (!loader.enabled) {
                listener.showBanner(place, AdConfig2.Placement.HIDE, loader.currentPlacement);
                AdUtils.log("banner must be deleted at " + place);
            } else {
                AdConfig2.Placement p = loader.getBannerPlacement(place);
                listener.showBanner(place, p, loader.currentPlacement);
                AdUtils.log("banner at " + place + " has state " + p.toString() + " with gravity " + loader.currentPlacement);
                return true;
            }
        }

        return false;
    }

    /**
     * Same contract as showBanner, but uses the mrec placement.
     */
    public boolean showMrec(String place) {//true - требуется акалоцация площади

        if (listener != null) {

            if (!loader.enabled) {
                listener.showMrec(place, AdConfig2.Placement.HIDE, loader.currentPlacement);
                AdUtils.log("banner must be deleted at " + place);
            } else {
                AdConfig2.Placement p = loader.getMrecPlacement(place);
                listener.showMrec(place, p, loader.currentPlacement);
                AdUtils.log("mrec at " + place + " has state " + p.toString() + " with gravity " + loader.currentPlacement);
                return true;
            }
        }

        return false;
    }

    /** Shows a rewarded video if one is loaded. */
    public void showRewarded() {
        if (listener != null && listener.isRewardedVideoReady()) listener.showRewardedVideo();
    }

    /** Loads a rewarded video unless one is loaded. */
    public void loadRewarded() {
        if (listener != null && !listener.isRewardedVideoReady()) listener.loadRewardedVideo();
    }

    /** A rewarded video is loaded. */
    public boolean isRewardedReady() {
        if (listener == null) return false;
        return listener.isRewardedVideoReady();
    }

    public void markInterstitialShown() {
        lastInterstitialTime = System.currentTimeMillis();
    }

    public void delayInterstitial() {
        // Sets the timestamp so the next interstitial waits rewardedDelay instead of
        // interstitialDelay: with delays 60000 and 20000 at time T it becomes T-40000, so
        // canShowInterstitial passes from T+20000.
        lastInterstitialTime = (System.currentTimeMillis() - loader.interstitialDelay) + loader.rewardedDelay;
    }

    public void setLogging(boolean logging) {
        AdUtils.debugEnabled = logging;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        if (loader == null) {
            loader = new AdConfig2();
            loader.enabled = adsEnabled;
        } else {
            // Once the config is disabled, this branch leaves it disabled and a later true has no
            // effect; disabling while enabled pushes HIDE through showBanner("any").
            if (loader.enabled) {
                loader.enabled = adsEnabled;
                if (!adsEnabled) showBanner("any");
            }
        }
    }

    public boolean hasAvailableAds() {
        if (loader == null || !loader.enabled || loader.mrecPlacements == null) return false;
        // Only placement values 1, 2 or 3 count as available; a map holding only other values,
        // such as 0, reports false.
        return !loader.mrecPlacements.isEmpty() && (loader.mrecPlacements.values().contains(2) || loader.mrecPlacements.values().contains(1) || loader.mrecPlacements.values().contains(3));
    }

    public AdConfig2 getConfig() {
        return loader;
    }

    /** The interstitial that may follow a solved level. */
    public void showAd() {
        showInterstitial("game_complete");
    }

    /**
     * Sends HIDE or the "any" banner placement; does nothing until both listener and config exist.
     */
    public void showBanner(boolean visible) {
        if (listener != null && loader != null) {
            listener.showBanner("any", visible ? loader.getBannerPlacement("any") : AdConfig2.Placement.HIDE, loader.currentPlacement);
        }
    }
}
