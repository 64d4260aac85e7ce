/*
 * Checks Analytics.logEvent under Robolectric. The first test gives libGDX a Gdx.app that answers
 * only getPreferences and starts every analytics service. It then logs one event and checks that
 * the newest entry recorded by Flurry, AppsFlyer, Firebase and Answers carries that event's name
 * and "place" value. The second test shifts the default time zone so the local hour is near 15,
 * then reads the hour back from the DATE_TIME stamp that logEvent puts into the passed map.
 */
package com.lanvivik.drawing.liner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

  /**
   * Returns the newest element; on an empty list, get(-1) throws.
   */
  private static <T> T last(List<T> list) {
    return list.get(list.size() - 1);
  }

  @Test
  public void logEventReachesEveryStartedService() {
    Application app = RuntimeEnvironment.getApplication();
    // The game's settings store, as the running game has it (AppsFlyer's set-up reads it).
    Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {com.badlogic.gdx.Application.class}, (proxy, method, args) -> method.getName().equals("getPreferences")
            ? new AndroidPreferences(app.getSharedPreferences((String) args[0], Context.MODE_PRIVATE)) : null);
    // Built only once Gdx.app is set; every proxy method except getPreferences returns null.
    new Prefs();
    Analytics.setContext(app);
    Analytics.initFlurryAndFabric(app, "flurry-key");
    Analytics.initFirebase(app);
    Analytics.initAppsFlyer(app, "dev-key", "app-id");
    HashMap<String, String> params = new HashMap<>();
    params.put("place", "top");

    Analytics.logEvent("banner_show", params, false);

    // Only Flurry's copy is checked for DATE_TIME.
    Map.Entry<String, Map<String, String>> flurry = last(FlurryAgent.events);
    assertEquals("banner_show", flurry.getKey());
    assertEquals("top", flurry.getValue().get("place"));
    assertTrue(flurry.getValue().containsKey("DATE_TIME"));
    Map.Entry<String, Map<String, Object>> appsFlyer = last(AppsFlyerLib.getInstance().events);
    assertEquals("banner_show", appsFlyer.getKey());
    assertEquals("top", appsFlyer.getValue().get("place"));
    Map.Entry<String, Bundle> firebase = last(FirebaseAnalytics.getInstance(app).events);
    assertEquals("banner_show", firebase.getKey());
    assertEquals("top", firebase.getValue().getString("place"));
    CustomEvent answers = last(Answers.getInstance().events);
    assertEquals("banner_show", answers.name);
    assertEquals("top", answers.attributes.get("place"));
  }

  @Test
  public void anAfternoonEventIsStampedWithItsAfternoonHour() {
    TimeZone zone = TimeZone.getDefault();
    // A zone where it is about 15:00 now.
    int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
    try {
      HashMap<String, String> params = new HashMap<>();
      Analytics.logEvent("banner_show", params, false);
      String stamp = params.get("DATE_TIME");
      // Characters 11 and 12 are parsed as the hour; asking for 12 or more still passes if 15
      // turns to 16 before the stamp is made.
      assertTrue(stamp, Integer.parseInt(stamp.substring(11, 13)) >= 12);
    } finally {
      // The default zone is JVM-wide, so it is restored even when the check fails.
      TimeZone.setDefault(zone);
    }
  }
}
