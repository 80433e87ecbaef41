package com.bradevik.android.ble.live;

import android.content.Context;

import com.bradevik.android.ble.interfaces.LiveControlInterface;
import com.bradevik.android.ble.interfaces.LiveControlResultInterface;
import com.bradevik.android.ble.models.characteristic.MotorDataModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;

import java.util.Arrays;

/**
 * Streams previewArray to the device in 6-byte blocks, one block per write-without-response and 80
 * ms apart. Each step runs on a new thread.
 */
public class LiveControlManager implements LiveControlInterface {

    public final int ERROR_CANCEL = -2;

    private final int MOTORS_NUMBER = 6;
    private LiveControlResultInterface callBack;
    private Context context;
    private byte[] previewArray;
    private volatile boolean running;
    private volatile int currentPackage;
    private volatile int generation;

    /**
     * @param previewArray - all the data which is going to be send to pairing device
     * @param callBack     - callback which is provide to inform about live control state
     */
    public LiveControlManager(Context context, byte[] previewArray, LiveControlResultInterface callBack) {
        this.callBack = callBack;
        this.context = context;
        this.previewArray = previewArray;
    }

    /**
     * Starts live control mode,
     * sending the motor data block by block
     *
     * @return true if process has been started
     * false if not
     */
    @Override
    public boolean start() {
        boolean isWorking = true;
        // Returns false when there is not even one whole 6-byte block or when a transfer is
        // already running.
        if (packageSize() > 0 && !running) {
            running = true;
            generation++;
            sendFirstBlock();
        } else {
            isWorking = false;
        }
        return isWorking;
    }

    /**
     * Stop live control mode
     *
     * @return always true
     */
    @Override
    public boolean cancel() {
        // Resetting currentPackage makes the next start() begin at block 0. Clearing running makes
        // the pending step report a cancel instead of sending.
        currentPackage = 0;
        running = false;
        clearPhoneBuffer();
        return true;
    }

    /**
     * live control not needing response from pairing device
     */
    @Override
    public void response(SettingsModel settingsModel) {

    }

    /**
     * Set new preview to live control manager,
     * allows also to dynamically change preview at run-time
     */
    @Override
    public void setNewPreview(byte[] preview) {
        this.previewArray = preview;
    }

    private void sendFirstBlock() {
        sendMotorData();
        // The counter advances only after a send, so progress() always reports the index of the
        // block being sent.
        currentPackage++;
        runFunctionWithDelay();
    }

    private void runFunctionWithDelay() {
        runFunctionWithDelay(generation);
    }

    private void runFunctionWithDelay(final int gen) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The 80 ms sleep comes before each step, so the gap also follows the last
                // block and delays done().
                try {
                    Thread.sleep(getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (gen != generation) {
                    return;
                }
                // running is checked before every block, so cancel() between steps ends the chain
                // with ERROR_CANCEL unless the last block was already sent.
                if (currentPackage < packageSize() && running) {
                    sendMotorData();
                    currentPackage++;
                    runFunctionWithDelay(gen);
                } else {
                    if (currentPackage >= packageSize()) {
                        success();
                    } else {
                        callBack.fail(ERROR_CANCEL, "Transfer canceled");
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Counts whole blocks only, so trailing bytes are never sent. Example: 20 bytes give 3 blocks
     * and the last 2 bytes are dropped. A null or empty array gives 0.
     */
    private int packageSize() {
        int mod = 1;
        if (this.previewArray != null && this.previewArray.length >= mod) {
            return previewArray.length / MOTORS_NUMBER;
        }
        return 0;
    }

    private void sendMotorData() {
        MotorDataModel info = new MotorDataModel();

        // Block n is bytes n*6 to n*6+5. Example: block 2 is bytes 12..17.
        info.setMotor(Arrays.copyOfRange(previewArray, currentPackage * MOTORS_NUMBER, (currentPackage + 1) * MOTORS_NUMBER));

        callBack.progress(currentPackage, packageSize());

        // Without a context the block is only reported through progress(), not sent.
        if (context != null) {
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE_NO_RESPONSE,
                    "f0006903-110c-478B-B74B-6F403B364A9C", info, context);
        }
    }

    private void clearPhoneBuffer() {
        if (context != null) {
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, context);
        }
    }

    /**
     * get delay in milliseconds
     * time interval between sending motor data
     */
    private int getDelay() {
        return 80;
    }

    /**
     * Call when all data has been send to pairing device,
     * informs the callback that the transfer is done
     */
    private void success() {
        if (callBack != null) {
            callBack.done(packageSize());
        }
        // Resets the counter and the running flag and clears the queue after done() has been
        // called.
        cancel();
    }

    /**
     * information if manager is running or not at current moment
     * @return true if currently work otherwise false
     */
    public boolean isRunning() {
        return this.running;
    }

}
