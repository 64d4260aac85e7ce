// Stand-in for the store billing service's list of items the user owns.
package com.lanvivik.drawing.liner.billing;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

  private final List<Purchase> purchases;

  public Inventory(List<Purchase> purchases) {
    this.purchases = new ArrayList<>(purchases);
  }

  public List<Purchase> getAllPurchases() {
    return purchases;
  }
}
