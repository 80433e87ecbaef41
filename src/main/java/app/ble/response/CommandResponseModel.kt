/*
 * Parses 16-byte response frames into a typed model. The first byte picks a ResponseCommand, and
 * codes that match none become CMD_RESPONSE_UNKNOWN. A NAK code yields a NakResponse instead of a
 * plain model. Equality and hashing treat the payload by content, so two models parsed from
 * identical frames are equal.
 */
package app.ble.response

import device.ble.ResponseCommand
import java.util.Arrays

/**
 * The constructor is protected, so instances come from fromBytes or from a subclass such as
 * NakResponse.
 */
open class CommandResponseModel protected constructor(val responseType: ResponseCommand, val payload: ByteArray, val checkSum: Byte) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a NakResponse never equals a plain CommandResponseModel, even
        // with the same fields.
        if (javaClass != other?.javaClass) return false

        other as CommandResponseModel

        if (responseType != other.responseType) return false
        // contentEquals compares the arrays element by element, whereas == on a ByteArray would
        // compare references.
        if (!payload.contentEquals(other.payload)) return false
        if (checkSum != other.checkSum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseType.hashCode()
        result = 31 * result + payload.contentHashCode()
        result = 31 * result + checkSum
        return result
    }

    override fun toString(): String {
        return "CommandResponseModel(commandType=$responseType, payload=${Arrays.toString(payload)}, checkSum=$checkSum)"
    }

    companion object {

        // 16-byte frame: command code first, checksum in the last byte
        fun fromBytes(byte: ByteArray): CommandResponseModel {
            // Any other length throws here, before any byte is indexed.
            if (byte.size != 16) {
                throw IllegalArgumentException("CommandModel getFromByte frong size: " + byte.size)
            }
            // The lookup is a linear search over all ResponseCommand values, matching the first
            // whose code equals byte 0.
            val commandType = ResponseCommand.values().firstOrNull { it.code == byte[0] } ?: ResponseCommand.CMD_RESPONSE_UNKNOWN
            // copyOfRange excludes its end index, so the payload is 13 bytes taken from indexes 1
            // to 13, and index 15 is the checksum.
            return if (commandType != ResponseCommand.CMD_RESPONSE_NAK) {
                CommandResponseModel(
                    commandType,
                    byte.copyOfRange(1, 14),
                    byte[15]
                )
            } else {
                // The NAK path keeps no checksum, because NakResponse fixes it at 0.
                NakResponse(byte.copyOfRange(1, 14))
            }
        }

    }


}
