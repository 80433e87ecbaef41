/*
 * Shows a sync screen that reads the cached vibe list JSON from preferences and keeps only entries
 * whose .MVF file already exists in the local database. It then runs a SyncManager that pushes the
 * favourite list to the connected device. fetchVibeData loads on an io thread and delivers to the
 * main thread, where initSyncing builds the manager with a SyncResultCallback that drives the
 * progress circle and labels. While syncing, BLE service broadcasts are forwarded to the manager,
 * and a disconnect or connect failure ends the screen. finishSyncing leaves only while attached;
 * otherwise it sets syncingFinished so onResume completes it.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.SyncResultCallback;
import com.bradevik.android.helpers.IntentFilterUtils;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.VelvaRenModelFacade;
import com.bradevik.android.helpers.device.FileNameHelper;
import com.bradevik.android.interfaces.DataBaseInterface;
import com.bradevik.android.managers.SyncManager;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.VibesModel;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SyncingFragment extends BaseFragment {

    public static final String TAG = SyncingFragment.class.getSimpleName();
    @BindView(R.id.syncing_progress)
    CircleProgress progressCircle;
    @BindView(R.id.syncing_title)
    TextView title;
    @BindView(R.id.syncing_subtitle)
    TextView syncStatus;
    /**
     * Holds the load subscription; clearing it in onDestroyView unsubscribes, so a load that
     * completes afterwards no longer reaches initSyncing.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set when finishSyncing runs while the fragment is detached, and cleared once navigation
     * actually happens.
     */
    private boolean syncingFinished;
    /**
     * Null before the first initSyncing and again after failSync; the click and broadcast handlers
     * check for null before using it.
     */
    private SyncManager syncManager;
    private VelvaRenModelFacade velvaRenFacade;
    /**
     * Filtered models from the latest load, searched by getVibeRealName to show a title instead of
     * a file name.
     */
    private List<VelvaRenModelNew> vibeModels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must exist before fetchVibeData, because vibes() maps every kept entry through this
        // facade.
        velvaRenFacade = new VelvaRenModelFacade(dataBase, getString(R.string.vibe_title));

        @SuppressWarnings("ConstantConditions")
        BaseActivity act = (BaseActivity) getActivity();
        act.getAnalytics().sendBothEventsScreen("Viewed", "Syncing Screen");

        // Registered here but unregistered in both onDestroyView and finishSyncing, which is why
        // unregisterBroadcast tolerates a second call.
        registerBroadcast();

        fetchVibeData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a finish that arrived while the fragment was detached.
        if (syncingFinished) finishSyncing();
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

    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        unregisterBroadcast();
        super.onDestroyView();
    }

    @OnClick(R.id.center_image)
    public void onCenterImageClick() {
        // A tap restarts loading only when no manager exists (never started or failed) or the last
        // run has ended; during a sync it does nothing.
        if (syncManager == null || !syncManager.isSyncInProgress()) fetchVibeData();
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClick() {
        if (syncManager != null) syncManager.cancel();
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_DISCONNECT, getActivity());
    }

    public static SyncingFragment newInstance() {
        return new SyncingFragment();
    }

    private void initSyncing() {

        ((BaseActivity) getActivity()).updateSettings(false, 1, 0);

        @SuppressWarnings("ConstantConditions")
        DataBaseInterface database = ((BaseActivity) getActivity()).getDataBase();

        syncManager = new SyncManager(
                getContext(),
                ((BaseActivity) getActivity()).getBleDeviceSettings().getMaxFav(),
                database.getFavouriteList(),
                database,
                initResultInterface()
        );

        // If start returns false, failSync drops the manager and shows the failure text, so a
        // center tap can retry.
        boolean started = syncManager.start();
        if (!started) failSync();
    }

    /**
     * method for loading the stored vibe store data and starting the sync with it
     */
    protected void fetchVibeData() {

        // toList gathers all filtered models into one list, so initSyncing runs once per load,
        // after every entry is processed, even if the list is empty.
        subscriptions.add(vibes()
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Clearing first makes a repeated load replace the list rather than append
                    // duplicates.
                    vibeModels.clear();
                    vibeModels.addAll(list);
                    initSyncing();
                })
        );
    }

    private VelvaRenModelNew getVibeModel(SingleVibeModel data) {
        return velvaRenFacade.getVibeModel(data, 12, isCrescendoConnected());
    }

    private Observable<VelvaRenModelNew> vibes() {
        // The cast selects the Callable overload; the JSON is parsed off the main thread and
        // flatMapIterable then emits each result on its own.
        return Observable.fromCallable((Callable<List<SingleVibeModel>>) () -> {
            String responseJSON = new PrefsHelper(getActivity()).getVelvaRenOfflineData();
            VibesModel response = new Gson().fromJson(responseJSON, VibesModel.class);
            return response.getResults();
        })
                .flatMapIterable(list -> list)
                .filter(singleVibeModel -> singleVibeModel.getVibe() != null)
                .filter(singleVibeModel -> dataBase.isVibeItemExist(FileNameHelper.getNameOfFileFromURL(singleVibeModel.getVibe())) && singleVibeModel.getVibe().contains(".MVF"))
                .map(this::getVibeModel);
    }

    private void finishSyncing() {
        // Navigating needs an attached activity; otherwise the finish is deferred to onResume.
        if (isAdded() && getActivity() != null) {
            ((BaseActivity) getActivity()).turnSetFileModeAndOnVibrations();

            // Unregistering before leaving stops later BLE broadcasts from calling finishSyncing
            // again.
            unregisterBroadcast();
            ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
            syncingFinished = false;
        } else {
            syncingFinished = true;
        }
    }

    private void registerBroadcast() {
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, IntentFilterUtils.syncIntentFileter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterBroadcast() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, e.g. when onDestroyView runs after finishSyncing already unregistered it.
        try {
            if (broadcastReceiver != null) {
                getActivity().unregisterReceiver(broadcastReceiver);
            }
        } catch (IllegalArgumentException e) {
            // receiver was already unregistered
            broadcastReceiver = null;
        }
    }

    private SyncResultCallback initResultInterface() {
        return new SyncResultCallback() {

            @Override
            public void success() {
                // On success the circle is forced to full and the device's favourite list is
                // refreshed from the database before leaving.
                progressCircle.setProgressPercent(100);
                dataBase.refreshFavouriteListOnDevice(dataBase.getFavouriteList());
                finishSyncing();
            }

            @Override
            public void fail(int errorCode, String error) {
                failSync();
            }

            @Override
            public void progress(float progress, float total) {
                // Progress is a fraction of total scaled to percent; progress 3 of total 12 gives
                // 25, and the subtitle receives "3" and "12".
                progressCircle
                        .setProgressPercent((progress / total) * 100);
                title.setText(getVibeRealName());
                syncStatus.setText(String.format(getString(R.string.sync_adding_to_crescendo), String.valueOf((int) progress), String.valueOf((int) total)));
            }
        };
    }

    /**
     * Matches the manager's current file name against loaded models and falls back to the raw file
     * name when none matches.
     */
    private String getVibeRealName() {
        for (VelvaRenModelNew vibe : vibeModels) {
            if (vibe.getFileName().equals(syncManager.syncingVibeName())) {
                return vibe.getTitle();
            }
        }
        return syncManager.syncingVibeName();
    }

    private void failSync() {
        syncManager = null;
        syncStatus.setText(getString(R.string.sync_adding_to_crescendo_fail));
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared case-insensitively with fixed strings; a disconnect or connect
            // failure ends the screen whatever the sync state.
            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED")
                    || intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")
            ) {

                finishSyncing();

            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_NOTIFY")
                    || intent.getAction().equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE")
                    || intent.getAction().equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE")) {
                // Device responses are ignored when no manager exists; otherwise the action,
                // device address extra and BLE_OBJECT parcelable go to the manager.
                if (syncManager != null)
                    syncManager.response(intent.getAction(), intent.getExtras().getString(".service.device.address"), intent.getParcelableExtra("BLE_OBJECT"));
            }
        }
    };
}
