/*
 * Background thread that streams the file as consecutive 0x51 block commands without waiting for
 * replies, 20 ms apart. It reports each index to the manager, posts progress every 100th block,
 * and after the last block posts the finalise command with a one-second delay.
 * restartUploadFromPackage, called from another thread, sets a flag that the loop picks up to jump
 * back to an earlier index. The loop ends when all blocks are sent, on cancel or on interrupt.
 */
package com.bradevik.android.ble.file;

import android.os.Handler;

import com.bradevik.android.ble.helpers.FileHelper;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.helpers.DataFormatHelper;

import timber.log.Timber;

public class FileSenderThread extends Thread{
    private static final int MAX_RETRY = 5;
    private static final int MAX_NO_RESPONSE_BLOCKS = 100;
    private static final int SINGLE_PACKAGE_DELAY = 20;
    private static final int RESTART_UPDATE_DELAY = 1000;
    private static final int FIRMWARE_UPDATE_DELAY = 1000;
    private final int totalPackagesNumber;
    private int packageToUpload =0;
    private final byte[] data;
    /**
     * These two fields pass a restart request from the caller's thread to the loop; both are
     * written under this object's lock.
     */
    private boolean restartCommandWasSend = false;
    private int packageToRestart = 0;

    private final FileSenderManager manager;
    private final Handler handler;
    private boolean running = true;

    FileSenderThread(FileSenderManager manager, int totalPackagesNumber, byte[] data, Handler handler) {
        this.manager = manager;
        this.totalPackagesNumber = totalPackagesNumber;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // All blocks sent, interrupt or cancel ends the loop; after a restart, blocks from that
        // index on are sent again and finalise is posted again.
        while(packageToUpload < totalPackagesNumber && !Thread.currentThread().isInterrupted() && running){
            try {
                if(restartCommandWasSend){
                    synchronized (this){
                        restartCommandWasSend = false;
                        packageToUpload = packageToRestart;
                    }
                    // Together with the sleep below, a restart pauses 1020 ms before the block is
                    // resent.
                    sleep(RESTART_UPDATE_DELAY);
                } else {
                    byte[] packagePayload = FileHelper.prepareFilePayload(data, packageToUpload);
                    CommandModel commandModel = new CommandModel();
                    commandModel.setCommandType(0x51);
                    commandModel.setPayload(packagePayload);
                    commandModel.setCheckSum(DataFormatHelper.prepareChecksum(packagePayload, (byte) 0x51));
                    manager.sendCommand(commandModel,true);
                    manager.blockSent(packageToUpload);
                    // With 250 blocks, progress is posted at indexes 0, 100 and 200.
                    if(packageToUpload % MAX_NO_RESPONSE_BLOCKS == 0){
                        Timber.d("packageToUpload: " + packageToUpload +" total:" +totalPackagesNumber);
                        if(packageToUpload % 1000 == 0){
                            //this exception is sent just to debug log
                            Timber.e(new IllegalStateException("Progress exception just to receive information index: " + packageToUpload));
                        }
                        // Copied into a final local because the lambda runs later, after
                        // packageToUpload has moved on.
                        final int progressIndex = packageToUpload;
                        handler.post(() -> manager.progressUpdate(progressIndex, totalPackagesNumber));
                    }
                    packageToUpload++;
                    // With 250 blocks, this fires right after index 249 is sent, and then the loop
                    // exits.
                    if(packageToUpload == totalPackagesNumber){
                        Timber.d("sending finalizeSendData");
                        handler.postDelayed(() -> manager.finalizeSendData(), 1000);
                    }
                }
                sleep(SINGLE_PACKAGE_DELAY);
            } catch (InterruptedException e) {
                // the loop condition decides whether to go on
            }
        }
        Timber.d("thread end");
    }

    /**
     * Interrupting stops a sleep in progress, and the cleared running flag keeps the loop from
     * continuing after the interrupt.
     */
    public void cancel() {
        this.running = false;
        Timber.d("cancel()");
        interrupt();
    }

    void restartUploadFromPackage(int packageToRestart){
        // An index outside 0..total-1 is logged and ignored, and the upload carries on as before.
        if (packageToRestart < 0 || packageToRestart >= totalPackagesNumber) {
            Timber.e(new IllegalStateException("Restart package out of range: " + packageToRestart + " total:" + totalPackagesNumber));
            return;
        }
        synchronized (this){
            Timber.d("restartUploadFromPackage: " + packageToRestart);
            this.packageToRestart = packageToRestart;
            restartCommandWasSend = true;
        }
    }
}
