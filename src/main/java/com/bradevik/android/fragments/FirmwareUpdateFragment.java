/*
 * Sends a firmware image to the connected device behind a progress screen. When the views are
 * bound, it registers a broadcast receiver and starts a FileSenderManager with the newest database
 * firmware, or with a bundled raw resource when that firmware is older than 5.6. The manager's
 * callbacks drive the percentage text and circle and set syncingFinished on success, while notify
 * and no-response broadcasts are fed back to the manager. When the link drops, a finished transfer
 * opens ConnectingActivity and an unfinished one returns to MysteryMainActivity. Cancel and
 * failure both stop the manager, clear the service queue and request a disconnect.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.ConnectingActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.file.FileSenderManager;
import com.bradevik.android.ble.interfaces.FileTransferResultInterface;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.models.FirmwareModel;
import com.bradevik.android.ui.progress.CircleProgress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class FirmwareUpdateFragment extends BaseFragment {

    public static final String TAG = FirmwareUpdateFragment.class.getSimpleName();

    @BindView(R.id.syncing_subtitle) TextView transferSubtitle;
    @BindView(R.id.syncing_title) TextView transferTitle;
    @BindView(R.id.syncing_progress) CircleProgress progressCircle;
    @BindView(R.id.cancel_button) TextView cancelButton;

    /**
     * Created anew by each sendFile call; the receiver and the click handlers all act on the
     * current instance.
     */
    FileSenderManager fileSendManger;

    boolean syncingFinished;

    /**
     * Highest progress value seen so far; smaller values from the manager are ignored, so the
     * circle never moves back.
     */
    int currentProgress = 0;

    public static final float LEAST_SUPPORTED_FIRMWARE_VERSION = 5.6f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_syncing;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        prepareLayout();
        initSyncing();
    }

    @Override
    public void onDestroyView() {
        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that case is caught, so leaving the screen continues.
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @OnClick(R.id.syncing_progress)
    public void onCenterImageClick() {
        // Tapping the circle reruns the whole start sequence, firmware choice included, but only
        // while no transfer is active.
        if (!fileSendManger.isTransferActive()) {
            initSyncing();
        }
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClick() {
        // Does not leave the screen itself; navigation waits for a disconnect or connect-fail
        // broadcast, where syncingFinished picks between the finish path and MysteryMainActivity.
        fileSendManger.cancel();
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getActivity());
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT, getActivity());
    }

    public static FirmwareUpdateFragment newInstance() {
        return new FirmwareUpdateFragment();
    }

    private byte[] readBytes(InputStream inputStream) {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        try {
            // read returns the count filled, or -1 at end of stream, so a 2500-byte resource is
            // copied as 1024, 1024 and 452 bytes. On IOException the stack trace is printed and
            // the bytes read so far are returned.
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }

    private void initSyncing() {
        ((BaseActivity) getActivity()).updateSettings(false, 1, 0);

        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, initIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        DataBaseInterface dataBaseInterface = ((BaseActivity) getActivity()).getDataBase();
        FirmwareModel.Result firmwareModel = dataBaseInterface.getNewestFirmware();

        // Example: a newest database firmware at version 5.5 falls below 5.6, so the bundled
        // application_v5_6rel resource is read in full and sent instead.
        if (firmwareModel.getVersion() < LEAST_SUPPORTED_FIRMWARE_VERSION) {
            Timber.d("initSyncing starting local file: " + LEAST_SUPPORTED_FIRMWARE_VERSION);
            sendFile(new byte[0],
                    readBytes(getResources().openRawResource(R.raw.application_v5_6rel)));
        } else {
            Timber.d("initSyncing database file: " + firmwareModel.getVersion());

            sendFile(new byte[0], firmwareModel.getData());
        }
    }

    private void sendFile(byte[] filePath, byte[] data) {
        ((BaseActivity) getActivity()).setAutoDisconnect(false);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        Boolean isSlowModeOn = pref.getBoolean("slow_file_transfer_mode", false);

        // The slow_file_transfer_mode preference, default false, is inverted before being passed,
        // so by default true is passed.
        fileSendManger = new FileSenderManager(getContext(), data, 1, filePath, !isSlowModeOn, false, new FileTransferResultInterface() {
            @Override
            public void success(byte[] firmwareFilePath) {
                ((BaseActivity) getActivity()).setAutoDisconnect(true);
                if (isAdded()) progressCircle.setProgressPercent(100);
                // The favourite list is cleared through the inherited dataBase after each
                // successful transfer.
                dataBase.clearFavouriteList();

                // Read by the receiver at the next disconnect to choose the finish path.
                syncingFinished = true;
            }

            @Override
            public void fail(int errorCode, String error) {
                ((BaseActivity) getActivity()).setAutoDisconnect(true);
                // After a 2000 ms delay, the same teardown as the cancel button runs: stop the
                // manager, clear the service queue, then disconnect.
                new Handler().postDelayed(() -> {
                    fileSendManger.cancel();
                    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getActivity());
                    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT, getActivity());
                }, 2000);
            }

            @Override
            public void progress(int progress, int filesize) {

                // Example: progress 513 of filesize 2048 gives 25.05 percent; the subtitle shows
                // Math.ceil of that, 26, while the circle gets 25.05. isAdded skips the view
                // updates once the fragment is detached.
                if (isAdded() && progress >= currentProgress) {
                    currentProgress = progress;
                    float percentage = ((float) progress / (float) filesize) * 100;
                    transferSubtitle.setText(String.format(getString(R.string.firmware_update_subtitle), (int) Math.ceil(percentage)));
                    progressCircle.setProgressPercent(percentage);
                }
            }
        });

        fileSendManger.start();
    }

    private void finishSyncing() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showActivityForResultWithExtraData(ConnectingActivity.class, 1);
    }

    private IntentFilter initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_READ");
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        // SERVICE_NO_RESPONSE and its debug variant are handled like BLE_NOTIFY; BLE_READ,
        // BLE_WRITE and BLE_TIME_OUT pass the filter but match no branch in onReceive.
        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE");

        intentFilter.addAction(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE");
        intentFilter.addAction(".ble.action.BLE_TIME_OUT");
        return intentFilter;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED")
                    || intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")) {
                // Cleared before finishing, so the finish path runs once per successful transfer
                // and a later disconnect takes the other branch.
                if (syncingFinished) {
                    syncingFinished = false;
                    updateFinishMessage();

                    finishSyncing();
                } else {
                    ((BaseActivity) getActivity()).turnSetFileModeAndOnVibrations();
                    ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
                }
            }

            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_NOTIFY")
                    || intent.getAction().equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE")
                    || intent.getAction().equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE")) {
                if (fileSendManger != null && "".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    // Each matching reply goes to the manager as the CommandModel from the
                    // BLE_OBJECT extra.
                    CommandModel response = intent.getParcelableExtra("BLE_OBJECT");
                    fileSendManger.response(response);
                }
            }
        }
    };

    private void updateFinishMessage() {
        // cancelButton now reads OK, but its click still runs onCancelButtonClick.
        transferSubtitle.setText(R.string.firmware_update_finish_subtitle);
        cancelButton.setText(android.R.string.ok);
    }

    private void prepareLayout() {
        transferTitle.setText(R.string.firmware_update_title);
        transferSubtitle.setText(R.string.firmware_update_subtitle);
    }
}
