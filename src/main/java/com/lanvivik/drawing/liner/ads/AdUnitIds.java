package com.lanvivik.drawing.liner.ads;

/** The ad unit ids the ad configuration names; empty until it names them. */
public class AdUnitIds {
    public String banner = "";
    public String interstitial = "";
    public String rewarded = "";
    public String mrec = "";
}
