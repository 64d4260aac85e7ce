// Stand-in for the ad SDK's AdInfo type.
package com.qualetec.iineractives.sdk.d;

public interface AdInfo {
}
