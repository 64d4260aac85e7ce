// Stand-in for the Fabric Answers kit: records each custom event it is given once Fabric has started it.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {

  public final List<CustomEvent> events = new ArrayList<>();

  /** The kit Fabric started, or null before that. */
  public static Answers getInstance() {
    return io.fabric.sdk.android.Fabric.getKit(Answers.class);
  }

  public void logCustom(CustomEvent event) {
    events.add(event);
  }
}
