/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker), which is not
 * served. A hit is the tracker's fields (tracking id "&tid", screen name "&cd") with the hit's
 * own parameters; it is kept by the GoogleAnalytics that made the tracker and logged.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        analytics.hits.add(hit);
        Log.i("GoogleAnalytics", "hit " + hit);
    }
}
