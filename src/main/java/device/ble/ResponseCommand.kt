/*
 * Maps each response type to its one-byte code, stored as a signed Kotlin Byte.
 */
package device.ble

enum class ResponseCommand(val code: Byte) {
    /**
     * toByte wraps values above 127, so 0x80 is stored as -128.
     */
    CMD_RESPONSE_FILE_LIST(0x80.toByte()),
    CMD_RESPONSE_FILE_INFO(0x81.toByte()),
    CMD_RESPONSE_GET_EXTENDED_MODE_INFO(0x82.toByte()),
    CMD_RESPONSE_GET_CATALOG_INFO(0xA5.toByte()),
    CMD_RESPONSE_GET_CATALOG_ITEM(0xA7.toByte()),
    CMD_RESPONSE_FILE_BLOCK(0x91.toByte()),
    CMD_RESPONSE_FILE_HDR(0x90.toByte()),
    CMD_RESPONSE_FILE_FINALISE(0x92.toByte()),
    CMD_RESPONSE_CHECK_FILE(0xA8.toByte()),
    CMD_RESPONSE_ADD_FAVOURITE(0xA0.toByte()),
    CMD_RESPONSE_REMOVE_FAVOURITE(0xA1.toByte()),
    CMD_RESPONSE_FACTORY_RESET(0xB0.toByte()),
    CMD_RESPONSE_NAK(0xFF.toByte()),
    /**
     * Needs no toByte, because 0x00 already fits a Byte's range.
     */
    CMD_RESPONSE_UNKNOWN(0x00);
}
