/*
 * Stand-in for the plug-in host framework's logger: writes to android.util.Log.
 * The host app brings the real one; this file is not packaged.
 */
package com.renvanex.ymnsdk.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "ymnsdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
