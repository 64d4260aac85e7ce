// Stand-in for the ad SDK's FullscreenRenderer.
package com.qualetec.iineractives.sdk.h;

import com.qualetec.iineractives.sdk.d.AdRenderer;

public class FullscreenRenderer implements AdRenderer {
}
