/*
 * Copies a byte-string name into a fixed 14-byte zero-padded buffer.
 */
package com.bradevik.android.ble.helpers;

public class VibeFileHelper {
    /**
     * Remove suffix .MVF from input
     */
    public static byte[] removeSuffix(byte[] input) {
        byte[] result = new byte[14];
        int i = 0;
        while (i < input.length) {
            // The four-byte match needs every byte in range; for example, a suffix at index 2
            // keeps two bytes and leaves the rest zero.
            if (i < input.length - 3 && input[i] == 46 && input[i + 1] == 77 && input[i + 2] == 86 && input[i + 3] == 70) {
                break;
            }

            if (i > result.length - 1) {
                break;
            }

            result[i] = input[i];
            i++;
        }

        return result;
    }
}
