/*
 * Encodes vibe segments into a flat intensity stream, as bytes or as hex text, and converts
 * between hex text and bytes. In each segment every 100 time units make one step, and each step
 * gives six values in channel order.
 */
package com.bradevik.android.helpers;

import com.bradevik.android.models.VibeSegment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class VibeCalculation {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    private static final char BUNDLE_SEP = ' ';
    /**
     * Intensity 3 keeps pattern values unchanged; lower levels divide them.
     */
    private static final int MAX_INTENSITY = 3;

    private VibeCalculation() {
    }

    public static byte[] dataConverter(List<VibeSegment> vibes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        for (VibeSegment vibe : vibes) {
            // Integer division drops any remainder, so a time of 250 gives two steps; each viblet
            // array needs at least that many entries.
            for (int i = 0; i < vibe.getTime() / 100; i++) {
                for (int j = 0; j < 6; j++) {
                    int pattern = vibe.getViblets().get(j)[i];
                    // The divisor is 3 - intensity + 1 and never below 1: intensity 1 divides by
                    // 3, turning a pattern of 90 into 30.
                    int toWrite = pattern / Math.max((MAX_INTENSITY - vibe.getIntensity().get(j) + 1), 1);
                    try {
                        // Only the low eight bits of the value are written.
                        dout.write(toWrite);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Gives the same values as dataConverter as two hex digits each, four to a line and spaced.
     * The group counter runs across segments, so six values make one full line, then two values
     * with a trailing space.
     */
    public static String convertToRawBinary(List<VibeSegment> vibes) {
        StringBuilder output = new StringBuilder();
        int iteration = 0;
        for (VibeSegment vibe : vibes) {
            for (int i = 0; i < vibe.getTime() / 100; i++) {
                for (int j = 0; j < 6; j++) {
                    int pattern = vibe.getViblets().get(j)[i];
                    int max = Math.max((MAX_INTENSITY - vibe.getIntensity().get(j) + 1), 1);
                    byte toWrite = (byte) (pattern / max);
                    output.append(bytesToHexString(ByteBuffer.allocate(1).put(toWrite).array(), 1));
                    // four values per line
                    if (iteration == 3) {
                        output.append("\n");
                        iteration = 0;
                    } else {
                        iteration++;
                        output.append(" ");
                    }
                }
            }
        }
        return output.toString();
    }

    public static byte[] hexStringToByteArray(String s) {
        // Strips newlines and spaces first, so convertToRawBinary output parses directly; the
        // remaining digit count must be even, or the last pair reads past the end.
        String sp = s.replaceAll("[\n" + BUNDLE_SEP + "]", "");
        int len = sp.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(sp.charAt(i), 16) << 4) + Character.digit(sp.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Each byte takes two digits plus a separator after every bundleSize bytes; with bundleSize 1
     * the byte 0x3F gives "3F " and trim drops the space.
     */
    private static String bytesToHexString(byte[] bytes, int bundleSize) {
        char[] hexChars = new char[bytes.length * 2 + bytes.length / bundleSize];
        int j = 0;
        int k = 1;
        for (int i = 0; i < bytes.length; i++, j++, k++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2 + j / bundleSize] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + j / bundleSize + 1] = HEX_ARRAY[v & 0x0F];
            if (k % bundleSize == 0) {
                hexChars[j * 2 + j / bundleSize + 2] = BUNDLE_SEP;
            }
        }
        return new String(hexChars).trim();
    }

    /**
     * Plain uppercase hex with no separators.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}
