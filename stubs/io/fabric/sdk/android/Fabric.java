// Stand-in for Fabric's start-up entry: starts the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

  private static final Map<Class<?>, Object> kits = new HashMap<>();

  /**
   * Ignores the context and only stores both kits for getKit, starting neither, whereas the real
   * Fabric.with initializes each kit it is given.
   */
  public static void with(Context context, Crashlytics crashlytics, Answers answers) {
    kits.put(Crashlytics.class, crashlytics);
    kits.put(Answers.class, answers);
  }

  public static <T> T getKit(Class<T> type) {
    return type.cast(kits.get(type));
  }
}
