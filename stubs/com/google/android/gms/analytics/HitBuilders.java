/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders),
 * which is not served: an event hit is the parameter map with its hit type "&t" = "event".
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("&t", "event");
            return params;
        }
    }
}
