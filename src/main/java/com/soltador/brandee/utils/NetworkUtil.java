/*
 * Maps the device's active network to one of three Constant.NetworkType codes: Wi-Fi, mobile data,
 * or not connected.
 */
package com.soltador.brandee.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soltador.brandee.view.generic.Constant;

public class NetworkUtil {

    /**
     * The kind of the active connection, as a Constant.NetworkType value.
     */
    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; a network that exists but
        // is not connected also falls through.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return Constant.NetworkType.WIFI_ENABLED.getNwType();
            // Any other connected type, such as ethernet, matches neither check and is reported as
            // NOT_CONNECTED.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return Constant.NetworkType.DATA_ENABLED.getNwType();
        }
        return Constant.NetworkType.NOT_CONNECTED.getNwType();
    }
}
