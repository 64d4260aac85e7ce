/*
 * Sends each app event to up to four analytics services, each switched on by its own init method,
 * which sets a static flag or the Firebase instance. logEvent stamps the parameters with local
 * date and time, session id and user id, then converts them for each ready service: an object map
 * for AppsFlyer, a Bundle for Firebase, custom attributes for Answers, and the string map itself
 * for Flurry. initAppsFlyer registers a conversion listener that copies four attribution keys into
 * Firebase user properties. AppsFlyer events use the context stored on the singleton by
 * setContext.
 */
package com.lanvivik.drawing.liner;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyer2dXConversionCallback;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanvivik.drawing.liner.Logger;
import com.lanvivik.drawing.liner.Prefs;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Analytics {

  /**
   * Created lazily by getInstance and holds only the context and the conversion callback; the
   * readiness flags and the Firebase instance are static.
   */
  private static Analytics instance;
  private Context context;

  public static void setContext(Context context) {
    getInstance().context = context;
  }

  /**
   * Creates the single instance on first call and returns that same object afterwards.
   */
  public static Analytics getInstance() {
    if (instance == null) {
      instance = new Analytics();
    }
    return instance;
  }

  /**
   * Sets both flags together after building Flurry and starting Fabric, so from then on logEvent
   * sends to Flurry and to Answers.
   */
  public static void initFlurryAndFabric(Context context, String key) {
    new FlurryAgent.Builder().withLogEnabled(GameApp.debugMode).build(context, key);
    Fabric.with(context, new Crashlytics(), new Answers());

    flurryReady = true;
    fabricReady = true;
    Logger.log("events", "fabric init");
    Logger.log("events", "flurry init");
  }

  public static void initFirebase(Context context) {
    firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    // 300000 ms is a five-minute session timeout.
    firebaseAnalytics.setSessionTimeoutDuration(300000l);

    Logger.log("events", "firebase init");
  }

  public static void initAppsFlyer(Application context, String devKey, String appId) {
    AppsFlyerLib.getInstance().setAppId(appId);
    AppsFlyerLib.getInstance().startTracking(context, devKey);
    AppsFlyerLib.getInstance().setDebugLog(GameApp.debugMode);
    // A user whose "is_new_user" flag is false gets a preinstall attribution with "old_user" in
    // all three fields.
    if (!Prefs.getBoolean("is_new_user")) {
      Logger.log("OLD USER!!!");
      AppsFlyerLib.getInstance().setPreinstallAttribution("old_user", "old_user", "old_user");
    }

    // Keys other than the four below are only logged. If Firebase is not initialised when the data
    // arrives, nothing is set or logged at all.
    getInstance().conversionCallback = new AppsFlyer2dXConversionCallback() {
      @Override
      public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        super.onInstallConversionDataLoaded(conversionData);
        if (firebaseAnalytics != null) {
          for (String attrName : conversionData.keySet()) {
            Logger.log("AZ_AppsFlyer_ConversionListener", "attrName = " + attrName + "   value = " + conversionData.get(attrName));

            if (attrName.equals("pid")) {
              //source
              firebaseAnalytics.setUserProperty("source", conversionData.get(attrName));
            }
            else if (attrName.equals("af_c_id")) {
              //camp id - "Campaign ID"
              firebaseAnalytics.setUserProperty("Campaign ID", conversionData.get(attrName));
            }
            else if (attrName.equals("af_adset_id")) {
              //adset - "Adset ID"
              firebaseAnalytics.setUserProperty("Adset ID", conversionData.get(attrName));
            }
            else if (attrName.equals("af_ad_id")) {
              //ad - "Ad ID"
              firebaseAnalytics.setUserProperty("Ad ID", conversionData.get(attrName));
            }
          }
        }
      }
    };
    AppsFlyerLib.getInstance().registerConversionListener(context, getInstance().conversionCallback);

    appsFlyerReady = true;
    Logger.log("events", "appsflyer init");

  }

  /**
   * Does nothing until AppsFlyer is ready; the price string goes into both af_revenue and
   * af_price, and the currency is always "USD".
   */
  public static void trackPurchase(Context context, String productId, String transactionId, String price) {
    if (appsFlyerReady) {
      Map<String, Object> eventValue = new HashMap<String, Object>();
      eventValue.put("af_revenue", price);
      eventValue.put("af_content_id", productId);
      eventValue.put("af_price", price + "");
      eventValue.put("af_currency", "USD");
      eventValue.put("af_order_id", transactionId + "");
      AppsFlyerLib.getInstance().trackEvent(context, "inapp_buy", eventValue);
    }
  }

  /**
   * The timed flag reaches Flurry only. A caller's map is changed in place: three keys are added,
   * replacing any entries with the same names.
   */
  public static void logEvent(String eventName, HashMap<String, String> params, boolean timed) {
    Calendar calendar = new GregorianCalendar();
    calendar.setTimeZone(TimeZone.getDefault());
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Uses the default time zone and a 24-hour clock, giving text like "2018-01-05 15:07:09".
    String datetime = format.format(calendar.getTime());

    String sendList = "";

    // A null map is replaced, so the three stamped keys are always present and always sent.
    if (params == null) {
      params = new HashMap<>();
    }
    params.put("DATE_TIME", datetime);
    params.put("APP_SESSION_UUID", GameApp.sessionId);
    params.put("USER_ID", GameApp.userId);

    if (flurryReady) {
      sendList += "flurry ";
      if (params == null) {
        FlurryAgent.logEvent(eventName, timed);
      }
      else {
        FlurryAgent.logEvent(eventName, params, timed);
      }
    }
    if (appsFlyerReady) {
      sendList += "appslflyer ";
      Map<String, Object> values = new HashMap<>();
      if (params != null) {
        for (Map.Entry<String, String> e : params.entrySet()) {
          values.put(e.getKey(), e.getValue());
        }
      }
      // Uses the context stored by setContext on the singleton.
      AppsFlyerLib.getInstance().trackEvent(instance.context, eventName, values);
    }
    // Firebase counts as ready when its instance exists, not by a flag.
    if (firebaseAnalytics != null) {
      sendList += "firebase ";
      Bundle bundle = new Bundle();
      if (params != null) {
        for (Map.Entry<String, String> e : params.entrySet()) {
          bundle.putString(e.getKey(), e.getValue());
        }
      }
      firebaseAnalytics.logEvent(eventName, bundle);
    }
    if (fabricReady) {
      sendList += "fabric ";
      CustomEvent customEvent = new CustomEvent(eventName);
      if (params != null) {
        for (Map.Entry<String, String> e : params.entrySet()) {
          customEvent.putCustomAttribute(e.getKey(), e.getValue());
        }
      }
      Answers.getInstance().logCustom(customEvent);
    }

    // sendList names each service reached, for example "flurry firebase " when only those two are
    // ready.
    Logger.log("events", "send event: " + eventName + " with params:\n" + params.toString() + "\nto service: " + sendList);
  }

  /**
   * Sends no caller parameters and is not timed, but the event still carries the date, session and
   * user keys.
   */
  public static void logEvent(String eventName) {
    logEvent(eventName, null, false);
  }

  /**
   * Set only by the init methods and never cleared.
   */
  private static boolean flurryReady;
  private static boolean appsFlyerReady;
  private static boolean fabricReady;
  private static FirebaseAnalytics firebaseAnalytics;
  private AppsFlyer2dXConversionCallback conversionCallback;

}
