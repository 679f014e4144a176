/*
 * Extends the shared analytics logger with event-name constants and a trackEvent wrapper that
 * forwards names to GATracker, printing any exception instead of passing it to the caller.
 */
package com.soltador.brandee.app;

import com.soltador.analytics.BaseGAlog;
import com.soltador.analytics.GATracker;

public class GALog extends BaseGAlog {
	public static final String IAP_FAILURE="IAP/Failed/";
	public static final String IAP_AD_FREE="IAP/Ad-Free";
	public static final String IAP_UNLOCK_ALL_LOGO="IAP/Unlock All";
	public static final String IAP_SUBSCRIPTION="IAP/Subscription";
	public static final String STORE="Store";
	public static void trackEvent(final String eventName) {
		try {
			GATracker.trackSoltadorEvent(eventName);
		} catch(Exception err) {
			err.printStackTrace();
		}
	}
}
