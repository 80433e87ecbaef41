/*
 * Turns bytes into lowercase hex, two characters per byte: bytes 0x0A and 0xFF give "0aff".
 */
package device.ble

import org.apache.commons.codec.binary.Hex

fun ByteArray.toHexString(): String {
    return Hex.encodeHex(this).let(::String)
}
