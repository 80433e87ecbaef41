/*
 * Shows a swipeable preview of library vibes opened from a LibraryFragment, one page per vibe,
 * with a header of names, a status area and delete, add and close actions. onViewsFragment fills
 * the parallel lists headers, models and vibesData from the fragment arguments, and they must keep
 * the same indexes, with activePosition naming the shown page. Selecting a page updates the status
 * views and, when the sync manager holds no vibe in progress, plays that vibe live on the device
 * by converting its stored segments to bytes for a LiveControlManager. Adding and deleting change
 * the database and storages, pass pending sync items to the shared sync manager, and refresh the
 * parent list or close the preview.
 */
package com.bradevik.android.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.adapters.VelvaRenPreviewPagerAdapter;
import com.bradevik.android.ble.interfaces.LiveControlResultInterface;
import com.bradevik.android.ble.live.LiveControlManager;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.broadcasts.VibeSyncBroadcast;
import com.bradevik.android.helpers.DialogFactory;
import com.bradevik.android.helpers.LibraryPreviewViewFacade;
import com.bradevik.android.helpers.VibeLibraryModelFacade;
import com.bradevik.android.helpers.SyncingHelper;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.VelvaRenModelFacade;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.helpers.storage.VibeDataStorage;
import com.bradevik.android.helpers.storage.VibeMetadataStorage;
import com.bradevik.android.helpers.storage.VibeRawStorage;
import com.bradevik.android.helpers.widget.ConfirmDeleteDialog;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.SubtitleUpdate;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.ui.ArrowView;
import com.bradevik.android.ui.CircleButton;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.ViewPagerHeader;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.PreviewViewModel;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LibraryPreviewFragment  extends BaseSyncFragment implements ViewPager.OnPageChangeListener {

    /** The Constant TAG. */
    public static final String TAG = LibraryPreviewFragment.class.getName();
    /**
     * Bundle keys that newInstance uses to store the arguments onViewsFragment reads back.
     */
    private static final String POSITION = "POSITION";
    private static final String MODELS = "MODELS";
    private static final String HEADERS = "HEADERS";

    @BindView(R.id.status_progress)
    CircleProgress statusProgress;

    @BindView(R.id.status_icon)
    ImageView statusIcon;

    @BindView(R.id.preview_status)
    CustomTextView previewStatus;

    @BindView(R.id.vibe_name)
    ViewPagerHeader customHeader;

    @BindViews({R.id.left_arrow_1, R.id.left_arrow_2, R.id.left_arrow_3})
    List<ArrowView> leftArrows;

    @BindViews({R.id.right_arrow_1, R.id.right_arrow_2, R.id.right_arrow_3})
    List<ArrowView> rightArrows;

    @BindView(R.id.preview_pager)
    ViewPager customAnimatedViewPager;

    @BindView(R.id.close_button)
    CircleButton closeButton;

    @BindView(R.id.store_item_progress_content)
    FrameLayout progressContent;

    @BindView(R.id.main_content)
    RelativeLayout mainContent;

    private VibeSyncBroadcast broadcastUploadReceiver;

    private VelvaRenPreviewPagerAdapter adapter;

    /**
     * Only one live preview exists at a time: startLiveControl cancels the old manager before
     * making a new one, and cancelLivePreview stops it without clearing the field.
     */
    private LiveControlManager controlManager;

    /**
     * Page i of the pager, header name i and model i all describe the same vibe, so every removal
     * must hit all three lists at the same index.
     */
    private ArrayList<String> headers = new ArrayList<>();
    private ArrayList<VelvaRenModelNew> models = new ArrayList<>();
    private ArrayList<PreviewViewModel> vibesData = new ArrayList<>();
    private List<VibeData> vibeData;

    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();

    /**
     * Index of the shown page in the parallel lists; it becomes -1 after the last vibe is deleted.
     */
    private int activePosition;
    private VibeMetadataStorage metadataStorage;
    private VibeRawStorage rawStorage;
    private VibeDataStorage vibeDataStorage;
    private VelvaRenModelFacade velvaRenFacade;
    private LibraryPreviewViewFacade previewFacade;
    /**
     * Kept in a field so that the OK handler, created before the dialog exists, can dismiss it.
     */
    private ConfirmDeleteDialog dialog;

    /**
     * The starting page and both lists go into the arguments bundle, so the fragment can rebuild
     * its state from them in onViewsFragment.
     */
    public static LibraryPreviewFragment newInstance(int position, ArrayList<String> headers, ArrayList<VelvaRenModelNew> models) {
        LibraryPreviewFragment fragment = new LibraryPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(HEADERS, headers);
        bundle.putParcelableArrayList(MODELS, models);
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_library_vibe_preview;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        super.onViewsFragment(view, savedInstanceState);
        broadcastUploadReceiver = new VibeSyncBroadcast();
        metadataStorage = new VibeMetadataStorage(getContext());
        rawStorage = new VibeRawStorage(getContext());
        vibeDataStorage = new VibeDataStorage(getContext());
        vibeData = vibeDataStorage.getVibesData();
        // The arguments must hold a position and both lists; a missing list makes addAll throw.
        activePosition = getArguments().getInt(POSITION);
        models.addAll(getArguments().getParcelableArrayList(MODELS));
        headers.addAll(getArguments().getStringArrayList(HEADERS));
        velvaRenFacade = new VelvaRenModelFacade(dataBase, getString(R.string.vibe_title));
        previewFacade = new LibraryPreviewViewFacade(models);
        previewFacade.initPreview();
        bytesPreviewArray.addAll(previewFacade.getBytesPreviewArray());
        // Previews are built from models, so vibesData stays index-aligned with models. vibeData
        // from storage is matched by id when playing.
        vibesData.addAll(previewFacade.getPreviews());
        initHeaderViewPager();
        initPreviewViewPager(activePosition);

        // ViewPager reports a page selection only when the current item changes, and a new pager
        // already sits on page 0. Page 0 is therefore selected here by hand to show its status and
        // start its preview.
        if (activePosition == 0) {
            onPageSelected(0);
        }
    }

    @OnClick(R.id.delete_button)
    public void onClickDelete() {
        // The dialog shows the active vibe's title before OK is pressed, and the OK handler reads
        // activePosition again at the moment it is pressed.
        dialog = (ConfirmDeleteDialog) DialogFactory.createConfirDeleteDialog(getActivity(), new SimpleDialogListener() {
            @Override
            public void onClickOk() {

                String vibeName = models.get(activePosition).getFileName();
                String vibeId = models.get(activePosition).getId();
                // Nothing is removed when the model lacks an id or file name, and the dialog then
                // stays open because dismiss is reached only inside this branch.
                if (vibeId != null && vibeName != null) {
                    FavouriteItem syncVibe = SyncingHelper.getVibe(models.get(activePosition).getStatus(), models.get(activePosition).getFileName());
                    if (syncVibe != null) {
                        // A pending sync item with operation 1 is handed to the sync manager and
                        // started before the local records are deleted.
                        if (syncVibe.getOperation() == 1) {
                            syncVelvaRenManager.updateVibe(syncVibe);
                            syncVelvaRenManager.start();
                        }
                    }
                    dataBase.removeFavourite(vibeName);
                    dataBase.removeFavouriteOnDevice(vibeName);
                    vibeDataStorage.deleteVibeData(vibeId);
                    metadataStorage.deleteVibeData(vibeId);
                    rawStorage.deleteVibeData(vibeId);
                    vibesData.remove(activePosition);
                    models.remove(activePosition);
                    headers.remove(activePosition);
                    // Keeps the same index when a later item slides into it, otherwise steps back
                    // one. With three items, deleting index 2 leaves two and gives 1, and deleting
                    // index 0 stays at 0. Deleting the only item gives -1.
                    activePosition = activePosition < vibesData.size() ? activePosition : activePosition - 1;
                    customHeader.updateHeaders(headers, activePosition);
                    // The pager gets a new adapter over the shortened list and moves to the new
                    // index, which also refreshes the status views.
                    initPreviewViewPager(activePosition);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    refreshVelvaRenTitle(SubtitleUpdate.create());
                    // With no vibes left, the parent closes this preview.
                    if(vibesData.size() == 0){
                        ((LibraryFragment) getParentFragment()).closePreview();
                    }
                }
            }

            @Override
            public void onClickCancel() {

            }
        }, dialogInterface -> {

        });
        dialog.updateVibeName(models.get(activePosition).getTitle());
        dialog.show();
    }

    @OnClick(R.id.vibe_store_add)
    public void onClickAdd() {
        // Stops any live preview before the device settings change; this call also waits 150
        // milliseconds on the current thread.
        cancelLivePreview();
        ((BaseActivity) getActivity()).updateSettings(false, 1, 1);

        FavouriteItem syncVibe = SyncingHelper.getVibe(models.get(activePosition).getStatus(), models.get(activePosition).getFileName());
        // The checks run in order. With fewer than two favourites and operation 1 or -1, the
        // last-item message wins: for example, one favourite and operation -1 shows it and nothing
        // is synced. Otherwise, operation 0 with a full list shows the full message. Any other
        // item is written to the database, its model is rebuilt, the sync starts and the parent
        // list refreshes. A null item does nothing.
        if (syncVibe != null && dataBase.getFavouriteListSize() < 2 && (syncVibe.getOperation() == 1 || syncVibe.getOperation() == -1)) {
            showLastItemCrescendoMessage();
        } else if (syncVibe != null && VelvaRenListHelper.isCrescendoIsFull(maxFav, dataBase.getFavouriteListSize()) && syncVibe.getOperation() == 0) {
            showFullCrescendoMessage();
        } else if (syncVibe != null) {
            updateVibeOnDatabase(syncVibe);
            setVibeNewStatus(models.get(activePosition));
            syncVelvaRenManager.updateVibe(syncVibe);
            syncVelvaRenManager.start();
            ((LibraryFragment) getParentFragment()).refreshList();
        }
    }

    private void showLastItemCrescendoMessage() {
        // Shows the message as a highlighted subtitle, vibrates the phone, and restores the
        // default subtitle after a delay.
        refreshVelvaRenTitle(SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_cant_be_empty), true));
        (((BaseActivity) getActivity())).runPhoneVibe(400);
        refreshTextAfterDelay();
    }

    /**
     * Unlike the last-item message, this subtitle has no reset timer and stays until the next
     * subtitle refresh.
     */
    private void showFullCrescendoMessage() {
        fetchVibeData();
        refreshVelvaRenTitle(SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_is_full), true));
        (((BaseActivity) getActivity())).runPhoneVibe(400);
    }

    private void refreshTextAfterDelay() {
        // The timer waits two seconds off the main thread, then resets the subtitle on the main
        // thread, where views may be touched.
        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(time -> {
            refreshVelvaRenTitle(SubtitleUpdate.create());
        });
    }

    /**
     * Does nothing here, so the calls from showFullCrescendoMessage and updateVibeOnDatabase have
     * no effect through it.
     */
    @Override
    protected void fetchVibeData() {

    }

    @Override
    protected void refresh(String fileName, float progress) {

    }

    @Override
    protected void refreshListItemByFileName(String fileName) {

    }

    @Override
    protected void updateProgress(String filename, float progress) {
        // Progress reports can arrive for any file, but only the active page's file, compared
        // without case, shows its progress; for example, 0.42 becomes 42 percent. Any other file
        // resets the circle to 0.
        if (models != null && activePosition >= 0 && activePosition< models.size()){
            VelvaRenModelNew model = models.get(activePosition);
            if (model != null && model.getFileName().equalsIgnoreCase(filename)) {
                statusProgress.setProgressPercent(100 * progress);
            } else {
                statusProgress.setProgressPercent(0);
            }
        }
    }

    @Override
    protected void refreshList() {

    }

    @Override
    protected boolean isBottomMenuSelected() {
        return false;
    }

    @Override
    protected ManageVibesStoreDataInterface getVibeManager() {
        // Returns the inherited sync manager, which onClickAdd and onClickDelete also start
        // directly.
        return syncVelvaRenManager;
    }

    @Override
    public void onVibeAdded(String fileName, boolean isOnDevice) {
        super.onVibeAdded(fileName, isOnDevice);
        // Always rebuilds the active model, whatever file name was reported, so its status and
        // subtitle show the new state.
        setVibeNewStatus(models.get(activePosition));
        refreshVelvaRenTitle(SubtitleUpdate.create());
    }

    @Override
    public void onVibeRemoved(String fileName) {
        super.onVibeRemoved(fileName);
        refreshVelvaRenTitle(SubtitleUpdate.create());
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        ((LibraryFragment) getParentFragment()).closePreview();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the fractional offset so the header names slide along with the swipe instead of
        // jumping on selection.
        customHeader.setCurrentPosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        activePosition = position;
        updateViewStatus(position);
        // While the sync manager is processing a vibe, selecting a page only updates the status
        // views and plays nothing.
        if (syncVelvaRenManager.getProcessVibe() == null) {
            // Clears the service's queued requests before the settings switch and the new preview
            // start.
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
            ((BaseActivity) getActivity()).updateSettings(true, 2, 1);
            playVibe();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns true when a live control manager existed and was cancelled. The manager stays
     * referenced, and the 150 millisecond pause blocks the calling thread in both cases.
     */
    public boolean cancelLivePreview() {
        boolean wasLivePreviewPlayed = false;
        if (controlManager != null) {
            controlManager.cancel();
            wasLivePreviewPlayed = true;
        }
        try {
            Thread.currentThread();
            Thread.sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return wasLivePreviewPlayed;
    }

    /**
     * Changes only the index; the views and the pager stay as they are until the next selection or
     * status refresh.
     */
    public void setActivePosition(int position) {
        this.activePosition = position;
    }

    private void initHeaderViewPager() {
        customHeader.setHeaders(headers);
    }

    /**
     * Each call replaces the adapter and keeps this fragment registered once as a page listener.
     */
    private void initPreviewViewPager(int activePosition) {
        // Each call builds a new adapter from vibesData, so a list shortened by a delete is shown
        // in full.
        adapter = new VelvaRenPreviewPagerAdapter(getFragmentManager(), vibesData);
        customAnimatedViewPager.setAdapter(adapter);
        customAnimatedViewPager.removeOnPageChangeListener(this);
        customAnimatedViewPager.addOnPageChangeListener(this);
        customAnimatedViewPager.setCurrentItem(activePosition);
        updateViewStatus(activePosition);
    }

    private void updateViewStatus(int position) {
        // -1 means no item remains, so nothing is shown; after unbind there are no views.
        if (position != -1 && previewStatus != null) {
            VelvaRenModelNew model = models.get(position);
            previewStatus.setText(model.getSubtitle());
            previewStatus.setTextColor(getResources().getColor(model.getSubtitleColor()));
            statusProgress.setStatus(model.getStatus());
            statusIcon.setImageResource(model.getStatusIcon());
            // A model with status 1 is dimmed to 30 percent when the favourites already reach
            // maxFav, for example five favourites with maxFav 5; otherwise it is fully opaque.
            progressContent.setAlpha(model.getStatus() == 1 && dataBase.getFavouriteListSize() == maxFav ? 0.3f : 1);
        }
    }

    private void playVibe() {
        // Builds the active vibe's segments from stored data and converts them into the byte form
        // sent to the device.
        byte[] livePreview = VibeCalculation.dataConverter(vibeSegments());
        startLiveControl(livePreview);
    }

    private List<VibeSegment> vibeSegments() {
        // Stored data is matched by id; storage order need not follow models.
        return new VibeLibraryModelFacade(dataBase, getString(R.string.vibe_title))
                .getPreviewVibeSegments(vibeData, models.get(activePosition).getId());
    }

    private void startLiveControl(byte[] livePreview) {
        // Nothing is started while the sync manager holds a vibe.
        if (syncVelvaRenManager.getProcessVibe() == null) {
            // Any running preview is cancelled and dropped before a new manager is created with
            // the new bytes, so two previews never run together.
            if (controlManager != null) {
                controlManager.cancel();
                controlManager = null;
            }
            if (controlManager == null) {
                controlManager = new LiveControlManager(getContext(), livePreview, new LiveControlResultInterface() {
                    // The callbacks only log, so preview results do not change the UI.
                    @Override
                    public void done(int totalSize) {
                        Timber.d("LIVEPREV done");
                    }

                    @Override
                    public void progress(int currentSize, int totalDataSize) {
                        Timber.d("LIVEPREV progress current %s, total %s", currentSize, totalDataSize);
                    }

                    @Override
                    public void fail(int reason, String info) {
                        Timber.d("LIVEPREV fail");
                    }
                });
            } else {
                controlManager.setNewPreview(livePreview);
            }
            controlManager.start();
        }
    }

    /**
     * Rebuilds the model from its data, using the file name as its name, and stores it at
     * activePosition whatever index the passed model came from, then redraws the status.
     */
    protected void setVibeNewStatus(VelvaRenModelNew velvaRenModel) {
        if (velvaRenModel != null) {
            SingleVibeModel data = velvaRenModel.getData();
            data.setName(velvaRenModel.getFileName());
            models.set(activePosition, getVibeModel(data));
            updateViewStatus(activePosition);
        }
    }

    private VelvaRenModelNew getVibeModel(SingleVibeModel model) {
        // The rebuilt model depends on maxFav and on whether the device is connected, so its
        // status and subtitle follow the current state.
        return velvaRenFacade.getVibeModel(model, maxFav, isCrescendoConnected());
    }

    private void updateVibeOnDatabase(FavouriteItem vibe) {
        // Operations -1 and 1 remove the favourite by file name, 0 updates it, and any other value
        // leaves the database unchanged; the subtitle is reset in every case.
        switch (vibe.getOperation()) {
            case -1:
                dataBase.removeFavourite(vibe.getFileName());
                break;
            case 1:
                dataBase.removeFavourite(vibe.getFileName());
                break;
            case 0:
                dataBase.updateFavourite(vibe);
                break;
        }
        fetchVibeData();
        refreshVelvaRenTitle(SubtitleUpdate.create());
    }
}
