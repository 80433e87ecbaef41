/*
 * Integer codes for the modes named preset, file and live.
 */
package com.bradevik.android.ble.keys;

public class DeviceMode{
    public static final int VIBE_MODE_PRESET = 0x00;
    public static final int VIBE_MODE_FILE = 0x01;
    public static final int VIBE_MODE_LIVE = 0x02;
}
