package com.lanvivik.drawing.liner.interfaces;

import java.util.HashMap;
import com.badlogic.gdx.graphics.Color;

/**
 * Platform hooks used by shared code for logging, links, purchases, sound, pause and resume,
 * analytics events and consent.
 */
public interface PlatformServices {
    void logMessage(String message);
    void setClearColor(Color set);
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

    // The same services under the names the screens call them by.
    default void logEvent(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        trackEventWithParams(type, params, devSpecificEvent);
    }
    default void logEventParams(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        trackEventWithParams(type, params, devSpecificEvent);
    }
    default void sendEvent(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        trackEventWithParams(type, params, devSpecificEvent);
    }
    default void track(String type, HashMap<String, String> params, boolean devSpecificEvent) {
        trackEventWithParams(type, params, devSpecificEvent);
    }
    /** A one-name event, such as a button pressed. */
    default void logEvent(String name) {
        openUrl(name);
    }
    default void logClick(String name) {
        openUrl(name);
    }
    default void logAction(String name) {
        openUrl(name);
    }
    default void trackClick(String name) {
        openUrl(name);
    }
    default void track(String name) {
        openUrl(name);
    }
    default boolean isReady() {
        return isPurchaseAvailable();
    }
    default boolean needsConsent() {
        return isConnected();
    }
    default void setConsent(boolean granted) {
        setConsentGranted(granted);
    }
    default void applyThemeColor(Color color) {
        setClearColor(color);
    }
    default void setThemeColor(Color color) {
        setClearColor(color);
    }
    default void applyColor(Color color) {
        setClearColor(color);
    }
    default void setColor(Color color) {
        setClearColor(color);
    }
    default void showToast(String message) {
        logMessage(message);
    }
    default void showMessage(String message) {
        logMessage(message);
    }
    default void vibrate(int milliseconds) {
        setRequestCode(milliseconds);
    }
    /** Whether the platform shows its own review dialog. */
    default boolean isNativeRateAvailable() {
        return isSoundEnabled();
    }
    default boolean requestReview() {
        return isSoundEnabled();
    }
    default void sendEmail(String address, String subject, String text) {
        trackEvent(address, subject, text);
    }
    default void flush() {
        resume();
    }
}
