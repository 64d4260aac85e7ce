// Stand-in for the MoPub SDK's start-up settings (the ad unit that starts it and the mediated networks).
package com.mopub.common;

import java.util.ArrayList;
import java.util.List;

public class SdkConfiguration {

  public final String adUnitId;
  public final List<String> networksToInit;

  private SdkConfiguration(Builder builder) {
    adUnitId = builder.adUnitId;
    networksToInit = builder.networks;
  }

  public static class Builder {
    private final String adUnitId;
    private List<String> networks = new ArrayList<>();

    public Builder(String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder withNetworksToInit(List<String> networks) {
      this.networks = networks;
      return this;
    }

    public SdkConfiguration build() {
      return new SdkConfiguration(this);
    }
  }
}
