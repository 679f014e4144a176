/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders),
 * which is not served: an event hit is the parameter map with its hit type "&t" = "event", and
 * its category "&ec" and action "&ea" when set.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> params = new HashMap<>();

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>(this.params);
            params.put("&t", "event");
            return params;
        }
    }
}
