/*
 * Checks that StealthModeResponse.fromBytes reads the second byte of a 16-byte reply as the flag,
 * 1 giving true and 0 false, and rejects a reply holding only the code byte.
 */
package app.btle.response

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StealthModeResponseTest {

    @Test
    fun theFlagIsTheFirstPayloadByteOfTheReply() {
        assertTrue(StealthModeResponse.fromBytes(byteArrayOf(0x82.toByte(), 1) + ByteArray(14)).value)
        assertFalse(StealthModeResponse.fromBytes(byteArrayOf(0x82.toByte(), 0) + ByteArray(14)).value)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aReplyWithoutThePayloadByteIsRefused() {
        StealthModeResponse.fromBytes(byteArrayOf(0x82.toByte()))
    }
}
