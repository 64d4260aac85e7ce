// Stand-in for Firebase Analytics: records each event and user property it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  /** Logged events in order: name and parameters. */
  public final List<Map.Entry<String, Bundle>> events = new ArrayList<>();
  public final Map<String, String> userProperties = new HashMap<>();
  public long sessionTimeoutMillis;

  public static FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setSessionTimeoutDuration(long millis) {
    sessionTimeoutMillis = millis;
  }

  public void setUserProperty(String name, String value) {
    userProperties.put(name, value);
  }

  /**
   * Keeps each event in memory with a copy of its parameters and sends nothing, unlike Firebase,
   * which uploads logged events.
   */
  public void logEvent(String name, Bundle params) {
    events.add(new AbstractMap.SimpleEntry<>(name, new Bundle(params)));
  }
}
