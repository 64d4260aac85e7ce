// Stand-in for the MoPub ad SDK's entry point: an ad network on this machine that has no fill unless a test says otherwise.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

  /** Test switches: ad requests fill; a shown full-screen ad is tapped before it closes; a shown video is closed before its end; GDPR applies to this user. */
  public static boolean testFill;
  public static boolean testClick;
  public static boolean testCloseEarly;
  public static boolean testGdprApplies;

  private static PersonalInfoManager personalInfoManager;

  /** The listener is called on the main thread once the SDK is ready, as the real SDK does after its start-up. */
  public static void initializeSdk(final Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
    post(new Runnable() {
      @Override
      public void run() {
        if (personalInfoManager == null) {
          personalInfoManager = new PersonalInfoManager(context.getApplicationContext());
        }
        if (listener != null) {
          listener.onInitializationFinished();
        }
      }
    });
  }

  public static boolean isSdkInitialized() {
    return personalInfoManager != null;
  }

  /** Null until the start-up has finished. */
  public static PersonalInfoManager getPersonalInformationManager() {
    return personalInfoManager;
  }

  /** Runs a callback on the main thread, where the SDK delivers its callbacks. */
  public static void post(Runnable callback) {
    new Handler(Looper.getMainLooper()).post(callback);
  }

  // Lifecycle hooks: the stand-in keeps no per-activity state.
  public static void onStart(Activity activity) { }

  public static void onStop(Activity activity) { }

  public static void onRestart(Activity activity) { }

  public static void onResume(Activity activity) { }

  public static void onPause(Activity activity) { }

  public static void onBackPressed(Activity activity) { }
}
