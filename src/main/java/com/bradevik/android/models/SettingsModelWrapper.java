package com.bradevik.android.models;

import com.google.auto.value.AutoValue;
import com.bradevik.android.ble.models.characteristic.SettingsModel;

/*
Wraps a settings command sent to the device.
The uuid parameter tells apart otherwise similar settings commands.
 */
@AutoValue public abstract class SettingsModelWrapper {
    public abstract String uuidParam();

    public abstract SettingsModel model();

    public SettingsModelWrapper() {}

    public static SettingsModelWrapper create(String uuidParam, SettingsModel settingsModel) {
        return new AutoValue_SettingsModelWrapper(uuidParam, settingsModel);
    }
    /**
     * Uses "" rather than null because AutoValue rejects null for non-nullable properties. Two
     * wrappers made this way around equal models compare equal.
     */
    public static SettingsModelWrapper create(SettingsModel settingsModel) {
        return new AutoValue_SettingsModelWrapper("", settingsModel);
    }
}
