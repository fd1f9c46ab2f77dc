package com.lorsaria.smartbackuprestore.utils.logger;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log, so all app logging goes through one place.
 */
public class CustomLog {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }
}
