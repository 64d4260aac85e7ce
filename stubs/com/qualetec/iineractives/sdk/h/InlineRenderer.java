// Stand-in for the ad SDK's InlineRenderer.
package com.qualetec.iineractives.sdk.h;

import com.qualetec.iineractives.sdk.d.AdRenderer;

public class InlineRenderer implements AdRenderer {
}
