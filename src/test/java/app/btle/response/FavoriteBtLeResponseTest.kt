/*
 * Checks FavoriteBtLeResponse.fromBytes on a 16-byte slot reply. A 0x81 code byte, the 12-byte
 * name "ABCD1234.MVF" and 3 zero bytes yield the id without its extension, a lowercased name and
 * the index passed in. An all-zero slot is marked not correct.
 */
package app.btle.response

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FavoriteBtLeResponseTest {

    @Test
    fun aSlotsFileNameIsReadWithoutTheReplyCodeAndPadding() {
        val reply = byteArrayOf(0x81.toByte()) + "ABCD1234.MVF".toByteArray() + ByteArray(3)
        val favourite = FavoriteBtLeResponse.fromBytes(reply, 4)

        assertTrue(favourite.correct)
        assertEquals("ABCD1234", favourite.shortId)
        assertEquals("abcd1234", favourite.normalizedName)
        assertEquals(4, favourite.index)
    }

    @Test
    fun anEmptySlotIsNoFavourite() {
        assertFalse(FavoriteBtLeResponse.fromBytes(byteArrayOf(0x81.toByte()) + ByteArray(15), 0).correct)
    }
}
