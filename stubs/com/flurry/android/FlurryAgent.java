// Stand-in for the Flurry analytics agent: records each event it is given once it is built.
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

  /** Logged events in order: name and parameters. */
  public static final List<Map.Entry<String, Map<String, String>>> events = new ArrayList<>();
  public static String apiKey;

  public static void logEvent(String eventName, boolean timed) {
    logEvent(eventName, new HashMap<String, String>(), timed);
  }

  public static void logEvent(String eventName, Map<String, String> params, boolean timed) {
    if (apiKey != null) {
      events.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(eventName, new HashMap<>(params)));
    }
  }

  public static class Builder {
    private boolean logEnabled;

    public Builder withLogEnabled(boolean enabled) {
      logEnabled = enabled;
      return this;
    }

    public void build(Context context, String key) {
      apiKey = key;
    }
  }
}
