/*
 * Builds CommandModel objects for device operations. Each builder sets a one-byte command type and
 * a payload, then a checksum from DataFormatHelper.prepareChecksum over that payload and the same
 * type byte. Payloads come from one of three sources: a file's bytes passed through
 * VibeFileHelper.removeSuffix, a fresh 14-byte zeroed array with slot numbers at indexes 10 and
 * 11, or CommandParser.updatePayloadArray wrapped around a short argument. The methods hold no
 * state and can be called in any order.
 */
package com.bradevik.android.helpers.device;

import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.helpers.VibeFileHelper;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.parsers.CommandParser;
import com.bradevik.android.helpers.DataFormatHelper;

public class CommandHelper {

    public static CommandModel addVibeToFavourite(byte[] data) {
        CommandModel command = new CommandModel();
        command.setCommandType(0x60);
        byte[] payloadArray = VibeFileHelper.removeSuffix(data);
        // The type byte given to prepareChecksum must stay equal to the one given to
        // setCommandType; every builder here repeats the same literal in both places.
        command.setCheckSum(DataFormatHelper.prepareChecksum(payloadArray, (byte) 0x60));
        command.setPayload(payloadArray);
        return command;
    }

    public static CommandModel insertVibeToFavourite(byte[] data, int position) {
        CommandModel command = new CommandModel();
        command.setCommandType(0x63);
        byte[] payloadArray = VibeFileHelper.removeSuffix(data);
        // Overwrites bytes 10 to 13 of the stripped file payload. Index 10 takes the target
        // position cut to its low 8 bits, so a position of 300 becomes 44, and indexes 11 to 13
        // are zeroed. The stripped array must be at least 14 bytes long, or an
        // ArrayIndexOutOfBoundsException is thrown.
        payloadArray[10] = (byte) position;
        payloadArray[11] = (byte) 0x00;
        payloadArray[12] = (byte) 0x00;
        payloadArray[13] = (byte) 0x00;
        // The checksum is computed after the overwrite, so it covers the inserted position rather
        // than the file's original bytes.
        command.setCheckSum(DataFormatHelper.prepareChecksum(payloadArray, (byte) 0x63));
        command.setPayload(payloadArray);
        return command;
    }

    public static CommandModel prepareDataForCheckFileStatus(byte[] data) {
        byte[] payload = VibeFileHelper.removeSuffix(data);
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x68);
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x68));
        return commandModel;
    }

    public static CommandModel removeFavouriteVibe(int position) {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x61);
        // Starts as 14 zero bytes. Only index 10 carries the slot to remove.
        byte[] payload = new byte[14];
        payload[10] = (byte) position;
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x61));
        return commandModel;
    }


    public static CommandModel changeVibesOrder(int firstItemPosition, int secondItemPosition) {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x62);
        byte[] payload = new byte[14];
        // The two slot positions go to indexes 10 and 11, each cut to one byte. The rest of the
        // payload stays zero.
        payload[10] = (byte) firstItemPosition;
        payload[11] = (byte) secondItemPosition;
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x62));
        return commandModel;
    }

    public static CommandModel getCatalogInfo() {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x65);
        // Builds an empty payload with offset 0 and length 0.
        commandModel.setPayload(CommandParser.updatePayloadArray(new byte[0], 0, 0));
        // Uses a fixed checksum literal instead of calling prepareChecksum as the other builders
        // do.
        commandModel.setCheckSum(0xA5);
        return commandModel;
    }

    public static CommandModel getFileInfo(int index) {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x41);
        // The index is cut to a single byte, so 256 becomes 0. It is padded through
        // updatePayloadArray with offset 0 and length 1.
        byte[] payload = CommandParser.updatePayloadArray(new byte[]{(byte) index}, 0, 1);
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x41));
        return commandModel;
    }


    public static CommandModel getCatalogItem(int i) {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x67);
        // Splits i into four bytes by calling BitsParser.intToByte with positions 3, 2, 1 and 0 in
        // that order, then pads them with length 4.
        byte[] payload = CommandParser.updatePayloadArray(new byte[]{BitsParser.intToByte(i, 3),
                BitsParser.intToByte(i, 2),
                BitsParser.intToByte(i, 1),
                BitsParser.intToByte(i, 0)}, 0, 4);
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x67));
        return commandModel;
    }

    public static CommandModel factoryReset() {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x70);
        // All-zero 14-byte payload. factoryReset, firmwareFinalize and testMotors differ only in
        // their command type.
        byte[] payload = new byte[14];
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x70));
        return commandModel;
    }

    public static CommandModel factoryResetFinalize() {
        // Delegates to firmwareFinalize, so both methods produce identical commands.
        return firmwareFinalize();
    }

    public static CommandModel firmwareFinalize() {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x75);
        byte[] payload = new byte[14];
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x75));
        return commandModel;
    }

    public static CommandModel testMotors() {
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x79);
        byte[] payload = new byte[14];
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x79));
        return commandModel;
    }
}
