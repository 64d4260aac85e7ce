// Stand-in for the ad SDK's AdRenderer type.
package com.qualetec.iineractives.sdk.d;

public interface AdRenderer {
}
