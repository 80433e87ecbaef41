/*
 * Wraps a Google Analytics Tracker that the constructor creates, so sendGAEvent can be called on
 * any instance straight away. Each public send method forwards a category, an action and a label
 * as one event hit. The sendBoth variants differ only in the label they pass, and they also fill a
 * local JSONObject of properties.
 */
package com.bradevik.android.helpers.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

    private final static String GA_KEY = "YOUR_GA_TRACKING_ID";
    private final static String MIX_PANEL_KEY = "YOUR_MIXPANEL_TOKEN";
    private Tracker tracker;

    public Analytics(Context context) {
        getUpGA(context);
    }

    public void sendBothEventsScreen(String category, String action) {
        // Screen events carry an empty label.
        sendGAEvent(category, action, "");
        JSONObject properties = new JSONObject();

        try {
            properties.put("name", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendBothEventsVibePlayed(String category, String action, String vibeName) {
        sendGAEvent(category, action, vibeName);
        JSONObject properties = new JSONObject();
        try {
            properties.put("name", vibeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendBothEventsForVibeDuration(String category, String action, String duration,
                                              String vibeName) {

        sendGAEvent(category, action, duration);
        JSONObject properties = new JSONObject();

        try {
            properties.put("duration", duration);
            properties.put("vibeName", vibeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendBothEventsForVibeDurationWithDetails(String category, String action,
                                                         String duration, String vibeName) {
        // The label joins the name and duration with " : ", so name X and duration 12 give "X :
        // 12".
        sendGAEvent(category, action, vibeName + " : " + duration);
        JSONObject properties = new JSONObject();
        try {
            properties.put("duration", duration);
            properties.put("vibeName", vibeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one event hit from the three strings and hands it to the tracker, which queues it for
     * dispatch.
     */
    public void sendGAEvent(String category, String action, String label){
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void sendBothEvents(String category, String action) {
        sendGAEvent(category, action, "");
    }

    private void getUpGA(Context context){
        GoogleAnalytics mGa = GoogleAnalytics.getInstance(context);
        // The local dispatch period is in seconds, so queued hits are dispatched every 30 minutes
        // rather than one by one.
        mGa.setLocalDispatchPeriod(1800);
        tracker = mGa.newTracker(GA_KEY);
        // The same tracker then also reports uncaught exceptions, the advertising ID and activity
        // starts and stops on its own.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

}
