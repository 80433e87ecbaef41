/*
 * Checks the byte layout of command frames: 16 bytes, with the command code first and a checksum
 * last. It also checks the file-upload sequence of header, blocks and finalise. checksum rebuilds
 * the expected last byte independently of the code under test.
 */
package commands

import app.vibes2.VibeType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CommandModelTest {

    /**
     * Adds 0x40 to the sum of the first 15 bytes and keeps the low byte. Summing signed bytes
     * gives the same low byte as unsigned ones.
     */
    private fun checksum(frame: ByteArray) = (0x40 + frame.copyOfRange(0, 15).sumOf { it.toInt() }).toByte()

    @Test
    fun aFrameIsCodeFourteenPayloadBytesAndTheirChecksum() {
        val swap = CommandModel.swapFavourites(2, 5).toBytes()
        assertEquals(16, swap.size)
        assertEquals(0x62.toByte(), swap[0])
        assertEquals(2.toByte(), swap[11])
        assertEquals(5.toByte(), swap[12])
        // 0x40 + 0x62 + 2 + 5 = 0xA9.
        assertEquals((0x40 + 0x62 + 2 + 5).toByte(), swap[15])

        val fileInfo = CommandModel.getFileInfo(7).toBytes()
        assertArrayEquals(byteArrayOf(0x41, 7), fileInfo.copyOfRange(0, 2))
        assertEquals(checksum(fileInfo), fileInfo[15])

        val add = CommandModel.addFavourite("abcd1234").toBytes()
        assertEquals("abcd1234", String(add, 1, 8))
        assertEquals(checksum(add), add[15])
    }

    @Test
    fun aFileGoesAsHeaderBlocksAndTheFileChecksum() {
        val file = ByteArray(23) { (it * 37).toByte() }

        val header = CommandModel.writeFileHeader("abcd1234.MVF".toByteArray(), VibeType.FIRMWARE, file).toBytes()
        assertEquals(0x50.toByte(), header[0])
        // the name without .MVF, then blocks-unacknowledged | firmware, then the size (24-bit)
        assertArrayEquals("abcd1234".toByteArray() + byteArrayOf(0, 0), header.copyOfRange(1, 11))
        assertEquals(0x81.toByte(), header[11])
        // The value 23 is written as three big-endian bytes.
        assertArrayEquals(byteArrayOf(0, 0, 23), header.copyOfRange(12, 15))

        // 23 bytes take three blocks of 11; the last holds one byte, then zeros
        val last = CommandModel.writeFileBlock(file, 2).toBytes()
        // Block 2 starts at 2 × 11 = 22, so it holds file[22] followed by ten zero bytes: 1 code +
        // 3 index + 11 data = 15 bytes.
        assertArrayEquals(byteArrayOf(0x51, 0, 0, 2, file[22]) + ByteArray(10), last.copyOfRange(0, 15))
        assertEquals(checksum(last), last[15])

        // The seed 0x6969 plus each file byte taken unsigned, kept to 16 bits and sent high byte
        // first.
        val sum = (0x6969 + file.sumOf { it.toInt() and 0xFF }) and 0xFFFF
        val finalise = CommandModel.finaliseFile(file).toBytes()
        assertArrayEquals(byteArrayOf(0x52, (sum shr 8).toByte(), sum.toByte()), finalise.copyOfRange(0, 3))
    }
}
