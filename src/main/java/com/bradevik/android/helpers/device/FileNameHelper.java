/*
 * Converts file names to raw bytes by hex-encoding each character and decoding the hex string back
 * to bytes. It also picks out, trims and validates names that contain ".MVF".
 */
package com.bradevik.android.helpers.device;

import com.bradevik.android.helpers.DataFormatHelper;

import java.util.List;

public class FileNameHelper {

    /**
     * Later matches overwrite earlier ones, so the last parameter that contains ".MVF" wins. If
     * none matches, an empty name is converted.
     */
    public static byte[] getNameOfFile(List<String> urlParameters) {
        String fileName = "";
        for (String parameter : urlParameters) {
            if (parameter.contains(".MVF")) {
                fileName = parameter;
            }
        }
        return FileNameHelper.getNameOfFile(fileName);
    }

    public static byte[] getNameOfFile(String urlParameter) {
        char[] tab = urlParameter.toCharArray();
        StringBuilder fileName = new StringBuilder();

        for (int i = 0; i < urlParameter.length(); i++)
            fileName.append(DataFormatHelper.stringToHex(String.valueOf(tab[i])));
        return DataFormatHelper.hexStringToByteArray(fileName.toString());

    }

    public static String getNameOfFileFromURL(String fileName) {
        if (fileName.contains(".MVF")) {
            // Keeps the text before the marker, then scans backward from its end. For
            // "path/abc123.MVF" the prefix is "path/abc123", the scan stops at '/', and "abc123"
            // is returned. If no character stops the scan, the whole prefix is kept.
            fileName = fileName.split(".MVF")[0];
            // keep only the trailing run of ASCII letters and digits
            for (int i = fileName.length() - 1; i >= 0; i--) {
                int ascii = (int) fileName.charAt(i);
                // Codes 48-57, 65-90 and 97-122 are the ASCII digits, upper-case letters and
                // lower-case letters. Any other code ends the scan.
                if (ascii < 48 || ascii > 122 || (ascii > 57 && ascii < 65) || (ascii > 90 && ascii < 97)) {
                    fileName = fileName.substring(i + 1, fileName.length());
                    break;
                }
            }
        }
        return fileName;
    }

    /**
     * Requires a non-empty name that contains ".MVF" and has no double or single quote, so
     * "a'.MVF" is rejected.
     */
    public static boolean isFileNameValid(String fileName) {
        return !fileName.isEmpty() &&
                fileName.contains(".MVF") &&
                !fileName.contains("\"") &&
                !fileName.contains("'");
    }
}
