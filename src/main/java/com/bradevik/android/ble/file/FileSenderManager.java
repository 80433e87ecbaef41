/*
 * Uploads a file to a BLE device by broadcasting command models to a service and reacting to the
 * replies passed into response. For vibe files an existence check (0x68) runs first; its 0xa8
 * reply either fails or sends the header (0x50). A 0x90 reply starts FileSenderThread, which
 * streams blocks, records currentIndex and schedules the finalise command (0x52). A 0x92 reply
 * completes the upload; firmware also gets a finalize command later. Error replies resend the
 * current block up to MAX_RETRY times, and missing-block reports restart the thread at the
 * reported index.
 */
package com.bradevik.android.ble.file;

import android.content.Context;
import android.os.Handler;

import com.bradevik.android.R;
import com.bradevik.android.ble.helpers.BitsParser;
import com.bradevik.android.ble.helpers.FileHelper;
import com.bradevik.android.ble.helpers.VibeFileHelper;
import com.bradevik.android.ble.interfaces.FileSenderInterface;
import com.bradevik.android.ble.interfaces.FileTransferResultInterface;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.parsers.CommandParser;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.helpers.device.CommandHelper;

import java.util.Arrays;

import timber.log.Timber;

public class FileSenderManager implements FileSenderInterface {
    public static final int TYPE_VIBE = 0x00;
    public static final int TYPE_FIRMWARE = 0x01;
    /**
     * Passed to callback.fail when the existence check reports the file is present; timeoutError
     * passes the same value -1.
     */
    public static final int ERROR_FILE_EXIST = -1;
    public static final float MIN_SUPPORT_UPDATE = 5.1f;

    /**
     * When true, a vibe upload skips the existence check and sends the header at once.
     */
    private boolean withoutFileCheck;
    private Context context;
    /**
     * Set only when the header is acknowledged (0x90), not by start; success, fatalError and
     * cancel clear it.
     */
    private boolean transferActive;
    /**
     * Volatile because the sender thread writes it through blockSent while sendNextData and
     * getCurrentIndex read it on other threads.
     */
    private volatile int currentIndex;
    private byte[] data;
    private int transferType;
    private byte[] fileName;
    /**
     * Kept so fatalError can include the bytes of the last command in its message.
     */
    private CommandModel lastExeCommand;
    /**
     * Created in start with the no-argument constructor, so start must be called on a thread that
     * has a Looper; all delayed steps run on that thread.
     */
    private Handler handler;
    /**
     * One counter shared by block and finalise errors for the whole transfer, so five errors of
     * either kind in total end it.
     */
    private int retryCounter;
    /**
     * Written into the header payload and used to choose the write event for resent blocks.
     */
    private boolean noResponse;
    private FileTransferResultInterface callback;
    private FileSenderThread fileWriteThread;
    private static final int MAX_RETRY = 5;
    private static final int MAX_NO_RESPONSE_BLOCKS = 100;
    private static final int SINGLE_PACKAGE_DELAY = 20;
    private static final int RESTART_UPDATE_DELAY = 1000;
    private static final int FIRMWARE_UPDATE_DELAY = 1000;


    /**
     * Without a context sendCommand broadcasts nothing and fatalError reports an empty message;
     * noResponse and withoutFileCheck stay false.
     */
    public FileSenderManager(byte[] data, int transferType, byte[] fileName, FileTransferResultInterface callback) {
        this.data = data;
        this.transferType = transferType;
        this.fileName = fileName;
        this.callback = callback;
    }


    public FileSenderManager(Context context, byte[] data, int transferType, byte[] fileName, boolean noResponse, boolean withoutFileCheck, FileTransferResultInterface callback) {
        this.context = context;
        this.data = data;
        this.transferType = transferType;
        this.fileName = fileName;
        this.callback = callback;
        this.noResponse = noResponse;
        this.withoutFileCheck = withoutFileCheck;
    }

    @Override
    public boolean start() {
        // Rejects missing or empty data and a transfer already in progress.
        if (data == null || data.length < 1 || transferActive) {
            return false;
        }
        handler = new Handler();
        initTransferByType();
        return true;
    }

    @Override
    public boolean cancel() {
        // Returns false until the header is acknowledged, because transferActive is set only then.
        if (transferActive) {
            if (fileWriteThread != null) {
                fileWriteThread.cancel();
            }
            transferActive = false;
            return true;
        }
        return false;
    }

    @Override
    public void response(CommandModel response) {
        Timber.d("response: " + Integer.toHexString(response.getCommandType()));
        switch (response.getCommandType()) {
            // Header accepted: starts a new streaming thread.
            case 0x90:
                handleWriteFileHDRResponse();
                break;
            // Both codes count toward MAX_RETRY and otherwise resend the block at currentIndex.
            case 0x05:
            case 0x14:
                handleWriteFileBlockErrorResponse(response);
                break;
            case 0x92:
                // The finalise result is handled one second later on the handler thread.
                handler.postDelayed(() -> handleWriteFileFinaliseResponse(), 1000);
                break;
            case 0x06:
                handleWriteFileFinaliseErrorResponse(response);
                break;
            case 0xa8:
                handleCheckData(response);
                break;
            case 0x07:
            case 0x08:
            case 0xff:
                // device reports a missing block; resume the upload from it
                byte[] payload = response.getPayload();
                if (payload == null || payload.length == 0) {
                    Timber.e(new IllegalStateException("Empty payload in MV_FATAL_ERROR"));
                    break;
                }
                byte errorTypeByte = payload[0];
                if (errorTypeByte == 0x14 ||
                        errorTypeByte == 0x05 ||
                        errorTypeByte == 0x17) {
                    // Bytes 1 to 3 of the payload give the block index; a payload shorter than 4
                    // bytes is padded with zeros by Arrays.copyOfRange, so a 1-byte payload yields
                    // index 0.
                    int missingPackageId = BitsParser.bytesToInt(Arrays.copyOfRange(payload, 1, 4), true);
                    if (fileWriteThread != null) {
                        // The thread ends after the last block, so a later report restarts the
                        // upload on a new one. The thread logs and ignores indexes outside
                        // 0..total-1.
                        boolean threadEnded = transferActive && !fileWriteThread.isAlive();
                        // Must be computed before the replacement, since it also decides whether
                        // to start the new thread below.
                        if (threadEnded) {
                            fileWriteThread = new FileSenderThread(this, FileHelper.packagesNumber(data), data, handler);
                        }
                        // The restart is set before start, so the new thread's first loop pass
                        // jumps to the missing index instead of sending block 0.
                        fileWriteThread.restartUploadFromPackage(missingPackageId);
                        if (threadEnded) {
                            fileWriteThread.start();
                        }
                    }
                } else {
                    Timber.e(new IllegalStateException("Unsupported  errorTypeByte in MV_FATAL_ERROR: " + Integer.toHexString(errorTypeByte)));
                }
                break;
        }
    }

    /**
     * Called through a Runnable posted to the handler, so the callback runs on the handler's
     * thread.
     */
    void progressUpdate(int current, int totalPackagesNumber) {
        callback.progress(current, totalPackagesNumber);
    }

    /**
     * Called from the sender thread after each block is handed to sendCommand.
     */
    void blockSent(int index) {
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /* Transfer logic*/

    private void initTransferByType() {
        // Only vibe uploads check for an existing file; firmware goes straight to the header.
        if (transferType == TYPE_VIBE && !withoutFileCheck) {
            checkIfFileInstalled();
        } else {
            initSendData();
        }
    }


    /* Result handlers*/
    private void handleCheckData(CommandModel response) {
        byte[] payload = response.getPayload();
        // A first payload byte of 0x01 fails the upload; any other value, or an empty payload,
        // goes on to send the header.
        if (payload != null && payload.length > 0 && payload[0] == 0x01) {
            callback.fail(ERROR_FILE_EXIST, "File exist");
        } else {
            initSendData();
        }
    }

    private void handleWriteFileHDRResponse() {
        Timber.d("handleWriteFileHDRResponse()");
        transferActive = true;
        // Stops any earlier thread so that only one thread streams blocks.
        if (fileWriteThread != null) {
            fileWriteThread.cancel();
        }
        fileWriteThread = new FileSenderThread(this,FileHelper.packagesNumber(data), data, handler);
        fileWriteThread.start();
    }

    private void handleWriteFileFinaliseResponse() {
        if (transferType == TYPE_FIRMWARE) {
            finalizeFirmwareUpdate();
        } else {
            successSendData();
        }
    }

    private void handleWriteFileBlockErrorResponse(CommandModel response){
            // Counts toward the same limit as finalise errors.
            retryCounter++;
            if (retryCounter >= MAX_RETRY) {
                fatalError(response.getCommandType(), response.getData());
            } else {
                // Resends only the block at currentIndex, the last one the thread reported, and
                // only while the transfer is active.
                sendNextData();
            }
    }


    private void handleWriteFileFinaliseErrorResponse(CommandModel response) {
        retryCounter++;
        if (retryCounter >= MAX_RETRY) {
            // With MAX_RETRY 5, the fifth error across both kinds reports a fatal error instead of
            // resending.
            fatalError(response.getCommandType(), response.getData());
        } else {
            sendNextData();
        }
    }

    /* File transfer command Logic */

    private void checkIfFileInstalled() {
        // The existence check sends the file name without its suffix.
        byte[] payload = VibeFileHelper.removeSuffix(fileName);
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x68);
        commandModel.setPayload(payload);
        // The checksum is built from the payload together with the command byte.
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x68));
        sendCommand(commandModel, false);
    }

    private void initSendData() {
        // The header carries the name, transfer type, noResponse flag and total data length.
        byte[] payload = FileHelper.prepareFileHDRPayload(fileName, transferType, noResponse, data.length);
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x50);
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x50));
        sendCommand(commandModel, false);
    }

    private void sendNextData() {
        if(isTransferActive()){
            byte[] payload = FileHelper.prepareFilePayload(data, currentIndex);
            CommandModel commandModel = new CommandModel();
            commandModel.setCommandType(0x51);
            commandModel.setPayload(payload);
            commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x51));
            sendCommand(commandModel, noResponse);
        }
    }

    /**
     * Posted by the sender thread one second after the last block.
     */
    void finalizeSendData() {
        byte[] payload = FileHelper.prepareFileFinalisePayload(data);
        CommandModel commandModel = new CommandModel();
        commandModel.setCommandType(0x52);
        commandModel.setPayload(payload);
        commandModel.setCheckSum(DataFormatHelper.prepareChecksum(payload, (byte) 0x52));
        sendCommand(commandModel, false);
    }

    void sendCommand(CommandModel commandModel, boolean noResponseRequest) {
        // Recorded even when no context is set, so fatalError can still show it.
        lastExeCommand = commandModel;
        if (context != null) {
            // noResponseRequest chooses a write without response; checks, headers and finalise
            // always use a normal write.
            ApplicationToServiceSender.sendBroadcastToService(noResponseRequest ? ServiceRequestType.EVENT_WRITE_NO_RESPONSE : ServiceRequestType.EVENT_WRITE,
                    "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
        }
    }

    private void successSendData() {
        transferActive = false;
        callback.success(fileName);
    }

    private void fatalError(int errorCode, byte[] data) {
        transferActive = false;
        String result = "";
        if (context != null) {
            // The message shows the last command's bytes and the data of the error reply, both as
            // hex.
            result = String.format(context.getString(R.string.file_send_error_fatal_message),
                    DataFormatHelper.byteArrayToHex(CommandParser.commandModelToByte(lastExeCommand)),
                    DataFormatHelper.byteArrayToHex(data));
        }
        callback.fail(errorCode, result);
    }

    private void timeoutError() {
        transferActive = false;
        callback.fail(-1, "Timeout error");
    }

    /* firmware update */
    private void finalizeFirmwareUpdate() {
        // After a one-second delay, the caller is told of success and the firmware finalize
        // command is sent.
        if (context != null) {
            Timber.d("finalizeFirmwareUpdate");
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                successSendData();
                CommandModel commandModel = CommandHelper.firmwareFinalize();
                ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
            }, FIRMWARE_UPDATE_DELAY);
        }
    }

    public boolean isTransferActive() {
        return transferActive;
    }
}
