package com.lanvivik.drawing.liner.interfaces;

import java.util.HashMap;

/**
 * Platform hooks used by shared code for logging, links, purchases, sound, pause and resume,
 * analytics events and consent.
 */
public interface PlatformServices {
    void logMessage(String message);
    void setClearColor(com.badlogic.gdx.graphics.b_2 set);
    void openUrl(String url);
    void setRequestCode(int requestCode);
    boolean isConnected();
    boolean isPurchaseAvailable();
    boolean isSoundEnabled();
    void resume();
    void pause();
    void trackEvent(String category, String action, String value);
    void trackEventWithParams(String type, HashMap<String, String> params, boolean devSpecificEvent);
    void setConsentGranted(boolean granted);
}
