/*
 * Keeps a queue of favourite add and remove requests and syncs them with the connected device one
 * item at a time. updateVibe records a change in the local database, queues it and calls start,
 * which begins only when nothing is processing and the device is not both connected and running.
 * startSyncNextItem takes the next item, skips it when the device list already matches, and
 * otherwise sends an add or remove command, first transferring the file through FileSenderManager
 * when the device lacks it. Device replies come in through response, and addSuccess or
 * removeSuccess then move on to the next item. processingData marks the item in progress, and
 * lastFile names the file of the latest command.
 */
package com.bradevik.android.managers;

import android.content.Context;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.ble.file.FileSenderManager;
import com.bradevik.android.ble.interfaces.FileTransferResultInterface;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.SyncVelvaRenCallback;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.VibeDataItem;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class SyncVelvaRenManager implements ManageVibesStoreDataInterface {

    /**
     * Pending requests in arrival order; startSyncNextItem takes them from the front and
     * removeItem drops one by name.
     */
    private volatile LinkedList<FavouriteItem> favouriteQueuedItems = new LinkedList<>();

    /**
     * retryCounter is reset for each item taken from the queue, so this limit counts failures
     * per file.
     */
    public final static int MAX_FILE_RETRY = 5;
    public final static int ADD_FAVOURITE_FAIL = -2;
    /**
     * Error codes passed to callBack.fail alongside the file name.
     */
    public final static int SEND_FILE_FAIL = -3;
    public final static int SEND_INTERUPTED_FAIL = -4;

    /**
     * The item being synced; non-null means a sync is in progress. It is cleared by a success, a
     * skip or fatalFail.
     */
    private FavouriteItem processingData;

    /**
     * Non-null only while a file transfer runs, so setCrescendoRunning uses it to tell a transfer
     * from a pending command.
     */
    protected FileSenderManager fileSenderManager;

    private DataBaseInterface dataBase;

    protected Context context;

    private SyncVelvaRenCallback callBack;

    private int retryCounter = 0;

    /**
     * File name of the last add or remove command sent; the reply handlers use it rather than
     * processingData.
     */
    private String lastFile;

    /**
     * Serialises updateVibe and removeFromQueue, including the start call made under the lock.
     */
    private final Lock lock = new ReentrantLock();

    private int maxFavourite;
    private boolean crescendoConnected = false;
    private boolean isCrescendoRunning = false;

    public SyncVelvaRenManager(Context context, boolean crescendoConnected, boolean isCrescendoRunning, int maxFavourite, DataBaseInterface dataBase, SyncVelvaRenCallback callBack) {
        this.context = context;
        this.dataBase = dataBase;
        this.maxFavourite = maxFavourite;
        this.isCrescendoRunning = isCrescendoRunning;
        this.callBack = callBack;
        this.crescendoConnected = crescendoConnected;
    }

    @Override
    public boolean start() {
        boolean started = true;
        Timber.d("SYNC_VIBE crescendo connected %s running %s", crescendoConnected, isCrescendoRunning);
        Timber.d("SYNC_VIBE fav queue not null %s, crescendo connected %s , fav queue size %s",
                favouriteQueuedItems != null, !isCrescendoRunning || !crescendoConnected, favouriteQueuedItems.size() > 0);

        if (favouriteQueuedItems != null && (!isCrescendoRunning || !crescendoConnected) && favouriteQueuedItems.size() > 0 && processingData == null && dataBase != null && callBack != null) {
            startSyncNextItem();
        } else {
            started = false;
        }
        return started;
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
        Timber.d("SYNC_VIBE favourite item %s", vibe.toString());

        lock.lock();
        // The size is read before this item is stored, so an add is accepted while the list holds
        // up to maxFavourite entries.
        int itemSize = dataBase.getFavouriteList().size();
        // operation 0 adds, 1 removes; the last favourite can't be removed
        if ((itemSize <= maxFavourite && vibe.getOperation() == 0) || (itemSize > 1 && vibe.getOperation() == 1)) {
            if (vibe.getOperation() == 0) {
                dataBase.updateFavourite(vibe);
            } else {
                dataBase.removeFavourite(vibe.getFileName());
            }
            favouriteQueuedItems.add(vibe);
            if (vibe.getOperation() == 0) {
                callBack.onVibeAdded(vibe.getFileName(), false);
            } else {
                callBack.onVibeRemoved(vibe.getFileName());
            }
            // Preview items are stored and queued but wait for a later start call.
            if (!vibe.isPreview()) {
                Timber.d("SYNC_VIBE start sync");
                start();
            } else {
                Timber.d("SYNC_VIBE sync not start");
            }
        }
        lock.unlock();
    }

    @Override
    public void removeFromQueue(FavouriteItem vibe) {
        lock.lock();
        if (dataBase.getFavouriteList().size() > 1) {
            removeItem(vibe.getFileName());
            dataBase.removeFavourite(vibe.getFileName());
            callBack.onVibeRemoved(vibe.getFileName());
        }
        lock.unlock();
    }

    @Override
    public FavouriteItem getProcessVibe() {
        return processingData;
    }

    public boolean isSyncInProgress() {
        return processingData != null;
    }

    public void setCallBack(SyncVelvaRenCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Skipped items recurse straight into the next one. For example, a queue of [add A, add B]
     * where A is already on the device clears A and sends B. With an empty queue, or while the
     * device is running, syncSuccess reports completion if nothing is processing.
     */
    private void startSyncNextItem() {
        if (favouriteQueuedItems.size() > 0 && !isCrescendoRunning) {
            processingData = favouriteQueuedItems.removeFirst();
            retryCounter = 0;
            if (processingData.getOperation() == 0) {
                // The probe item carries only the file name, with -1 as its first argument.
                if (!dataBase.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, processingData.getFileName()))) {
                    checkIfFileOnSDCardFile();
                } else {
                    processingData = null;
                    startSyncNextItem();
                }
            } else {
                if (dataBase.isFavouriteOnDeviceItemExist(new FavouriteItem(-1, processingData.getFileName()))) {
                    removeFavouriteItem(processingData);
                } else {
                    processingData = null;
                    startSyncNextItem();
                }
            }
        } else if (processingData == null) {
            syncSuccess();
        }
    }

    /**
     * Connected and idle: an installed file only needs the add command; otherwise the file is
     * transferred first. When not connected, addFavouriteItem skips to the next item.
     */
    private void checkIfFileOnSDCardFile() {
        if (crescendoConnected && !isCrescendoRunning) {
            if (dataBase.isFileInstalled(processingData.getFileName())) {
                addFavouriteItem(processingData);
            } else {
                initFileSender(processingData.getFileName());
            }
        } else {
            addFavouriteItem(processingData);
        }
    }

    private void removeFavouriteItem(FavouriteItem item) {
        // The device command takes the item's stored position, not the file name.
        int itemId = getPositionOnList(dataBase.getFavouriteOnDeviceList(), item.getFileName());
        if (itemId >= 0) {
            if (crescendoConnected && !isCrescendoRunning) {
                if (context != null) {
                    lastFile = item.getFileName();
                    CommandModel command = CommandHelper.removeFavouriteVibe(itemId);
                    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", command, context);
                }
            } else {
                processingData = null;
                startSyncNextItem();
            }
        }
    }

    /**
     * Sends the UTF-8 file name; the confirmation arrives later through response and
     * handleCommand.
     */
    private void addFavouriteItem(FavouriteItem item) {
        if (crescendoConnected) {
            if (context != null) {
                lastFile = item.getFileName();
                CommandModel command = CommandHelper.addVibeToFavourite(item.getFileName().getBytes(StandardCharsets.UTF_8));
                ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", command, context);
            }
        } else {
            processingData = null;
            startSyncNextItem();
        }
    }

    /**
     * Replies are ignored unless a sync is in progress. Types 160 and 163 confirm an add, 161
     * confirms a remove and 168 reports a check.
     */
    private void handleCommand(CommandModel response) {
        if (isSyncInProgress()) {
            if (response != null) {
                switch (response.getCommandType()) {
                    case 160:
                        addSuccess();
                        break;
                    case 161:
                        removeSuccess();
                        break;
                    case 168:
                        handleCheckData(response);
                        break;
                    case 163:
                        addSuccess();
                        break;
                    default:
                        // 0xff carries an error code for the favourite list; anything else belongs to the file transfer
                        if (response.getPayload() != null && response.getCommandType() == 0xff
                                && (response.getPayload()[0] == 0x10 || response.getPayload()[0] == 0x0f)) {
                            handleErrorEditList(response.getPayload()[0]);
                        } else if (fileSenderManager != null) {
                            fileSenderManager.response(response);
                        }
                        break;
                }
            }
        }
    }

    private void handleOtherData(Parcelable data) {

    }

    /**
     * Any other first payload byte means the file itself must be sent before the add command.
     */
    private void handleCheckData(CommandModel response) {
        // payload 1: the file is already on the device, only the favourite entry is missing
        if (response.getPayload()[0] == 1) {
            addFavouriteItem(processingData);
        } else {
            initFileSender(processingData.getFileName());
        }
    }

    /**
     * A missing vibe ends the item with SEND_FILE_FAIL. With the preference unset, slowMode is
     * false, so true is passed for the mode flag.
     */
    protected void initFileSender(String fileName) {
        byte[] fileData = getDataFromDatabase(fileName);
        if (fileData == null) {
            fatalFail(SEND_FILE_FAIL, fileName);
            return;
        }
        Boolean slowMode = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("slow_file_transfer_mode", false);
        fileSenderManager = new FileSenderManager(context, fileData, 0, fileName.getBytes(StandardCharsets.UTF_8), !slowMode, true, setFileTransferCallback());
        fileSenderManager.start();
    }

    private byte[] getDataFromDatabase(String fileName){
        VibeDataItem item = dataBase.getVibe(fileName);
        return item != null ? item.getVibe() : null;
    }

    /**
     * Auto-disconnect is turned off when the callback is built, before the transfer starts, and
     * turned back on by success or fail.
     */
    protected FileTransferResultInterface setFileTransferCallback() {
        ((BaseActivity) context).setAutoDisconnect(false);
        return new FileTransferResultInterface() {

            @Override
            public void success(byte[] file) {
                ((BaseActivity) context).setAutoDisconnect(true);
                dataBase.addInstalledFile(processingData.getFileName());
                callBack.onProgress(processingData.getFileName(), 1f, file.length, file.length);
                fileSenderManager = null;
                // The file is now on the device, so only the favourite add command remains.
                addFavouriteItem(processingData);
            }

            @Override
            public void fail(int errorCode, String error) {
                ((BaseActivity) context).setAutoDisconnect(true);
                fileSenderManager = null;
                // Five failures end the item. Failures one to four each restart the transfer, and
                // the fifth, with retryCounter at 5, calls fatalFail, so there are five attempts
                // in all.
                retryCounter++;
                if (retryCounter < MAX_FILE_RETRY) {
                    initFileSender(processingData.getFileName());
                } else {
                    fatalFail(SEND_FILE_FAIL, processingData.getFileName());
                }
            }

            @Override
            public void progress(int dataProgress, int total) {
                // For example, 512 of 2048 bytes gives 0.25.
                float fileProgress = (float) dataProgress / total;
                callBack.onProgress(processingData.getFileName(), fileProgress, dataProgress, total);
            }
        };
    }

    /**
     * Clears processingData and reports the failure but does not advance the queue.
     */
    private void fatalFail(int errorCode, String errorMessage) {
        processingData = null;
        callBack.fail(errorCode, errorMessage);
    }

    private void syncSuccess() {
        processingData = null;
        callBack.success();
    }

    /**
     * The null check makes a repeated confirmation after the item finished do nothing.
     */
    private void removeSuccess() {
        if (processingData != null) {
            dataBase.removeFavouriteOnDevice(lastFile);
            processingData = null;
            startSyncNextItem();
        }
    }

    private void addSuccess() {
        if (processingData != null) {
            dataBase.updateFavouriteOnDevice(new FavouriteItem(-1, lastFile));
            callBack.onVibeAdded(lastFile, true);
            processingData = null;
            startSyncNextItem();
        }
    }

    /**
     * Code 16 (0x10) drops the local favourite. Code 15 (0x0f) stores it locally and reports it as
     * added. Either way the item is reported as failed and the next one starts.
     */
    private void handleErrorEditList(int errorCode) {
        if (16 == errorCode) {
            dataBase.removeFavourite(lastFile);
            callBack.onVibeRemoved(lastFile);
        } else {
            if (15 == errorCode) {
                dataBase.updateFavourite(new FavouriteItem(-1, lastFile));
                callBack.onVibeAdded(lastFile, true);
            }
        }
        fatalFail(errorCode, "Fail on file " + lastFile);
        processingData = null;
        startSyncNextItem();
    }

    /**
     * Returns the matched item's stored position rather than its list index, or -1 when no name
     * matches case-insensitively.
     */
    private int getPositionOnList(List<FavouriteItem> favourites, String fileName) {
        int position = -1;
        for (FavouriteItem item : favourites) {
            if (item.getFileName().equalsIgnoreCase(fileName)) {
                position = item.getPosition();
                break;
            }
        }
        return position;
    }

    @Override
    public void setCrescendoConnected(boolean crescendoConnected) {
        this.crescendoConnected = crescendoConnected;
    }

    @Override
    public void setCrescendoRunning(boolean running) {
        // Only a change of state is handled. A transfer in progress is cancelled, the
        // file is re-queued as an add and reported as interrupted. Otherwise the pending command
        // is treated as done.
        if (isCrescendoRunning != running) {
            Log.d("SYNC_VIBE", "UPDATE");
            if (processingData != null) {
                if (fileSenderManager != null) {
                    fileSenderManager.cancel();
                    // start inside updateVibe does nothing here because processingData is still
                    // set, so the re-queued add waits for a later start.
                    updateVibe(new FavouriteItem(-1, processingData.getFileName(), 0, processingData.isPreview()));
                    fatalFail(SEND_INTERUPTED_FAIL, processingData.getFileName());
                } else if (processingData.getOperation() == 0) {
                    addSuccess();
                } else {
                    removeSuccess();
                }

            }
            // The flag changes only after the handling above, so any startSyncNextItem reached
            // from addSuccess or removeSuccess still sees the previous value.
            this.isCrescendoRunning = running;
        }
    }

    public boolean isFileSyncNow(String fileName) {
        // Compares names case-insensitively against the item in progress.
        return fileName != null && processingData != null && processingData.getFileName().equalsIgnoreCase(fileName);
    }

    /**
     * Removes only the first case-insensitive match.
     */
    private void removeItem(String itemName) {
        for (int i = 0; i < favouriteQueuedItems.size(); i++) {
            if (favouriteQueuedItems.get(i).getFileName().equalsIgnoreCase(itemName)) {
                favouriteQueuedItems.remove(i);
                break;
            }
        }
    }
}
