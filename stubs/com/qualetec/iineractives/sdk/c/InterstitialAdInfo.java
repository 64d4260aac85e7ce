// Stand-in for the ad SDK's interstitial ad info.
package com.qualetec.iineractives.sdk.c;

import com.qualetec.iineractives.sdk.d.AdInfo;

public class InterstitialAdInfo implements AdInfo {
    private final String name;

    public InterstitialAdInfo(String name) {
        this.name = name;
    }

    @Override public String toString() {
        return "InterstitialAdInfo(" + name + ")";
    }
}
