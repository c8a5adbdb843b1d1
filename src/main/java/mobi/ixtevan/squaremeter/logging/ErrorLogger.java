package mobi.ixtevan.squaremeter.logging;

import android.util.Log;

/**
 * Writes debug messages and caught exceptions to the log under one tag.
 */
public class ErrorLogger {

    private static final String TAG = "SquareMeter";

    /**
     * Any value is logged as its text, e.g. a response body or a model object.
     */
    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
