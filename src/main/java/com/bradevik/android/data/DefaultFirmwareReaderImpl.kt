/*
 * Loads a bundled firmware binary from the app's assets for a known device model and wraps it in a
 * Firmware record. The model string selects both the asset name under firmware/ and a minimum
 * supported version, each by exact match. Any other model throws a Throwable before the asset is
 * opened.
 */
package com.bradevik.android.data

import android.content.res.AssetManager
import com.bradevik.android.data.firmware.Firmware
import java.io.IOException

class DefaultFirmwareReaderImpl(private val assets: AssetManager) : DefaultFirmwareReader {
    @Throws(IOException::class)
    override fun getDefaultFirmware(deviceModel: String): Firmware {
        val firmwareFileName = when (deviceModel) {
            "Crescendo MV1" -> "MV1Application_V6_0R_WB"
            "Crescendo MV2" -> "MV2Application_V6_0R_WB"
            "Tenuto MV1" -> "TenutotMV1Application_V0_4T_WB"
            else -> throw Throwable("Unsupported device model")
        }

        // Matched separately from the file name, so adding a model needs an entry in both when
        // blocks.
        val minSupportedVersion = when (deviceModel) {
            "Crescendo MV1" -> 6.0
            "Crescendo MV2" -> 6.0
            "Tenuto MV1" -> 1.0
            else -> throw Throwable("Unsupported device model")
        }

        val firmwareInputStream = assets.open("firmware/$firmwareFileName.bin")
        // The buffer is sized from available() and filled with a single read call, and then the
        // stream is closed.
        val buffer = ByteArray(firmwareInputStream.available())

        firmwareInputStream.read(buffer)
        firmwareInputStream.close()

        // file and id are both "local"; only the bytes and minimum version differ
        // by model.
        return Firmware(
            file = "local",
            version = minSupportedVersion,
            id = "local",
            data = buffer
        )
    }
}
