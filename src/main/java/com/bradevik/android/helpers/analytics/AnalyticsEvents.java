/*
 * Holds fixed strings for analytics event names, property names and screen names. The string
 * value, not the constant's name, is what gets recorded, so editing a value changes recorded data
 * while the code keeps compiling unchanged.
 */
package com.bradevik.android.helpers.analytics;

public class AnalyticsEvents {
    public static final String MV_VIBE_ENABLED_ACTIVITY = "Vibe Enabled";
    public static final String MV_VIBE_DISABLED_ACTIVITY = "Vibe Disabled";
    public static final String MV_SOUND_MUTED_ACTIVITY = "Sound Muted";
    public static final String MV_SOUND_UNMUTED_ACTIVITY = "Sound Unmuted";
    public static final String MV_PROPERTY_VIBE = "Vibe Name";
    public static final String MV_VIBE_PLAYED_ACTIVITY = "Vibe Played";
    public static final String MV_VIBE_PLAYED_FOR_DURATION_ACTIVITY = "Vibe Stopped After Duration";
    public static final String MV_VIBE_TRANSFERRED_ACTIVITY = "Vibe Transferred";
    public static final String MV_DURATION_PLAYED = "Duration In Seconds";
    public static final String MV_PLAYED_BUTTON = "Play clicked";
    public static final String MV_PAUSE_BUTTON = "Pause clicked";
    /**
     * Screen identifiers. Each value is a human-readable name rather than a key, so its spaces and
     * capitals are part of it.
     */
    public static final String MV_SCREEN_HOME = "Home Screen";
    public static final String MV_SCREEN_SYNCING = "Syncing Screen";
    public static final String MV_SCREEN_VIBES = "Vibes Screen";
    public static final String MV_SCREEN_SETTINGS = "Settings Screen Muted";
    public static final String MV_SCREEN_STORE = "Store Screen";
    public static final String MV_SCREEN_CRESCENDO_DETAILS = "Crescendo Details Screen";
    public static final String MV_SCREEN_CAROUSEL_PREVIEW = "Carousel Preview Screen";
    public static final String MV_SCREEN_USER_ENTRANCE = "User Entrance Screen";
    public static final String MV_SCREEN_BLUETOOTH_CONNECTION = "Bluetooth Connection Screen";

    /**
     * Generic verbs that are not tied to any one screen or vibe.
     */
    public static final String CLICKED = "Clicked";
    public static final String VIEWED = "Viewed";

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private AnalyticsEvents(){

    }
}
