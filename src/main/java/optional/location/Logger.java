/*
 * Thin wrappers over android.util.Log that tag each SDK line "BDLocation", at debug, info and
 * warning levels plus an error level that also logs a throwable's stack trace.
 */
package optional.location;

import android.util.Log;

/**
 * The location SDK's log lines, under one tag.
 */
public final class Logger {
    private static final String TAG = "BDLocation";

    private Logger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
