package y2

import com.bradevik.mvrxble.models.MvDevice
import devices.vibeCount

/**
 * What the toy is told about a device's motor layout.
 */
object DeviceLayouts {

    /**
     * The Int sent after the motor list in a MotorBoostRequest: the number of boost bytes the
     * device takes, one a motor, so its motor count.
     */
    fun deviceCode(device: MvDevice): Int = device.vibeCount()
}
