/*
 * Syncs one favourite change at a time between local vibe storage and the connected device.
 * updateVibe starts a cycle only while isRunning is false. startSyncNextItem then takes the first
 * stored pending item, which replaces the vibe passed in, and sends an add or remove command if
 * connected. Device replies come through response. A confirmation records the item as a device
 * favourite and ends the cycle. A check reply either sends the add command or transfers the vibe
 * data through FileSenderManager, with this class as the transfer callback. setCrescendoRunning
 * overwrites isRunning directly.
 */
package com.bradevik.android.managers;

import android.content.Context;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import com.bradevik.android.ble.file.FileSenderManager;
import com.bradevik.android.ble.interfaces.FileTransferResultInterface;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.SyncVelvaRenCallback;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.VibeLocalStorage;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

import timber.log.Timber;

public class SyncVibeLibraryManager implements ManageVibesStoreDataInterface, FileTransferResultInterface {

    private SyncVelvaRenCallback callback;

    private Context context;

    private FileSenderManager fileSenderManager;

    /**
     * Blocks new cycles in updateVibe; cleared by a confirmation, transfer success or failure, or
     * an empty pending list.
     */
    private boolean isRunning;

    /**
     * The item of the current cycle; every command, progress report and confirmation refers to it.
     */
    private FavouriteItem syncingVibe;

    private VibeLocalStorage vibeLocalStorage;
    private VibeDataStorage dataStorage;
    private VibeRawStorage rawstorage;

    private boolean isConnected;

    public SyncVibeLibraryManager(Context context, DataBaseInterface database, SyncVelvaRenCallback callback) {
        this.context = context;
        this.callback = callback;
        vibeLocalStorage = new VibeLocalStorage(database);
        rawstorage = new VibeRawStorage(context);
        dataStorage = new VibeDataStorage(context);
    }

    @Override
    public boolean start() {
        return false;
    }

    @Override
    public boolean cancel() {
        return false;
    }

    @Override
    public void response(String uuid, Parcelable response) {
        if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(uuid)) {
            handleCommand((CommandModel) response);
        } else {
            handleOtherData(response);
        }
    }

    @Override
    public void updateVibe(FavouriteItem vibe) {
        // Calls that arrive during a cycle are dropped, not queued.
        if (!isRunning) {
            isRunning = true;
            syncingVibe = vibe;
            startSyncNextItem();
        }
    }

    @Override
    public void removeFromQueue(FavouriteItem vibe) {

    }

    @Override
    public FavouriteItem getProcessVibe() {
        return syncingVibe;
    }

    @Override
    public void setCrescendoConnected(boolean state) {
        isConnected = state;
    }

    @Override
    public void setCrescendoRunning(boolean status) {
        isRunning = status;
    }

    private void startSyncNextItem() {
        // Only the first pending item is handled per cycle; the cycle ends without taking another.
        List<FavouriteItem> vibesToAddOrRemove = vibeLocalStorage.getFavouriteItems();
        if (!vibesToAddOrRemove.isEmpty()) {
            syncingVibe = vibesToAddOrRemove.get(0);
            startSyncing();
        } else {
            isRunning = false;
        }
    }

    private void startSyncing() {
        // When disconnected nothing is sent and isRunning stays true.
        if (isConnected) {
            CommandModel commandModel = getCommandModel();
            sendDataToService(commandModel);
        }
    }

    private CommandModel getCommandModel() {
        CommandModel commandModel;
        // operation 0 adds the vibe to the favourites, anything else removes it
        if (getProcessVibe().getOperation() == 0) {
            commandModel = CommandHelper.addVibeToFavourite(getProcessVibe().getFileName().getBytes(StandardCharsets.UTF_8));
        } else {
            // Removal takes the item's stored position on the device list.
            int favouriteId = vibeLocalStorage.getFavouriteItemOnDevicePosition(getProcessVibe());
            commandModel = CommandHelper.removeFavouriteVibe(favouriteId);
        }
        return commandModel;
    }

    private void handleCommand(CommandModel response) {
        // Replies arrive whatever the state; the handlers check syncingVibe before recording
        // anything.
        switch (response.getCommandType()) {
            case 160:
                addVibeSuccess();
                break;
            case 161:
                removeVibeSuccess();
                break;
            case 163:
                addVibeSuccess();
                break;
            case 168:
                checkingData(response);
                break;
            default:
                Timber.e("unknown command!");
                break;
        }
    }

    private void handleOtherData(Parcelable data) {

    }

    private void checkingData(CommandModel response) {
        // payload 1: the file is already on the device, only the favourite entry is missing
        if (response.getPayload()[0] == 01) {
            addVibeToFavourite();
        } else {
            sendVibeToDevice();
        }
    }

    private void addVibeSuccess() {
        if (syncingVibe != null) {
            callback.onVibeAdded(syncingVibe.getFileName(), true);
            vibeLocalStorage.addVibeToDeviceFavorite(syncingVibe);
            isRunning = false;
        }
    }

    private void removeVibeSuccess() {
        if (syncingVibe != null) {
            callback.onVibeRemoved(syncingVibe.getFileName());
            vibeLocalStorage.removeVibeOnDeviceFavorite(syncingVibe);
            isRunning = false;
        }
    }

    private void addVibeToFavourite() {
        if (isConnected) {
            CommandModel commandModel = CommandHelper.addVibeToFavourite(syncingVibe.getFileName().getBytes());
            sendDataToService(commandModel);
        } else {
            startSyncNextItem();
        }
    }

    private void sendVibeToDevice() {
        // The vibe is built from its stored segments, converted into the bytes to transfer.
        byte[] fileData = getDataLocal(syncingVibe.getVibeId());
        Boolean slowMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("slow_file_transfer_mode", false);
        fileSenderManager = new FileSenderManager(context, fileData, 0, syncingVibe.getFileName().getBytes(StandardCharsets.UTF_8), !slowMode, true, this);
        fileSenderManager.start();
    }

    private byte[] getDataLocal(String vibeId){
        return VibeCalculation.dataConverter(dataStorage.getVibeData(vibeId).vibeSegments());
    }

    @Override
    public void success(byte[] file) {
        callback.onProgress(syncingVibe.getFileName(), 100, file.length, file.length);
        vibeLocalStorage.addVibeToDeviceFavorite(getProcessVibe());
        isRunning = false;
    }

    @Override
    public void fail(int errorCode, String error) {
        // Ends the cycle with no retry; only the log records the failure.
        Timber.e("fail sync  error code %s error %s", errorCode, error);
        isRunning = false;
    }

    @Override
    public void progress(int progress, int total) {
        // Fraction of the transfer done, e.g. 300 of 1200 gives 0.25.
        float uploadProgress = (float) progress / total;
        callback.onProgress(syncingVibe.getFileName(), uploadProgress, progress, total);
    }

    private void sendDataToService(CommandModel commandModel) {
        // All commands go out as write events on the same fixed UUID.
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
    }

}
