/*
 * Wraps Android's Base64 with the DEFAULT flag, which line-wraps encoded output and accepts line
 * breaks when decoding.
 */
package com.bradevik.android.helpers;

import android.util.Base64;

public class Base64Helper {

    public static byte[] decodeBase64(String base64Coded) {
        return Base64.decode(base64Coded, Base64.DEFAULT);
    }

    public static String encodeToBase64(byte[] vibe){
        return Base64.encodeToString(vibe, Base64.DEFAULT);
    }
}
