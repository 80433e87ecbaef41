/*
 * Produces copies of a command and its request command rendered as hex, binary or ASCII text. The
 * constructor keeps the original in noModifiedCommand. Each format getter builds a new model from
 * that original, so formats never stack, and stores the result as the current model that
 * getSingleCommandModel returns. Until a format getter runs, the current model is the original
 * object itself.
 */
package com.bradevik.android.viewmodels;

import android.content.Context;

import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.models.SingleCommandModel;

public class CommandsViewModel extends BaseViewModel {

    CommandModel commandModel;

    SingleCommandModel noModifiedCommand;

    SingleCommandModel singleCommandModel;

    public CommandsViewModel(Context context, CommandModel commandModel, SingleCommandModel singleCommandModel) {
        super(context);
        this.commandModel = commandModel;
        this.noModifiedCommand = singleCommandModel;
        this.singleCommandModel = singleCommandModel;
    }

    /**
     * Keeps the original execution time; only the two command strings are reformatted.
     */
    public SingleCommandModel getBinary() {
        singleCommandModel = new SingleCommandModel(noModifiedCommand.getTimeExecute(),
                prepareFormatData("binary", noModifiedCommand.getCommand(), commandModel),
                prepareFormatData("binary", noModifiedCommand.getRequestCommand(), commandModel));
        return singleCommandModel;
    }

    public SingleCommandModel getHex() {
        singleCommandModel = new SingleCommandModel(noModifiedCommand.getTimeExecute(),
                prepareFormatData("hex", noModifiedCommand.getCommand(), commandModel),
                prepareFormatData("hex", noModifiedCommand.getRequestCommand(), commandModel));
        return singleCommandModel;
    }

    public SingleCommandModel getAscii() {
        singleCommandModel = new SingleCommandModel(noModifiedCommand.getTimeExecute(),
                prepareFormatData("ascii", noModifiedCommand.getCommand(), commandModel),
                prepareFormatData("ascii", noModifiedCommand.getRequestCommand(), commandModel));
        return singleCommandModel;
    }

    public SingleCommandModel getSingleCommandModel() {
        return singleCommandModel;
    }

    private static final String SPACE = " ";
    private static final String HEX = "hex";
    private static final String BINARY = "binary";
    private static final String ASCII = "ascii";
    /**
     * Starts from the hex of commandModel's raw bytes, which is returned only when type matches
     * none of the three cases.
     */
    private String prepareFormatData(String type, String data, CommandModel commandModel) {

        String returnedData = DataFormatHelper.byteArrayToHex(commandModel.getData());
        switch (type) {
            case HEX:
                // Hex input is passed to the formatter with its spaces left in.
                returnedData = DataFormatHelper.hexFormatter(data);
                break;
            case ASCII:
                // Spaces are stripped first so that a space-grouped hex string does not reach the
                // converter.
                returnedData = DataFormatHelper.hexToASCII(data.replace(SPACE, ""));
                break;
            case BINARY:
                returnedData = DataFormatHelper.hexToBin(data.replace(SPACE, ""));
                break;
        }
        return returnedData;
    }
}
