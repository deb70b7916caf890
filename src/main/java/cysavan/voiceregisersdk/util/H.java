/*
 * Static Android logging helpers. The i, d and varargs e methods build the tag as TAG plus the
 * caller's class name, and they run String.format only when arguments are passed.
 */
package cysavan.voiceregisersdk.util;

import android.util.Log;

public class H {
    public static final String TAG = "HJ Debug Info:";

    /**
     * When true, i and d return before logging, while both e methods always log.
     */
    private static boolean notdebug = false;

    public static void i(String className, String logStr, Object... param) {
        if (notdebug) return;
        // With no arguments the message is logged as is, so a literal % in it never reaches
        // String.format.
        if (param.length > 0) {
            Log.i(TAG + className, String.format(logStr, param));
        } else {
            Log.i(TAG + className, logStr);
        }
    }

    public static void d(String className, String logStr, Object... param) {
        if (notdebug) return;
        if (param.length > 0) {
            Log.d(TAG + className, String.format(logStr, param));
        } else {
            Log.d(TAG + className, logStr);
        }
    }

    public static void e(String className, String logStr, Object... param) {
        if (param.length > 0) {
            Log.e(TAG + className, String.format(logStr, param));
        } else {
            Log.e(TAG + className, logStr);
        }
    }

    /**
     * Java picks this over the varargs e when the third argument is an Exception. It logs under
     * TAG alone with the stack trace attached.
     */
    public static void e(String prefix, String error, Exception e) {
        Log.e(TAG, "error=" + error, e);
    }
}
