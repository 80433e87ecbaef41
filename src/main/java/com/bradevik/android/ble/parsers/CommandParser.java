/*
 * Converts a fixed 16-byte command frame to and from CommandModel: byte 0 holds the command type,
 * bytes 1–14 the payload and byte 15 the checksum, each single byte going through BitsParser.
 * dataToCommandModel builds a frame from separate values by padding the payload to 14 bytes with
 * preparePayloadByteArray and then placing it with updateArray.
 */
package com.bradevik.android.ble.parsers;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.models.characteristic.CommandModel;

import java.util.Arrays;

public class CommandParser
{
    private static final int ARRAY_SIZE = 16;

    public static CommandModel bytesToCommandModel(byte[] bytes)
    {
        CommandModel commandModel = new CommandModel();
        // Needs at least 16 bytes, and shorter or null input yields a default CommandModel. Longer
        // input is kept whole in data, but the fields come only from the first 16 bytes.
        if (bytes != null && bytes.length > ARRAY_SIZE - 1)
        {
            commandModel.setCommandType(BitsParser.unsignedByteToInt(bytes[0]));
            commandModel.setCheckSum(BitsParser.unsignedByteToInt(bytes[15]));
            commandModel.setPayload(Arrays.copyOfRange(bytes, 1, 15));
            commandModel.setData(bytes);
        }
        return commandModel;
    }

    public static byte[] commandModelToByte(CommandModel data)
    {
        byte[] bytes = new byte[ARRAY_SIZE];
        // A null model or a null payload gives 16 zero bytes. Otherwise the payload must hold at
        // least 14 bytes, or System.arraycopy throws IndexOutOfBoundsException.
        if (data != null && data.getPayload() != null)
        {
            bytes[0] = BitsParser.intToByte(data.getCommandType());
            bytes[ARRAY_SIZE - 1] = BitsParser.intToByte(data.getCheckSum());
            System.arraycopy(data.getPayload(), 0, bytes, 1, ARRAY_SIZE - 2);
        }
        return bytes;
    }

    public static CommandModel dataToCommandModel(int cmdId, byte[] payload, int
            checksum)
    {
        CommandModel commandModel = new CommandModel();

        byte[] commandArray;
        // All 14 payload bytes land, at indices 1–14. Payload {5,6}
        // gives [cmd,5,6,0,…,0,checksum].
        commandArray = updateArray(preparePayloadByteArray(payload), 1, 15);

        byte cmdByte = BitsParser.intToByte(cmdId);
        commandArray[0] = cmdByte;

        updateArray(preparePayloadByteArray(payload), 1, 14);

        byte checkSumByte = BitsParser.intToByte(checksum);
        commandArray[ARRAY_SIZE - 1] = checkSumByte;

        commandModel.setData(commandArray);
        commandModel.setPayload(Arrays.copyOfRange(commandArray, 1, ARRAY_SIZE - 1));
        commandModel.setCheckSum(checkSumByte);
        commandModel.setCommandType(cmdId);

        return commandModel;

    }

    /**
     * Returns a fresh 16-byte array with valueArray[0..end-start-1] written from index start,
     * wrapping modulo 16. valueArray must hold at least end-start bytes.
     */
    public static byte[] updateArray(byte[] valueArray, int start, int end)
    {
        byte[] commandArray = new byte[ARRAY_SIZE];
        int length = end - start;
        for (int i = 0; i < length; i++)
        {
            commandArray[(start + i) % ARRAY_SIZE] = valueArray[i];
        }

        return commandArray;
    }

    public static byte[] updatePayloadArray(byte[] valueArray, int start, int end) {
        byte[] commandArray = new byte[14];
        int length = end - start;
        for (int i = 0; i < length; i++) {
            commandArray[(start + i) % ARRAY_SIZE] = valueArray[i];
        }

        return commandArray;
    }

    /**
     * Pads or truncates to exactly 14 bytes: {5,6} becomes 5, 6 and then twelve zeros, and a
     * 20-byte input keeps only its first 14 bytes.
     */
    public static byte[] preparePayloadByteArray(byte[] payloadArray)
    {
        byte[] payload = new byte[14];
        for (int i = 0; i < payload.length; i++)
        {
            if (i < payloadArray.length)
            {
                payload[i] = payloadArray[i];
            }
            else
            {
                payload[i] = 0;
            }
        }

        return payload;
    }

}
