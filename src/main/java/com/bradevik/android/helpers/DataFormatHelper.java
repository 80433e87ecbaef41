package com.bradevik.android.helpers;

import com.google.api.client.util.Base64;
import com.google.api.client.util.StringUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DataFormatHelper {

    private DataFormatHelper() {
    }

    private static final String EMPTY_STRING = "";

    private static final String SPACE = " ";

    /*
        Start value of the command checksum
     */
    private static final byte START_CHECKSUM = (byte) 0x40;

    /**
     * Starting value for the 16-bit file checksum.
     */
    private static final int START_FILE_CHECKSUM = 26985;

    /**
     * Convert hex String to binary String, left-padded with zeros to at least 8 digits
     *
     * @param hex hex value
     * @return binary value
     */
    public static String hexToBin(String hex) {
        String bin = "";
        if (!EMPTY_STRING.equals(hex)) {
            // Leading zeros are only padded up to 8 digits. For example, "A" gives "1010", which
            // becomes "00001010"; longer values are left at their natural length.
            bin = new BigInteger(hex, 16).toString(2);

            Integer length = bin.length();
            if (length < 8) {
                for (int i = 0; i < 8 - length; i++) {
                    bin = "0" + bin;
                }
            }
        }

        return bin;
    }

    /**
     * Decode byte array as UTF-8 text
     *
     * @param hex byte array
     * @return decoded text
     */
    public static String hexToASCII(byte[] hex) {
        String response = null;

        if (hex != null && hex.length >= 1) {
            response = new String(hex, StandardCharsets.UTF_8);
        } else {
            response = EMPTY_STRING;
        }

        return response;
    }

    /**
     * Convert hex value to ASCII
     *
     * @param hex hex string value
     * @return ASCII value
     */
    public static String hexToASCII(String hex) {
        StringBuilder output = new StringBuilder();

        if (!EMPTY_STRING.equals(hex)) {
            // Reads two hex digits per character, so "4869" gives "Hi". An odd length makes the
            // last substring throw.
            for (int i = 0; i < hex.length(); i += 2) {
                String str = hex.substring(i, i + 2);
                int hexToDec = Integer.parseInt(str, 16);
                output.append((char) hexToDec);
            }

            return output.toString();
        } else {
            return EMPTY_STRING;
        }
    }

    /**
     * Convert byte array to a String containing hexadecimal characters.
     *
     * @return String containing hexadecimal characters.
     */
    public static String byteArrayToHex(byte[] array) {
        StringBuilder data = new StringBuilder();

        String hex = EMPTY_STRING;

        if (array != null && array.length > 0) {

            for (byte b : array) {
                // Each byte becomes two uppercase digits and a space, so {0x0A, 0xFF} gives "0A FF
                // " with the trailing space kept.
                data.append(String.format("%02X ", b));
            }
            hex = data.toString();
        }

        return hex;

    }

    /**
     * Convert String containing hexadecimal characters to byte array.
     *
     * @return byte array.
     */
    public static byte[] hexStringToByteArray(String s) {
        // Odd-length input gets a "0" placed before its last digit. "ABC" becomes "AB0C", giving
        // 0xAB, 0x0C.
        if (s.length() == 1) {
            s = "0" + s;
        } else if (s.length() % 2 == 1) {
            StringBuilder sb = new StringBuilder();
            sb.insert(0, s);
            sb.insert(s.length() - 1, 0);
            s = sb.toString();
        }

        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Method responsible for checksum calculation
     *
     * @param payload payload as hex string
     * @param cmd     cmd as hex string
     * @return value of checksum
     */
    public static byte prepareChecksum(String payload, String cmd) {

        // BigInteger may drop leading zero bytes or add a 0x00 sign byte. Neither changes the sum.
        byte[] beforePayload = new BigInteger(payload, 16).toByteArray();
        byte beforeCMD = new BigInteger(cmd, 16).byteValue();

        return prepareChecksum(beforePayload, beforeCMD);
    }

     /**
     * Method responsible for checksum calculation
     *
     * @param payload payload bytes
     * @param cmd     cmd byte
     * @return value of checksum
     */
    public static byte prepareChecksum(byte[] payload, byte cmd) {
        byte checksum = START_CHECKSUM;

        // Byte addition wraps modulo 256. For example, cmd 0x01 with payload {0x02, 0x03} gives
        // 0x40 + 6 = 0x46.
        checksum += cmd;

        for (byte b: payload) {
            checksum += b;
        }

        return  checksum;
    }

    /**
     * The command checksum under the name the frame builder (commands.CommandModel) calls it.
     */
    public static byte compute(byte[] payload, byte cmd) {
        return prepareChecksum(payload, cmd);
    }

    public static int prepareFileChecksum(byte[] payload) {
        int checksum = START_FILE_CHECKSUM;

        for (byte b : payload) {
            // Bytes are added as unsigned values 0..255 and the total is kept to 16 bits. For
            // example, {0xFF} gives 26985 + 255 = 27240.
            checksum += b & 0xFF;
            checksum = (checksum & 0xFFFF);
        }

        return checksum;
    }

    /**
     * Decode from base64 format.
     *
     * @param base64String base64 encoded String.
     * @return Decoded value.
     */
    public static String decodeBase64(String base64String) {
        // Decodes with the Google API client Base64, then reads the bytes as UTF-8.
        return StringUtils.newStringUtf8(Base64.decodeBase64(base64String));
    }



    public static ArrayList<String> stringToHexArray(String value) {
        final ArrayList<String> charHexArr = new ArrayList<String>();

        for (int i = 0; i < value.length(); i++) {
            // Each character is hex-encoded from its UTF-8 bytes.
            charHexArr.add(i, stringToHex(String.valueOf(value.toCharArray()[i])));
        }

        return charHexArr;
    }


    public static String stringToHex(String arg) {
        // The "%x" format drops leading zeros. "A" gives "41", "\n" gives "a", and "é" gives
        // "c3a9".
        return String.format("%x", new BigInteger(1, arg.getBytes(Charset.forName("UTF-8"))));
    }


    /**
     * Removes spaces and regroups the text in pairs. "0a0bc" gives "0a 0b c".
     */
    public static String hexFormatter(String value) {
        final char[] array = value.replace(SPACE, EMPTY_STRING).toCharArray();
        final ArrayList<String> stringList = new ArrayList<String>();

        String hexFormatString = EMPTY_STRING;

        if (array.length % 2 == 0) {
            for (int i = 0; i < array.length; i += 2) {


                stringList.add(String.valueOf(array[i]) + String.valueOf(array[i + 1]));
                stringList.add(SPACE);
            }
        } else {

            /*
                Pad odd-length input with a trailing space so the characters can be taken in pairs.
             */

            final char[] newArray = new char[array.length + 1];

            for (int i = 0; i < array.length; i++) {
                newArray[i] = array[i];
            }

            newArray[array.length] = SPACE.charAt(0);

            for (int i = 0; i < newArray.length; i += 2) {
                stringList.add(String.valueOf(newArray[i]) + String.valueOf(newArray[i + 1]));
                stringList.add(SPACE);
            }

        }

        for (String s : stringList) {
            hexFormatString += s;
        }

        return hexFormatString.trim();
    }

    public static byte[] stringHexListToHexArray(ArrayList<String> hexListAsStrings) {
        byte[] result;

        // Null or empty input gives an empty array.
        if (hexListAsStrings == null || hexListAsStrings.size() < 1) {
            result = new byte[0];

            return result;
        }

        result = new byte[hexListAsStrings.size()];

        for (int i = 0; i < hexListAsStrings.size(); i++) {
            /*
                Process is: - String to Int (base 16) and cast the result to a Byte value
             */
            result[i] = (byte) Integer.parseInt(hexListAsStrings.get(i).replace("0x", ""), 16);
        }

        return result;
    }


    public static ArrayList<String> byteArrayToHexList(byte[] res) {
        ArrayList<String> strHex = new ArrayList<>();

        for (byte b : res) {
            // Two uppercase digits per byte, with no separators.
            strHex.add(String.format("%02X", b));
        }

        return strHex;
    }

}
