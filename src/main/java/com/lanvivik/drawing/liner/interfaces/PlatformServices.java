package com.lanvivik.drawing.liner.interfaces;

import java.util.HashMap;
import com.badlogic.gdx.graphics.Color;

/**
 * Platform hooks used by shared code for logging, links, purchases, sound, pause and resume,
 * analytics events and consent.
 */
public interface PlatformServices {
    void showToast(String message);
    void setThemeColor(Color set);
    void logEvent(String name);
    void vibrate(int milliseconds);
    boolean needsConsent();
    boolean isReady();
    boolean isNativeRateAvailable();
    void refreshBanner();
    void initPlatform();
    void sendEmail(String address, String subject, String text);
    void logEvent(String type, HashMap<String, String> params, boolean devSpecificEvent);
    void setConsentGranted(boolean granted);

    // The same service under the name one screen calls it by.
    default boolean requestReview() {
        return isNativeRateAvailable();
    }
}
