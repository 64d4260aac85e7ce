// Stand-in for the ad SDK's log: writes to the Android log.
package com.qualetec.iineractives.sdk.util;

import android.util.Log;

public class IAlog {
    public static void info(String message) {
        Log.i("IAlog", message);
    }
}
