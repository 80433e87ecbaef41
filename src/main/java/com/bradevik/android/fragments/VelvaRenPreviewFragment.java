/*
 * Shows a swipeable preview for a list of models passed in through fragment arguments, with a
 * header pager and a status area for the page in view. The selected page index is held in
 * activePosition, and the status views, the add action and playback all use it to read from the
 * models list; page changes update it first. When the inherited sync manager has no vibe in
 * process, selecting a page decodes that model's preview and plays it through a fresh
 * LiveControlManager. Tapping the status area checks the favourite list rules, then updates the
 * database and hands the item to the sync manager, whose callbacks refresh the status views.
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

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils;
import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.adapters.VelvaRenPreviewPagerAdapter;
import com.bradevik.android.ble.interfaces.LiveControlResultInterface;
import com.bradevik.android.ble.live.LiveControlManager;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.broadcasts.VibeSyncBroadcast;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.helpers.PreviewViewFacade;
import com.bradevik.android.helpers.SyncingHelper;
import com.bradevik.android.helpers.VelvaRenModelFacade;
import com.bradevik.android.helpers.animations.PulsingAnimationsHelper;
import com.bradevik.android.helpers.device.VelvaRenListHelper;
import com.bradevik.android.interfaces.ManageVibesStoreDataInterface;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.models.SubtitleUpdate;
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

public class VelvaRenPreviewFragment extends BaseSyncFragment implements ViewPager.OnPageChangeListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onViewsFragment, which
     * reads them back.
     */
    private static final String HEADERS = "HEADERS";
    private static final String MODELS = "MODELS";
    private static final String POSITION = "POSITION";
    public static final String TAG = VelvaRenPreviewFragment.class.getName();
    @BindView(R.id.main_content)
    RelativeLayout mainContent;
    @BindView(R.id.close_button)
    CircleButton closeButton;
    @BindView(R.id.preview_pager)
    ViewPager customAnimatedViewPager;
    @BindView(R.id.status_progress)
    CircleProgress statusProgress;
    @BindView(R.id.status_icon)
    ImageView statusIcon;
    @BindView(R.id.vibe_name)
    ViewPagerHeader customHeader;
    @BindView(R.id.preview_status)
    CustomTextView previewStatus;
    @BindView(R.id.store_item_progress_content)
    FrameLayout progressContent;
    @BindViews({R.id.right_arrow_1, R.id.right_arrow_2, R.id.right_arrow_3})
    List<ArrowView> rightArrows;
    @BindViews({R.id.left_arrow_1, R.id.left_arrow_2, R.id.left_arrow_3})
    List<ArrowView> leftArrows;
    private ArrayList<String> headers = new ArrayList<>();
    /**
     * Indexed by pager position: updateViewStatus, playVibe and onClickAdd each look up an entry
     * by activePosition, and setVibeNewStatus replaces entries in place.
     */
    private ArrayList<VelvaRenModelNew> models = new ArrayList<>();
    /**
     * Page data built by PreviewViewFacade and handed to the pager adapter.
     */
    private ArrayList<PreviewViewModel> vibesData = new ArrayList<>();
    /**
     * Filled from the facade and appended to as a side effect of preparePreviewList.
     */
    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();
    private VelvaRenPreviewPagerAdapter adapter;
    private PreviewViewFacade previewFacade;
    /**
     * Index of the page in view; set from the arguments, then by onPageSelected or
     * setActivePosition.
     */
    private int activePosition;
    /**
     * Current live preview player; null until the first playback, replaced on each new playback
     * and cancelled by cancelLivePreview.
     */
    private LiveControlManager controlManager;
    private VibeSyncBroadcast broadcastReceiver;
    private VibeSyncBroadcast broadcastUploadReceiver;
    private VelvaRenModelFacade velvaRenFacade;

    public VelvaRenPreviewFragment() {
        super();
    }

    /**
     * Packs the position and both lists into the arguments bundle, which the framework keeps when
     * the fragment is recreated; onViewsFragment depends on all three keys being present.
     */
    public static VelvaRenPreviewFragment newInstance(int position, ArrayList<String> headers, ArrayList<VelvaRenModelNew> models) {
        VelvaRenPreviewFragment f = new VelvaRenPreviewFragment();
        Bundle bdl = new Bundle();
        bdl.putStringArrayList(HEADERS, headers);
        bdl.putParcelableArrayList(MODELS, models);
        bdl.putInt(POSITION, position);
        f.setArguments(bdl);
        return f;
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_vibe_preview;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {
    }

    /**
     * Restores state from the arguments and builds the pagers. The lists are filled before
     * initPreviewViewPager because the adapter takes vibesData and updateViewStatus reads models.
     * If the fragment was not built through newInstance, getArguments() returns null and this
     * throws.
     */
    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        super.onViewsFragment(view, savedInstanceState);
        broadcastUploadReceiver = new VibeSyncBroadcast();
        activePosition = getArguments().getInt(POSITION);
        models.addAll(getArguments().getParcelableArrayList(MODELS));
        headers.addAll(getArguments().getStringArrayList(HEADERS));

        velvaRenFacade = new VelvaRenModelFacade(dataBase, getString(R.string.vibe_title));
        previewFacade = new PreviewViewFacade(models);
        previewFacade.initPreview();
        bytesPreviewArray.addAll(previewFacade.getBytesPreviewArray());
        vibesData.addAll(previewFacade.getPreviews());
        initHeaderViewPager();
        initPreviewViewPager(activePosition);
        // setCurrentItem(0) leaves a new pager on its current page, so no selection callback
        // arrives; this call starts the status display and playback for page 0. For other
        // positions, the listener added before setCurrentItem fires onPageSelected.
        if (activePosition == 0) {
            onPageSelected(0);
        }
    }

    /**
     * Stops any live preview first, then chooses a case. With fewer than two favourites and an
     * operation of 1 or -1, only a warning is shown and the database is left alone; for example, a
     * list of one item with operation -1 takes that branch. With a full list and operation 0, a
     * different warning is shown. Otherwise a non-null item is written to the database, its model
     * is rebuilt and sync is started; a null item does nothing further.
     */
    @OnClick(R.id.store_item_progress_content)
    public void onClickAdd() {
        cancelLivePreview();
        ((BaseActivity) getActivity()).updateSettings(false, 1, 1);
        FavouriteItem syncVibe = SyncingHelper.getVibe(models.get(activePosition).getStatus(), models.get(activePosition).getFileName());
        if (syncVibe != null && dataBase.getFavouriteListSize() < 2 && (syncVibe.getOperation() == 1 || syncVibe.getOperation() == -1)) {
            showLastItemCrescendoMessage();
        } else if (syncVibe != null && VelvaRenListHelper.isCrescendoIsFull(maxFav, dataBase.getFavouriteListSize()) && syncVibe.getOperation() == 0) {
            showFullCrescendoMessage();
        } else {
            if (syncVibe != null) {
                updateVibeOnDatabase(syncVibe);
                setVibeNewStatus(models.get(activePosition));
                syncVelvaRenManager.updateVibe(syncVibe);
                syncVelvaRenManager.start();
                ((VelvaRenFragment) getParentFragment()).refreshList();
            }
        }
    }

    /**
     * Unlike the full-list warning, this subtitle is replaced automatically after two seconds.
     */
    private void showLastItemCrescendoMessage() {
        refreshVelvaRenTitle(SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_cant_be_empty), true));
        ((BaseActivity) getActivity()).runPhoneVibe(400);
        refreshTextAfterDelay();
    }

    /**
     * Refreshes the status of the model in view before showing the warning; this subtitle has no
     * timer and stays until another call replaces it.
     */
    private void showFullCrescendoMessage() {
        fetchVibeData();
        refreshVelvaRenTitle(SubtitleUpdate.create(getString(R.string.vibe_store_crescendo_is_full), true));
        ((BaseActivity) getActivity()).runPhoneVibe(400);
    }

    private void refreshTextAfterDelay() {
        // The timer runs off the main thread, but its result is observed on the main thread so the
        // subtitle view can be updated.
        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((time) -> refreshVelvaRenTitle(SubtitleUpdate.create()));
    }

    /**
     * Rebuilds the model from its data with the current favourite limit and connection state,
     * stores it at activePosition and redraws the status. The slot written is activePosition, not
     * the model's own index, so callers pass models.get(activePosition), as every caller here
     * does. A null model is ignored.
     */
    protected void setVibeNewStatus(VelvaRenModelNew model) {
        if (model != null) {
            models.set(activePosition, getVibeModel(model.getData()));
            updateViewStatus(activePosition);
        }
    }

    private VelvaRenModelNew getVibeModel(SingleVibeModel data) {
        return velvaRenFacade.getVibeModel(data, maxFav, isCrescendoConnected());
    }

    /**
     * Operations 1 and -1 both remove the item by file name, and 0 updates it; any other value
     * leaves the database untouched, though the subtitle is still refreshed.
     */
    private void updateVibeOnDatabase(FavouriteItem vibe) {
        switch (vibe.getOperation()) {
            case -1:
                dataBase.removeFavourite(vibe.getFileName());
                break;
            case 0:
                dataBase.updateFavourite(vibe);
                break;
            case 1:
                dataBase.removeFavourite(vibe.getFileName());
                break;
        }
        refreshVelvaRenTitle(SubtitleUpdate.create());
    }

    @Override
    protected void fetchVibeData() {
        setVibeNewStatus(models.get(activePosition));
    }

    @Override
    protected void refresh(String vibeId, float progress) {

    }

    /**
     * Whatever file name is given, only the model in view is refreshed.
     */
    @Override
    protected void refreshListItemByFileName(String fileName) {
        setVibeNewStatus(models.get(activePosition));
    }

    /**
     * progress is a fraction scaled to a percentage, so 0.25 becomes 25. vibeId is not checked, so
     * progress from any vibe moves this indicator. The null check covers calls that arrive after
     * the views are unbound.
     */
    @Override
    protected void updateProgress(String vibeId, float progress) {
        if (statusProgress != null) {
            statusProgress.setProgressPercent(100 * progress);
        }
    }

    @Override
    protected void refreshList() {

    }

    @Override
    protected boolean isBottomMenuSelected() {
        return false;
    }

    /**
     * Gives the base class the same sync manager that onClickAdd starts.
     */
    @Override
    protected ManageVibesStoreDataInterface getVibeManager() {
        return syncVelvaRenManager;
    }

    /**
     * After an add completes, playback restarts for the page in view, but only if no vibe is still
     * in process, and the subtitle is reset.
     */
    @Override
    public void onVibeAdded(String vibeId, boolean crescendoConnected) {
        super.onVibeAdded(vibeId, crescendoConnected);
        ((BaseActivity) getActivity()).updateSettings(true, 2, 1);
        playVibe();
        refreshVelvaRenTitle(SubtitleUpdate.create());
        // The view fields are null after unbind, so a late sync callback must not touch them.
        if (statusProgress != null) {
            statusProgress.setProgressPercent(100);
            fetchVibeData();
        }
    }

    /**
     * Same steps as onVibeAdded except the progress update; updateViewStatus does its own null
     * check on the views.
     */
    @Override
    public void onVibeRemoved(String vibeId) {
        super.onVibeRemoved(vibeId);
        ((BaseActivity) getActivity()).updateSettings(true, 2, 1);
        playVibe();
        refreshVelvaRenTitle(SubtitleUpdate.create());
        fetchVibeData();
    }

    /**
     * Cancels the current live preview if there is one and returns whether one existed. The field
     * is not cleared, so a later call returns true again. Either way the calling thread then
     * pauses 150 ms; an interrupt only ends the pause early.
     */
    public boolean cancelLivePreview() {
        boolean fromLivePreview = false;
        if (controlManager != null) {
            controlManager.cancel();
            fromLivePreview = true;
        }
        try {
            Thread.currentThread().sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return fromLivePreview;
    }

    /**
     * The parent fragment must be a VelvaRenFragment, or the cast throws ClassCastException.
     */
    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        ((VelvaRenFragment) getParentFragment()).closePreview();
    }

    private void initHeaderViewPager() {
        customHeader.setHeaders(headers);
    }

    /**
     * The listener is registered before setCurrentItem so that moving to a non-zero position fires
     * onPageSelected, which starts playback; the status views are drawn directly in either case.
     */
    private void initPreviewViewPager(int activePosition) {
        adapter = new VelvaRenPreviewPagerAdapter(getFragmentManager(), vibesData);
        customAnimatedViewPager.setAdapter(adapter);
        customAnimatedViewPager.addOnPageChangeListener(this);
        customAnimatedViewPager.setCurrentItem(activePosition);
        updateViewStatus(activePosition);
    }

    @Override
    public void onPageScrolled(int position, float v, int offset) {
        // v is the fraction of the way to the next page, so the header follows the drag instead of
        // jumping when the page is selected.
        customHeader.setCurrentPosition(position, v);
    }

    /**
     * activePosition is set first because updateViewStatus and playVibe read it. While the sync
     * manager has a vibe in process, only the status views change: the service queue is not
     * cleared and nothing is played.
     */
    @Override
    public void onPageSelected(int position) {
        activePosition = position;
        updateViewStatus(position);
        if (syncVelvaRenManager.getProcessVibe() == null) {
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
            ((BaseActivity) getActivity()).updateSettings(true, 2, 1);
            playVibe();
        }
    }

    /**
     * Plays the model at activePosition, so the index must be updated before this is called. The
     * player receives the UTF-8 bytes of the decoded preview text, not the stored string.
     */
    private void playVibe() {
        if (syncVelvaRenManager.getProcessVibe() == null) {
            String trimedContent = DataFormatHelper.decodeBase64(models.get(activePosition).getData().getPreview());
            byte[] contentArray = StringUtils.getBytesUtf8(trimedContent);
            startLiveControl(contentArray);
        }
    }

    /**
     * Decoded bytes are stretched by PulsingAnimationsHelper.increaseArray and stored in
     * bytesPreviewArray. Each signed byte then becomes a float between -128 and 127.
     */
    private List<Float> preparePreviewList(SingleVibeModel vibe) {
        String trimedContent = DataFormatHelper.decodeBase64(vibe.getPreview());
        byte[] contentArray = PulsingAnimationsHelper.increaseArray(StringUtils.getBytesUtf8(trimedContent), 1200);
        bytesPreviewArray.add(contentArray);
        ArrayList<Float> list = new ArrayList<>();
        for (byte contentElement : contentArray) {
            list.add(Float.valueOf((float) contentElement));
        }
        return list;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Each call cancels and drops the existing manager before building a new one with the given
     * data, so only one preview plays at a time. The callbacks only log, and a failure changes no
     * view.
     */
    private void startLiveControl(byte[] dataToPlay) {
        if (syncVelvaRenManager.getProcessVibe() == null) {
            if (controlManager != null) {
                controlManager.cancel();
                controlManager = null;
            }
            if (controlManager == null) {
                controlManager = new LiveControlManager(getContext(), dataToPlay, new LiveControlResultInterface() {

                    @Override
                    public void done(int totalSize) {
                        Timber.d("LIVEPREV done");
                    }

                    @Override
                    public void progress(int totalProgress, int totalSize) {
                        Timber.d("LIVEPREV progress current %s, total %s", totalProgress, totalSize);
                    }

                    @Override
                    public void fail(int code, String message) {
                        Timber.d("LIVEPREV fail");
                    }
                });
            } else {
                controlManager.setNewPreview(dataToPlay);
            }
            controlManager.start();
        }
    }

    /**
     * The position must be a valid index into models, or get throws.
     */
    private void updateViewStatus(int adapterPosition) {
        // -1 stands for no page, and the views are left as they are; after unbind there are none.
        if (adapterPosition != -1 && previewStatus != null) {
            VelvaRenModelNew model = models.get(adapterPosition);
            previewStatus.setText(model.getSubtitle());
            previewStatus.setTextColor(getResources().getColor(model.getSubtitleColor()));
            statusProgress.setStatus(model.getStatus());
            statusIcon.setImageResource(model.getStatusIcon());

            // The add area is dimmed to 0.3 only when the status is 1 and the favourite count
            // equals maxFav exactly. For example, 10 favourites with a maxFav of 10 dims it. Any
            // other case restores full opacity.
            progressContent.setAlpha((model.getStatus() == 1 && dataBase.getFavouriteListSize() == maxFav) ? 0.3f : 1f);
        }
    }

    /**
     * Only records the index; the views and playback are not refreshed until updateViewStatus or
     * onPageSelected runs.
     */
    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }
}
