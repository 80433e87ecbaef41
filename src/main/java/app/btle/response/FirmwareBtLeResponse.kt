/*
 * Decodes a firmware reply as UTF-8 text and keeps both that text and the first decimal number
 * found in it as a Float.
 */
package app.btle.response

import app.btle.BtLeResponse
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

data class FirmwareBtLeResponse(val value: Float, val string: String) : BtLeResponse {

    override fun toString(): String = "FirmwareBtLeResponse(value=$value, string='$string')"

    companion object {
        private fun parseVersion(string: String): Float {
            // Optional digits, a dot, then digits: "v1.25b" yields 1.25 and ".5" yields 0.5, but a
            // bare "3" has no match.
            val pattern = Pattern.compile("\\d*\\.\\d+")
            val matcher = pattern.matcher(string)
            if (matcher.find()) {
                return matcher.group().toFloat()
            } else {
                // This exception also propagates out of fromBytes.
                throw IllegalArgumentException("FirmwareBtLeResponse cannot parse number string")
            }
        }

        fun fromBytes(bytes: ByteArray): FirmwareBtLeResponse {
            // Empty input is rejected before any decoding.
            if (bytes.isEmpty()) {
                throw IllegalArgumentException("FirmwareBtLeResponse bytes size 0")
            }

            val stringResult = String(bytes, StandardCharsets.UTF_8)
            return FirmwareBtLeResponse(
                parseVersion(stringResult),
                stringResult
            )
        }
    }
}
