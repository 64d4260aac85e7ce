package com.lanvivik.drawing.liner.interfaces;

/**
 * The store purchases the screens start: remove ads, restore earlier purchases, and buy a product
 * (its sku and a payload).
 */
public interface ScreenCallbacks {
    void purchaseRemoveAds();
    void restorePurchases();
    void purchase(String sku, String payload);
}
