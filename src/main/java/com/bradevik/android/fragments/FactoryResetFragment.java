/*
 * Runs a device factory reset behind a progress screen: once the views are bound, it registers a
 * receiver for the BLE service's broadcasts and then sends the factory-reset command as a write
 * request. A notify reply of command type 176 triggers a finalize command, while type 255 or a
 * timeout shows a failure message with an OK button. A disconnect or connect failure opens
 * ConnectingActivity five seconds later and sets syncFinished, which onResume then uses to remove
 * the fragment. unregisterReceiver nulls broadcastReceiver to mark it released, so later calls
 * skip the unregister.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.ConnectingActivity;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.ui.progress.CustomProgressbar;

public class FactoryResetFragment extends BaseFragment {

    public static final String TAG = FactoryResetFragment.class.getSimpleName();

    @BindView(R.id.syncing_subtitle) TextView syncStatus;
    @BindView(R.id.syncing_title) TextView syncTitle;
    @BindView(R.id.syncing_progress) CircleProgress progressCircle;
    @BindView(R.id.cancel_button) TextView cancelButton;
    @BindView(R.id.syncing_custom_progress) CustomProgressbar customProgressbar;

    private boolean syncFinished;

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_factory_reset;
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
    public void onResume() {
        super.onResume();
        // True once finishSyncing has launched ConnectingActivity, so coming back to this screen
        // drops the fragment instead of showing the finished progress view again.
        if (syncFinished) {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @OnClick(R.id.cancel_button)
    void setCancelButtonClick() {
        // After prepareLayout hides the button, it becomes visible only in the timeout branch and
        // in handleError, so this is the exit from a failed reset; the receiver is released before
        // removal.
        unregisterReceiver();
        getFragmentManager().beginTransaction().remove(this).commit();
    }


    public static FactoryResetFragment newInstance() {
        return new FactoryResetFragment();
    }

    private void prepareLayout() {
        syncTitle.setText(R.string.factory_reset_title);
        syncStatus.setText(R.string.factory_reset_please_wait);
        cancelButton.setVisibility(View.GONE);
    }

    private void initSyncing() {
        ((BaseActivity) getActivity()).updateSettings(false, 1, 0);
        // Registered before the command is sent, so a quick reply from the service cannot arrive
        // unheard.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, initIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        CommandModel commandModel = CommandHelper.factoryReset();

        ApplicationToServiceSender.sendBroadcastToService(
                ServiceRequestType.EVENT_WRITE, "", commandModel, getContext());
    }


    private void finishSyncing() {
        // Handler() binds to the calling thread's looper, here the main thread that onReceive runs
        // on, and the task runs 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may be gone by now, and with it the screen to leave.
                if (getActivity() == null) return;
                syncFinished = true;
                BaseActivity baseActivity = (BaseActivity) getActivity();
                // Request code 1 goes with ConnectingActivity; when this fragment resumes
                // afterwards, syncFinished makes onResume remove it.
                baseActivity.showActivityForResultWithExtraData(ConnectingActivity.class, 1);
                unregisterReceiver();

            }
        }, 5000);

    }

    private IntentFilter initIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        // BLE_WRITE passes the filter, but onReceive has no branch for it, so write confirmations
        // are dropped.
        intentFilter.addAction(".ble.action.BLE_WRITE");
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        intentFilter.addAction(".ble.action.BLE_TIME_OUT");

        return intentFilter;
    }

    private void unregisterReceiver() {
        // Null means the receiver was already released by cancel, handleError or finishSyncing, so
        // Context.unregisterReceiver, which throws IllegalArgumentException for an unknown
        // receiver, is not reached twice.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (".ble.action.BLE_DISCONNECTED".equalsIgnoreCase(action)
                    || ".ble.action.BLE_CONNECT_FAIL".equalsIgnoreCase(action)) {
                finishSyncing();

            } else if (".ble.action.BLE_NOTIFY".equalsIgnoreCase(action)) {
                if ("".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                    // The command reply arrives as a Parcelable under the BLE_OBJECT extra.
                    CommandModel commandModel = intent.getParcelableExtra("BLE_OBJECT");
                    handleCommandResponse(commandModel);
                }
            } else if (".ble.action.BLE_TIME_OUT".equalsIgnoreCase(action)) {
                // Unlike handleError, this branch keeps the receiver registered, so a later
                // disconnect still reaches finishSyncing.
                syncStatus.setText(R.string.factory_reset_fail);
                cancelButton.setText(android.R.string.ok);
                cancelButton.setVisibility(View.VISIBLE);
            }

        }
    };

    private void handleCommandResponse(CommandModel commandModel) {
        // Other command types are ignored; 176 answers with the finalize command and 255 ends the
        // reset as failed.
        if (commandModel.getCommandType() == 176) {
            sendWatchDogCommand();
        } else if (commandModel.getCommandType() == 255) {
            handleError();
        }
    }

    private void sendWatchDogCommand() {
        CommandModel commandModel = CommandHelper.firmwareFinalize();

        ApplicationToServiceSender.sendBroadcastToService(
                ServiceRequestType.EVENT_WRITE, "", commandModel, getContext());
    }

    private void handleError() {
        // Unregistering first means later disconnect broadcasts no longer reach finishSyncing, so
        // the screen stays on the failure message until OK is pressed.
        unregisterReceiver();
        syncStatus.setText(R.string.factory_reset_fail);
        cancelButton.setText(android.R.string.ok);
        cancelButton.setVisibility(View.VISIBLE);
    }
}
