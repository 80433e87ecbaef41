/*
 * Mirrors a list of favourite items onto a connected device by sending command broadcasts to a
 * service and reacting to the replies. start() first asks the device to remove its favourites.
 * Each reply then comes back through response() and handleCommand(), which move a shared progress
 * index to the next item and check whether that item's file is already on the device. If it is,
 * the item is added as a favourite; if not, its bytes are sent with a FileSenderManager and the
 * item is added after the transfer succeeds. The syncInProgress flag gates every reply, and
 * retries are counted per item up to MAX_FILE_RETRY.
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
import com.bradevik.android.callbacks.SyncResultCallback;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.ManageDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.VibeDataItem;

import java.nio.charset.StandardCharsets;
import java.util.List;

import timber.log.Timber;

public class SyncManager implements ManageDataInterface {


    /**
     * Codes passed to SyncResultCallback.fail: SEND_FILE_FAIL when the vibe bytes are missing or
     * transfers keep failing, ADD_FAVOURITE_FAIL when add rejections keep repeating.
     */
    public static final int SEND_FILE_FAIL = -3;
    public static final int ADD_FAVOURITE_FAIL = -2;
    /**
     * Failure happens when retryCounter reaches 5, so the first attempt is followed by at most
     * four retries.
     */
    public static final int MAX_FILE_RETRY = 5;
    private Context context;
    private SyncResultCallback callBack;
    private List<FavouriteItem> favouriteItems;
    /**
     * Index into favouriteItems of the item being synced; -1 until the first startSyncNextItem
     * call.
     */
    private int progress;
    private VibeDataStorage dataStorage;
    private FileSenderManager fileSenderManager;
    private DataBaseInterface dataBase;
    private int maxFavourite;
    private boolean syncInProgress;
    private int retryCounter = 0;
    /**
     * Counts file-status replies for the debug log only and is never reset.
     */
    int count;


    /**
     * The list is kept by reference, and maxFavourite caps how many of its items are synced even
     * when the list is longer.
     */
    public SyncManager(final Context context, final int maxFavourite, final List<FavouriteItem> favouriteItems,
                       DataBaseInterface dataBase, SyncResultCallback callBack) {
        this.context = context;
        this.favouriteItems = favouriteItems;
        this.dataBase = dataBase;
        this.maxFavourite = maxFavourite;
        this.callBack = callBack;

        dataStorage = new VibeDataStorage(context);

    }


    @Override
    public boolean start() {
        // Refuses to start with an empty list, a missing database or callback, or while a sync is
        // already running.
        if (favouriteItems != null && favouriteItems.size() > 0 && !syncInProgress && dataBase != null &&
                callBack != null) {
            syncInProgress = true;
            progress = -1;
            // Resetting the cache key makes syncingVibeName look up the first item again instead
            // of returning a name from an earlier sync.
            lastProgress = -1;
            retryCounter = 0;
            // The whole sync is driven by device replies, starting with the reply to this removal.
            removeItem();
            return true;
        }

        return false;
    }

    @Override
    public boolean cancel() {
        // Also stops any transfer that is running; replies that arrive later are dropped because
        // handleCommand checks syncInProgress.
        if (syncInProgress) {
            syncInProgress = false;
            progress = 0;
            if (fileSenderManager != null) {
                fileSenderManager.cancel();
                fileSenderManager = null;
            }
            return true;
        }

        return false;
    }

    @Override
    public void response(String data, String typeOfData, Parcelable responseData) {
        // Replies tagged with the command characteristic identifier are cast to CommandModel;
        // every other type goes to handleOtherData.
        if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(typeOfData)) {
            handleCommand((CommandModel) responseData);
        } else {
            handleOtherData(responseData);
        }
    }

    public boolean isSyncInProgress() {
        return syncInProgress;
    }

    public void setCallBack(SyncResultCallback callBack) {
        this.callBack = callBack;
    }

    private int lastProgress = -1;
    private String lastVibeName = null;

    /**
     * Looks up the database only when progress has moved since the last call, and falls back to
     * the raw file name when the database has no entry; progress must be a valid index.
     */
    public String syncingVibeName() {
        if (lastProgress == progress) {
            return lastVibeName;
        } else {
            lastProgress = progress;

            VibeDataItem item = dataBase.getVibe(favouriteItems.get(progress).getFileName());

            if (item != null) {
                lastVibeName = item.getDisplayName();
            } else {
                lastVibeName = favouriteItems.get(progress).getFileName();
            }

            return lastVibeName;
        }
    }

    /**
     * Removes the favourites on the device before the items are synced.
     */
    private void removeItem() {
        // Sends removal with id 0; handleCommand then either starts the first item or repeats this
        // removal, depending on the reply.
        removeFavouriteItem(0);
    }

    private void startSyncNextItem() {
        progress++;

        // Example: with maxFavourite 12 and 20 items, progress reaches 12 after index 11 and the
        // sync succeeds, leaving 8 items unsent.
        if (progress >= maxFavourite) {
            syncInProgress = false;
            syncSuccess();
        } else if (progress >= favouriteItems.size()) {
            syncInProgress = false;
            syncSuccess();
        } else {
            //Call for progress data
            callBack.progress(progress, favouriteItems.size());
            // The file-status reply (type 0x0A8) is handled by handleCheckData.
            checkIfFileOnSDCardFile();
        }
    }

    private void checkIfFileOnSDCardFile() {
        if (context != null) {
            // The file name is sent as UTF-8 bytes, and the device answers for the item at the
            // current progress.
            CommandModel commandModel = CommandHelper.prepareDataForCheckFileStatus(favouriteItems.get(progress).getFileName().getBytes(
                    StandardCharsets.UTF_8));
            ApplicationToServiceSender.sendBroadcastToService(
                    ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
        }
    }


    private void removeFavouriteItem(int id) {
        if (context != null) {
            CommandModel commandModel = CommandHelper.removeFavouriteVibe(id);
            ApplicationToServiceSender.sendBroadcastToService(
                    ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
        }
    }


    private void addFavouriteItem(FavouriteItem item) {
        if (context != null) {
            CommandModel commandModel = CommandHelper.addVibeToFavourite(item.getFileName().getBytes(StandardCharsets.UTF_8));
            ApplicationToServiceSender.sendBroadcastToService(
                    ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", commandModel, context);
        }
    }

    private void handleCommand(CommandModel commandModel) {

        // Replies are ignored once no sync is running, so late replies after cancel, success or a
        // fatal failure change nothing.
        if (syncInProgress && commandModel != null) {
            switch (((CommandModel) commandModel).getCommandType()) {
                case 0x0A0:
                case 0x0A3:
                    //Start sync with next item.
                    retryCounter = 0;
                    startSyncNextItem();
                    break;
                case 0x0A1:
                    //Remove favourites on device again.
                    removeItem();
                    break;
                case 0x0A8:
                    Timber.d("SYNC_PROCCESS %s", count);
                    count++;
                    //File status on device: add it as favourite or send it.
                    handleCheckData(commandModel);
                    break;
                default:
                    // Type 0xFF with first payload byte 0x0F skips to the next item without
                    // resetting retryCounter.
                    if (commandModel.getPayload()!=null&&
                            commandModel.getCommandType() == 0xFF&&
                            commandModel.getPayload()[0] == 0x0F) {
                        startSyncNextItem();
                    } else if (commandModel.getPayload()!=null&&
                            commandModel.getCommandType() == 0xFF&&
                            commandModel.getPayload()[0] == 0x10) {
                        // Byte 0x10 retries the same item, sharing the counter with file sends.
                        // Example: at progress 3, progress drops to 2 and startSyncNextItem brings
                        // it back to 3, so the file status is checked again.
                        retryCounter++;
                        if (retryCounter < MAX_FILE_RETRY) {
                            progress--;
                            startSyncNextItem();
                        } else {
                            fatalFail(ADD_FAVOURITE_FAIL, "Add Vibe to favourite fail.");
                        }
                    } else {
                        // Any other reply belongs to a running transfer and is forwarded to the
                        // sender.
                        if (fileSenderManager != null) {
                            fileSenderManager.response(commandModel);
                        }
                    }
                    break;
            }
        }
    }

    private void handleOtherData(Parcelable responseData) {

    }

    private void handleCheckData(CommandModel commandModel) {
        // Any status other than 1 starts a transfer only when none is running, so a repeated
        // status reply does not create a second sender.
        if (commandModel.getPayload()[0]==1) {
            //We have correct file on device.
            addFavouriteItem(favouriteItems.get(progress));
        } else if (fileSenderManager == null) {
            //If not found file on device, send it.
            initFileSender(favouriteItems.get(progress).getFileName());
        }
    }

    private void initFileSender(String fileName) {

        // The bytes come from local storage or the database; without them the sync ends with
        // SEND_FILE_FAIL.
        byte[] data = vibeRawData();
        if (data == null) {
            fatalFail(SEND_FILE_FAIL, "Vibe data not found.");
            return;
        }

        // The stored flag is passed negated, so the default of false passes true.
        Boolean slowMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("slow_file_transfer_mode", false);


        fileSenderManager = new FileSenderManager(
                context,
                data,
                0,
                fileName.getBytes(StandardCharsets.UTF_8),
                !slowMode,
                true,
                setFileTransferCallback());

        fileSenderManager.start();

    }

    /**
     * A non-empty vibe id reads the segments from local storage and converts them; otherwise the
     * bytes are taken from the database entry matching the file name. A null result makes
     * initFileSender fail.
     */
    private byte[] vibeRawData() {
        if (favouriteItems.get(progress).getVibeId() != null && !favouriteItems.get(progress).getVibeId().equalsIgnoreCase("")) {
            return VibeCalculation.dataConverter(dataStorage.getVibeData(favouriteItems.get(progress).getVibeId()).vibeSegments());
        } else {
            return getDataFromDatabase(favouriteItems.get(progress).getFileName());
        }
    }

    private byte[] getDataFromDatabase(String fileName) {
        VibeDataItem item = dataBase.getVibe(fileName);
        return item != null ? item.getVibe() : null;
    }

    private FileTransferResultInterface setFileTransferCallback() {
        return new FileTransferResultInterface() {
            @Override
            public void success(byte[] data) {
                // Clearing the sender lets a later status check for another item start a new one.
                fileSenderManager = null;
                addFavouriteItem(favouriteItems.get(progress));
            }

            @Override
            public void fail(int code, String message) {
                fileSenderManager = null;
                // Shares the counter with add rejections, and each retry builds a new sender for
                // the same item.
                retryCounter++;
                if (retryCounter < MAX_FILE_RETRY) {
                    initFileSender(favouriteItems.get(progress).getFileName());
                } else {
                    fatalFail(SEND_FILE_FAIL, "SEND file fail. Code: " + code);
                }
            }

            @Override
            public void progress(int data, int data1) {
                // Adds the transfer fraction to the item index. Example: data 1 of data1 4 while
                // on item 2 reports 2.25 of the list size.
                float progressBar = (float) data / data1;
                callBack.progress(progress + progressBar, favouriteItems.size());
            }
        };
    }

    private void fatalFail(int code, String message) {
        // The flag is cleared before notifying, so replies that follow are ignored.
        syncInProgress = false;
        callBack.fail(code, message);
    }

    private void syncSuccess() {
        syncInProgress = false;
        callBack.success();
    }


}
