/*
 * Puts the GATT operations for one device in order and turns their results into response records
 * and broadcasts. Callers add BleData to a locked request queue. A background thread, started by
 * the constructor, takes one request at a time, prepares its characteristic through the
 * BLEConnectionInterface and issues the read, write or notification change. Every request except a
 * no-response write stays in currentRequest, which blocks the queue until a GATT callback clears
 * it through removeData or its tick count passes TIMEOUT. Callbacks add BLEResponse entries to a
 * capped list and, outside mock mode, broadcast the result to the app.
 */
package com.bradevik.android.ble.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.bradevik.android.ble.interfaces.BLEConnectionInterface;
import com.bradevik.android.ble.interfaces.BLEInterface;
import com.bradevik.android.ble.interfaces.NewDataInterface;
import com.bradevik.android.ble.mock.BLECommunicationManagerMock;
import com.bradevik.android.ble.mock.BLEResponseMock;
import com.bradevik.android.ble.models.communication.BLEResponse;
import com.bradevik.android.ble.models.communication.BleData;
import com.bradevik.android.ble.requests.BLERequestStatus;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;
import com.bradevik.android.ble.services.BluetoothService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import timber.log.Timber;

public class BLEActionsManager implements BLEInterface {

    public final static String TAG = BLEActionsManager.class.getSimpleName();

    private static final int EXTRA_TIME_FOR_FILE = 30 * 60;//note allow 1800 extra ticks for a file request
    private static final int TIMEOUT = 250; //note allow 250 tick for one action

    private BLEConnectionInterface bleConnectionInterface;

    private Context context;
    private BLEResponseMock bleResponseMock;
    private NewDataInterface newDataInterface;
    private ScanResult bleDevice;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Pending requests in arrival order. The list is read, changed and swapped only under lock,
     * and clearQueue replaces the list instead of emptying it.
     */
    private volatile LinkedList<BleData> requestQueue;
    /**
     * The request waiting for its GATT callback. While it is non-null, executeQueue starts nothing
     * new; no-response writes are never stored here.
     */
    private volatile BleData currentRequest = null;
    /**
     * Result log returned by getResponseQueue. It is created on the first add and replaced by a
     * new list once it has grown past RESPONSE_MAX_SIZE.
     */
    private volatile ArrayList<BLEResponse> responseQueue;
    /**
     * Guards requestQueue and currentRequest, while lockResponse separately guards responseQueue.
     */
    private final Lock lock = new ReentrantLock();
    private final Lock lockResponse = new ReentrantLock();
    private boolean isDeviceConnected;
    private volatile boolean queueExecutorRunning = true;
    /**
     * counter counts no-response writes actually issued, and queueRequestCounter counts those
     * enqueued.
     */
    private int counter = 0;
    private int queueRequestCounter = 0;

    private static final int RESPONSE_MAX_SIZE = 100;

    /**
     * The connection layer is built before the executor thread starts, so executeQueue never sees
     * a null bleConnectionInterface.
     */
    public BLEActionsManager(ScanResult bleDevice, LinkedList<BleData> requestQueue, Context context,
                             BluetoothAdapter bluetoothAdapter) {
        this.bleDevice = bleDevice;
        this.requestQueue = requestQueue;
        this.context = context;
        this.bluetoothAdapter = bluetoothAdapter;
        prepareBleConnection();
        startQueueExecutor();
    }

    /**
     * Mock setup: with bleResponseMock set, a BLECommunicationManagerMock replaces the GATT layer,
     * every broadcast to the app is skipped, and context stays null.
     */
    public BLEActionsManager(LinkedList<BleData> requestQueue, BLEResponseMock bleResponseMock, NewDataInterface newDataInterface) {
        this.requestQueue = requestQueue;
        this.bleResponseMock = bleResponseMock;
        this.newDataInterface = newDataInterface;
        prepareBleConnection();
        startQueueExecutor();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        connectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery disconnects the device, which also ends the executor loop.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_DISCOVER, status));
            if (bleResponseMock == null)
                ServiceBroadcastSender.sendBroadcastToResponseReceiver(context,
                        ".ble.action.BLE_SERVICES_DISCOVERED",
                        gatt.getDevice().getAddress(), status);
        } else {
            disconnectDevice();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A read finishes the current request, so the queue can move on while the value is still
        // being logged.
        removeData();
        addResponseToQueue(ServiceRequestType.EVENT_READ, ".ble.action.BLE_READ", characteristic, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // No-response writes never became currentRequest, so their completion must not clear
        // another request that is still waiting. In mock mode the characteristic may be null, so
        // removeData is called there regardless.
        if (characteristic != null && characteristic.getWriteType() != BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
            removeData();
        }
        if (bleResponseMock != null) {
            removeData();
        }
        addResponseToQueue(ServiceRequestType.EVENT_WRITE, ".ble.action.BLE_WRITE", characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications leave currentRequest alone; they are only logged and, for a real device,
        // broadcast.
        addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_NOTIFICATION_ON, characteristic.getUuid().toString(),
                characteristic.getValue()));
        if (bleResponseMock == null)
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, ".ble.action.BLE_NOTIFY",
                    characteristic.getUuid().toString(), characteristic.getValue(), 0);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        removeData();
    }

    /**
     * A descriptor write completes EVENT_NOTIFICATION_ON/OFF, because
     * setCharacteristicNotification writes the descriptor. Clearing currentRequest lets the next
     * request run.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        removeData();

    }

    @Override
    public boolean isDeviceConnected() {
        return isDeviceConnected;
    }

    /**
     * The connection result arrives later through onConnectionStateChange.
     */
    public void connectDevice(ScanResult scanResult) {
        this.bleDevice = scanResult;
        this.bleConnectionInterface.connectBleDevice(scanResult);
    }

    public void disconnectDevice() {
        // The manager is dropped after a disconnect, so its queue executor ends too.
        queueExecutorRunning = false;
        this.bleConnectionInterface.disconnectDevice();
    }

    public ScanResult getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(ScanResult bleDevice) {
        this.bleDevice = bleDevice;
    }

    public void setBluetoothNotifications(String characteristicUUID, boolean enable) {
        bleConnectionInterface.setCharacteristicNotification(characteristicUUID, enable);
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Swapping in a new list under lock drops every pending request; a request already in flight
     * stays in currentRequest. Ids restart at 0 afterwards.
     */
    public void clearQueue() {
        lock.lock();
        this.requestQueue = new LinkedList<>();
        lock.unlock();
    }

    public void addRequestToQueue(BleData bleData) {
        // queueRequestCounter is updated before the lock is taken.
        if (bleData.getOperation() == ServiceRequestType.EVENT_WRITE_NO_RESPONSE) {
            ++queueRequestCounter;
        }
        lock.lock();
        // Each id is one more than the last queued entry's id: a last id of 7 gives 8, and an
        // empty queue gives 0, so ids restart whenever the queue has drained.
        if (this.requestQueue.peekLast() != null) {
            bleData.setId(requestQueue.peekLast().getId() + 1);
        } else {
            bleData.setId(0);
        }
        this.requestQueue.add(bleData);
        lock.unlock();
    }

    public void addResponseQueue(BLEResponse bleResponse) {
        lockResponse.lock();
        // Example: with 101 entries, the next call swaps in an empty list and stores the new
        // response as its first entry, so the list never holds more than 101. Listeners are
        // notified while lockResponse is still held.
        if (responseQueue == null || responseQueue.size() > RESPONSE_MAX_SIZE) {
            responseQueue = new ArrayList<>();
        }
        responseQueue.add(bleResponse);
        if (newDataInterface != null)
            newDataInterface.onNewData();
        lockResponse.unlock();
    }

    private void startQueueExecutor() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The loop runs until disconnectDevice and polls about every 0.1 ms.
                while (queueExecutorRunning) {
                    executeQueue();
                    try {
                        Thread.sleep(0, 100000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        thread.start();
    }

    /**
     * Runs one tick. With a request in flight it only ages that request and checks the timeout;
     * otherwise it dequeues and issues the next request. Each branch releases lock on its own
     * path, including the early return.
     */
    private void executeQueue() {
        lock.lock();
        if (currentRequest != null) {
            try {
                currentRequest.increaseExeTime();
                // A normal request starts at 0 and times out once getExeTime exceeds 250. A file
                // request starts at -1800, so the same check fires only after 1800 more ticks.
                if (currentRequest.getExeTime() > TIMEOUT) {
                    Timber.e("TIMEOUT operation:" + currentRequest.getOperation());
                    // On timeout the app gets a broadcast with status -1 and the log gets a
                    // BLEResponse with code -3. The slot is then freed so the queue continues.
                    addResponseToQueueTimeOut(currentRequest);
                    addResponseQueue(new BLEResponse(currentRequest.getOperation(), -3/*TIMEOUT code*/));

                    currentRequest = null;
                }
                // This 10 ms sleep happens with lock held, so each waiting tick also holds up
                // addRequestToQueue and the callbacks that call removeData.
                Thread.sleep(10, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lock.unlock();
        } else {

            if (requestQueue != null && requestQueue.size() > 0 && !requestQueue.isEmpty()) {
                try {
                    BleData currentExeRequest = requestQueue.removeFirst();

                    // No-response writes never occupy currentRequest, so the next tick can send
                    // the following request at once.
                    if (currentExeRequest.getOperation() != ServiceRequestType.EVENT_WRITE_NO_RESPONSE) {
                        currentRequest = currentExeRequest;
                    }

                    // Data on the f0006904 characteristic that begins with the byte 'R' gets the
                    // extended timeout. Every other request starts its count at 0.
                    if (currentExeRequest.getUUID() != null && "f0006904-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(currentExeRequest.getUUID()) && currentExeRequest.getData().length > 0) {
                        if (currentExeRequest.getData()[0] == 'R') {
                            //set extra time for file
                            currentExeRequest.setExeTime(-EXTRA_TIME_FOR_FILE);
                        } else
                            currentExeRequest.setExeTime(0);
                    } else
                        currentExeRequest.setExeTime(0);

                    // Without an adapter and an open GATT, the request is marked failed and
                    // dropped. The lock is released here because the return skips the final unlock
                    // below.
                    if (!bleConnectionInterface.isBluetoothStatusOk()) {
                        currentExeRequest.setRequestStatus(BLERequestStatus.failed);
                        currentRequest = null;
                        lock.unlock();
                        return;
                    }

                    requestData(currentExeRequest);

                } catch (NoSuchElementException e) {
                }
            }
            lock.unlock();
        }
    }

    private void requestData(BleData currentReq) {
        BluetoothGattCharacteristic characteristic = bleConnectionInterface.prepareCharacteristic(currentReq);
        // The real layer returns null when the service or characteristic is missing; then nothing
        // is sent, and a request that set currentRequest waits for the timeout. In mock mode the
        // call goes through with a possibly null characteristic.
        if (bleResponseMock != null || characteristic != null) {
            switch (currentReq.getOperation()) {
                case EVENT_READ:
                    bleConnectionInterface.readCharacteristic(characteristic);
                    break;
                case EVENT_WRITE:
                    if (characteristic != null)
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    bleConnectionInterface.writeCharacteristic(characteristic);
                    break;
                case EVENT_NOTIFICATION_ON:
                    setBluetoothNotifications(currentReq.getUUID(), true);
                    break;
                case EVENT_NOTIFICATION_OFF:
                    setBluetoothNotifications(currentReq.getUUID(), false);
                    break;
                case EVENT_WRITE_NO_RESPONSE:
                    // Counts each no-response write handed to the connection layer.
                    ++counter;
                    if (characteristic != null)
                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    bleConnectionInterface.writeCharacteristic(characteristic);
                    break;
            }
        }
    }

    private void removeData() {
        lock.lock();
        currentRequest = null;
        lock.unlock();
    }

    private void addResponseToQueue(ServiceRequestType response, String action, BluetoothGattCharacteristic characteristic, int status) {
        // Outside mock mode the characteristic must be non-null, because its UUID and value are
        // copied into both the log and the broadcast. Mock responses carry no UUID or value.
        if (bleResponseMock == null) {
            addResponseQueue(new BLEResponse(response, status, characteristic.getUuid().toString(),
                    characteristic.getValue()));
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, action,
                    characteristic.getUuid().toString(), characteristic.getValue(), status);
        } else {
            addResponseQueue(new BLEResponse(response, status, null, null));
        }
    }

    private void addResponseToQueueTimeOut(BleData data) {
        if (bleResponseMock == null) {
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, ".ble.action.BLE_TIME_OUT",
                    data.getUUID(), data.getData(), -1);
        }
    }

    private void connectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Cleared first, so every state except a successful connect leaves it false. A successful
        // connect starts service discovery, and a clean disconnect closes the GATT and stops the
        // service. Every other combination is logged as EVENT_CONNECT_FAIL and handled by
        // stateOtherState.
        this.isDeviceConnected = false;
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            this.isDeviceConnected = true;
            addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_PAIR_DEVICE, status, newState));
            stateConnected(gatt, status, newState);
        } else if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_DISCONNECTED) {
            addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_DISCONNECT, status, newState));
            stateDisconnected(gatt, status, newState);
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_CONNECT_FAIL, status, newState));
            stateOtherState(gatt, status, newState);
        } else {
            addResponseQueue(new BLEResponse(ServiceRequestType.EVENT_CONNECT_FAIL, status, newState));
            stateOtherState(gatt, status, newState);
        }
    }

    private void prepareBleConnection() {
        if (bleResponseMock != null) {
            this.bleConnectionInterface = new BLECommunicationManagerMock(this, bleResponseMock);
        } else {
            this.bleConnectionInterface = new BLECommunicationManager(context, this, bluetoothAdapter);
        }
    }

    private void stateConnected(BluetoothGatt gatt, int status, int newState) {
        if (bleResponseMock == null)
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, ".ble.action.BLE_CONNECTED",
                    gatt.getDevice().getAddress(), status);
        // Its result comes back through onServicesDiscovered.
        bleConnectionInterface.discoverService();
    }

    private void stateDisconnected(BluetoothGatt gatt, int status, int newState) {
        if (bleResponseMock == null) {
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, ".ble.action.BLE_DISCONNECTED",
                    gatt.getDevice().getAddress(), status);
            stopCommunicationService();
            gatt.close();
        }

    }

    private void stateFailDisconnected(BluetoothGatt gatt, int status, int newState) {
        if (bleResponseMock == null) {
            ServiceBroadcastSender.sendBroadcastToResponseReceiver(context, ".ble.action.BLE_CONNECT_FAIL",
                    gatt.getDevice().getAddress(), status);
            stopCommunicationService();
        }
    }

    private void stateOtherState(BluetoothGatt gatt, int status, int newState) {
        // If the link is still up after a failure, it is asked to disconnect. Once the state is
        // already disconnected, the failure is broadcast and the service stopped.
        if (newState != BluetoothProfile.STATE_DISCONNECTED) {
            bleConnectionInterface.disconnectDevice();
        } else {
            stateFailDisconnected(gatt, status, newState);
        }
    }

    private void stopCommunicationService() {
        // Stops something only when the context is the BluetoothService itself.
        if (context != null && context instanceof BluetoothService) ((BluetoothService) context).stopService();
    }

    /**
     * Returns the live list, not a copy. After the size cap swaps in a new list, an older
     * reference no longer receives entries.
     */
    public ArrayList<BLEResponse> getResponseQueue() {
        return responseQueue;
    }

}
