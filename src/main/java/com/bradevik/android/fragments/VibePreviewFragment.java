/*
 * Shows a swipeable pager of vibe previews built from the arguments. Each vibe's Base64 preview is
 * decoded, expanded to bytes and turned into a view model and a child page, and the page titles
 * feed the header. Selecting a page writes activePosition, which indexes every parallel list. It
 * then refreshes the status views, clears the new mark and logs analytics. With a connection,
 * playback is driven by settings broadcasts, which the receiver accepts only between onResume and
 * onPause; they either play the page animation or build live control from that page's preview
 * bytes. Offline, each selected page animates directly.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils;
import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.adapters.PreviewFragmentPagerAdapter;
import com.bradevik.android.ble.interfaces.LiveControlResultInterface;
import com.bradevik.android.ble.live.LiveControlManager;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.parsers.SettingsParser;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.PreviewResultCallback;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.animations.ArrowAnimationHelper;
import com.bradevik.android.helpers.animations.PulsingAnimationsHelper;
import com.bradevik.android.models.SingleVibeModel;
import com.bradevik.android.ui.ArrowView;
import com.bradevik.android.ui.CircleButton;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.ViewPagerHeader;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.PreviewViewModel;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of vibe previews shown inside VelvaRenFragment. The selected vibe plays as an on-screen
 * animation, or through live control when the activity reports a Crescendo connection.
 */
public class VibePreviewFragment extends BaseFragment {
    /**
     * These are the bundle keys that newInstance writes and onViewsFragment reads back.
     */
    private static final String LIST = "LIST";
    private static final String POSITION = "POSITION";
    private static final String LIST_VIBES = "LIST_VIBES";

    public static final String TAG = VibePreviewFragment.class.getSimpleName();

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

    @BindViews({R.id.right_arrow_1, R.id.right_arrow_2, R.id.right_arrow_3})
    List<ArrowView> rightArrows;
    @BindViews({R.id.left_arrow_1, R.id.left_arrow_2, R.id.left_arrow_3})
    List<ArrowView> leftArrows;

    private PreviewFragmentPagerAdapter pfa;
    private PrefsHelper prefsHelper;
    private SettingsModel currentSettings;

    /**
     * Child pages, built in initPreviewViewModels in the same order as viewModels; the pager
     * adapter pages over this list.
     */
    private ArrayList<PreviewFragment> list = new ArrayList<>();
    private ArrayList<PreviewViewModel> viewModels = new ArrayList<>();
    /**
     * Copy of vibesList whose size is compared with vibesList to decide whether models still need
     * building.
     */
    private List<SingleVibeModel> vibes = new ArrayList<>();
    private List<VelvaRenModelNew> velvaRenData = new ArrayList<>();
    private List<SingleVibeModel> vibesList = new ArrayList<>();
    /**
     * Expanded preview bytes, appended in vibe order, so index i holds the data live control uses
     * for page i.
     */
    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();
    /**
     * Created by startLiveControl; cancelled on page change, on close and on pause.
     */
    private LiveControlManager liveControlManager;
    private ArrayList<String> headers = new ArrayList<>();

    /**
     * Non-null only while the arrow hint cycle runs; hideArrows sets it back to null.
     */
    private Handler arrowHandler;
    private Runnable arrowRunnable;

    /**
     * Set through isPreviewClosed; when true, the next onPause removes this fragment and its
     * pages.
     */
    private boolean previewClosed = false;

    private int activePosition;
    /**
     * Switches between 0 and 1 to pick the next arrow hint state.
     */
    private int arrowCounterState = 0;

    /**
     * Attached when connected: scrolling moves the header, and selection goes through
     * listenerOnPageSelected.
     */
    private ViewPager.OnPageChangeListener listener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (customHeader != null) {
                        customHeader.setCurrentPosition(position, positionOffset);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    listenerOnPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * Attached offline: it tracks the header the same way, and selection goes through
     * setListenerOfflineOnPageSelected, which restarts the on-screen animation.
     */
    private ViewPager.OnPageChangeListener listenerOfflineMode =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (customHeader != null) {
                        customHeader.setCurrentPosition(position, positionOffset);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    setListenerOfflineOnPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };

    /**
     * Acts only for the one fixed device address in the extras. It acts only when the parsed
     * settings differ from the last ones seen, which it then stores and hands to
     * handleSettingsData.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts that arrive once the fragment no longer has a context.
            if (getContext() == null) return;
            if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(
                    intent.getExtras().getString(".service.device.address"))) {
                SettingsModel settingsModel = intent.getParcelableExtra("BLE_OBJECT");
                if (!SettingsParser.isSettingsEquals(currentSettings, settingsModel)) {
                    currentSettings = settingsModel;
                    handleSettingsData(settingsModel);
                }
            }
        }
    };

    /**
     * When connected, vibration is first switched off through updateVibrate(false), before a page
     * listener is chosen.
     */
    private void turnOnAnimations() {
        if (((MysteryMainActivity) getActivity()).isCrescendoConnected()) {
            updateVibrate(false);
        }
        prepareAnimations();
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_vibe_preview;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {
    }

    /**
     * Arguments must come from newInstance. activePosition indexes velvaRenData, vibesList,
     * viewModels and list, which all share one order.
     */
    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        // Reset so an earlier close request does not carry over into this view.
        previewClosed = false;
        prefsHelper = new PrefsHelper(getContext());
        mainContent.setVisibility(View.VISIBLE);
        // addAll throws if LIST_VIBES is absent; a null LIST leaves vibesList null, and
        // initPreviewViewModels then builds nothing.
        velvaRenData.addAll(getArguments().getParcelableArrayList(LIST_VIBES));
        vibesList = getArguments().getParcelableArrayList(LIST);
        activePosition = getArguments().getInt(POSITION);
        // Order matters: models and pages must exist before headers are read from them and before
        // the adapter receives the page list.
        initPreviewViewModels();
        initViewPagerHeaders();
        initViewPager();
        setVelvaRenData(vibesList);
        // Runs last because it reads list and viewModels at activePosition.
        turnOnAnimations();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws.
        getActivity().unregisterReceiver(broadcastReceiver);
        stopAnimation();
        if (previewClosed) {
            removeFragment();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Not exported, so broadcasts from other apps do not reach the receiver.
        ContextCompat.registerReceiver(getActivity(), broadcastReceiver, initIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Ends the arrow cycle, which touches the views that unbind drops.
        if (arrowHandler != null) {
            arrowHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        // Live control is cancelled before the parent closes the preview, so it does not keep
        // running after the pager goes away.
        cancelLiveControl();
        ((VelvaRenFragment) getParentFragment()).closePreview();
    }

    @OnClick(R.id.status_progress)
    protected void onStatusIconClick() {
        updateActionIcon();
    }

    /**
     * Both lists must share one order, with position as an index into them. vibesList is cast to
     * ArrayList, so any other List type makes the cast throw.
     */
    public static VibePreviewFragment newInstance(List<VelvaRenModelNew> vibesList, ArrayList<SingleVibeModel> list, int position) {
        VibePreviewFragment fragment = new VibePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        bundle.putParcelableArrayList(LIST_VIBES, (ArrayList) vibesList);
        bundle.putParcelableArrayList(LIST, list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the close request that onPause acts on.
     */
    public void isPreviewClosed(boolean isClosed){
        previewClosed = isClosed;
    }

    public void cancelLiveControl() {
        if (liveControlManager != null) {
            liveControlManager.cancel();
        }
    }

    /**
     * Refreshes the status views for the starting position.
     */
    private void setVelvaRenData(List<SingleVibeModel> vibesList) {
        updateActionIcon();
    }

    /**
     * Called from onPause; it cancels live control before the fragment leaves the screen.
     */
    private void stopAnimation() {
        cancelLiveControl();
        clearCurrentAnimation();
    }

    /**
     * activePosition is written first because every later step reads it. The swipe hint is
     * dismissed on the first swipe, and the selected page's animation restarts before two
     * analytics events carry its title.
     */
    private void setListenerOfflineOnPageSelected(int position) {
        activePosition = position;
        if (!prefsHelper.isStoreSwipeDone()) {
            hideArrows();
        }
        updateActionIcon();
        updateVibeIfNew();
        clearAnimations();
        turnOffOfflineAnimations();
        sendAnalyticsForPlayedVibe(
                "Vibe Played",
                viewModels.get(activePosition).getVibeTitle());
        sendAnalyticsForPlayedVibe(
                "Vibe Name",
                viewModels.get(activePosition).getVibeTitle());
    }

    /**
     * clearDataClick replays the stored settings, so if the last onOff was not 1, live control is
     * rebuilt with the new page's bytes. The on-screen animation starts here only if the activity
     * no longer reports a connection.
     */
    private void listenerOnPageSelected(int position) {
        activePosition = position;
        if (!prefsHelper.isStoreSwipeDone()) {
            hideArrows();
        }
        clearDataClick();
        updateActionIcon();
        updateVibeIfNew();
        if (!((MysteryMainActivity) getActivity()).isCrescendoConnected()) {
            list.get(position).initCallback(initPreviewResultCallback());
            list.get(position).startAnimation(position, viewModels.get(position));
        }
        clearAnimations();
        sendAnalyticsForPlayedVibe(
                "Vibe Played",
                viewModels.get(activePosition).getVibeTitle());
        sendAnalyticsForPlayedVibe(
                "Vibe Name",
                viewModels.get(activePosition).getVibeTitle());
    }

    /**
     * Starts the selected page's animation with a fresh callback and the matching view model.
     */
    private void turnOffOfflineAnimations() {
        list.get(activePosition).initCallback(initPreviewResultCallback());
        list.get(activePosition).startAnimation(activePosition, viewModels.get(activePosition));
    }

    private void clearAnimations() {
    }

    private void clearCurrentAnimation() {

    }

    /**
     * The swipe-done flag is saved every time. The pending run is removed and the arrows are
     * hidden only while a cycle is running.
     */
    private void hideArrows() {
        prefsHelper.setStoreSwipeDone(true);
        if (arrowHandler != null) {
            if (arrowRunnable != null) {
                arrowHandler.removeCallbacks(arrowRunnable);
                arrowRunnable = null;
            }
            arrowHandler.removeCallbacksAndMessages(null);
            arrowHandler = null;
            ArrowAnimationHelper.hideArrows(leftArrows, rightArrows);
        }
    }

    /**
     * For status 5, the file name is stored with 0 in the database, and the parent refreshes that
     * list row so the change shows there.
     */
    private void updateVibeIfNew() {
        VelvaRenModelNew data = velvaRenData.get(activePosition);
        if (data.getStatus() == 5) {
            dataBase.setVibeItemNew(data.getFileName(), 0);
            ((VelvaRenFragment) getParentFragment()).refreshListItemByFileName(data.getFileName());
        }
    }

    private void updateActionIcon() {
        // A position past the end of velvaRenData leaves the status views unchanged.
        if (activePosition < velvaRenData.size()) {
            VelvaRenModelNew data = velvaRenData.get(activePosition);
            // The model's one alpha is applied to the ring, the icon and the text, so all three
            // fade together.
            float alpha = data.getAlpha();
            statusProgress.setAlpha(alpha);
            statusProgress.setBarColor(data.getSubtitleColor());
            statusProgress.setRimColor(data.getProgressColor());
            statusProgress.setProgressPercent(data.getProgress());
            statusProgress.setContourColor(data.getProgressColor());
            statusIcon.setImageResource(data.getStatusIcon());
            statusIcon.setAlpha(alpha);
            previewStatus.setAlpha(alpha);
            previewStatus.setTextColor(data.getSubtitleColor());
        }
    }

    /**
     * Clears the model lists, then removes this fragment and each child page in separate commits.
     * It then hides the content and empties the page list.
     */
    public void removeFragment() {
        vibes.clear();
        viewModels.clear();
        vibesList.clear();
        getFragmentManager().beginTransaction().remove(this).commit();
        for (PreviewFragment fr : list) {
            getFragmentManager().beginTransaction().remove(fr).commit();
        }
        mainContent.setVisibility(View.GONE);
        list.clear();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * The Base64 preview is decoded, taken as UTF-8 bytes and passed with 1200 to increaseArray.
     * The result is stored for live control and returned as floats, so each value lies in
     * -128..127.
     */
    private List<Float> preparePreviewList(SingleVibeModel vibe) {
        String preview = DataFormatHelper.decodeBase64(vibe.getPreview());
        byte[] array = PulsingAnimationsHelper.increaseArray(StringUtils.getBytesUtf8(preview), 1200);
        bytesPreviewArray.add(array);
        List<Float> list = new ArrayList<>();
        for (Byte f : array) {
            list.add(f.floatValue());
        }
        return list;
    }

    private PreviewResultCallback initPreviewResultCallback() {
        return new PreviewResultCallback() {

            @Override
            public void success(int position) {
            }

            @Override
            public void fail(int errorCode, String error) {
            }

            @Override
            public void progress(float progress, float total, int position) {
            }
        };
    }

    /**
     * Switches vibration on first, then builds a manager over data; handleSettingsData starts it
     * once a broadcast reports onOff 1.
     */
    private void startLiveControl(byte[] data) {
        updateVibrate(true);
        liveControlManager = new LiveControlManager(getContext(), data, new LiveControlResultInterface() {
            @Override
            public void done(int totalSize) {

            }

            @Override
            public void progress(int current, int total) {

            }

            @Override
            public void fail(int errorCode, String message) {

            }
        });
    }

    /**
     * Clears the service queue by broadcast before passing the flag, together with 2 and 1, to the
     * activity's updateSettings.
     */
    private void updateVibrate(boolean vibrateOn) {
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
        ((BaseActivity) getActivity()).updateSettings(vibrateOn, 2, 1);
    }

    /**
     * All five actions reach the same receiver, which checks the device address before using any
     * of them.
     */
    private IntentFilter initIntentFilter() {
        IntentFilter filterRefreshUpdate = new IntentFilter();
        filterRefreshUpdate.addAction(".ble.action.BLE_READ");
        filterRefreshUpdate.addAction(".ble.action.BLE_WRITE");
        filterRefreshUpdate.addAction(".ble.action.BLE_DISCONNECTED");
        filterRefreshUpdate.addAction(".ble.action.BLE_CONNECT_FAIL");
        filterRefreshUpdate.addAction(".ble.action.BLE_NOTIFY");
        return filterRefreshUpdate;
    }

    /**
     * With onOff 1, an existing manager starts and the page animation plays. Any other value
     * builds a new manager from the selected bytes, so at activePosition 2 with onOff 0 it uses
     * bytesPreviewArray.get(2).
     */
    private void handleSettingsData(SettingsModel settingsModel) {
        if (settingsModel.getOnOff() == 1) {
            if (liveControlManager != null) {
                liveControlManager.start();
            }
            list.get(activePosition).initCallback(initPreviewResultCallback());
            list.get(activePosition).startAnimation(activePosition, viewModels.get(activePosition));
        } else {
            startLiveControl(bytesPreviewArray.get(activePosition));
        }
    }

    /**
     * Cancels any running live control. If the last settings had onOff other than 1, it rebuilds
     * live control for the new page; with no settings yet, or with onOff 1, it switches vibration
     * off.
     */
    private void clearDataClick() {
        cancelLiveControl();
        if (currentSettings != null && currentSettings.getOnOff() != 1) {
            handleSettingsData(currentSettings);
        } else {
            updateVibrate(false);
        }
    }

    /**
     * setCurrentItem runs before any page listener is added, so the first jump to activePosition
     * triggers no selection handling.
     */
    private void initViewPager() {
        customHeader.setHeaders(headers);
        pfa = new PreviewFragmentPagerAdapter(getFragmentManager(), list);
        customAnimatedViewPager.setAdapter(pfa);
        customAnimatedViewPager.setCurrentItem(activePosition);
    }

    /**
     * Builds models and pages only when the sizes of vibes and vibesList differ. Model i gets vibe
     * i's name and float preview, and page i gets model i with index i.
     */
    private void initPreviewViewModels() {
        if (vibesList != null && vibes.size() != vibesList.size()) {
            vibes = new ArrayList<>(vibesList);
            for (int i = 0; i < vibes.size(); i++) {
                PreviewViewModel viewModel =
                        new PreviewViewModel(getContext(), vibes.get(i).getName(),
                                preparePreviewList(vibes.get(i)));
                viewModels.add(viewModel);
            }
            for (int i = 0; i < viewModels.size(); i++) {
                PreviewFragment previewFragment =
                        PreviewFragment.newInstance(viewModels.get(i), i, false, true);
                list.add(previewFragment);
            }
        }
    }

    /**
     * Titles are read from viewModels, so header order follows page order.
     */
    private void initViewPagerHeaders() {
        headers = new ArrayList<>();
        for (int i = 0; i < viewModels.size(); i++) {
            headers.add(viewModels.get(i).getVibeTitle());
        }
    }

    /**
     * Offline, the selected page animates at once, since the initial setCurrentItem raised no
     * selection event. When connected, playback waits for a settings broadcast or a page change.
     */
    private void prepareAnimations() {
        if (((MysteryMainActivity) getActivity()).isCrescendoConnected()) {
            customAnimatedViewPager.addOnPageChangeListener(listener);
        } else {
            customAnimatedViewPager.addOnPageChangeListener(listenerOfflineMode);
            list.get(activePosition).initCallback(initPreviewResultCallback());
            list.get(activePosition).startAnimation(activePosition, viewModels.get(activePosition));
        }
    }

    /**
     * At either end, the arrow list for the side with no further pages is replaced by an empty
     * list. With 4 vibes at position 3, rightArrows becomes empty and only the left arrows
     * animate.
     */
    private void prepareArrowsAnimations() {
        if (activePosition == 0) {
            leftArrows = new ArrayList<>();
        } else if (activePosition == vibesList.size() - 1) {
            rightArrows = new ArrayList<>();
        }
        arrowHandler = new Handler();
        // Alternates between two arrow states and reschedules itself every 1000 ms through a fresh
        // Handler. hideArrows and onDestroyView stop the cycle.
        arrowRunnable = new Runnable() {
            @Override
            public void run() {
                if (arrowCounterState == 0) {
                    ArrowAnimationHelper.firstState(leftArrows, rightArrows);
                    arrowCounterState++;
                } else if (arrowCounterState == 1) {
                    ArrowAnimationHelper.secondState(leftArrows, rightArrows);
                    arrowCounterState = 0;
                }
                prepareArrowsAnimations();
            }
        };
        arrowHandler.postDelayed(arrowRunnable, 1000L);
    }

    /**
     * Sends the action and the vibe name under the label Clicked through the activity's analytics.
     */
    private void sendAnalyticsForPlayedVibe(String action, String vibeName) {
        ((BaseActivity)getActivity()).getAnalytics().sendBothEventsVibePlayed(
                "Clicked", action, vibeName);
    }
}
