/*
 * Stand-in for AdMob's MobileAds (com.google.android.gms.ads.MobileAds), which is not served:
 * logs the app id it is started with.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized with " + applicationId);
    }
}
