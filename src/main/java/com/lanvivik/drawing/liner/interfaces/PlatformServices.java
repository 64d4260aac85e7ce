package com.lanvivik.drawing.liner.interfaces;

import java.util.HashMap;

/**
 * Platform hooks used by shared code for logging, links, purchases, sound, pause and resume,
 * analytics events and consent.
 */
public interface PlatformServices {
    void showToast(String message);
    void setThemeColor(com.badlogic.gdx.graphics.b_2 set);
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

    // The same services under the names the screens call them by.
    default void logEventParams(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        logEvent(type, params, devSpecificEvent);
    }
    default void sendEvent(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        logEvent(type, params, devSpecificEvent);
    }
    default void track(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        logEvent(type, params, devSpecificEvent);
    }
    default void trackEventWithParams(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        logEvent(type, params, devSpecificEvent);
    }
    /** A one-name event, such as a button pressed. */
    default void openUrl(String name) {
        logEvent(name);
    }
    default void logClick(String name) {
        logEvent(name);
    }
    default void logAction(String name) {
        logEvent(name);
    }
    default void trackClick(String name) {
        logEvent(name);
    }
    default void track(String name) {
        logEvent(name);
    }
    default void setConsent(boolean granted) {
        setConsentGranted(granted);
    }
    default void applyThemeColor(com.badlogic.gdx.graphics.b_2 color) {
        setThemeColor(color);
    }
    default void applyColor(com.badlogic.gdx.graphics.b_2 color) {
        setThemeColor(color);
    }
    default void setColor(com.badlogic.gdx.graphics.b_2 color) {
        setThemeColor(color);
    }
    default void showMessage(String message) {
        showToast(message);
    }
    /** Whether the platform shows its own review dialog. */
    default boolean requestReview() {
        return isNativeRateAvailable();
    }
    default void flush() {
        refreshBanner();
    }
}
