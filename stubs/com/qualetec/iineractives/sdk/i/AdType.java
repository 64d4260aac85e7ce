// Stand-in for the ad SDK's ad types, as far as they are named here.
package com.qualetec.iineractives.sdk.i;

public enum AdType {
    RETURNED_ADTYPE_VAST
}
