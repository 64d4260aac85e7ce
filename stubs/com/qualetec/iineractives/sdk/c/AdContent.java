// Stand-in for the ad SDK's loaded ad content.
package com.qualetec.iineractives.sdk.c;

public class AdContent {
    private final boolean fullscreenAd;
    private final AdRequest adRequest;

    public AdContent(boolean fullscreenAd, AdRequest adRequest) {
        this.fullscreenAd = fullscreenAd;
        this.adRequest = adRequest;
    }

    public boolean isFullscreenAd() {
        return fullscreenAd;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }
}
