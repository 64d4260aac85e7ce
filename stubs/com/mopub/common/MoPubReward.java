// Stand-in for the MoPub reward handed over when a rewarded video completes.
package com.mopub.common;

public class MoPubReward {

  public final String label;
  public final int amount;

  public MoPubReward(String label, int amount) {
    this.label = label;
    this.amount = amount;
  }
}
