// Stand-in for the AppsFlyer tracking library (obfuscated class name kept): records the events it tracks once started.
package com.aperflyyer;

import android.app.Application;
import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class i {

  private static i instance;

  /** Tracked events in order: name and values. */
  public final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();
  public String appId;
  public String devKey;
  public boolean debugLog;
  public String[] userData;
  public AppsFlyer2dXConversionCallback conversionCallback;

  public static i c() {
    if (instance == null) {
      instance = new i();
    }
    return instance;
  }

  /** Sets the app id. */
  public void a(String id) {
    appId = id;
  }

  /** Starts tracking with the developer key. */
  public void a(Application application, String key) {
    devKey = key;
  }

  /** Turns debug logging on or off. */
  public void a(boolean enabled) {
    debugLog = enabled;
  }

  /** Keeps three values that describe the user. */
  public void a(String first, String second, String third) {
    userData = new String[] {first, second, third};
  }

  /** Registers the conversion-data callback. */
  public void a(Context context, AppsFlyer2dXConversionCallback callback) {
    conversionCallback = callback;
  }

  /** Tracks an event; events before the start are dropped. */
  public void a(Context context, String eventName, Map<String, Object> values) {
    if (devKey != null) {
      events.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(eventName, new HashMap<>(values)));
    }
  }
}
