package com.soltador.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.soltador.common.Platform;

import java.util.HashMap;
import java.util.Map;

/**
 * Use this class to integrate both the GA(Google Analytics) and Flurry
 * together. This class encapsulates integration of GA and Flurry both. Just
 * pass the tracking events/action returned from various Buttons/Events.
 * 
 * <p>
 * <strong>Note: </strong>Use events names(keys) with no spaces between them
 * only underscore or hypen(-) sign.
 */
public class SoltadorTracker {
    private static final String TAG = SoltadorTracker.class.getSimpleName();

    public static final String VERSION = "5.0";

    private static boolean isDebugMode = false;
    private static boolean isGAEnabled = true;
    private static boolean isFlurryEnabled = true;

    /**
     * Initialize the all the class.
     * 
     * @param context
     * @param appName
     * @param appVersion
     * @param platform
     * @param flurryKey
     * @param isDevMode
     * @param logEnabled
     * @param logFileEnabled
     */
    public static void init(Context context, String appName,
            String appVersion, Platform platform, String flurryKey,
            boolean isDevMode, boolean logEnabled, boolean logFileEnabled) {
        // GATracker.init runs first. If it throws, no Flurry session is started and isDebugMode
        // stays false.
        GATracker.init(context, appName, appVersion, platform, isDevMode,
                logEnabled, logFileEnabled);
        // In dev mode the test key constant shared with FlurryAnalytics replaces flurryKey.
        new FlurryAgent.Builder().build(context,
                (isDevMode) ? FlurryAnalytics.FLURRY_ANALYTICS_KEY_TEST
                        : flurryKey);
        FlurryAgent.onStartSession(context);

        isDebugMode = isDevMode;
    }

    /**
     * Enable or Disable Google Analytics tracking.
     * 
     * @param isEnabled
     */
    public static void enableGoogleAnalytics(boolean isEnabled) {
        // This affects only the trackEvent methods here. Callers of GATracker directly are not
        // gated.
        isGAEnabled = isEnabled;
    }

    /**
     * Enable or Disable Flurry Analytics tracking.
     * 
     * @param isEnabled
     */
    public static void enableFlurryAnalytics(boolean isEnabled) {
        isFlurryEnabled = isEnabled;
    }

    /**
     * Track the <code>Google</code> and <code>Flurry analytics</code> from a
     * single place. Pass the same Event Name to be tracked for the both the
     * Analytics.
     * 
     * @param EventName
     */
    public static void trackEvent(String EventName) {
        // Names go through trackSoltadorEvent, so GA receives the framed string. If GATracker is not
        // initialized this throws Error, and the Flurry call below is skipped.
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(EventName);
        }

        // Flurry is called whatever the GA flag is, because _trackFlurryEvent checks its own flag.
        _trackFlurryEvent(EventName);
    }

    /**
     * Track the <code>Google</code> and <code>Flurry analytics</code> from a
     * single place. Use different Event Name to be tracked for the both the
     * Analytics.
     * 
     * @param GAEventName
     * @param FlurryEventName
     */
    public static void trackEvent(String GAEventName, String FlurryEventName) {
        // Each overload follows the same order: the GA event first, framed, then the Flurry event
        // unframed.
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(GAEventName);
        }

        _trackFlurryEvent(FlurryEventName);
    }

    /**
     * Track the <code>Google</code> analytics with the Event Name and
     * <code>Flurry analytics</code> from a single place with Event Name as well
     * as Event Map(hash map). Pass the same Event Name to be tracked for the
     * both the Analytics.
     * 
     * @param EventName
     * @param hashMap
     */
    public static void trackEvent(String EventName,
            Map<String, String> hashMap) {
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(EventName);
        }

        _trackFlurryEvent(EventName, hashMap);
    }

    /**
     * Track the <code>Google</code> analytics with only the Event Name and
     * <code>Flurry analytics</code> from a single place with Event Name as well
     * as Event Map(hash map). Use different Event Name to be tracked for the
     * both the Analytics.
     * 
     * @param gaEventName
     * @param flurryEventName
     * @param hashMap
     */
    public static void trackEvent(String gaEventName, String flurryEventName,
            Map<String, String> hashMap) {
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(gaEventName);
        }

        _trackFlurryEvent(flurryEventName, hashMap);
    }

    /**
     * 
     * @param EventName
     * @param key
     * @param value
     */
    public static void trackEvent(String EventName, String key, String value) {
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(EventName);
        }

        _trackFlurryEvent(EventName, key, value);
    }

    /**
     * 
     * @param gaEventName
     * @param flurryEventName
     * @param key
     * @param value
     */
    public static void trackEvent(String gaEventName, String flurryEventName,
            String key, String value) {
        if (isGAEnabled) {
            GATracker.trackSoltadorEvent(gaEventName);
        }

        _trackFlurryEvent(flurryEventName, key, value);
    }

    ///////////////////////////{{FLURRY_ANALYTICS}}///////////////////////////////////////

    private static void _trackFlurryEvent(String EventName) {
        // Only this class's flag is checked. FlurryAnalytics's init flag is not consulted here.
        if (isFlurryEnabled) {
            log(EventName);
            try {
                FlurryAgent.logEvent(EventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void _trackFlurryEvent(String EventName, String key,
            String value) {
        // A single pair is wrapped in a new map and sent through the map overload, so the flag
        // check lives in one place.
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(key, value);
        _trackFlurryEvent(EventName, hashMap);
    }

    private static void _trackFlurryEvent(String EventName,
            Map<String, String> hashMap) {
        if (isFlurryEnabled) {
            try {
                // A null map throws NullPointerException here. It is caught and printed, and the
                // event is not sent.
                log(EventName + "Map: " + hashMap.toString());
                FlurryAgent.logEvent(EventName, hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ///////////////////////////{{//FLURRY_ANALYTICS//}}///////////////////////////////////////

    /**
     * This method needs to be called from the <b>onDestroy()</b> of
     * <code>Activity</code>. This command will make sure the flurry session is
     * ended.
     */
    public static void dispose() {
        try {
            // This uses the context stored by GATracker.init. Errors are printed, not rethrown.
            FlurryAgent.onEndSession(GATracker.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void log(String string) {
        // Logging happens only in dev mode, as set by init.
        if (isDebugMode)
            Log.i(TAG, " =>>>>> " + string);
    }
}
