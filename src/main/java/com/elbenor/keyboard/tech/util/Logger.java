/*
 * Sends a tagged error message with its throwable to Android's log at error level.
 */
package com.elbenor.keyboard.tech.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
