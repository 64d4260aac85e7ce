/*
 * Holds the banner precache flag and the show and load times from config.
 */
package com.lanvivik.drawing.liner.ads;

public class BannerSettings {
    public boolean bannerPrecache;
    public long bannerShowTime;
    public long bannerLoadTime;
}
