/*
 * Reads the stealth flag from the second byte, any non-zero value meaning true; replies under two
 * bytes throw and byte 0 is ignored.
 */
package app.btle.response

import app.btle.BtLeResponse

data class StealthModeResponse(val value: Boolean) : BtLeResponse {
    companion object {
        fun fromBytes(bytes: ByteArray): StealthModeResponse {
            if (bytes.size < 2) {
                throw IllegalArgumentException("StealthModeResponse bytes size ${bytes.size}")
            }
            return StealthModeResponse(
                bytes[1] != 0x00.toByte()
            )
        }
    }
}
