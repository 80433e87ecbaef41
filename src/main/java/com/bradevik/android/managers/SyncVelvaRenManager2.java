/*
 * Syncs a FIFO queue of favourite items with a connected device one at a time. It sends commands
 * as broadcasts to a service and reacts to the replies passed into response(). Each item starts
 * with a file status check. The type 168 reply then leads to an add or remove favourite command,
 * or, if the file is absent, to a block upload through FileSenderManager followed by an add. A
 * success or error reply ends the item, clears processingFile and polls the next one. start()
 * begins the first item, and each completion pulls the next, so the senders and reply handlers
 * share processingFile, tempItem and retryCounter.
 */
package com.bradevik.android.managers;

import android.content.Context;
import android.os.Parcelable;

import com.bradevik.android.ble.file.FileSenderManager;
import com.bradevik.android.ble.interfaces.FileTransferResultInterface;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.SyncVelvaRenCallback;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.helpers.storage.VibeMetadataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.VibeDataItem;
import com.bradevik.android.models.VibeMetadata;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import timber.log.Timber;

public class SyncVelvaRenManager2 implements ManageVibesStoreDataInterface, FileTransferResultInterface {

    public static final int MAX_RETRY = 5;
    public static final int SEND_INTERUPTED_FAIL = -4;

    private DataBaseInterface dataBase;
    private SyncVelvaRenCallback callBack;
    protected Context context;
    private FileSenderManager fileSenderManager;
    /**
     * Read only when polling: while false, queued items stay queued and start() sends nothing.
     */
    private boolean crescendoConnected;

    /**
     * The item in flight, or null when idle. handleCommand drops every reply while it is null, and
     * each completion path sets it back to null before polling the next item.
     */
    private FavouriteItem processingFile;
    /**
     * Remembers the item whose status reply (type 168) was already acted on, so a repeated 168 for
     * the same item does not send a second command or upload. It is cleared when a new item is
     * polled.
     */
    private FavouriteItem tempItem;

    /**
     * Counts resends after error code 20. Only one resend is made per item, and polling a new item
     * resets it.
     */
    private int retryCounter = 0;

    /**
     * Pending items in arrival order. Duplicates inside the queue are not filtered; only an item
     * matching the one in flight is skipped on enqueue.
     */
    private ConcurrentLinkedQueue<FavouriteItem> queue = new ConcurrentLinkedQueue<>();

    public SyncVelvaRenManager2(Context context, boolean crescendoConnected, boolean isCrescendoRunning, int maxFavourite, DataBaseInterface dataBase, SyncVelvaRenCallback callBack) {
        this.context = context;
        this.dataBase = dataBase;
        this.callBack = callBack;
        this.crescendoConnected = crescendoConnected;
    }

    /**
     * Enqueues unless the same file name with the same operation is already in flight. Nothing is
     * sent until start() or a finished item polls it.
     */
    @Override public void updateVibe(FavouriteItem item) {
        if (!isVibeCurrentProcessing(item)) {
            queue.add(item);
        }
    }

    /**
     * Enqueues under the same rule as updateVibe. The item's operation value later decides whether
     * it is added or removed.
     */
    @Override public void removeFromQueue(FavouriteItem favouriteItem) {
        if (!isVibeCurrentProcessing(favouriteItem)) {
            queue.add(favouriteItem);
        }
    }

    /**
     * The result is read after the attempt to start. It is true only when nothing was in flight
     * and nothing could be polled (empty queue or not connected); starting an item or being busy
     * returns false.
     */
    @Override public boolean start() {
        Timber.d("SYNC_VIBE_PROCESS is queue size %s processing file is null %s", queue.size(), processingFile == null);
        if (processingFile == null) {
            startSyncingVibes();
        }
        return processingFile == null;
    }

    private void startSyncingVibes() {
        Timber.d("SYNC_VIBE_PROCESS is queue empty %s size %s connection %s", queue.isEmpty(), queue.size(), crescendoConnected);
        // Both conditions are required. An empty queue or no connection leaves processingFile
        // null, which is how the sync ends.
        if (!queue.isEmpty() && crescendoConnected) {
            processingFile = queue.poll();
            // Per-item state is reset here so the duplicate-168 guard and the single retry apply
            // afresh to each item.
            tempItem = null;
            retryCounter = 0;
            checkIsVibeOnCrescendo(processingFile);
        }
    }

    /**
     * Sends the file name as UTF-8 bytes on the command characteristic. The answer arrives as a
     * type 168 command through response().
     */
    private void checkIsVibeOnCrescendo(FavouriteItem file) {
        CommandModel model = CommandHelper.prepareDataForCheckFileStatus(file.getFileName().getBytes(StandardCharsets.UTF_8));
        Timber.d("SYNC_PROCESS_TX check vibe %s", model);
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", model, context);
    }

    /**
     * The device answers with type 160 or 163 on success, or with an error reply carrying code 15.
     * The item stays in flight until then.
     */
    private void addVibeToFavourite(FavouriteItem processingFile) {
        CommandModel model = CommandHelper.addVibeToFavourite(processingFile.getFileName().getBytes(StandardCharsets.UTF_8));
        Timber.d("SYNC_PROCESS_TX add fav %s", model);
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", model, context);
    }

    private void removeVibeToFavourite(FavouriteItem processingFile) {
        // Removal is by the favourite's position on the device, not by name. Nothing is sent when
        // the name is not in the stored device list, and the item then completes as removed.
        int positionOnList = getPositionOnList(dataBase.getFavouriteOnDeviceList(), processingFile.getFileName());
        if (positionOnList >= 0) {
            CommandModel model = CommandHelper.removeFavouriteVibe(positionOnList);
            Timber.d("SYNC_PROCESS_TX remove fav %s", model);
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", model, context);
        } else {
            callBack.onVibeRemoved(processingFile.getFileName());
            this.processingFile = null;
            startSyncingVibes();
        }
    }

    /**
     * Returns the stored position of the first entry whose name matches ignoring case. It returns
     * -1 when none does, including for an empty list.
     */
    private int getPositionOnList(List<FavouriteItem> favouriteOnDeviceList, String fileName) {
        for (FavouriteItem favouriteItem : favouriteOnDeviceList) {
            if (favouriteItem.getFileName().equalsIgnoreCase(fileName)) {
                return favouriteItem.getPosition();
            }
        }
        return -1;
    }

    /**
     * Always returns false and leaves the queue and the item in flight untouched.
     */
    @Override public boolean cancel() {
        return false;
    }

    /**
     * Only replies on the command characteristic are handled, matched ignoring case. The value is
     * cast to CommandModel, so any other Parcelable type on that UUID throws ClassCastException.
     */
    @Override public void response(String uuid, Parcelable value) {
        Timber.d("SYNC_VIBE_PROCESS received response for sync process");
        if ("f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(uuid)) {
            CommandModel model = (CommandModel) value;
            handleCommand(model);
        }
    }

    private void handleCommand(CommandModel value) {
        // Replies with no item in flight are dropped, since every branch below reads
        // processingFile.
        if (!isSyncInProgress()) {
            return;
        }

        if (value == null) {
            return;
        }
        Timber.d("SYNC_VIBE_PROCESS received command %s", value.getCommandType());
        switch (value.getCommandType()) {
            // error responses, the first payload byte holds the error code
            case 15:
            case 16:
            case 255:
                Timber.d("SYNC_VIBE_PROCESS ERROR Error error... ERROR! %s", value.getPayload()[0]);
                // The error code is payload[0], so the payload must hold at least one byte. Code
                // 16 ends the item as removed, 15 as not added, 20 allows one resend, and any
                // other code ends it as removed.
                if (16 == value.getPayload()[0]) {
                    callBack.onVibeRemoved(processingFile.getFileName());
                    callBack.fail(value.getPayload()[0], "Fail on file " + processingFile.getFileName());
                    processingFile = null;
                    startSyncingVibes();
                } else if (15 == value.getPayload()[0]) {
                    callBack.onVibeAdded(processingFile.getFileName(), false);
                    callBack.fail(value.getPayload()[0], "Fail on file " + processingFile.getFileName());
                    processingFile = null;
                    startSyncingVibes();
                } else if (20 == value.getPayload()[0]) {
                    // Example: a first code 20 finds retryCounter 0, sets it to 1 and uploads
                    // again. A second code 20 for the same item finds 1, gives up and moves to the
                    // next item.
                    if (retryCounter == 0) {
                        Timber.d("SYNC_VIBE_PROCESS ERROR restart send file");
                        retryCounter++;
                        sendFile(processingFile.getFileName());
                    } else {
                        Timber.d("SYNC_VIBE_PROCESS ERROR fail restart sync process");
                        retryCounter = 0;
                        callBack.onVibeRemoved(processingFile.getFileName());
                        callBack.fail(value.getPayload()[0], "Fail on file " + processingFile.getFileName());
                        processingFile = null;
                        startSyncingVibes();
                    }

                } else {
                    Timber.d("SYNC_VIBE_PROCESS ERROR unknown");
                    callBack.onVibeRemoved(processingFile.getFileName());
                    callBack.fail(value.getPayload()[0], "Fail on file " + processingFile.getFileName());
                    processingFile = null;
                    startSyncingVibes();
                }
                break;
            // Both types confirm the add and finish the item.
            case 160:
            case 163:
                Timber.d("SYNC_VIBE_PROCESS insert or add into favourite");
                callBack.onVibeAdded(processingFile.getFileName(), true);
                processingFile = null;
                startSyncingVibes();
                break;
            case 161:
                Timber.d("SYNC_VIBE_PROCESS remove favourite");
                callBack.onVibeRemoved(processingFile.getFileName());
                processingFile = null;
                startSyncingVibes();
                break;
            // file status response; payload 1 means the file is already installed
            case 168:
                Timber.d("SYNC_VIBE_PROCESS check is file installed");

                // Identity comparison: only the same item object whose 168 was already handled is
                // skipped. A repeated status reply therefore cannot trigger a second add, remove
                // or upload.
                if (tempItem != null) {
                    if (tempItem == processingFile) {
                        break;
                    }
                }
                tempItem = processingFile;

                // For an installed file, operation 0 means add to favourites and any other value
                // means remove. An absent file is uploaded, and success() adds it once the upload
                // completes.
                if (value.getPayload()[0] == 1) {
                    if (processingFile.getOperation() == 0) {
                        addVibeToFavourite(processingFile);
                    } else {
                        removeVibeToFavourite(processingFile);
                    }
                } else {
                    // An upload already running is not restarted; the reply is then ignored.
                    if (fileSenderManager == null) {
                        sendFile(processingFile.getFileName());
                    }
                }
                break;
            default:
                // Any other type is a block-transfer reply and goes to the running sender; with no
                // sender it is dropped.
                Timber.d("SYNC_VIBE_PROCESS response proceed to class responsible for sending blocks");
                if (fileSenderManager != null) {
                    fileSenderManager.response(value);
                }
                break;
        }
    }

    private boolean isSyncInProgress() {
        return processingFile != null;
    }

    private boolean isVibeCurrentProcessing(FavouriteItem favouriteItem) {
        // Requires an exact, case-sensitive name match plus an equal operation. Unlike
        // getPositionOnList, case matters here.
        return processingFile != null && processingFile.getFileName().equals(favouriteItem.getFileName())
                && processingFile.getOperation() == favouriteItem.getOperation();
    }

    @Override public FavouriteItem getProcessVibe() {
        return processingFile;
    }

    @Override public void setCrescendoConnected(boolean connected) {

    }

    @Override public void setCrescendoRunning(boolean running) {

    }

    /**
     * Replaces any earlier sender with a new one for this file's data, and results come back
     * through success, fail and progress. getVibeData may return null when the file is in neither
     * store.
     */
    private void sendFile(String fileID) {
        byte[] b;
        b = getVibeData(fileID);

        if (fileSenderManager != null) {
            fileSenderManager = null;
        }

        fileSenderManager = new FileSenderManager(context, b, 0, fileID.getBytes(StandardCharsets.UTF_8), true, true, this);
        fileSenderManager.start();
    }

    /**
     * Looks in the database first. Only when that has no entry does it scan stored metadata for an
     * exact filename match, load the raw hex text by the metadata id and decode it to bytes. It
     * returns null when neither source has the file.
     */
    private byte[] getVibeData(String fileID) {
        VibeDataItem vibeItem = dataBase.getVibe(fileID);
        if (vibeItem == null) {
            VibeMetadataStorage vibeMetadataStorage = new VibeMetadataStorage(context);

            List<VibeMetadata> vibes = vibeMetadataStorage.getVibes();

            for (VibeMetadata vibeMetadata : vibes) {
                if (vibeMetadata.filename().equals(fileID)) {
                    VibeRawStorage vibeRawStorage = new VibeRawStorage(context);
                    String vibeRaw = vibeRawStorage.getVibeRaw(vibeMetadata.id());
                    return VibeCalculation.hexStringToByteArray(vibeRaw);
                }
            }
            return null;
        } else {
            return vibeItem.getVibe();
        }
    }

    /**
     * The upload alone does not finish the item. Progress is reported as complete, the sender is
     * dropped and an add favourite command is sent, and the 160/163 or error reply to that command
     * ends the item.
     */
    @Override public void success(byte[] bytes) {
        Timber.d("SYNC_VIBE_PROCESS success send vibe data to crescendo");
        callBack.onProgress(processingFile.getFileName(), 1, bytes.length, bytes.length);
        fileSenderManager.cancel();
        fileSenderManager = null;
        addVibeToFavourite(processingFile);
    }

    /**
     * An upload failure abandons the item without an added or removed callback, then moves on to
     * the next queued item.
     */
    @Override public void fail(int errorcode, String error) {
        Timber.d("SYNC_VIBE_PROCESS fail send vibe data to crescendo");
        callBack.fail(errorcode, error);
        fileSenderManager = null;
        processingFile = null;
        startSyncingVibes();
    }

    @Override public void progress(int current, int total) {
        // This is float division: current 50 of total 200 gives 0.25. A total of 0 gives NaN or
        // Infinity rather than an exception.
        float progress = (float) current / total;
        callBack.onProgress(processingFile.getFileName(), progress, current, total);
    }
}
