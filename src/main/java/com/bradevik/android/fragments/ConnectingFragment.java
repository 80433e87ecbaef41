/*
 * Drives the screen shown while the app connects to a scanned Bluetooth device. It asks the
 * service to pair with the scan result, listens for service broadcasts, and passes them to a
 * ConnectingManger, which reports back through a callback. The receiver starts the manager once
 * services are discovered or the matching device reaches the bonded state, and it forwards the
 * remaining filtered actions to the manager's response method. When the manager reports success or
 * failure, the fragment checks the firmware and favourite lists and then moves to a firmware
 * update, a sync screen or the main activity. The receiver, the subscriptions and the manager are
 * torn down in onDestroyView.
 */
package com.bradevik.android.fragments;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.ConnectingActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.ConnectingManagerCallback;
import com.bradevik.android.helpers.DialogFactory;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.widget.ConnectingView;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.managers.ConnectingManger;
import com.bradevik.android.models.FavouriteItem;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@DebugLog
public class ConnectingFragment extends BaseFragment {

    public static final String TAG = ConnectingFragment.class.getSimpleName();
    public static final String DEVICE = "DEVICE";
    /**
     * A device version below this makes firmwareNeedUpdate true without consulting the database,
     * because the || short-circuits.
     */
    public static final float LEAST_SUPPORTED_FIRMWARE_VERSION = 5.6f;

    @BindView(R.id.main_content)
    RelativeLayout mainContent;

    @BindView(R.id.connecting)
    ConnectingView connecting;

    private ScanResult scanResult;
    private BluetoothDevice currentDevice;
    private CompositeSubscription subscriptions;
    private ConnectingManger connectingManger;
    /**
     * Number of favourite slots compared in checkIfSyncNeeded. It starts at 8 and is replaced by
     * the device's maximum when onSettingsData runs.
     */
    private int favouriteCounter = 8;
    /**
     * Favourites read from the device. The list stays empty until onFavouriteDownloadCompleted
     * replaces it.
     */
    private List<FavouriteItem> favouriteList;

    /**
     * Stores the scan result in the arguments under DEVICE so onViewsFragment can read it back,
     * including after the fragment is recreated.
     */
    public static ConnectingFragment newInstance(ScanResult result) {
        ConnectingFragment connectingFragment = new ConnectingFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DEVICE, result);
        connectingFragment.setArguments(bundle);
        return connectingFragment;
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_connection;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        new PrefsHelper(getContext()).markDetailDisplayed();
        subscriptions = new CompositeSubscription();
        ScanResult sc = getArguments().getParcelable(DEVICE);
        favouriteList = new ArrayList<>();
        // The receiver and the manager are set up before the pair request goes out, so broadcasts
        // that answer it already have a manager to forward to.
        initBroadcastReceiver();
        initConnectingManger();
        prepareAnimationsForScanResult(sc);
        // With no scan result, currentDevice stays null and the bond-state branch of the receiver
        // ignores every bond broadcast.
        currentDevice = sc != null ? sc.getDevice() : null;
        scanResult = sc;
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before the manager is cancelled and set to null; the
        // receiver's null checks cover a broadcast that still arrives afterwards.
        unregisterBroadcast();
        subscriptions.unsubscribe();
        connectingManger.cancel();
        connectingManger = null;
        super.onDestroyView();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Services discovered: starts the manager unless a sync is already running, as checked
            // in startConnectingFlow.
            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_SERVICES_DISCOVERED")) {
                Timber.d("service discover");
                startConnectingFlow();
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL") ||
                    intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED")) {
                Timber.d("disconnect");
                // The manager may already be null after onDestroyView. The status screen runs only
                // while the fragment still has a context.
                if (connectingManger != null) {
                    connectingManger.cancel();
                }
                if (getContext() != null) {
                    showMoveFragmentAfterDisconnection();
                }
            } else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                // A bond broadcast for the same device replaces currentDevice. The flow starts only
                // on BOND_BONDED, not while bonding is still in progress.
                BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonds of other devices are ignored by comparing addresses. Without a scan result
                // there is nothing to compare, so the method returns.
                if (currentDevice == null || bondDevice == null
                        || !bondDevice.getAddress().equals(currentDevice.getAddress())) {
                    return;
                }
                currentDevice = bondDevice;
                Timber.d("bond state " + currentDevice.getBondState());
                if (currentDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                    startConnectingFlow();
                }
            } else {
                // Status change, read, write and notify actions go to the manager together with
                // the device address extra and the parcel stored under BLE_OBJECT.
                Timber.d("CONN_FLAG %s", "wtf!!!!!!!!");
                if (connectingManger != null) {
                    connectingManger.response(
                            intent.getAction(),
                            intent.getExtras().getString(".service.device.address"),
                            intent.getParcelableExtra("BLE_OBJECT"));
                }
            }
        }
    };

    @OnClick(R.id.cancel)
    public void onCancelClick() {
        // Listening stops first, so the disconnect broadcast caused by stopUpdating is not handled
        // by this fragment before the activity finishes.
        unregisterBroadcast();
        stopUpdating();
        ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
        getActivity().finish();
    }

    /**
     * Sends a pair request for the scanned device and shows status 1. With no scan result it sends
     * nothing and shows status 3.
     */
    private void prepareAnimationsForScanResult(ScanResult scanResult) {
        if (scanResult != null) {
            ApplicationToServiceSender.sendBroadcastToServiceWithDevice(
                    ServiceRequestType.EVENT_PAIR_DEVICE,
                    getContext(),
                    scanResult);
            connecting.showStatus(1);
        } else {
            connecting.showStatus(3);
        }
    }

    /**
     * Creates the manager only once, wired to the activity's database and to the callback from
     * getConnectingManagerCallback.
     */
    private void initConnectingManger() {
        if (connectingManger == null) {
            connectingManger = new ConnectingManger(
                    getContext(),
                    ((BaseActivity) getActivity()).getDataBase(),
                    getConnectingManagerCallback());
        }
    }

    private void initBroadcastReceiver() {
        // The receiver is registered on the activity and is not exported, so other apps cannot
        // send to it. System broadcasts such as the bond state change still arrive.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, getFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Every action handled in onReceive must be listed here; an action left out of the filter
     * never reaches the receiver.
     */
    private IntentFilter getFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_SERVICES_DISCOVERED");
        intentFilter.addAction(".device.action.DEVICE_STATUS_CHANGE");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return intentFilter;
    }

    /**
     * Clears the service's queued requests before asking it to disconnect.
     */
    private void stopUpdating() {
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getActivity());
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT, getActivity());
    }

    /**
     * Picks one exit once the manager finishes: the firmware dialog first, then the sync screen,
     * otherwise the main activity. The firmware branch leaves the receiver registered and lets the
     * dialog's buttons decide what follows.
     */
    private void finishBluetoothAnimations() {
        connecting.endAnimation();

        if (firmwareNeedUpdate()) {
            showFirmwareUpdateDialog();
        } else if (checkIfSyncNeeded()) {
            unregisterBroadcast();
            ((BaseActivity) getActivity()).showFragmentWithAnimation(SyncingFragment.newInstance(), SyncingFragment.TAG, false);
        } else {
            unregisterBroadcast();
            ((BaseActivity) getActivity()).turnSetFileModeAndOnVibrations();
            ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
        }
    }

    private void showFirmwareUpdateDialog() {
        // OK moves to the firmware update fragment. Cancel and the third listener both disconnect
        // through stopUpdating.
        DialogFactory.createUpdateFirmwareDialog(getContext(), new SimpleDialogListener() {
            @Override
            public void onClickOk() {
                unregisterBroadcast();
                ((BaseActivity) getActivity()).showFragmentWithAnimation(FirmwareUpdateFragment.newInstance(), FirmwareUpdateFragment.TAG, false);
            }

            @Override
            public void onClickCancel() {
                stopUpdating();
            }
        }, (dialogInterface) -> {
            stopUpdating();
        }).show();
    }

    /*
    Method checks if the least supported firmware version or the firmware version
    on the server is newer than the firmware version on the Crescendo.
     */
    private boolean firmwareNeedUpdate() {
        DataBaseInterface dataBase = ((BaseActivity) getActivity()).getDataBase();
        float crescendoFirmwareVersion = ((BaseActivity) getActivity()).getFirmwareVersion();
        // Example: a device on 5.5 always needs an update. A device on 5.7 needs one only if the
        // newest stored firmware is higher, such as 5.8.
        return (crescendoFirmwareVersion < LEAST_SUPPORTED_FIRMWARE_VERSION)
                || (crescendoFirmwareVersion < dataBase.getNewestFirmware().getVersion().floatValue());
    }

    /**
     * When the database has no favourites, the device's list is written into it with positions 0,
     * 1, 2… in device order, and false is returned. Otherwise slots 0 to favouriteCounter-1 are
     * compared pair by pair, and any mismatch sets needSync.
     */
    private boolean checkIfSyncNeeded() {
        boolean needSync = false;
        DataBaseInterface dataBaseInterface = ((BaseActivity) getActivity()).getDataBase();
        List<FavouriteItem> dataBaseItems = dataBaseInterface.getFavouriteList();

        if (dataBaseItems.size() == 0) {
            for (int i = 0; i < favouriteList.size(); i++) {
                FavouriteItem deviceFavouriteItem = favouriteList.get(i);
                deviceFavouriteItem.setPosition(i);
                dataBaseInterface.updateFavourite(deviceFavouriteItem);
            }
        } else {
            // Example: with favouriteCounter 8, three database items and two device items, slot 2
            // pairs a database item with null, so a sync is needed. Slots 3 to 7 are null on both
            // sides and match.
            for (int i = 0; i < favouriteCounter; i++) {
                FavouriteItem dataBaseFavourite = null;
                if (i < dataBaseItems.size()) {
                    dataBaseFavourite = dataBaseItems.get(i);
                }

                FavouriteItem deviceFavourite = null;
                if (i < favouriteList.size()) {
                    deviceFavourite = favouriteList.get(i);
                }
                if (!sameData(dataBaseFavourite, deviceFavourite)) {
                    needSync = true;
                }
            }
        }
        return needSync;
    }

    /**
     * Two nulls match. Otherwise both items must exist and their file names must be equal ignoring
     * case. A device item whose file name is null never matches, even against a database name that
     * is also null.
     */
    private boolean sameData(FavouriteItem dataBase, FavouriteItem deviceFavourite) {
        if ((dataBase == null && deviceFavourite == null) ||
                (dataBase != null && deviceFavourite != null && deviceFavourite.getFileName() != null
                        && deviceFavourite.getFileName().equalsIgnoreCase(dataBase.getFileName()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called from both the services-discovered and the bonded broadcast. The in-progress check
     * keeps the second trigger from starting the manager again.
     */
    private void startConnectingFlow() {
        if (!connectingManger.isSyncInProgress()) connectingManger.start();
    }

    /**
     * Runs when control data arrives: it records the connection in preferences and shows status 2.
     */
    private void startFlowAfterConnect() {
        new PrefsHelper(getContext()).markCrescendoAsConnected();
        connecting.showStatus(2);
    }

    /**
     * Shows status 3, then waits two seconds on the main thread and leaves for the main activity
     * only if the activity still reports no connection. The timer is held in subscriptions, so
     * onDestroyView cancels it.
     */
    private void showMoveFragmentAfterDisconnection() {
        connecting.showStatus(3);
        subscriptions.add(Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (!((ConnectingActivity) getActivity()).isCrescendoConnected()) {
                        unregisterBroadcast();
                        ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
                    }
                }));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. The
     * exception is caught and the field is cleared, so later calls skip the unregister. Several
     * exit paths call this method, so repeated calls happen.
     */
    private void unregisterBroadcast() {
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            broadcastReceiver = null;
        }
    }

    /**
     * Stores firmware, settings and control data on the activity and in preferences. It keeps the
     * device favourites for checkIfSyncNeeded and routes both success and failure to
     * finishBluetoothAnimations.
     */
    private ConnectingManagerCallback getConnectingManagerCallback() {
        return new ConnectingManagerCallback() {
            @Override
            public void onFirmwareVersion(float firmwareVersion) {
                Timber.d("onFirmwareVersion: " + firmwareVersion);
                ((BaseActivity) getActivity()).setFirmwareVersion(firmwareVersion);
            }

            @Override
            public void onSettingsData(SettingsModel settingsModel) {
                ((BaseActivity) getActivity()).setBleDeviceSettings(settingsModel);
                // Sets how many favourite slots checkIfSyncNeeded compares.
                favouriteCounter = settingsModel.getMaxFav();
                new PrefsHelper(getContext()).setMaxFavourite(favouriteCounter);
            }

            @Override
            public void onControlData(ControlModel controlModel) {
                new PrefsHelper(getContext()).setIntensifyLevel(controlModel.getIntensity());
                ((BaseActivity) getActivity()).setBleDeviceControl(controlModel);
                startFlowAfterConnect();
            }

            @Override
            public void onFavouriteDownloaded(FavouriteItem favourite) {

            }

            @Override
            public void onFavouriteDownloadCompleted(List<FavouriteItem> favourites) {
                // If this has not run before onSuccess or onFail, checkIfSyncNeeded compares
                // against the empty list created in onViewsFragment.
                favouriteList = favourites;
            }

            @Override
            public void onVibeInstallItemDownloaded(String path) {
            }

            @Override
            public void onVibeInstallDownloadCompleted(List<String> files) {
                DataBaseInterface dataBaseInterface = ((BaseActivity) getActivity()).getDataBase();
                dataBaseInterface.addInstalledFiles(files);
            }

            @Override
            public void onFail(int statusCode, String errorMessage) {
                // Failure takes the same exit path as success.
                finishBluetoothAnimations();
            }

            @Override
            public void onSuccess() {
                finishBluetoothAnimations();
            }
        };
    }
}
