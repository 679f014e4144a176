package com.soltador.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryAnalytics {

    private static final String TAG = FlurryAnalytics.class.getSimpleName();

    public static final String FLURRY_ANALYTICS_KEY_TEST = "YOUR_FLURRY_TEST_KEY";

    private static Context mContext;
    private static boolean mIsInitialized = false;
    private static boolean mIsDebugMode = false;

    /**
     * Initializes the the Analytics with <code>Application Context</code> and
     * Analytics Key.
     * 
     * @param context
     *            * Application Context.
     * @param AppKey
     *            * Flurry Analytics Key.
     * @param isDevMode
     *            * Uses the test key and enables logging when true.
     */
    public static void init(Context context, String AppKey, boolean isDevMode) {
        // In dev mode the test key constant replaces AppKey for the init call.
        new FlurryAgent.Builder().build(context, (isDevMode) ? FLURRY_ANALYTICS_KEY_TEST
                : AppKey);
        FlurryAgent.onStartSession(context);

        // This context is kept for the no-argument onDestroy().
        mContext = context;

        // The flag is set only after both FlurryAgent calls return, so if either throws, the
        // tracking methods keep refusing.
        mIsInitialized = true;
        mIsDebugMode = isDevMode;
    }

    /**
     * Call from <code>Activity onDestroy</code> method.
     */
    public static void onDestroy() {
        onDestroy(mContext);
    }

    /**
     * Call from <code>Activity onDestroy</code> method.
     * 
     * @param context
     */
    public static void onDestroy(Context context) {
        try {
            // Any exception from ending the session is ignored without logging.
            FlurryAgent.onEndSession(context);
        } catch (Exception e) {
        }
    }

    /**
     * Facilitates the tracking of Flurry Analytics.
     * 
     * @param event
     */
    public static void trackFlurryEvent(String event) {
        // Tracking before init throws Error rather than silently dropping the event.
        if (!mIsInitialized) {
            logE("Class not initialized!!!");
            throw new Error("First call init method");
        }
        log(event);
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facilitates the tracking of Flurry Analytics.
     * 
     * @param event
     * @param hashMapValue
     */
    public static void trackFlurryEvent(String event,
            Map<String, String> hashMapValue) {
        if (!mIsInitialized) {
            logE("Class not initialized!!!");
            throw new Error("First call init method");
        }
        log(event);
        try {
            FlurryAgent.logEvent(event, hashMapValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Facilitates the tracking of Flurry Analytics.
     * 
     * @param event
     * @param key
     * @param value
     */
    public static void trackFlurryEvent(String event, String key, String value) {
        if (!mIsInitialized) {
            logE("Class not initialized!!!");
            throw new Error("First call init method");
        }
        log(event);
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The single key/value pair is wrapped in a new map. HashMap accepts a null key or
            // value.
            params.put(key, value);
            FlurryAgent.logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logE(String string) {
        // Logging happens only in dev mode.
        if (mIsDebugMode)
            Log.e(TAG, " =>>>>> " + string);
    }

    private static void log(String string) {
        if (mIsDebugMode)
            Log.i(TAG, " =>>>>> " + string);
    }
}
