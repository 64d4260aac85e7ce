/*
 * Callbacks that AdManager drives to show, hide or query platform ads; the int gravity arguments
 * receive AdConfig2.currentPlacement, and the boolean methods report readiness or presence.
 */
package com.lanvivik.drawing.liner.ads;

public interface AdListener2 {
    public void showBanner(String logicName, AdConfig2.Placement placement, int gravity);
    public void showMrec(String logicName, AdConfig2.Placement placement, int gravity);
    public void showInterstitial(String logicName);
    public boolean hasInterstitial(String logicName);
    public void preloadAds();
    public void loadRewardedVideo();
    public void showRewardedVideo();
    public boolean isRewardedVideoReady();
    public boolean isAppInstalled(String appId);
}
