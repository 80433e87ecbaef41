/*
 * Runs the device search screen: it asks the BLE service to scan, pairs with the found device if
 * needed, and then hands off to ConnectingFragment. A receiver registered in onViewsFragment
 * handles the service's scan and connection broadcasts plus the system bond and pairing
 * broadcasts. A scan result goes into currentDevice and leads either to createBond or, if already
 * bonded, to stopping the scan and playing the found animation. Disconnects, failed connects and
 * the back button all end in cancelSearch, which stops scanning and returns to
 * MysteryMainActivity.
 */
package com.bradevik.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.helpers.widget.CrescendoFoundView;
import com.bradevik.android.helpers.widget.PairingView;

import java.nio.ByteBuffer;

public class SearchFragment extends BaseFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();

    @BindView(R.id.crescendo_found)
    CrescendoFoundView crescendoFound;

    @BindView(R.id.paring)
    PairingView paringView;

    /**
     * Null until the first scan-start broadcast. While it is null, a scan stop restarts scanning
     * and bond changes are ignored.
     */
    private ScanResult currentDevice;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (intent.getAction().equals(".device.status")) {
                b.getBoolean(".device.status");
            } else if (intent.getAction().equals(".ble.requests.action.ACTION_SCAN_START")) {
                currentDevice = b.getParcelable("BLE_DEVICE");
                // Devices that are already bonded skip pairing. Others start bonding and are
                // picked up again by the bond-state branch below.
                if (currentDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                    startConnect();
                } else {
                    startBoundWithDevice();
                }
            } else if (intent.getAction().equals(".ble.requests.action.ACTION_SCAN_STOP")) {
                if (currentDevice == null) {
                    restartScanning();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // Moves on once bonding has finished either way, ending as BONDED or back at NONE;
                // the in-between BONDING state is ignored.
                if (currentDevice != null && (currentDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED || currentDevice.getDevice().getBondState() == BluetoothDevice.BOND_NONE)) {
                    startConnect();
                }
            } else if (".ble.action.BLE_DISCONNECTED".equals(intent.getAction()) || ".ble.action.BLE_CONNECT_FAIL".equals(intent.getAction())) {
                cancelSearch();
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                // Answers the pairing request in code with a four-byte PIN. It then aborts the
                // ordered broadcast so lower-priority receivers do not get it.
                byte[] pin = ByteBuffer.allocate(4).putInt(0).array();

                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    device.setPin(pin);
                    abortBroadcast();
                }
            }
        }
    };


    /**
     * Makes showCrescendoFound run its animation and handoff once, even if several connect
     * triggers arrive.
     */
    private boolean wasStarted;

    @NonNull
    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver; this app's own
        // broadcasts and system broadcasts still reach it.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, scanIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        lookingForCrescendo();
    }

    @Override
    public void onDestroyView() {
        unregisterBroadcast();
        super.onDestroyView();
    }

    @OnClick(R.id.back_container)
    public void onCancelClick() {
        cancelSearch();
    }

    private void cancelSearch() {
        // Scanning stops and the receiver is removed before the activity switch, so no late
        // broadcast reaches a fragment whose activity is finishing.
        stopScanning();
        unregisterBroadcast();
        ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
        getActivity().finish();
    }

    private void startBoundWithDevice() {
        currentDevice.getDevice().createBond();
    }

    private void startConnect() {
        if (currentDevice != null) {
            // Stops the scan before the handoff so later scan results cannot replace
            // currentDevice.
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_STOP_SCAN, getActivity());
            showCrescendoFound(currentDevice);
        }
    }

    private void lookingForCrescendo() {
        restartScanning();
        paringView.startAnimationParing();
    }

    private void restartScanning() {
        // Disconnecting first means every search starts with no existing link.
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT,getActivity());
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_START_SCAN,getActivity());
    }

    private void stopScanning() {
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT,getActivity());
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_STOP_SCAN,getActivity());
    }

    private void unregisterBroadcast() {
        // This may run more than once. unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered; the catch nulls the field so later calls skip the
        // attempt. For example, cancelSearch unregisters, then the call from onDestroyView throws,
        // is caught and clears the field.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            broadcastReceiver = null;
        }
    }

    private void showCrescendoFound(final ScanResult result) {
        if (!wasStarted) {
            // Fades the pairing view out over 500 ms while the found animation plays.
            paringView.animate().alpha(0).setDuration(500);
            crescendoFound.animateCrescendoFound(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The fragment may be detached by the time the animation ends; the handoff is
                    // then skipped.
                    if (getActivity() != null) {
                        unregisterBroadcast();
                        ((BaseActivity) getActivity()).showFragmentWithAnimation(ConnectingFragment.newInstance(result), ConnectingFragment.TAG ,false);
                    }
                    // Removing the listeners keeps this handler from running again if the animator
                    // is reused.
                    animation.removeAllListeners();
                }
            });
            wasStarted = true;
        }
    }


    private IntentFilter scanIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.requests.action.ACTION_SCAN_START");
        intentFilter.addAction(".ble.requests.action.ACTION_SCAN_STOP");
        intentFilter.addAction(".device.action.DEVICE_STATUS_CHANGE");
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        // The high priority places this receiver early in ordered broadcasts such as the pairing
        // request, which it may abort.
        intentFilter.setPriority(999);
        return intentFilter;
    }
}
