// Stand-in for the ad SDK's AdView type.
package com.qualetec.iineractives.sdk.d;

public interface AdView {
}
