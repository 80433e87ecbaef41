/*
 * Moves raw motor bytes between a byte array and MotorDataModel without reinterpreting them.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.MotorDataModel;

public class MotorDataParser
{
    public static MotorDataModel bytesToMotorDataModel(byte[] bytes)
    {
        MotorDataModel motorData = new MotorDataModel();
        if (bytes != null)
        {
            // Copies the array so the model does not share the caller's buffer. Any length is
            // accepted, including zero.
            byte[] intArray = new byte[bytes.length];
            System.arraycopy(bytes,0,intArray,0,bytes.length);
            motorData.setMotor(intArray);
        }
        return motorData;
    }

    public static byte[] motorDataModelToByte(MotorDataModel motorData)
    {
        // The output is six bytes, and a shorter motor array leaves trailing zeros. The motor
        // array must be non-null and hold at most six values.
        byte[] bytes = new byte[6];
        if(motorData != null)
        {
            byte[] intArray = motorData.getMotor();
            for (int i = 0; i < intArray.length; i++)
            {
                bytes[i] = BitsParser.intToByte(intArray[i]);
            }
            motorData.setMotor(intArray);
        }
        return bytes;
    }
}
