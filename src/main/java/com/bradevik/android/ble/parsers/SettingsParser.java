/*
 * Converts the three-byte settings frame to and from SettingsModel (byte 0 status, byte 1 mode,
 * byte 2 cache buffer) and compares two settings.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.SettingsModel;

public class SettingsParser {
    public static SettingsModel bytesToSettingsModel(byte[] bytes) {
        SettingsModel settingsModel = new SettingsModel();
        // Null input, or input under three bytes, yields a default SettingsModel.
        if (bytes != null && bytes.length > 2) {
            settingsModel.setCacheBuffer(BitsParser.unsignedByteToInt(bytes[2]));
            settingsModel.setMode(BitsParser.unsignedByteToInt(bytes[1]));
            settingsModel.setStatus(BitsParser.unsignedByteToInt(bytes[0]));
        }
        return settingsModel;
    }

    public static byte[] settingsModelToByte(SettingsModel data) {
        byte[] bytes = new byte[3];
        // A null model gives three zero bytes.
        if (data != null) {
            bytes[0] = BitsParser.intToByte(data.getStatus());
            bytes[1] = BitsParser.intToByte(data.getMode());
            bytes[2] = BitsParser.intToByte(data.getCacheBuffer());
        }
        return bytes;
    }

    /**
     * Ignores cacheBuffer, so two settings that differ only there compare equal. A null on either
     * side gives false.
     */
    public static boolean isSettingsEquals(SettingsModel setting1, SettingsModel setting2) {
        return setting1 != null && setting2 != null && setting1.getMode() == setting2.getMode() && setting1.getStatus() == setting2.getStatus();
    }
}
