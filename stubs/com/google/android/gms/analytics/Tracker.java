// Stand-in for Google Play services' analytics tracker: writes each hit to android.util.Log (tag Tracker)
// instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    private final String trackingId;
    private boolean advertisingIdCollection;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<>(params);
        hit.put("tid", trackingId);
        hit.put("cd", screenName);
        hit.put("adid", String.valueOf(advertisingIdCollection));
        Log.i("Tracker", hit.toString());
    }
}
