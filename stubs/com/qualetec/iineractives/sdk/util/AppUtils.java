// Stand-in for the ad SDK's app helpers: the host's package name, from its process name.
package com.qualetec.iineractives.sdk.util;

import android.app.Application;

public class AppUtils {
    public static String getPackageName() {
        return Application.getProcessName();
    }
}
