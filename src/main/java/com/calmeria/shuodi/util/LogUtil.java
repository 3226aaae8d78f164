package com.calmeria.shuodi.util;

import android.util.Log;

import com.calmeria.shuodi.BuildConfig;

/**
 * Debug logging, silent in release builds.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // DEBUG is false in release builds, so nothing is logged there. The caller still builds
        // msg.
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
