/*
 * Wraps android.util.Log behind static flags: every call drops a null message or throwable and
 * logs only while isDebug is true.
 */
package com.garnerel.chart.util;

import android.util.Log;

public class LogUtils {

    /**
     * The flags start as true and the class has no setter for them, so every level logs.
     */
    private static boolean isDebug = true;
    private static boolean isEEnable = true;
    private static boolean isDEnable = true;
    private static boolean isWEnable = true;
    private static boolean isLEnable = true;
    private static boolean isIEnable = true;

    /**
     * Writes at info level and checks only isDebug, not isLEnable.
     */
    public static void l(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike the Throwable overload, this checks only isDebug, not isWEnable.
     */
    public static void w(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (tr == null) {
            return;
        }
        if (isDebug && isWEnable) {
            Log.w(tag, tr);
        }
    }

    public static void d(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebug && isDEnable) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebug && isIEnable) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            return;
        }
        if (isDebug && isEEnable) {
            Log.e(tag, msg);
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
