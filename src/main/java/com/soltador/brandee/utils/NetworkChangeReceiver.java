/*
 * Starts CheckUpdateService whenever a broadcast arrives while Wi-Fi or mobile data is reported as
 * connected; any other status starts nothing.
 */
package com.soltador.brandee.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soltador.brandee.view.components.CheckUpdateService;
import com.soltador.brandee.view.generic.Constant;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        /********************
         * Start service to check for Updates
         ********************/

        int status = NetworkUtil.getConnectivityStatusString(context);

        if (status == Constant.NetworkType.WIFI_ENABLED.getNwType() || status == Constant.NetworkType.DATA_ENABLED.getNwType()) {

            Intent cuIntent = new Intent(context, CheckUpdateService.class);
            context.startService(cuIntent);
        }
    }
}
