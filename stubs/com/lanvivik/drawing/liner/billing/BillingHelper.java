// Stand-in for the store's in-app billing service: setup succeeds, nothing is owned, and every purchase is cancelled
// (unpaid) unless a test's own call has told it to report that item as bought. It never grants anything by itself.
package com.lanvivik.drawing.liner.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingHelper {

  public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
  }

  public interface QueryInventoryListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
  }

  public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
  }

  public interface ConsumeFinishedListener {
    void onConsumeFinished(Purchase purchase, BillingResult result);
  }

  /** Items a test has said the store reports as bought on their next purchase flow. */
  private static final Set<String> paidInTest = new HashSet<>();
  /** Items bought and not consumed; kept for the process's life, as the store keeps them for the account. */
  private static final List<Purchase> owned = new ArrayList<>();

  public boolean setupDone;
  private boolean debugLogging;
  private final String publicKey;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public BillingHelper(Context context, String base64PublicKey) {
    publicKey = base64PublicKey;
  }

  /** Test-only: the next purchase flow of this item ends paid. */
  public static void reportPurchaseInTest(String sku) {
    paidInTest.add(sku);
  }

  public void setDebugLogging(boolean enabled) {
    debugLogging = enabled;
  }

  public void startSetup(final SetupFinishedListener listener) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        setupDone = true;
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
      }
    });
  }

  public void queryInventoryAsync(final QueryInventoryListener listener) {
    final Inventory inventory = new Inventory(owned);
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onInventoryQueried(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
      }
    });
  }

  /** Ends any async operation still marked as running; the stand-in's operations never block each other. */
  public void endAsyncOperation() {
  }

  public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final PurchaseFinishedListener listener, String payload) {
    final BillingResult result;
    final Purchase purchase;
    if (paidInTest.remove(sku)) {
      purchase = new Purchase(sku, payload, UUID.randomUUID().toString());
      owned.add(purchase);
      result = new BillingResult(BillingResult.OK, "Success");
    } else {
      purchase = null;
      result = new BillingResult(BillingResult.USER_CANCELED, "User canceled.");
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onPurchaseFinished(result, purchase);
      }
    });
  }

  public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
    final boolean wasOwned = owned.remove(purchase);
    handler.post(new Runnable() {
      @Override
      public void run() {
        listener.onConsumeFinished(purchase, wasOwned
            ? new BillingResult(BillingResult.OK, "Successful consume of sku " + purchase.getSku())
            : new BillingResult(BillingResult.ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
      }
    });
  }

  /** The stand-in starts no store activity, so no activity result is its own. */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }
}
