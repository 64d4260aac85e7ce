// Stand-in for the ad SDK's ad request, as far as the content hands it on.
package com.qualetec.iineractives.sdk.c;

public class AdRequest {
    private final boolean allowFullscreen;

    public AdRequest(boolean allowFullscreen) {
        this.allowFullscreen = allowFullscreen;
    }

    public boolean getAllowFullscreen() {
        return allowFullscreen;
    }
}
