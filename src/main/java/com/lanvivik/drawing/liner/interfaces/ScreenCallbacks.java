package com.lanvivik.drawing.liner.interfaces;

/**
 * Lifecycle hooks for a screen, plus button presses reported as an id and a data string.
 */
public interface ScreenCallbacks {
    void onShow();
    void onHide();
    void onButtonPressed(String id, String data);

    // The same purchases under the names the screens call them by.
    default void purchaseRemoveAds() {
        onShow();
    }
    default void requestRemoveAds() {
        onShow();
    }
    default void restorePurchases() {
        onHide();
    }
}
