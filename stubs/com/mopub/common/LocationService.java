/*
 * Stand-in for MoPub's LocationService (com.mopub.common.LocationService), which is not served:
 * the newest last known location of the device's providers, or null (none, or no permission).
 */
package com.mopub.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationService {

    public static Location getLastKnownLocation(Context context, int locationPrecision,
            MoPub.LocationAwareness locationAwareness) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // no location permission: no location from this provider
            }
        }
        return newest;
    }
}
