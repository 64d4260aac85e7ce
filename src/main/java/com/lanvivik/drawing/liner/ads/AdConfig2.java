/*
 * Holds the ad module's remote settings (ads on or off, delays, ad unit ids, banner timing, promo
 * creatives, and per-placement chance and position maps) and answers placement queries from them.
 * start reads a cached encoded config, trying the local file first and the bundled copy second,
 * then decodes and parses it. It always fetches a fresh copy from the ad server afterwards. Each
 * download overwrites the local cache, is parsed into the same maps and triggers the listener's
 * preloadAds. Parsing only adds or overwrites map entries, so keys an earlier config set and a
 * newer one omits remain.
 */
package com.lanvivik.drawing.liner.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.lanvivik.drawing.liner.Prefs;

public class AdConfig2 {

    /**
     * Answer to a banner or mrec query: HIDE means hide the ad, PLACE means show it at
     * currentPlacement, and NONE means change nothing, which is also the answer whenever ads are
     * disabled.
     */
    public enum Placement {HIDE, NONE, PLACE};

    /**
     * Defaults kept until a config supplies interstitial_delay and after_rewarded_delay.
     */
    public long interstitialDelay = 30000L;
    public long rewardedDelay = 5000L;
    /**
     * Placement name to position code: 1 top, 2 bottom, 3 center, -1 hidden; mrecPlacements uses
     * the same codes.
     */
    protected ChanceMap bannerPlacements = new ChanceMap();
    protected ChanceMap mrecPlacements = new ChanceMap();
    /**
     * Placement name to a show chance out of 100, filled from fullscreen_showing_config and
     * promo_showing_config respectively.
     */
    protected ChanceMap fullscreenChances = new ChanceMap();
    protected ChanceMap promoChances = new ChanceMap();
    public BannerSettings bannerSettings = new BannerSettings();
    public AdUnitIds adIds = new AdUnitIds();

    /**
     * Null until a parse reaches the promo section, then replaced by a new object on each such
     * parse.
     */
    protected PromoData promo;

    /**
     * Lets only one config request be in flight; the response and failure callbacks clear it.
     */
    private boolean downloading;
    /**
     * Set from ad_module_active and false until a config parses; while false, every query answers
     * NONE or not allowed.
     */
    protected boolean enabled;

    protected AdListener2 listener;

    /**
     * Position code last answered with PLACE, shared by banner and mrec queries; starts at top.
     */
    protected int currentPlacement = 1;

    /**
     * Set by a PLACE and cleared by a HIDE, so a repeat query for an already placed position
     * answers NONE.
     */
    private boolean placed;

    AdConfig2() {}

    /**
     * Must run before any parse, because parseConfig asks this listener whether promo apps are
     * installed.
     */
    public void start(AdListener2 listener){
        this.listener = listener;

        String encoded = readCachedConfig();

        if (encoded.isEmpty()){
            downloadConfig();
        } else {
            AdUtils.log("get file info encoded: " + encoded);
            String json = AdUtils.decodeText(encoded);
            AdUtils.log("get file info: " + json);

            // preloadAds runs here only if the cached config parsed; the download below runs in
            // either case so the cache gets refreshed.
            if (parseConfig(json, fullscreenChances, bannerPlacements, mrecPlacements))
                listener.preloadAds();
            downloadConfig();
        }
    }

    /**
     * Sends one GET carrying device and app identifiers as query parameters. On failure it retries
     * after AdConfig.adRequestTimeoutMs, with no limit on attempts.
     */
    private void downloadConfig(){
        if (!downloading){
            AdUtils.log("Starting download");
            downloading = true;

            StringBuilder url = new StringBuilder(AdConfig.adServerUrl + "?device_type=" + AdConfig.deviceType + "&");

            url.append("module_version=" + AdConfig.moduleVersion + "&");
            url.append("app_id=" + AdConfig.appId + "&");
            url.append("app_ver=" + AdConfig.appVersion + "&");
            url.append("advertising_id=" + AdConfig.advertisingId + "&");
            url.append("software_name=" + AdConfig.softwareName + "&");
            url.append("package_name=" + AdConfig.packageName + "&");
            url.append("alt_id=" + AdConfig.altId + "&");

            url.append("isLimitAdTrackingEnabled=" + AdConfig.limitAdTracking);

            AdUtils.log("request\n" + url.toString());

            Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
            httpGet.setUrl(url.toString());
            // Thirty seconds, since libGDX takes the timeout in milliseconds.
            httpGet.setTimeOut(30000);

            Gdx.net.sendHttpRequest(httpGet, new Net.HttpResponseListener() {

                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // Cleared before handling the body, so a later call can start a new download
                    // even if the steps below throw.
                    downloading = false;

                    if (httpResponse != null){
                        String encoded = httpResponse.getResultAsString();
                        AdUtils.log("Complete download encoded\n" + encoded);

                        try {
                            // The raw encoded text is cached, the same form readCachedConfig
                            // returns, so start decodes both sources alike; a failed write only
                            // loses the cache.
                            FileHandle file = Gdx.files.local("config");
                            file.writeString(encoded, false);
                        } catch (Exception ignored) {
                        }

                        String json = AdUtils.decodeText(encoded);
                        AdUtils.log("Complete download\n" + json);

                        // Unlike the cached path in start, preloadAds runs here whether or not
                        // parsing succeeded.
                        parseConfig(json, fullscreenChances, bannerPlacements, mrecPlacements);
                        listener.preloadAds();
                    }
                }

                @Override
                public void failed(Throwable t) {
                    AdUtils.log("http failed: " + t.getMessage());
                    downloading = false;
                    // Sleeps on its own thread so the network callback thread is not blocked;
                    // downloading was cleared just above, so the retry is not skipped.
                    new Thread(){
                        @Override
                        public void run(){
                            try {
                                sleep(AdConfig.adRequestTimeoutMs);
                                downloadConfig();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                @Override
                public void cancelled() {
                }
            });
        }
    }

    /**
     * Falls back to the bundled internal file when the local file is missing, unreadable or empty,
     * and returns an empty string when both fail.
     */
    private String readCachedConfig() {
        String encoded = "";
        try {
            FileHandle cache = Gdx.files.local("config");
            encoded = cache.readString();
            AdUtils.log("Using local file");
        } catch (Exception e) {}

        if (encoded.isEmpty())
            try {
                FileHandle internal = Gdx.files.internal("config");
                encoded = internal.readString();
                AdUtils.log("Using internal file");
            } catch (Exception e) {}

        return encoded;
    }

    /**
     * Returns false only when the JSON text or ad_module_active cannot be read, before any field
     * changes. Every later section has its own try, so a failure there skips just the rest of that
     * section and the result is still true.
     */
    private boolean parseConfig(String json, ChanceMap interstitialChances, ChanceMap bannerPlacements, ChanceMap mrecPlacements){
        try {
            JsonValue root = new JsonReader().parse(json);
            // A value of 1 enables ads; any other number disables them.
            this.enabled = root.getInt("ad_module_active") == 1 ? true : false;

            try {
                if (root.has("interstitial_delay")) {
                    this.interstitialDelay = root.getInt("interstitial_delay");
                }
            } catch (Exception e) {
                interstitialDelay = 30000L;
            }

            try {
                if (root.has("after_rewarded_delay")) {
                    this.rewardedDelay = root.getInt("after_rewarded_delay");
                }
            } catch (Exception e) {
                rewardedDelay = 5000L;
            }

            try {
                JsonValue v;
                // Ad unit ids come from the "ios" or "android" block, keyed by device type; for
                // example, device type "x" reads "banner_x_id". If a key is missing, the ids read
                // before it stay updated and the rest keep their old values.
                if (AdConfig.softwareName.startsWith("IOS")){
                    v = root.get("ios");
                } else {
                    v = root.get("android");
                }

                adIds.banner = v.getString("banner_"+ AdConfig.deviceType + "_id");
                adIds.interstitial = v.getString("interstitial_"+ AdConfig.deviceType + "_id");
                adIds.rewarded = v.getString("rewarded_"+ AdConfig.deviceType + "_id");
                adIds.mrec = v.getString("mrec_"+ AdConfig.deviceType + "_id");
            } catch (Exception e) { }

            // banner_precache of 1 turns precaching on and any other number turns it off; absent
            // keys keep the earlier values.
            try {
                if (root.has("banner_precache")) {
                    this.bannerSettings.bannerPrecache = root.getInt("banner_precache") == 1 ? true : false;
                }
                if (root.has("banner_time_show")) {
                    this.bannerSettings.bannerShowTime = root.getInt("banner_time_show");
                }
                if (root.has("banner_time_load")) {
                    this.bannerSettings.bannerLoadTime = root.getInt("banner_time_load");
                }
            } catch (Exception e) {
                interstitialDelay = 30000L;
            }

            try {
                if (root.has("interstitial_delay")) {
                    this.interstitialDelay = root.getInt("interstitial_delay");
                }
            } catch (Exception e) {
                interstitialDelay = 30000L;
            }

            try {
                if (root.has("interstitial_delay")) {
                    this.interstitialDelay = root.getInt("interstitial_delay");
                }
            } catch (Exception e) {
                interstitialDelay = 30000L;
            }

            // Keeps only creatives whose app is not installed and whose stored remaining count
            // allows them. Images load asynchronously, so a kept creative may still hold its empty
            // sprite when the list is read.
            try {
                JsonValue data = root.get("promo");
                this.promo = new PromoData();
                JsonValue creatives = data.get("creatives");
                promo.creatives = new Array<>();

                for (int j = 0; j < creatives.size; j++){
                    PromoData.PromoCreative creative = new PromoData.PromoCreative();

                    creative.appId = creatives.get(j).getString("app");
                    if (listener.isAppInstalled(creative.appId))
                        continue;

                    else {
                        // remaining number of times this creative may still be offered
                        long count = Prefs.getLong(creative.appId);
                        // When Prefs returns -1 the creative counts as new: it is kept and the
                        // stored count becomes the config count minus one. With a config count of
                        // 3, successive parses store 2, 1 and 0 and keep the creative three times,
                        // then skip it. The count drops on every parse, not on every display.
                        if (count == -1l){
                            Prefs.putLong(creative.appId, creatives.get(j).getInt("count") - 1);
                        } else if (count <= 0){
                            continue;
                        } else {
                            Prefs.putLong(creative.appId, count - 1);
                        }
                    }
                    creative.id = creatives.get(j).getString("id");
                    creative.target = creatives.get(j).getString("target");
                    AdUtils.loadImage(creatives.get(j).getString("img"), creative, null, false);

                    promo.creatives.add(creative);
                }
                // Read after the loop, so a failure inside the loop leaves it at 0.
                promo.count = data.getInt("count");
            } catch (Exception e){}

            try {
                // Each entry holds an id and a chance given as a string; for example, chance "30"
                // stores 30 for that id.
                JsonValue applications = root.get("fullscreen_showing_config");
                for (int j = 0; j < applications.size; j++) {
                    String id = null, chance = null;
                    try {
                        id = applications.get(j).getString("id");
                        chance = applications.get(j).getString("chance");
                    } catch (Exception ignored) {}
                    interstitialChances.put(id, Integer.parseInt(chance));
                }
            } catch (Exception ignored) {
            }

            try {
                // Same entry layout as fullscreen_showing_config, but written straight to the
                // promoChances field rather than to a parameter.
                JsonValue promo = root.get("promo_showing_config");
                for (int i = 0; i < promo.size; i++) {
                    String id = null, chance = null;
                    try {
                        id = promo.get(i).getString("id");
                        chance = promo.get(i).getString("chance");
                    } catch (Exception ignored) {}
                    promoChances.put(id, Integer.parseInt(chance));
                }
            } catch (Exception ignored) {
            }

            try {
                JsonValue banners = root.get("banner_showing_config");
                for (int j = 0; j < banners.size; j++) {
                    String id = null;
                    // Stays -1 when show is missing or is not top, bottom or center, and the
                    // placement query answers that with HIDE.
                    int placement = -1;
                    try {
                        id = banners.get(j).getString("id");

                        String show = banners.get(j).getString("show");
                        if (show.equals("top")){
                            placement = 1;
                        } else if (show.equals("bottom")){
                            placement = 2;
                        } else if (show.equals("center")){
                            placement = 3;
                        } else if (show.equals("top")){
                            placement = 1;
                        }
                    } catch (Exception e) {}
                    bannerPlacements.put(id, placement);
                }
            } catch (Exception ignored) {}

            try {
                JsonValue banners = root.get("mrec_showing_config");
                for (int j = 0; j < banners.size; j++) {
                    String id = null;
                    int placement = -1;
                    try {
                        id = banners.get(j).getString("id");

                        String show = banners.get(j).getString("show");
                        if (show.equals("bottom")){
                            placement = 2;
                        } else if (show.equals("center")){
                            placement = 3;
                        } else if (show.equals("top")){
                            placement = 1;
                        }
                    } catch (Exception e) {}
                    mrecPlacements.put(id, placement);
                }
            } catch (Exception ignored) {}

        } catch (Exception e) {
            AdUtils.log("Error forming json: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * A disabled config never allows a show, and "onFire" is always allowed when enabled.
     * Otherwise the placement must be listed with a nonzero chance and pass a roll. nextInt(100)
     * gives 0 to 99 and the roll passes when it is not above the chance, so chance 30 passes on
     * rolls 0 to 30, 31 times in 100, and 100 or more always passes. Unlisted placements are
     * refused.
     */
    public boolean isFullscreenAllowed(String placementName) {
        boolean result = false;
        if (!enabled) {
            result = false;
        } else {
            if (placementName.equals("onFire")) {
                result = true;
            } else if (fullscreenChances == null) {
                // With no map, two coin flips must both come up true, about one time in four.
                result = AdUtils.random.nextBoolean() && AdUtils.random.nextBoolean();
            }else{
                if (fullscreenChances.containsKey(placementName)){
                    if (fullscreenChances.get(placementName) == 0 || AdUtils.random.nextInt(100) > fullscreenChances.get(placementName)) {
                        result = false;
                    } else {
                        result = true;
                    }
                } else {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Answers PLACE and records the position when it differs from currentPlacement or nothing is
     * placed, and NONE when that position is already placed. An unlisted placement or a -1 code
     * gets HIDE and clears placed. For example, two queries for a top placement give PLACE then
     * NONE; a bottom placement after that gives PLACE and sets currentPlacement to 2.
     */
    public Placement getBannerPlacement(String placementName) {
        if (!enabled){
            return Placement.NONE;
        } else {
            if (bannerPlacements.containsKey(placementName)){
                if (bannerPlacements.get(placementName) == -1){
                    placed = false;
                    return Placement.HIDE;
                } else {
                    if (currentPlacement != bannerPlacements.get(placementName) || !placed) {
                        placed = true;
                        currentPlacement = bannerPlacements.get(placementName);
                        return Placement.PLACE;
                    } else {
                        return Placement.NONE;
                    }
                }
            } else {
                placed = false;
                return Placement.HIDE;
            }
        }
    }

    /**
     * Same rules over mrecPlacements. Because currentPlacement and placed are shared, after a
     * banner is placed at top, an mrec query for top answers NONE.
     */
    public Placement getMrecPlacement(String placementName) {
        if (!enabled){
            return Placement.NONE;
        } else {
            if (mrecPlacements.containsKey(placementName)){
                if (mrecPlacements.get(placementName) == -1){
                    placed = false;
                    return Placement.HIDE;
                } else {
                    if (currentPlacement != mrecPlacements.get(placementName) || !placed) {
                        placed = true;
                        currentPlacement = mrecPlacements.get(placementName);
                        return Placement.PLACE;
                    } else {
                        return Placement.NONE;
                    }
                }
            } else {
                placed = false;
                return Placement.HIDE;
            }
        }
    }
}
