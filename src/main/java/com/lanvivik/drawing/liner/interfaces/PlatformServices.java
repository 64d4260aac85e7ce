package com.lanvivik.drawing.liner.interfaces;

import java.util.HashMap;
import com.badlogic.gdx.graphics.Color;

/**
 * Platform hooks used by shared code for toasts, analytics events, vibration, consent, the
 * platform's start-up and readiness, its review dialog, the banner and support e-mail.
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
}
