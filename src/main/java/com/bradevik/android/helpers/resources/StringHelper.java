/*
 * Counts how often a character occurs in a string and formats bytes as hex text for display.
 */
package com.bradevik.android.helpers.resources;

public class StringHelper {

    /**
     * A null text counts as 0 occurrences.
     */
    public static int countCharInString(String text, char partToSearch) {
        if (text == null) return 0;
        int counter = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == partToSearch) counter += 1;
        }
        return counter;
    }

    public static String byteArrayAsString(byte [] tab) {
        String result = "";
        if (tab == null) return result;
        for (byte character : tab) {
            // Each byte adds a space, two upper-case hex digits and another space, so {0x0A,
            // (byte) 0xFF} becomes " 0A  FF ". Negative bytes print as unsigned values.
            result += " " + String.format("%02X ", character);
        }
        return result;
    }
}
