package y2

import app.device.motorCountOf
import com.bradevik.mvrxble.models.MvDevice

/**
 * What the toy is told about a device's motor layout.
 */
object DeviceLayouts {

    /**
     * The Int sent after the motor list in a MotorBoostRequest: the number of boost bytes the
     * device takes, one a motor, so its motor count.
     */
    fun deviceCode(device: MvDevice): Int = motorCountOf(device)
}
