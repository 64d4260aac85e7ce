/*
 * Holds mutable static app and device values, defaulted to placeholders, which other code may
 * overwrite before requests read them.
 */
package com.lanvivik.drawing.liner;

public class AppConfig {

  /**
   * ServerClient.addDeviceParams sends every field except scale and tablet. limitAdTracking is
   * sent as "1" or "0".
   */
  public static String appVersion = "1.0.0";
  public static String model = "my_pc";
  public static String os = "win7";
  public static String device = "pc";
  public static String brand = "brand";
  public static float scale = 0f;
  public static String bundleId = "bundle_id";
  public static String store = "store";
  public static String locale = "en";
  public static String altId = "alt";
  public static String advertisingId = "device_id";
  /**
   * Defaults to true, so it is sent as "1" until changed.
   */
  public static boolean limitAdTracking = true;
  public static boolean tablet = false;
}
