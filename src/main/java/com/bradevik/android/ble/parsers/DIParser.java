/*
 * Wraps raw device-information bytes in DIModel, keeping both the bytes and their UTF-8 text, and
 * pulls a version number out of such text.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.models.characteristic.DIModel;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DIParser
{

    public static byte[] DIToByte(DIModel diModel)
    {
        return diModel != null && diModel.getData() != null ? diModel.getData() : new byte[0];
    }

    public static DIModel byteToDIModel(byte[] data)
    {
        DIModel diModel = new DIModel(new byte[0],"");
        // Null or empty input leaves the model with empty bytes and an empty string.
        if (data != null && data.length > 0)
        {
            diModel.setData(data);
            diModel.setDataString(new String(data, StandardCharsets.UTF_8));
        }
        return diModel;
    }

    public static float getFirmwareVersionFromDI(String firmwareString) {
        final Pattern p = Pattern.compile("\\d*\\.\\d+");
        final Matcher m = p.matcher(firmwareString);
        // Takes the first decimal number in the text, so "FW 2.15b" gives 2.15f. Text with no dot
        // followed by digits gives 1.0f.
        return m.find() ?
                Float.parseFloat(m.group())
                : 1.0f;
    }
}
