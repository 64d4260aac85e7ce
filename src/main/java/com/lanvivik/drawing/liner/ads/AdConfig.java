/*
 * Holds ad settings as public static fields that any code can read or overwrite at runtime;
 * identifier fields start empty, while module version, server URL and the millisecond timing
 * values carry defaults.
 */
package com.lanvivik.drawing.liner.ads;

public class AdConfig {

    public static String appId = "";
    public static String appVersion = "";
    public static String advertisingId = "";
    public static String deviceType = "";
    public static String moduleVersion = "2.0.0";
    public static String altId = "alt";
    public static String  packageName = "bundle";
    public static String softwareName = "software_name";
    public static boolean limitAdTracking = false;
    public static String orientation = "land";
    public static String adServerUrl = "https://ad.server.example/ad.php";
    public static int adRequestTimeoutMs = 20000;
    public static int adRetryDelayMs = 5000;

}
