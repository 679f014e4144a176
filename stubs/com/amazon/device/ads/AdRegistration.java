/*
 * Stand-in for Amazon mobile ads' AdRegistration (com.amazon.device.ads.AdRegistration), which is
 * not served: logs the app key and the logging and testing switches it is given.
 */
package com.amazon.device.ads;

import android.util.Log;

public class AdRegistration {

    private static final String TAG = "AdRegistration";

    public static void setAppKey(String appKey) {
        Log.i(TAG, "app key " + appKey);
    }

    public static void enableLogging(boolean enable) {
        Log.i(TAG, "logging " + enable);
    }

    public static void enableTesting(boolean enable) {
        Log.i(TAG, "testing " + enable);
    }
}
