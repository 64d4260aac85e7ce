// Stand-in for the ad SDK's fullscreen VAST video strategy.
package com.qualetec.iineractives.sdk.i;

public class VastFullscreenStrategy implements AdStrategy {
}
