package com.lanvivik.drawing.liner.interfaces;

/**
 * Lifecycle hooks for a screen, plus button presses reported as an id and a data string.
 */
public interface ScreenCallbacks {
    void purchaseRemoveAds();
    void restorePurchases();
    void purchase(String sku, String payload);

    // The same purchases under the names the screens call them by.
    default void requestRemoveAds() {
        purchaseRemoveAds();
    }
}
