// Stand-in for a purchase from the store billing service: the item, the caller's payload and an order id.
package com.lanvivik.drawing.liner.billing;

public class Purchase {

  private final String sku;
  private final String payload;
  private final String orderId;

  public Purchase(String sku, String payload, String orderId) {
    this.sku = sku;
    this.payload = payload;
    this.orderId = orderId;
  }

  public String getSku() {
    return sku;
  }

  public String getPayload() {
    return payload;
  }

  public String getOrderId() {
    return orderId;
  }

  @Override
  public String toString() {
    return "Purchase(sku: " + sku + ", order: " + orderId + ", payload: " + payload + ")";
  }
}
