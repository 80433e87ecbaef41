package commands

import com.bradevik.android.ble.helpers.FileHelper
import com.bradevik.android.ble.helpers.VibeFileHelper
import com.bradevik.android.ble.parsers.CommandParser
import com.bradevik.android.helpers.DataFormatHelper as Checksum
import device.ble.RequestCommand
import app.vibes2.VibeType

/**
 * A BLE command the host can send to the device.
 *
 * Each instance serialises to a fixed 16-byte frame: byte 0 is the command code,
 * bytes 1..14 carry the payload, byte 15 is the [Checksum.compute] of the payload
 * and the code.
 *
 * The [Companion] exposes one named constructor per command
 * so call sites stay readable.
 */
class CommandModel private constructor(
    private val commandType: RequestCommand,
    private val payload: ByteArray,
    private val checkSum: Byte
) {

    /**
     * Frame layout is code at index 0, payload[0..13] at indices 1..14, and the checksum at index
     * 15. A payload shorter than 14 bytes throws here, and bytes past 14 are never sent.
     */
    fun toBytes(): ByteArray = ByteArray(FRAME_SIZE) { index ->
        when (index) {
            0 -> commandType.code
            FRAME_SIZE - 1 -> checkSum
            else -> payload[index - 1]
        }
    }

    /**
     * Payload is compared by content because arrays otherwise compare by identity. Two separately
     * built commands with the same bytes are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommandModel

        if (commandType != other.commandType) return false
        if (!payload.contentEquals(other.payload)) return false
        if (checkSum != other.checkSum) return false

        return true
    }

    /**
     * Uses contentHashCode so that it stays consistent with the content-based equals.
     */
    override fun hashCode(): Int {
        var result = commandType.hashCode()
        result = 31 * result + payload.contentHashCode()
        result = 31 * result + checkSum
        return result
    }

    override fun toString(): String {
        return "CommandModel(commandType=$commandType, payload=${payload.contentToString()}, checkSum=$checkSum)"
    }

    companion object {

        private const val FRAME_SIZE = 16
        private const val PAYLOAD_SIZE = 14
        /**
         * Index parameters sit at payload bytes 10 and 11, which are frame bytes 11 and 12 once
         * the code byte is prepended.
         */
        private const val PARAM1_POS = 10
        private const val PARAM2_POS = 11

        // region Commands with no parameters

        /** Requests a factory reset. */
        fun factoryReset(): CommandModel = createDefaultPayloadCommand(RequestCommand.CMD_REQUEST_FACTORY_RESET)

        /** Requests the extended mode info. */
        fun getExtendedModeInfo(): CommandModel =
            createDefaultPayloadCommand(RequestCommand.CMD_REQUEST_GET_EXTENDED_MODE_INFO)

        /** Requests a forced watchdog reset. */
        fun forceWatchdog(): CommandModel =
            createDefaultPayloadCommand(RequestCommand.CMD_REQUEST_FORCE_WATCHDOG)

        // endregion

        // region Commands taking flag or index parameters

        /** Enables or disables stealth mode. */
        fun setStealthMode(isStealth: Boolean): CommandModel {
            // The payload array is stored without copying, so it must not change after its
            // checksum is computed.
            val payload = ByteArray(PAYLOAD_SIZE)
            // The flag is a single byte at payload[0]: 1 for true, 0 for false. The other 13 bytes
            // stay zero.
            payload[0] = if (isStealth) 1 else 0
            return CommandModel(RequestCommand.CMD_REQUEST_SET_STEALTH_MODE, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_SET_STEALTH_MODE.code))
        }

        /** Removes the favourite at [index]. */
        fun removeFavourite(index: Int): CommandModel =
            intParamCommand(RequestCommand.CMD_REQUEST_REMOVE_FAVOURITE, index)

        /** Swaps the favourites at [fromIndex] and [toIndex]. */
        fun swapFavourites(fromIndex: Int, toIndex: Int): CommandModel {
            val buffer = ByteArray(PAYLOAD_SIZE)
            // toByte keeps only the low 8 bits, so an index of 300 is sent as 44.
            buffer[PARAM1_POS] = fromIndex.toByte()
            buffer[PARAM2_POS] = toIndex.toByte()
            return CommandModel(RequestCommand.CMD_REQUEST_SWAP_FAVOURITES, buffer,
                Checksum.compute(buffer, RequestCommand.CMD_REQUEST_SWAP_FAVOURITES.code))
        }

        // endregion

        // region Commands taking a file name payload

        /** Adds [fileId] to the favourites. */
        fun addFavourite(fileId: String): CommandModel {
            val payload = ByteArray(PAYLOAD_SIZE)
            // Name bytes are copied from payload[0] onward, and unused bytes stay zero. A UTF-8
            // name longer than 14 bytes throws ArrayIndexOutOfBoundsException.
            fileId.toByteArray(Charsets.UTF_8).forEachIndexed { index, byte ->
                payload[index] = byte
            }
            return CommandModel(RequestCommand.CMD_REQUEST_ADD_FAVOURITE, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_ADD_FAVOURITE.code))
        }

        /** Inserts [fileId] into the favourites at [index]. */
        fun insertFavourite(fileId: String, index: Int): CommandModel {
            val buffer = ByteArray(PAYLOAD_SIZE)
            fileId.toByteArray(Charsets.UTF_8).forEachIndexed { i, byte ->
                buffer[i] = byte
            }
            // The index is written after the name, so it always occupies byte 10. Only the first
            // 10 name bytes survive intact.
            buffer[PARAM1_POS] = index.toByte()
            return CommandModel(RequestCommand.CMD_REQUEST_INSERT_FAVOURITE, buffer,
                Checksum.compute(buffer, RequestCommand.CMD_REQUEST_INSERT_FAVOURITE.code))
        }

        /** Asks whether [fileName] is installed on the device. */
        fun checkInstalledFile(fileName: String): CommandModel {
            val bytes = fileName.toByteArray(Charsets.UTF_8)
            val payload = VibeFileHelper.removeSuffix(bytes)
            val checksum = Checksum.compute(payload, RequestCommand.CMD_REQUEST_CHECK_INSTALLED_FILE.code)
            return CommandModel(RequestCommand.CMD_REQUEST_CHECK_INSTALLED_FILE, payload, checksum)
        }

        // endregion

        // region File transfer protocol

        fun getFileInfo(fileId: Int): CommandModel {
            // fileId keeps only its low 8 bits.
            val payload = CommandParser.updatePayloadArray(byteArrayOf(fileId.toByte()), 0, 1)
            return CommandModel(RequestCommand.CMD_REQUEST_GET_FILE_INFO, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_GET_FILE_INFO.code))
        }

        /** Sends the header for a file transfer of [data] named by [nameByteArray]. */
        fun writeFileHeader(
            nameByteArray: ByteArray,
            transferType: VibeType,
            data: ByteArray
        ): CommandModel {
            val payload = FileHelper.prepareFileHDRPayload(nameByteArray, transferType.code, true, data.size)
            return CommandModel(RequestCommand.CMD_REQUEST_WRITE_FILE_HDR, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_WRITE_FILE_HDR.code))
        }

        /** Sends one data block. */
        fun writeFileBlock(data: ByteArray, blockCount: Int): CommandModel {
            val payload = FileHelper.prepareFilePayload(data, blockCount)
            return CommandModel(RequestCommand.CMD_REQUEST_WRITE_FILE_BLOCK, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_WRITE_FILE_BLOCK.code))
        }

        /** Finalises the file written from [data]. */
        fun finaliseFile(data: ByteArray): CommandModel {
            val payload = FileHelper.prepareFileFinalisePayload(data)
            return CommandModel(RequestCommand.CMD_REQUEST_WRITE_FILE_FINALISE, payload,
                Checksum.compute(payload, RequestCommand.CMD_REQUEST_WRITE_FILE_FINALISE.code))
        }

        // endregion

        // region Helpers

        /** Builds the commands that do not take payload parameters */
        private fun createDefaultPayloadCommand(requestCommand: RequestCommand): CommandModel {
            // The checksum still covers the all-zero payload and the code, so a parameterless
            // frame carries a valid checksum.
            val defaultPayload = ByteArray(PAYLOAD_SIZE)
            return CommandModel(
                requestCommand,
                defaultPayload,
                Checksum.compute(defaultPayload, requestCommand.code)
            )
        }

        /** Builds the commands that take a single int parameter */
        private inline fun intParamCommand(
            requestCommand: RequestCommand,
            param: Int,
            primaryIdPosition: Int = PARAM1_POS
        ): CommandModel {
            val buffer = ByteArray(PAYLOAD_SIZE)
            // Only the low 8 bits of param are kept. The position defaults to PARAM1_POS, matching
            // where swapFavourites puts its first index.
            buffer[primaryIdPosition] = param.toByte()
            return CommandModel(requestCommand,
                buffer, Checksum.compute(buffer, requestCommand.code))
        }

        // endregion
    }
}
