// Stand-in for Google Play services' analytics (not served by the registries here): called members only.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    /**
     * Builds a tracker from an XML resource of string items, taking its ga_trackingId.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable tracker config " + configResId, e);
        }
        return new Tracker(trackingId);
    }
}
