/*
 * Integer command codes for device messages: request codes, the matching response codes and a NAK
 * code. Each response code is its request code plus 0x40, so a reply can be paired with its
 * request. For example, the write-file-block request 0x51 pairs with response 0x91, and the
 * file-list request 0x40 pairs with 0x80.
 */
package com.bradevik.android.ble.keys;

public class CommandCodes {
    /**
     * Requests all lie in 0x40 to 0x79 and responses in 0x80 to 0xb9, so bit 7 alone tells the two
     * groups apart. CMD_RESPONSE_NAK at 0xff falls outside both ranges, so it cannot be confused
     * with any paired response. Gaps such as 0x64 and 0x69 have no constant, so a code outside
     * this list matches none of these names.
     */
    public static final int CMD_REQUEST_GET_FILE_LIST = 0x40,
                            CMD_REQUEST_GET_FILE_INFO = 0x41,
                            CMD_REQUEST_WRITE_FILE_HDR = 0x50,
                            CMD_REQUEST_WRITE_FILE_BLOCK = 0x51,
                            CMD_REQUEST_WRITE_FILE_FINALISE = 0x52,
                            CMD_REQUEST_ADD_FAVOURITE = 0x60,
                            CMD_REQUEST_REMOVE_FAVOURITE = 0x61,
                            CMD_REQUEST_SWAP_FAVOURITES = 0x62,
                            CMD_REQUEST_INSERT_FAVOURITE = 0x63,
                            CMD_REQUEST_GET_CATALOG_INFO = 0x65,
                            CMD_REQUEST_RESET_CATALOG = 0x66,
                            CMD_REQUEST_GET_CATALOG_ITEM = 0x67,
                            CMD_REQUEST_CHECK_INSTALLED_FILE = 0x68,
                            CMD_REQUEST_FACTORY_RESET = 0x70,
                            CMD_REQUEST_SET_DEVICE_NAME = 0x71,
                            CMD_REQUEST_FORCE_WATCHDOG = 0x75,
                            CMD_REQUEST_TEST_COMMS = 0x76,
                            CMD_REQUEST_TEST_MOTORS = 0x79,

                            CMD_RESPONSE_FILE_LIST = 0x80,
                            CMD_RESPONSE_FILE_INFO = 0x81,
                            CMD_RESPONSE_FILE_HDR = 0x90,
                            CMD_RESPONSE_FILE_BLOCK = 0x91,
                            CMD_RESPONSE_FILE_FINALISE = 0x92,
                            CMD_RESPONSE_ADD_FAVOURITE = 0xa0,
                            CMD_RESPONSE_REMOVE_FAVOURITE = 0xa1,
                            CMD_RESPONSE_SWAP_FAVOURITES = 0xa2,
                            CMD_RESPONSE_INSERT_FAVOURITE = 0xa3,
                            CMD_RESPONSE_GET_CATALOG_INFO = 0xa5,
                            CMD_RESPONSE_RESET_CATALOG = 0xa6,
                            CMD_RESPONSE_GET_CATALOG_ITEM = 0xa7,
                            CMD_RESPONSE_CHECK_INSTALLED_FILE = 0xa8,
                            CMD_RESPONSE_FACTORY_RESET = 0xb0,
                            CMD_RESPONSE_SET_DEVICE_NAME = 0xb1,
                            CMD_RESPONSE_TEST_WATCHDOG = 0xb5,
                            CMD_RESPONSE_TEST_COMMS = 0xb6,
                            CMD_RESPONSE_TEST_MOTORS = 0xb9,

                            CMD_RESPONSE_NAK = 0xff;
}
