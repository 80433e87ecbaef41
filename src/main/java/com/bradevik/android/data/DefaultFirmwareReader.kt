package com.bradevik.android.data

import com.bradevik.android.data.firmware.Firmware
import java.io.IOException

/**
 * Implementations may throw IOException when the firmware cannot be read.
 */
interface DefaultFirmwareReader {
    /** Gets default firmware for the given [deviceModel] */
    @Throws(IOException::class)
    fun getDefaultFirmware(
        deviceModel: String
    ): Firmware
}
