package y2

import com.bradevik.mvrxble.models.MvDevice

/**
 * The code of each device as the preview layouts number them (PreviewView's mode: 0 Crescendo,
 * 1 Tenuto, 2 Poco, 3 Crescendo 2, 4 Tenuto 2, 5 Tenuto Mini, 6 Legato, 7 Molto), which is the
 * device's place in MvDevice; Remote follows as 8.
 */
object DeviceLayouts {

    /**
     * The Int sent after the motor list in a MotorBoostRequest.
     */
    fun deviceCode(device: MvDevice): Int = device.ordinal
}
