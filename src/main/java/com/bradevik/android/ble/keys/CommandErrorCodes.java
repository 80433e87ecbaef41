/*
 * Integer error types read from device error responses, kept in a holder class with a private
 * constructor so it is never instantiated.
 */
package com.bradevik.android.ble.keys;

/**
 * This class represents Error type codes which can be delivered in a NAK response from a command.
 */

public final class CommandErrorCodes {
    private CommandErrorCodes() {
    }

    /**
     * Defined values are 0x00 through 0x14, then 0x17, with 0xff for a fatal error. No constant
     * here has the value 0x15 or 0x16, so a received byte with either value matches no name in
     * this class and has to be handled as unrecognised by whatever code reads it.
     */
    public static final int MV_ERROR_TYPE_UNKNOWN                          = 0x00;
    public static final int MV_ERROR_TYPE_COMMAND_UNRECOGNISED             = 0x01;
    public static final int MV_ERROR_TYPE_MAX_NUMBER_VIBES_ENABLED         = 0x02;
    public static final int MV_ERROR_TYPE_UNABLE_TO_ENABLE_VIBE            = 0x03;
    public static final int MV_ERROR_TYPE_WRITE_REUQEST_FAILED             = 0x04;
    public static final int MV_ERROR_TYPE_TRANSFER_BLOCK_FAILED            = 0x05;
    public static final int MV_ERROR_TYPE_FINALISE_TRANSFER_FAILED         = 0x06;
    public static final int MV_ERROR_TYPE_FINALISE_TRANSFER_SIZE_MISMATCH  = 0x07;
    public static final int MV_ERROR_TYPE_FINALISE_TRANSFER_CSUM_MISMATCH  = 0x08;
    public static final int MV_ERROR_TYPE_MSG_CHECKSUM_ERROR               = 0x09;
    public static final int MV_ERROR_TYPE_FILE_NOT_FOUND                   = 0x0a;
    public static final int MV_ERROR_TYPE_NOT_IN_CATALOG                   = 0x0b;
    public static final int MV_ERROR_TYPE_DEVICE_NAME_ERROR                = 0x0c;
    public static final int MV_ERROR_TYPE_DEVICE_NAME_UPDATE_FAILED        = 0x0d;
    public static final int MV_ERROR_TYPE_FACTORY_RESET_FAILED             = 0x0e;
    public static final int MV_ERROR_TYPE_REMOVE_FAVOURITE_FAILED          = 0x0f;
    public static final int MV_ERROR_TYPE_ADD_FAVOURITE_FAILED             = 0x10;
    public static final int MV_ERROR_TYPE_SWAP_FAVOURITE_FAILED            = 0x11;
    public static final int MV_ERROR_TYPE_INSERT_FAVOURITE_FAILED          = 0x12;
    public static final int MV_ERROR_TYPE_RXBUFFER_FULL                    = 0x13;
    /**
     * Declared out of numeric order: 0x17 sits between 0x13 and 0x14.
     */
    public static final int MV_ERROR_TYPE_BLOCK_TRANSFER_NOT_READY         = 0x17;
    public static final int MV_ERROR_TYPE_UNEXPECTED_BLOCK                 = 0x14;
    /**
     * Same value as CommandCodes.CMD_RESPONSE_NAK, though the two belong to separate tables and
     * mean different things.
     */
    public static final int MV_FATAL_ERROR                                 = 0xff;
}
