/*
 * Checks that the first-start time written on the first launch survives a later launch, because
 * the "first" flag allows the write once and is then turned off.
 */
package com.lanvivik.single.stroke.drawing.puzzle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreUtilTest {

  /** What GameLauncher.saveTime does on each launch. */
  private static void launch(Context context, long now) {
    // The time is stored only while "first" reads true. The test relies on a fresh "first" key
    // reading true, otherwise nothing is written and 0 would be read.
    if (SharedPreUtil.getBoolean(context, "first")) {
      SharedPreUtil.put(context, "firstStartTime", now);
      SharedPreUtil.put(context, "first", false);
    }
  }

  @Test
  public void firstStartTimeIsKeptAcrossLaunches() {
    Context context = RuntimeEnvironment.getApplication();
    launch(context, 1000L);
    launch(context, 2000L);
    // Reads the raw preferences file rather than going through SharedPreUtil, so the check covers
    // what was persisted: 1000 from the first launch, not 2000 from the second.
    assertEquals(1000L, context.getSharedPreferences(SharedPreUtil.FILE_NAME, Context.MODE_PRIVATE).getLong("firstStartTime", 0));
  }
}
