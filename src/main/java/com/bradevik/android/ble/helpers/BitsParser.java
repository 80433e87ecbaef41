package com.bradevik.android.ble.helpers;

import com.google.common.primitives.Bytes;

import java.util.Collections;
import java.util.List;

/**
 * Bit and byte helpers for BLE payloads. Offsets count from the least significant bit (0) up to
 * 31.
 */
public class BitsParser {
    /**
     * Set bit value on (offset + 1) position in intvalue if bitvalue is 1 else set 0 on position (offset + 1) in intvalue
     *
     * @param intvalue  - int where bit value is set
     * @param bitvalue  - 1 or 0 which will be set
     * @param offset    - 0 means the smallest set significant value bit
     * @return int where set bit value
     */
    public static int setBitOnPosition(int intvalue, int bitvalue, int offset) {
        // Any nonzero bitvalue counts as 1, so passing 2 sets the bit rather than failing.
        return (bitvalue != 0) ? setOneOnPosition(intvalue, offset) : setZeroOnPosition(intvalue, offset);
    }

    /**
     * Set value from bit1 on the lowest bit and value from bit2 on the second lowest bit
     */
    public static int bitsToInt(int bit1, int bit2) {
        int result = 0;
        result = setBitOnPosition(result, bit1, 0);
        result = setBitOnPosition(result, bit2, 1);

        return result;
    }

    /**
     * Returns bit value which is one (offset + 1) position in numb
     *
     * @param numb   int where bit value is set
     * @param offset 0 means the smallest set significant value bit
     */
    public static int getBitOnPosition(int numb, int offset) {
        // Only the lowest bit survives the mask, so the sign extension of >> does no harm: offset
        // 31 on a negative number gives 1.
        return (numb >> offset) & 1;
    }

    /**
     * Set bit value on (offset +1) position in numb
     *
     * @param numb    int where bit value is set
     * @param offset- 0 means the smallest set significant value bit
     */
    public static int setOneOnPosition(int numb, int offset) {
        // Java masks shift counts to 5 bits, so offset 32 acts as offset 0.
        int controlledValue = 1 << offset;
        return (numb | controlledValue);
    }

    /**
     * Clear bit on (offset +1) position in numb
     *
     * @param numb    - int where bit value is cleared
     * @param offset- 0 means the smallest set significant value bit
     * @return int with cleared bit
     */
    public static int setZeroOnPosition(int numb, int offset) {
        int controlledValue = 1 << offset;
        return (numb &= ~controlledValue);
    }

    /**
     * Create one not-signed Value from many bytes
     *
     * @param b1- lowest significant byte
     * @param b2- greatest significant byte
     * @return b2*256 + b1
     */
    public static int unsignedBytesToInt(byte b1, byte b2) {
        // Little-endian. Example: (0x34, 0x12) gives 0x1234 = 4660.
        return unsignedByteToInt(b1) + (unsignedByteToInt(b2) << 8);
    }

    /**
     * Create one not-signed Value from many bytes
     *
     * @param b1- first
     * @param b2- second
     * @param b3- third
     * @param b4- great
     * @return b*256^3 +...+b*256^2+b*256^1 + b*256^0
     */
    public static int unsignedBytesToInt(byte b1, byte b2, byte b3, byte b4) {
        // If b4 is 0x80 or more the result is negative, because it needs all 32 bits.
        return unsignedByteToInt(b1) + (unsignedByteToInt(b2) << 8) + (unsignedByteToInt(b3) << 16) + (unsignedByteToInt(b4) << 24);
    }

    /**
     * With reverse false the first byte is least significant; with reverse true the first byte is
     * most significant. Example: {0x01, 0x02} gives 513, or 258 when reversed. An empty array
     * gives 0.
     */
    public static int bytesToInt(byte[] byteArray, boolean reverse) {
        int result = 0;
        int shift = 0;
        // Guava's Bytes.asList is a view backed by the array, so reversing it also reverses the
        // caller's byteArray in place.
        List<Byte> bytesList = Bytes.asList(byteArray);
        if (reverse) {
            Collections.reverse(bytesList);
        }

        for (byte bt : bytesList) {
            int toInt = bt & 0xff;
            toInt = toInt << shift;
            result += toInt;
            // Beyond four bytes the shift wraps modulo 32, so a fifth byte is added onto the
            // lowest byte.
            shift += 8;
        }

        return result;
    }

    /**
     * Converts byte to int
     */
    public static int unsignedByteToInt(byte b) {
        return (int) b & 0xFF;
    }

    /**
     * Converts int to byte value
     */
    public static byte intToByte(int i) {
        return (byte) i;
    }

    /**
     * Converts part of int to byte value
     *
     * @partNumber - 0,1,2,3
     * 0 - first part
     * 1 - second part
     * 2 - third
     * 3 - great
     */
    public static byte intToByte(int i, int partNumber) {
        // partNumber 0 is the lowest byte. Example: 0x12345678 with part 1 gives 0x56.
        return (byte) (i >> partNumber * 8);
    }
}
