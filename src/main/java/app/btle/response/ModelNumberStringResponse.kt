/*
 * Wraps a model-number reply decoded as UTF-8 text; an empty byte array throws
 * IllegalArgumentException, while any other bytes are kept as is.
 */
package app.btle.response

import app.btle.BtLeResponse
import java.nio.charset.StandardCharsets

data class ModelNumberStringResponse(val value: String) : BtLeResponse {
    companion object {
        fun fromBytes(bytes: ByteArray): ModelNumberStringResponse {
            if (bytes.isEmpty()) {
                throw IllegalArgumentException("ModelNumberStringResponse bytes size 0")
            }

            val stringResult = String(bytes, StandardCharsets.UTF_8)
            return ModelNumberStringResponse(
                stringResult
            )
        }
    }
}
