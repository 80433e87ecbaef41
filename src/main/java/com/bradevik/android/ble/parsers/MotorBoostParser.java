/*
 * Converts a six-byte motor boost frame to and from MotorBoost, where byte i holds motor boost i+1
 * as an unsigned value read or written through BitsParser.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.MotorBoost;

public class MotorBoostParser
{
    public static MotorBoost bytesToMotorBoost(byte[] bytes)
    {
        MotorBoost motorBoost = new MotorBoost();
        // Needs at least six bytes: null or shorter input yields a default MotorBoost, and any
        // bytes past the sixth are ignored.
        if (bytes != null && bytes.length > 5)
        {
            motorBoost.setMotorBoost1(BitsParser.unsignedByteToInt(bytes[0]));
            motorBoost.setMotorBoost2(BitsParser.unsignedByteToInt(bytes[1]));
            motorBoost.setMotorBoost3(BitsParser.unsignedByteToInt(bytes[2]));
            motorBoost.setMotorBoost4(BitsParser.unsignedByteToInt(bytes[3]));
            motorBoost.setMotorBoost5(BitsParser.unsignedByteToInt(bytes[4]));
            motorBoost.setMotorBoost6(BitsParser.unsignedByteToInt(bytes[5]));
        }
        return motorBoost;
    }

    public static byte[] motorBoostToByte(MotorBoost data)
    {
        byte[] bytes = new byte[6];
        // A null model gives six zero bytes, and each value is narrowed to a single byte by
        // BitsParser.intToByte.
        if (data != null)
        {
            bytes[0] = BitsParser.intToByte(data.getMotorBoost1());
            bytes[1] = BitsParser.intToByte(data.getMotorBoost2());
            bytes[2] = BitsParser.intToByte(data.getMotorBoost3());
            bytes[3] = BitsParser.intToByte(data.getMotorBoost4());
            bytes[4] = BitsParser.intToByte(data.getMotorBoost5());
            bytes[5] = BitsParser.intToByte(data.getMotorBoost6());
        }
        return bytes;
    }

}
