/*
 * Reads a classpath resource as one string, found through the class loader of the given object's
 * class.
 */
package com.bradevik.android.helpers.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourcesHelper {


    public static String getResourceAsString(Object o, String fileName) throws IOException {
        ClassLoader classLoader = o.getClass().getClassLoader();
        InputStream is = classLoader.getResourceAsStream(fileName);

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so "a\nb" yields "ab".
                result.append(line);
            }
            return result.toString();
        } catch (IOException ex) {
            // A read error returns an empty string. The finally block still closes the stream.
            ex.printStackTrace();
            return "";
        } finally {
            // getResourceAsStream returns null when the resource is absent, so close is skipped in
            // that case.
            if (is != null) {
                is.close();
            }
        }
    }
}
