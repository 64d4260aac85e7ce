package com.lanvivik.drawing.liner.ads;

/**
 * Global static values. The two timing fields are in milliseconds, going by their names.
 */
public class AdConfig {

    public static String appId = "";
    public static String userId = "";
    public static String sessionId = "";
    public static String campaign = "";
    public static String appVersion = "2.0.0";
    public static String variant = "alt";
    public static String  bundleKey = "bundle";
    public static String softwareNameKey = "software_name";
    public static boolean debugMode = false;
    public static String orientation = "land";
    public static String adServerUrl = "https://ad.server.example/ad.php";
    public static int adRequestTimeoutMs = 20000;
    public static int adRetryDelayMs = 5000;

}
