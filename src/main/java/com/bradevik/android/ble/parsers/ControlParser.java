/*
 * Converts the five-byte control frame to and from ControlModel: byte 0 is the intensity, byte 1
 * the vibe index and byte 2 the active vibes. Bytes 3–4 hold the installed vibe count as one
 * two-byte value, with the byte order set by BitsParser.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.ControlModel;

public class ControlParser
{
    public static ControlModel bytesToControlModel(byte[] bytes)
    {
        ControlModel controlModel = new ControlModel();
        // Null input, or input shorter than five bytes, yields a default ControlModel.
        if (bytes != null && bytes.length > 4)
        {
            controlModel.setInstalledVibeCount(BitsParser.unsignedBytesToInt(bytes[3],
                    bytes[4]));
            controlModel.setActiveVibes(BitsParser.unsignedByteToInt(bytes[2]));
            controlModel.setVibeIndex(BitsParser.unsignedByteToInt(bytes[1]));
            controlModel.setIntensity(BitsParser.unsignedByteToInt(bytes[0]));
        }
        return controlModel;
    }

    public static byte[] controlModelToByte(ControlModel data)
    {
        byte[] bytes = new byte[5];
        // A null model gives five zero bytes.
        if (data != null)
        {
            bytes[0] = BitsParser.intToByte(data.getIntensity());
            bytes[1] = BitsParser.intToByte(data.getVibeIndex());

            bytes[2] = BitsParser.intToByte(data.getActiveVibes());

            bytes[3] = BitsParser.intToByte(data.getInstalledVibeCount(), 0);
            bytes[4] = BitsParser.intToByte(data.getInstalledVibeCount(), 1);
        }
        return bytes;
    }

}
