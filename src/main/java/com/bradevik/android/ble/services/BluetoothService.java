/*
 * Performs the BLE work requested by intents from ApplicationToServiceSender. onStartCommand
 * passes each intent through DataFromApplicationParser, reads the ServiceRequestType extra and
 * dispatches it in handleNewAction. onCreate builds the device list, the request queue, the
 * adapter and then the scanner, which calls back into onScanResult; matching devices are listed
 * once per scan and reported through ServiceBroadcastSender. A pair request creates a
 * BLEActionsManager given the shared requestQueue; read, write and notification requests are then
 * turned into BleData and queued on it, or dropped while no manager exists. LocalBinder gives
 * bound clients the instance itself.
 */
package com.bradevik.android.ble.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bradevik.android.ble.helpers.BLEScanHelper;
import com.bradevik.android.ble.helpers.BluetoothDeviceHelper;
import com.bradevik.android.ble.helpers.QueueHelper;
import com.bradevik.android.ble.interfaces.BLESearchInterface;
import com.bradevik.android.ble.interfaces.SearchInterface;
import com.bradevik.android.ble.managers.BLEActionsManager;
import com.bradevik.android.ble.managers.BLEScanManager;
import com.bradevik.android.ble.mock.BLEScanManagerMock;
import com.bradevik.android.ble.models.communication.BleData;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ServiceBroadcastSender;
import com.bradevik.android.helpers.DataFromApplicationParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BluetoothService extends Service implements SearchInterface {

    public static final String TAG = BluetoothService.class.getSimpleName();

    private final IBinder binder = new LocalBinder();

    /**
     * Created once in initQueues and handed to each BLEActionsManager built on pairing, so every
     * manager receives the same queue object.
     */
    private volatile LinkedList<BleData> requestQueue;
    /**
     * Null until the first EVENT_PAIR_DEVICE, replaced on each later pairing and set to null by
     * stopService.
     */
    private BLEActionsManager bluetoothManager;
    private BLESearchInterface bluetoothLeScanner;

    /**
     * Devices already reported in the current scan. EVENT_START_SCAN replaces it with an empty
     * list, so a new scan reports devices again.
     */
    private ArrayList<BluetoothDevice> devices;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * When true, the mock scanner is used, the adapter is never fetched, and handleNewAction skips
     * the Bluetooth-enabled check.
     */
    private boolean isMock = false;
    private int counter = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A null intent, which the system can deliver when it restarts a sticky service, is ignored.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent = DataFromApplicationParser.passTheIntentToService(intent);
            ServiceRequestType serviceRequest = (ServiceRequestType) intent.getSerializableExtra(".ble.requests.action.SERVICE_REQUEST");
            handleNewAction(serviceRequest, intent);
        }
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (bluetoothManager != null && bluetoothManager.isDeviceConnected())
            bluetoothManager.disconnectDevice();
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice btDevice = result.getDevice();

        if (BLEScanHelper.isCrescendoDevice(result)){
            // The device is added and broadcast only when isNewDeviceOnDevicesList returns false
            // for it against the current list.
            if(!BLEScanHelper.isNewDeviceOnDevicesList(devices, result.getDevice(), isMock)){
                devices.add(btDevice);
                ServiceBroadcastSender.sendFoundDeviceToResponseReceiver(this, result);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    @Override
    public void onScanFailed(int errorCode) {

    }

    /**
     * The manager is disconnected and dropped before stopSelf, so a request that starts the
     * service again finds no manager until a new pairing.
     */
    public void stopService() {
        if (bluetoothManager != null) bluetoothManager.disconnectDevice();
        this.bluetoothManager = null;
        stopSelf();
    }

    /**
     * Order matters: initScanner passes bluetoothAdapter to BLEScanManager, so initBluetooth must
     * run before it. The list and queue must exist before any scan callback or pairing can use
     * them.
     */
    private void initService() {

        initDevicesList();
        initQueues();
        initBluetooth();
        initScanner();
    }

    private void initQueues() {
        requestQueue = new LinkedList<>();
    }

    /**
     * bluetoothAdapter stays null when getAdapter returns null, and the real scanner is then built
     * with a null adapter.
     */
    private void initBluetooth() {
        BluetoothManager manager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        if (!isMock) {
            bluetoothAdapter = manager.getAdapter();
            if(bluetoothAdapter != null){
                bluetoothAdapter.isOffloadedFilteringSupported();
                bluetoothAdapter.isOffloadedScanBatchingSupported();
            }
        }
    }

    private void initScanner() {
        if (isMock)
            this.bluetoothLeScanner = new BLEScanManagerMock(this, this);
        else
            this.bluetoothLeScanner = new BLEScanManager(this, this, bluetoothAdapter);
    }

    private void initDevicesList() {
        devices = new ArrayList<>();
    }

    /**
     * Requests are ignored, with no response sent, when the type is null or Bluetooth is off and
     * not mocking.
     */
    private void handleNewAction(ServiceRequestType serviceRequest, Intent intent) {
        if (serviceRequest != null && (isMock || BluetoothDeviceHelper.isBluetoothEnable())) {
            switch (serviceRequest) {
                case EVENT_PAIR_DEVICE:
                    // Each pairing builds a new manager from the ScanResult under BLE_DEVICE,
                    // given the shared requestQueue.
                    ScanResult actualDevice = intent.getExtras().getParcelable("BLE_DEVICE");
                    bluetoothManager = new BLEActionsManager(actualDevice, requestQueue, this, bluetoothAdapter);
                    bluetoothManager.connectDevice(actualDevice);
                    break;
                case EVENT_START_SCAN:
                    // A fresh list lets devices found in an earlier scan be reported again.
                    initDevicesList();
                    bluetoothLeScanner.startScan();
                    break;
                case EVENT_STOP_SCAN:
                    bluetoothLeScanner.stopScan();
                    break;
                case EVENT_NOTIFICATION_ON:
                case EVENT_NOTIFICATION_OFF:
                case EVENT_READ:
                case EVENT_WRITE:
                case EVENT_WRITE_NO_RESPONSE:
                    if(serviceRequest == ServiceRequestType.EVENT_WRITE_NO_RESPONSE){
                        counter++;
                    }

                    // Without a paired manager the request is dropped and nothing is sent back.
                    if (bluetoothManager != null) {
                        BleData bleData = QueueHelper.intentToData(intent);
                        bluetoothManager.addRequestToQueue(bleData);
                    }
                    break;
                case EVENT_CLEAR_QUEUE:
                    if (bluetoothManager != null) {
                        bluetoothManager.clearQueue();
                    }
                    break;
                // With a manager, only the device is disconnected and the service keeps running;
                // with none, the service stops itself.
                case EVENT_DISCONNECT:
                    if (bluetoothManager != null) {
                        bluetoothManager.disconnectDevice();
                    } else {
                        stopService();
                    }
                default:
                    break;
            }
        }
    }


    /**
     * Bound clients in the same process get the service object directly and can call its public
     * methods, such as stopService.
     */
    public class LocalBinder extends Binder {
        public BluetoothService getService() {
            // Return this instance of BluetoothService so clients can call public methods
            return BluetoothService.this;
        }
    }
}
