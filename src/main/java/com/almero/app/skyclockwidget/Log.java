package com.almero.app.skyclockwidget;

/**
 * Writes to android.util.Log under one tag, naming the calling class and method, so that an
 * empty message still says where it came from. v and d are written only in debug builds.
 */
public final class Log {
    private static final String TAG = "SkyClockWidget";

    public static void v(String msg) {
        if (BuildConfig.DEBUG) android.util.Log.v(TAG, caller() + msg);
    }

    public static void d(String msg) {
        if (BuildConfig.DEBUG) android.util.Log.d(TAG, caller() + msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, caller() + msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, caller() + msg);
    }

    /** Class and method two frames up: the one that called v, d, i or e. */
    private static String caller() {
        StackTraceElement frame = new Throwable().getStackTrace()[2];
        String className = frame.getClassName();
        return className.substring(className.lastIndexOf('.') + 1) + "." + frame.getMethodName() + "(): ";
    }
}
