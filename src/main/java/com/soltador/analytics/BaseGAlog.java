/*
 * Keeps the app's analytics identity (app name, version string, device code, phone-or-tablet flag
 * and platform) in static fields that init fills, and builds slash-separated event strings from
 * them. init stores its arguments first. It then derives the device code from screen size,
 * manufacturer and platform, replaces the version with the package's own version name, and rejects
 * any empty result. The phone-or-tablet answer is computed once and cached, and later calls reuse
 * it. frameEvent, isBB10 and isPlaybook read these fields, so they depend on init having run.
 */
package com.soltador.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.soltador.common.Platform;

/**
 * Base class holding the shared state of the Google Analytics helpers.
 */
public class BaseGAlog {
    public static final String LAUNCH = "Launch";
    public static final String INSTALL = "Install";

    public static final String SLASH = "/";

    /**
     * Threshold in dp for the shorter screen side: below it the device counts as a phone, at or
     * above it as a tablet.
     */
    protected static final int TABLET_MIN_DP_WEIGHT = 450;

    /**
     * These fields keep their defaults until init assigns them.
     */
    public static String APP_NAME = null;
    public static String APP_VERSION = null;
    public static String DEVICE_TYPE = null;
    public static boolean IS_SMART_PHONE = false;

    public static Platform PLATFORM = Platform.GOOGLE_PLAY;

    /**
     * Initiates the call to the base class with all the essential info
     * <code>appName</code>, <code>appVersion</code>
     * 
     * @param context
     * @param appName
     * @param appVersion
     * @param platform
     */
    protected static void init(Context context, String appName,
            String appVersion, Platform platform) {
        try {
            APP_NAME = appName;
            APP_VERSION = appVersion;
            PLATFORM = platform;

            DEVICE_TYPE = getDeviceType(context, platform);
            // Overwrites the appVersion argument stored above. That argument is used only as the
            // fallback when the package lookup fails or gives an empty name.
            APP_VERSION = getAppVersion(context);
            // Reuses the value cached by the isSmartphone call inside getDeviceType, so the screen
            // is not measured a second time.
            IS_SMART_PHONE = isSmartphone(context);

        } catch (Exception e) {
            // Any failure is rethrown as an Error that carries only the message. The finally check
            // below still runs, and if a field is empty its NullPointerException is thrown instead
            // of the Error.
            throw new Error(e.getMessage());
        } finally {
            // Runs on success too, so an empty appName or an empty derived value fails init even
            // when nothing threw.
            if (TextUtils.isEmpty(APP_NAME) || TextUtils.isEmpty(APP_VERSION)
                    || TextUtils.isEmpty(DEVICE_TYPE)) {
                throw new NullPointerException(
                        "One or more feilds are either null or empty!");
            }
        }
    }

    /**
     * @deprecated use <code>Platform.getPlatform()</code> method
     * @param platform
     * @return
     */
    @Deprecated
    public static String getPlatform(Platform platform) {
        return platform.getPlatform();
    }

    /**
     * Frames the Event to be passed based on the pattern <br>
     * APP_NAME/DEVICE_TYPE/EVENT/APP_VERSION.
     * 
     * @param deviceType
     * @param event
     * @return
     */
    public static String frameEvent(String deviceType, String event) {
        // For example, APP_NAME "Game", deviceType "anmob", event "Launch" and APP_VERSION "v1.2"
        // give "Game/anmob/Launch/v1.2".
        return APP_NAME + SLASH + deviceType + SLASH + event + SLASH
                + APP_VERSION;
    }

    protected static String getAppVersion(Context context) {
        String versionName = APP_VERSION;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Prefixes the manifest version name, so "1.2" becomes "v1.2".
            versionName = "v" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Falls back to the value passed to init when the lookup produced nothing usable.
            if (TextUtils.isEmpty(versionName)) {
                versionName = APP_VERSION;
            }
        }
        return versionName;
    }

    /**
     * The checks run in a fixed order: OTHERS first, then a BlackBerry manufacturer, then a
     * manufacturer equal to the platform code or the AMAZON platform, otherwise the generic code.
     * For example, a GOOGLE_PLAY phone from an unrelated manufacturer gets "anmob", and the same
     * device as a tablet gets "antab".
     */
    protected static String getDeviceType(Context context, Platform platform) {
        String platformCode = platform.getPlatform();
        if (isSmartphone(context)) {
            if (platform == Platform.OTHERS) {
                return "ormob";
            } else {
                if (Build.MANUFACTURER.equals(Platform.BLACKBERRY.getPlatform()))
                    return "bb10";

                if (Build.MANUFACTURER.equals(platformCode)
                        || platform == Platform.AMAZON)
                    return "ammob";

                return "anmob";
            }
        } else {
            if (platform == Platform.OTHERS) {
                return "ortab";
            } else {
                if (Build.MANUFACTURER.equals(Platform.BLACKBERRY.getPlatform())) {
                    return "pb";
                }

                if (Build.MANUFACTURER.equals(platformCode)
                        || platform == Platform.AMAZON)
                    return "amtab";

                return "antab";
            }
        }
    }

    /**
     * Unlike getDeviceType, this reads the cached IS_SMART_PHONE, so it reports a tablet until
     * init has run. SAMSUNG maps to "ss" on both sizes, and manufacturer matching ignores case. On
     * tablets, a manufacturer matching the platform code yields "kf", while the AMAZON platform
     * alone yields "amtab".
     */
    public static String _getDeviceTypeForXML(Platform platform) {
        String platformCode = platform.getPlatform();
        if (IS_SMART_PHONE) {
            if (platform == Platform.SAMSUNG) {
                return "ss";
            } else {
                if (Build.MANUFACTURER.equals(Platform.BLACKBERRY.getPlatform()))
                    return "bb10";

                if (Build.MANUFACTURER.equalsIgnoreCase(platformCode)
                        || platform == Platform.AMAZON)
                    return "ammob";

                return "anmob";
            }
        } else {
            if (platform == Platform.SAMSUNG) {
                return "ss";
            } else {
                if (Build.MANUFACTURER.equals(
                        Platform.BLACKBERRY.getPlatform())) {
                    return "pb";
                }

                if (Build.MANUFACTURER.equalsIgnoreCase(platformCode))
                    return "kf";

                if (platform == Platform.AMAZON)
                    return "amtab";

                return "antab";
            }
        }
    }

    private static boolean _isSmartphone = false;
    private static boolean _findSmartphone = false;

    /**
     * A device counts as a smartphone when its shorter screen side is below
     * {@link #TABLET_MIN_DP_WEIGHT} dp. The result is cached after the first
     * call.
     */
    protected static boolean isSmartphone(Context context) {

        DisplayMetrics metrics;

        // Once a result is cached it is returned without reading the context, even if a different
        // context is passed.
        if (_findSmartphone) {
            return _isSmartphone;
        } else {
            metrics = context.getResources().getDisplayMetrics();
            int _dpWidth;
            // Using the shorter side makes the result the same in either orientation. For example,
            // 1080x1920 px at density 3.0 gives 360 dp, below 450, so a phone; 1600x2560 px at
            // density 2.0 gives 800 dp, so a tablet.
            if (metrics.widthPixels < metrics.heightPixels) {
                _dpWidth = (int) (metrics.widthPixels / metrics.density);
            } else {
                _dpWidth = (int) (metrics.heightPixels / metrics.density);
            }

            if (_dpWidth < TABLET_MIN_DP_WEIGHT) {
                _isSmartphone = true;
            } else {
                _isSmartphone = false;
            }
            _findSmartphone = true;
            return _isSmartphone;
        }
    }

    /**
     * DEVICE_TYPE is null before init, so calling this or isPlaybook earlier throws
     * NullPointerException.
     */
    public static boolean isBB10() {
        return DEVICE_TYPE.equals("bb10");
    }

    public static boolean isPlaybook() {
        return DEVICE_TYPE.equals("pb");
    }
}
