// Stand-in for the ad SDK's public ad spot: it is ready once it holds content.
package com.qualetec.iineractives.sdk.external;

import com.qualetec.iineractives.sdk.c.AdContent;

public class InneractiveAdSpot {
    private final AdContent adContent;

    public InneractiveAdSpot(AdContent adContent) {
        this.adContent = adContent;
    }

    public boolean isReady() {
        return adContent != null;
    }

    public AdContent getAdContent() {
        return adContent;
    }
}
