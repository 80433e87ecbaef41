/*
 * Stores app settings in one private SharedPreferences file named after the app package, through
 * typed getters and setters with one named accessor pair per setting on top. Every key is stored
 * with the package name put in front of it. Writes go through apply(), which updates the in-memory
 * copy at once and saves to disk in the background. The two offline-data getters fall back to JSON
 * bundled as raw resources when nothing has been stored.
 */
package com.bradevik.android.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradevik.android.R;

public class PrefsHelper {
    /**
     * Used for writes as well as reads; each setter opens its editor here.
     */
    private SharedPreferences reader;
    /**
     * Put in front of every key with no separator, so "sync.needed" is stored as the package name
     * followed directly by "sync.needed".
     */
    private String packageName;
    /**
     * Kept only to reach resources for the raw-resource defaults of the offline data.
     */
    private Context context;

    public static final String ABOUT_DISPLAYED = "about.displayed";
    public static final String ABOUT_DETAILS_DISPLAYED = "about.details.displayed";
    public static final String HINT_FAV_LIST_DISPLAYED = "fav.list.hint.displayed";
    public static final String SYNC_NEEDED = "sync.needed";
    public static final String MAX_FAVOURITE = "max.favourite";
    public static final String VIBE_STORE_DATA = "vibe.store.offline.data";
    public static final String VIBE_STORE_TAGS_DATA = "vibe.store.tags.offline.data";
    public static final String VIBE_STORE_HINT_COUNTER = "vibe.store.hint.counter";
    public static final String SOUNDS_ENABLE = "sounds.enable";
    public static final String GCM_TOKEN= "gcm.token";
    public static final String FAV_SWIPE_DONE = "fav.swipe.done";
    public static final String STORE_SWIPE_DONE = "store.swipe.done";
    public static final String INTENSIFY_LEVEL = "intensify.level";
    public static final String CREATE_VIBE_ONBOARDING = "create.vibe.onboarding";

    public PrefsHelper(Context context) {
        this.context = context;
        // The file name and the key prefix are both the package name, so instances built from any
        // context of the same app share the same entries.
        reader = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        packageName = context.getPackageName();
    }

    /**
     * A read right after apply() already sees the new value in memory, though the disk write may
     * still be pending.
     */
    public void setString(String key, String value) {
        SharedPreferences.Editor edit = reader.edit();
        edit.putString(packageName + key, value);
        edit.apply();
    }

    public void setInt(String name, int value) {
        SharedPreferences.Editor edit = reader.edit();
        edit.putInt(packageName + name, value);
        edit.apply();
    }

    public void setBoolean(String name, boolean value) {
        SharedPreferences.Editor edit = reader.edit();
        edit.putBoolean(packageName + name, value);
        edit.apply();
    }

    public boolean getBoolean(String name, boolean defValue) {
        return reader.getBoolean(packageName + name, defValue);
    }

    public int getInt(String name, int defValue) {
        return reader.getInt(packageName + name, defValue);
    }

    public String getString(String key, String defValue) {
        return reader.getString(packageName + key, defValue);
    }

    /**
     * Reads the flag stored under ABOUT_DISPLAYED, the same key markCrescendoAsConnected sets;
     * false until that has been called.
     */
    public boolean isCrescendoConnected() {
        return getBoolean(ABOUT_DISPLAYED, false);
    }

    public boolean isDetailDisplayed() {
        return getBoolean(ABOUT_DETAILS_DISPLAYED, false);
    }

    public void markDetailDisplayed() {
        setBoolean(ABOUT_DETAILS_DISPLAYED, true);
    }

    public boolean isHintFavListDisplayed() {
        return getBoolean(HINT_FAV_LIST_DISPLAYED, false);
    }

    public void markHintFavListDisplayed() {
        setBoolean(HINT_FAV_LIST_DISPLAYED, true);
    }

    public void markCrescendoAsConnected() {
        setBoolean(ABOUT_DISPLAYED, true);
    }

    public boolean isSyncNeeded() {
        return getBoolean(SYNC_NEEDED, false);
    }

    public void setSyncNeeded(boolean isNeeded) {
        setBoolean(SYNC_NEEDED, isNeeded);
    }

    /**
     * Defaults to 8 when no limit has been stored.
     */
    public int getMaxFavourite() {
        return getInt(MAX_FAVOURITE, 8);
    }

    public void setMaxFavourite(int maxFavourite) {
        setInt(MAX_FAVOURITE, maxFavourite);
    }

    public void setVelvaRenOfflineData(String jsonData) {
        setString(VIBE_STORE_DATA, jsonData);
    }

    /**
     * The raw resource is read on every call, even when a stored value exists and the default goes
     * unused.
     */
    public String getVelvaRenOfflineData(){
        String defaultData = OfflineDataHelper.loadStringFromRawResource(context.getResources(), R.raw.vibes);
        return getString(VIBE_STORE_DATA, defaultData);
    }

    public void setVelvaRenTagsOfflineData(String jsonData) {
        setString(VIBE_STORE_TAGS_DATA, jsonData);
    }

    public String getVelvaRenTagsOfflineData(){
        String defaultData = OfflineDataHelper.loadStringFromRawResource(context.getResources(), R.raw.vibes_tags);
        return getString(VIBE_STORE_TAGS_DATA, defaultData);
    }

    /**
     * Read-then-write increment: two callers running at once can both read 3 and both store 4.
     */
    public void vibeHintCounter() {
        int counter = getInt(VIBE_STORE_HINT_COUNTER, 0);
        setInt(VIBE_STORE_HINT_COUNTER, counter + 1);
    }

    public int getVelvaRenHintCounter() {
        return getInt(VIBE_STORE_HINT_COUNTER, 0);
    }

    /**
     * Sounds count as on until turned off explicitly.
     */
    public boolean isSoundsEnabled() {
        return getBoolean(SOUNDS_ENABLE, true);
    }

    public void setSoundsEnable(boolean isEnable) {
        setBoolean(SOUNDS_ENABLE, isEnable);
    }

    public void setGcmToken(String tocken) {
        setString(GCM_TOKEN, tocken);
    }

    /**
     * A stored empty string counts as unset, the same as no token at all.
     */
    public boolean isGcmTokenSet() {
        String token = getString(GCM_TOKEN, "");
        return token != null && token.length() > 0;
    }

    public void setFavSwipeDone(boolean isSwipeDone) {
        setBoolean(FAV_SWIPE_DONE, isSwipeDone);
    }

    public boolean isFavSwipeDone() {
        return getBoolean(FAV_SWIPE_DONE, false);
    }

    public void setStoreSwipeDone(boolean isSwipeDone) {
        setBoolean(STORE_SWIPE_DONE, isSwipeDone);
    }

    public boolean isStoreSwipeDone() {
        return getBoolean(STORE_SWIPE_DONE, false);
    }

    public void setIntensifyLevel(int intensify) {
        setInt(INTENSIFY_LEVEL, intensify);
    }

    /**
     * Defaults to 8 when no level has been stored.
     */
    public int getIntensifyLevel() {
        return getInt(INTENSIFY_LEVEL, 8);
    }

    public boolean getCreateVibeOnboardingShown() {
        return getBoolean(CREATE_VIBE_ONBOARDING, false);
    }

    public void setCreateVibeOnboardingShown(boolean isEnable) {
        setBoolean(CREATE_VIBE_ONBOARDING, isEnable);
    }
}
