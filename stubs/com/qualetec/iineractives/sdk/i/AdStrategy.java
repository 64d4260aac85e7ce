// Stand-in for the ad SDK's ad playback strategy type.
package com.qualetec.iineractives.sdk.i;

public interface AdStrategy {
}
