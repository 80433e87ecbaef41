/*
 * Decodes a five-byte control reply into installed and active counts, a vibe index and an
 * intensity, taking fields from the last byte back to the first.
 */
package app.btle.response

import app.btle.BtLeResponse
import com.bradevik.android.ble.helpers.BitsParser

data class ControlBtLeResponse(
    val installedVibeCount: Int,
    val activeVibes: Int,
    val vibeIndex: Int,
    val intensity: Int
) : BtLeResponse {
    companion object {
        fun fromBytes(bytes: ByteArray): ControlBtLeResponse {
            // Any length other than exactly five throws IllegalArgumentException.
            if (bytes.size != 5) {
                throw IllegalArgumentException("ControlBtLeResponse byte size not 5 but: ${bytes.size}")
            }
            // Byte 0 is intensity, byte 1 the vibe index and byte 2 the active count; bytes 3 and
            // 4 together give the installed count.
            return ControlBtLeResponse(
                BitsParser.unsignedBytesToInt(bytes[3], bytes[4]),
                BitsParser.unsignedByteToInt(bytes[2]),
                BitsParser.unsignedByteToInt(bytes[1]),
                BitsParser.unsignedByteToInt(bytes[0])
            )
        }
    }
}
