package common

import com.bradevik.mvrxble.models.MvDevice
import devices.vibeCount

/**
 * The device a layout names by its ordinal attribute, and how many motors it has.
 */
object DeviceHelper {

    /**
     * An ordinal outside MvDevice's range throws.
     */
    fun deviceForOrdinal(ordinal: Int): MvDevice = MvDevice.values()[ordinal]

    fun motorCount(device: MvDevice): Int = device.vibeCount()
}
