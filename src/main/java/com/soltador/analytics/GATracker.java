/*
 * Sets up one Google Analytics tracker and sends each event as a hit whose category is the app
 * name. init stores the context and runs BaseGAlog.init to fix the name, version and device code.
 * It then picks the test or live property id from string resources according to the dev flag, and
 * only after that marks the class ready. Every track method goes through trackEvent, which throws
 * Error before init and otherwise swallows send failures. trackSoltadorEvent first frames the name
 * with app, device and version, while the widget and raw variants send it unchanged.
 */
package com.soltador.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.soltador.common.Platform;
import com.soltador.common.util.Logger;
import com.soltador.crosspromo.R;

public class GATracker {

    private static final String TAG = GATracker.class.getSimpleName();

    private static Context mContext;
    private static Tracker tracker;

    private static boolean isInitialized = false;
    private static boolean isDebugMode = false;

    public static final String VERSION = "4.0";

    /**
     * Runs the analytics init fully before initialising Logger, so an init that throws leaves
     * Logger untouched.
     */
    public static void init(Context context, String appName, String appVersion,
            Platform platform, boolean isDevMode, boolean logEnabled,
            boolean logFileEnabled) {
        init(context, appName, appVersion, platform, isDevMode);
        Logger.init(appName, logEnabled, logFileEnabled);
    }

    /**
     * Initialize this Class.
     * 
     * @param context
     * @param appName
     * @param appVersion
     * @param platform
     * @param isDevMode
     */
    public static void init(Context context, String appName, String appVersion,
            Platform platform, boolean isDevMode) {
        // Must come before the resource lookup below, which reads the context through getContext.
        mContext = context;

        // Can throw Error or NullPointerException; in that case isInitialized stays false and
        // every track call keeps throwing.
        BaseGAlog.init(context, appName, appVersion, platform);

        isDebugMode = isDevMode;

        String analyticsKey;
        if (isDevMode) {
            analyticsKey = getContext().getResources().getString(
                    R.string.ga_test_id);
        } else {
            analyticsKey = getContext().getResources().getString(
                    R.string.ga_live_id);
        }

        GoogleAnalytics gApi = GoogleAnalytics.getInstance(mContext);
        if (isDevMode) {
            // 0 is the verbose log level
            gApi.getLogger().setLogLevel(0);
        }
        // A later init replaces this tracker; the dev flag alone decides between the test and live
        // id.
        tracker = gApi.newTracker(analyticsKey);

        isInitialized = true;

        // Printed only in dev mode. The values are those BaseGAlog derived, so the version shown
        // is the package's own, not the argument.
        log("\n************************************************************\n"
                +
                "** Application Name          : "
                + BaseGAlog.APP_NAME
                +
                "\n** Application Version       : "
                + BaseGAlog.APP_VERSION
                +
                "\n** Device code for Analytics : "
                + BaseGAlog.DEVICE_TYPE
                +
                "\n** Device Type               : "
                + (BaseGAlog.IS_SMART_PHONE ? "Smart Phone" : "Tablet")
                +
                "\n************************************************************");
    }

    public static void trackWidgetEvent(String event) {
        trackEvent(event);
    }

    public static void trackSoltadorRawEvent(String event) {
        trackEvent(event);
    }

    public static void trackSoltadorEvent(String event) {
        /* Has to be formed because it needs to have the Soltador events */
        trackEvent(BaseGAlog.frameEvent(BaseGAlog.DEVICE_TYPE, event));
    }

    /**
     * Shared by all public track methods: the initialisation check throws, while any exception
     * from building or sending the hit is only printed.
     */
    private static void trackEvent(String event) {
        if (!isInitialized) {
            logE("Class not initialized!!!");
            throw new Error("First call init() method.");
        }
        log(event);
        try {
            if (tracker != null) {
                // The event string is sent as the screen name and as the action, in the app's
                // category.
                tracker.setScreenName(event);
                tracker.send(new HitBuilders.EventBuilder().setCategory(BaseGAlog.APP_NAME).setAction(event).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dispose() {

    }

    private static void logE(String string) {
        if (isDebugMode)
            Log.e(TAG, " =>>>>> " + string);
    }

    private static void log(String string) {
        if (isDebugMode)
            Log.i(TAG, " =>>>>> " + string);
    }

    /**
     * Returns null until init runs; SoltadorTracker.dispose passes this context when ending the
     * Flurry session.
     */
    public static Context getContext() {
        return mContext;
    }
}
