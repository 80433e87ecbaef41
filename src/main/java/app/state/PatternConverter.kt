package app.state

import android.util.Base64
import devices.vibeCount
import com.bradevik.mvrxble.models.MvDevice

/**
 * Turns vibe data into one intensity curve per motor, as PreviewView shows it. The data is a run
 * of steps of six bytes, one byte a motor; curve i holds byte i of every whole step, read
 * unsigned. Only the device's motors get a curve.
 */
class PatternConverter {

    /**
     * The preview as stored with a vibe: the Base64 text of the data.
     */
    fun convert(preview: String, device: MvDevice): List<List<Float>> =
        convert(Base64.decode(preview, Base64.DEFAULT), device)

    fun convert(data: ByteArray, device: MvDevice): List<List<Float>> {
        val steps = data.size / CHANNELS
        return List(minOf(device.vibeCount(), CHANNELS)) { motor ->
            List(steps) { step -> (data[step * CHANNELS + motor].toInt() and 0xFF).toFloat() }
        }
    }

    private companion object {
        const val CHANNELS = 6
    }
}
