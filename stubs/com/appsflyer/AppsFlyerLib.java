// Stand-in for the AppsFlyer tracking library: records the events it tracks once started.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

  private static AppsFlyerLib instance;

  /** Tracked events in order: name and values. */
  public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
  public String appId;
  public String devKey;
  public boolean debugLog;
  public String[] preinstallAttribution;
  public AppsFlyer2dXConversionCallback conversionCallback;

  public static AppsFlyerLib getInstance() {
    if (instance == null) {
      instance = new AppsFlyerLib();
    }
    return instance;
  }

  /** Sets the app id. */
  public void setAppId(String id) {
    appId = id;
  }

  /** Starts tracking with the developer key. */
  public void startTracking(Application application, String key) {
    devKey = key;
  }

  /** Turns debug logging on or off. */
  public void setDebugLog(boolean enabled) {
    debugLog = enabled;
  }

  /** Keeps the install's pre-install attribution: media source, campaign and site id. */
  public void setPreinstallAttribution(String mediaSource, String campaign, String siteId) {
    preinstallAttribution = new String[] {mediaSource, campaign, siteId};
  }

  /** Registers the conversion-data callback. */
  public void registerConversionListener(Context context, AppsFlyer2dXConversionCallback callback) {
    conversionCallback = callback;
  }

  /** Tracks an event; events before the start are dropped. */
  public void trackEvent(Context context, String eventName, Map<String, Object> values) {
    if (devKey != null) {
      events.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(eventName, new HashMap<>(values)));
    }
  }
}
