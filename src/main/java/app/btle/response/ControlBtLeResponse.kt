package app.btle.response

import app.btle.BtLeResponse
import app.util.ByteUtils

data class ControlBtLeResponse(
    val installedVibeCount: Int,
    val activeVibes: Int,
    val vibeIndex: Int,
    val intensity: Int
) : BtLeResponse {
    companion object {
        fun fromBytes(bytes: ByteArray): ControlBtLeResponse {
            // Exactly five bytes are required, and any other length throws.
            if (bytes.size != 5) {
                throw IllegalArgumentException("ControlBtLeResponse byte size not 5 but: ${bytes.size}")
            }
            // Fields are read back to front: bytes 3–4 give the installed count, then bytes 2, 1
            // and 0.
            return ControlBtLeResponse(
                ByteUtils.bytesToInt(bytes[3], bytes[4]),
                ByteUtils.byteToInt(bytes[2]),
                ByteUtils.byteToInt(bytes[1]),
                ByteUtils.byteToInt(bytes[0])
            )
        }
    }
}
