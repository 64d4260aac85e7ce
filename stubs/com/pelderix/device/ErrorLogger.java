// Stand-in for the device SDK's internal error log: writes the message to the Android log.
package com.pelderix.device;

import android.util.Log;

class ErrorLogger {
    static void log(String message) {
        Log.e("ErrorLogger", String.valueOf(message));
    }
}
