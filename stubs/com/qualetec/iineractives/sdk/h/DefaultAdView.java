// Stand-in for the ad SDK's default ad view.
package com.qualetec.iineractives.sdk.h;

import com.qualetec.iineractives.sdk.d.AdView;

public class DefaultAdView implements AdView {
}
