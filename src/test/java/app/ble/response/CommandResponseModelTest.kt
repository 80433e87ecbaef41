/*
 * Checks how CommandResponseModel.fromBytes parses raw replies. Only a 16-byte frame is accepted,
 * a frame starting 0xFF, 0x14 parses as a NakResponse with the unexpected-block error, and an
 * all-0x33 frame gets the unknown response type.
 */
package app.ble.response

import device.ble.ErrorType
import device.ble.ResponseCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommandResponseModelTest {

    @Test(expected = IllegalArgumentException::class)
    fun aReplyThatIsNoSixteenByteFrameIsRefused() {
        CommandResponseModel.fromBytes(ByteArray(15))
    }

    @Test
    fun aNakCarriesItsErrorAndTheBlockTheToyExpects() {
        val frame = ByteArray(16).apply {
            this[0] = 0xFF.toByte()
            this[1] = 0x14
            this[3] = 0x01
            this[4] = 0x02
        }
        val nak = CommandResponseModel.fromBytes(frame)

        assertTrue(nak is NakResponse)
        assertEquals(ErrorType.MV_ERROR_TYPE_UNEXPECTED_BLOCK, (nak as NakResponse).errorType)
        // payload[2] and payload[3] hold frame bytes 3 and 4, so the payload starts after the
        // first byte. 0x01 shl 8 or 0x02 gives 0x0102.
        assertEquals(0x0102, nak.payload[2].toInt() shl 8 or nak.payload[3].toInt())
        assertEquals(ResponseCommand.CMD_RESPONSE_UNKNOWN, CommandResponseModel.fromBytes(ByteArray(16) { 0x33 }).responseType)
    }
}
