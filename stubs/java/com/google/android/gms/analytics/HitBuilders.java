package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders, which can't be had here.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        /**
         * Keys the hit type as "type", where Google Analytics uses "&t".
         */
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("type", "screenview");
            return hit;
        }
    }
}
