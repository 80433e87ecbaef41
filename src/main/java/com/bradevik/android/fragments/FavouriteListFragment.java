/*
 * Shows the user's favourite vibes as a swipeable pager of preview pages, keeps that pager in step
 * with a connected device through BLE broadcasts, and offers a reorder mode that swaps the pager
 * for a horizontal drag list. Setup in onViewsFragment loads favourites from dataBase, builds
 * parallel lists of vibes, view models, preview bytes and fragments, and then attaches a page
 * listener chosen by isCrescendoConnected(). Page changes, play state and the intensify slider
 * send control writes and queue clears to the service. A broadcast receiver feeds device control
 * and settings data back into the pager and the slider. Reorder mode saves each drag as a position
 * swap in dataBase and as a device command, then rebuilds every list when it closes, while the
 * shared fields activePosition, isSwipped and isBroken decide whether a page change came from the
 * user and whether a preview restarts.
 */
package com.bradevik.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils;
import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;
import com.bradevik.android.adapters.FavouriteReorderAdapter;
import com.bradevik.android.adapters.PreviewFragmentPagerAdapter;
import com.bradevik.android.ble.models.characteristic.CommandModel;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.PreviewResultCallback;
import com.bradevik.android.decorators.RearrangeDecoration;
import com.bradevik.android.helpers.DataFormatHelper;
import com.bradevik.android.helpers.IntensifyView;
import com.bradevik.android.helpers.LoggerHelper;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.ViewHolderTouchHelper;
import com.bradevik.android.helpers.animations.ArrowAnimationHelper;
import com.bradevik.android.helpers.animations.PulsingAnimationsHelper;
import com.bradevik.android.helpers.device.CommandHelper;
import com.bradevik.android.interfaces.OnStartDragListener;
import com.bradevik.android.models.FavouriteItem;
import com.bradevik.android.models.VibeDataItem;
import com.bradevik.android.ui.ArrowView;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.CustomViewPager;
import com.bradevik.android.ui.ViewPagerHeader;
import com.bradevik.android.viewmodels.PreviewViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Implements OnStartDragListener so the reorder adapter can report finished drags through
 * onEndDrag.
 */
public class FavouriteListFragment extends BaseFragment implements OnStartDragListener {

    /**
     * Fade length in ms for the button text and slider animations, also used when the slider comes
     * back after help closes.
     */
    private static final int TEXT_ALPHA_DURATION = 600;
    /**
     * Marker stored in lastViewPagerIndex while the pager is between pages; it cannot clash with a
     * real page, since pages start at 0.
     */
    private static final int VIEW_PAGER_VIBE_CHANGING = -2;
    /**
     * Passed as the second argument of updateControl when vibration is switched on.
     */
    private static final int VIEW_PAGER_VIBE_UNSELECTED = -1;
    /**
     * Minimum gap in ms between accepted taps on the reorder and done buttons.
     */
    private static final int CLICK_BREAK = 700;

    public final static String TAG = FavouriteListFragment.class.getSimpleName();
    @BindView(R.id.title)
    CustomTextView title;

    @BindView(R.id.hint)
    FrameLayout hintContent;

    @BindView(R.id.reorder_title)
    CustomTextView reorder;

    @BindView(R.id.button_content)
    CustomTextView reorderContent;

    @BindView(R.id.reorder_content)
    FrameLayout reorderContentButton;

    @BindView(R.id.reorder_description)
    CustomTextView reorderDescriptions;

    @BindView(R.id.preview_pager)
    CustomViewPager viewPager;

    @BindView(R.id.help_button)
    ImageView help;

    @BindView(R.id.preview_recycler_view)
    RecyclerView favouriteRecyclerView;
    @BindView(R.id.vibe_name)
    ViewPagerHeader customHeader;

    @BindView(R.id.intensify)
    IntensifyView intensify;

    @BindViews({R.id.left_arrow_1, R.id.left_arrow_2, R.id.left_arrow_3})
    List<ArrowView> leftArrows;

    @BindViews({R.id.right_arrow_1, R.id.right_arrow_2, R.id.right_arrow_3})
    List<ArrowView> rightArrows;

    /**
     * Holds the slider, play and help subscriptions. It is cleared in onDestroyView, so the
     * subscriptions end with the view while the container stays usable if the view is created
     * again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private BroadcastReceiver broadcastReceiver;
    private PreviewFragmentPagerAdapter previewAdapter;

    /**
     * viewModels, bytesPreviewArray, vibes and previewFragments are filled in the same loop order
     * and share indices, so index i in each belongs to the same vibe; headers is derived from
     * viewModels.
     */
    private ArrayList<PreviewViewModel> viewModels = new ArrayList<>();
    private ArrayList<byte[]> bytesPreviewArray = new ArrayList<>();
    private ArrayList<PreviewFragment> previewFragments = new ArrayList<>();
    private ArrayList<String> headers = new ArrayList<>();
    private ArrayList<VibeDataItem> vibes = new ArrayList<>();

    /**
     * Favourites as read from dataBase. This list can be longer than viewModels, because entries
     * whose vibe is missing or unnamed are skipped when the pages are built.
     */
    private List<FavouriteItem> favouriteList;
    /**
     * Last control model read from the activity or received from the device; its vibe index picks
     * the first page on setup.
     */
    private ControlModel previewControlModel;
    /**
     * startTime marks when the current preview began, in epoch ms; duration holds the whole
     * seconds computed by the most recent sendAnalytics(int) call.
     */
    private long startTime, duration;

    /**
     * When true, the next onPageSelected is treated as programmatic and only records the position
     * and resets the flag. It is set by turnOffAnimations and by non-reorder list updates, and
     * cleared by registerReceiver.
     */
    private boolean isSwipped;
    /**
     * Set once a connected preview starts successfully, so later settings notifications with the
     * device on do not restart it; reset by turnOnOnlineAnimations and by connected page
     * selections.
     */
    private boolean isBroken;
    private boolean isReorderMode;

    /**
     * Index of the selected or playing page, used across the parallel lists and clamped to 0 in
     * the places where it may run past them.
     */
    private int activePosition;

    /**
     * Set before initFavouriteList runs, so updateFavouriteList rebuilds only after setup has
     * happened.
     */
    private boolean initialized = false;

    /**
     * The current help-hide subscription, kept so the next help tap can remove it from
     * subscriptions before adding a new one.
     */
    private Subscription subscription;

    /**
     * Slider visibility at the moment help opened; a VISIBLE slider with zero alpha is recorded as
     * INVISIBLE, so closing help does not reveal it.
     */
    private int prevIntensifyVisibility;
    /**
     * Elapsed-realtime ms of the last reorder or done tap, whether the tap was accepted or not.
     */
    private long lastClickTime = 0;
    private PrefsHelper prefsHelper;

    /**
     * Handler and runnable for the looping swipe-hint arrows. Both are replaced on every loop
     * step, and a null handler means no loop is running.
     */
    private Handler arrowHandler;
    private Runnable arrowRunnable;

    /**
     * Toggles between 0 and 1 to alternate the two arrow animation states.
     */
    private int arrowCounterState = 0;
    private FavouriteReorderAdapter adapter;
    private LinearLayoutManager layoutManger;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Whether vibration was on when reorder mode opened, so hideReorder turns previews back on
     * only in that case.
     */
    private boolean onBeforeReorder;

    /**
     * lastViewPagerIndex holds the settled page, or VIEW_PAGER_VIBE_CHANGING during a scroll;
     * lastViewPagerStatus remembers the settled page so it can be restored when the scroll offset
     * returns to zero. Both start at -1.
     */
    private int lastViewPagerIndex = -1, lastViewPagerStatus = -1;

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_favourite_list;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    /**
     * The order matters here. The control model and prefsHelper must be set before
     * initFavouriteList, which reads the device vibe index and the hint flag. initFavouriteList
     * must run before initRecyclerview, which reads favouriteList.size().
     */
    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        registerReceiver();
        previewControlModel = ((BaseActivity) getActivity()).getBleDeviceControl();
        prefsHelper = new PrefsHelper(getContext());
        initialized = true;
        activePosition = 0;
        initFavouriteList();
        initRecyclerview();
        // The swipe-hint arrows loop only until prefs record that the user has swiped once.
        if (!prefsHelper.isFavSwipeDone()) {
            prepareArrowsAnimations();
        }
        sendAnalytics();
        // The slider starts visible only when a device is connected.
        if(isCrescendoConnected()){
            intensify.setVisibility(View.VISIBLE);
        }
        // throttleWithTimeout passes a level on only after 100 ms without a newer one, so a drag
        // produces a single write once the slider settles rather than one write per step.
        subscriptions.add(intensify.intensifyObservable()
                .throttleWithTimeout(100, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        intense -> {
                            changeVibeIntensify(intense);
                        }
                ));
        intensify.setIntensifyLevle(prefsHelper.getIntensifyLevel());

        // Play state from the activity: true fades the slider in and starts the current page's
        // animation, false fades it out and stops that animation.
        subscriptions.add(((MysteryMainActivity)getActivity())
                .observePlay()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                            if (status) {
                                showIntensify(200L);
                                ((PreviewFragment)previewAdapter.getItem(viewPager.getCurrentItem()))
                                        .startAnimation();
                            } else {
                                hideIntensify(200L);
                                ((PreviewFragment)previewAdapter.getItem(viewPager.getCurrentItem()))
                                        .stopAnimation();
                            }
                        },
                        throwable -> Timber.e("Error %s", throwable)
                ));
    }

    @Override
    public void onPause() {
        ((MysteryMainActivity)getActivity()).showMainMenu();
        super.onPause();
    }

    @Override
    public void onResume() {
        ((MysteryMainActivity)getActivity()).showMainMenu();
        super.onResume();
    }

    /**
     * Clears the subscriptions and the receiver before the views go away, and stops the arrow loop
     * so it no longer touches the arrow views.
     */
    @Override
    public void onDestroyView() {
        subscriptions.clear();
        unregisterReceiver();
        hideArrows();
        super.onDestroyView();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    /**
     * Called when a drag in the reorder list ends. The swap is written to the device and to
     * dataBase at once, while the pager is rebuilt only when reorder mode closes.
     */
    @Override
    public void onEndDrag(int fromPosition, int toPosition) {
        changeListOrder(fromPosition, toPosition);
    }


    /**
     * Hides the slider while help is shown and subscribes to that page's help-hide event, so the
     * slider can come back afterwards.
     */
    @OnClick(R.id.help_button)
    public void onSettingsButtonClick() {
        prevIntensifyVisibility = intensify.getVisibility();
        if(prevIntensifyVisibility == View.VISIBLE && intensify.getAlpha() == 0) {
            prevIntensifyVisibility = View.INVISIBLE;
        }
        if(intensify.getVisibility() == View.VISIBLE) {
            hideIntensify(200L);
        }
        observeHelp(viewPager.getCurrentItem());
        ((PreviewFragment) previewAdapter.getItem(viewPager.getCurrentItem())).showHelp();
    }

    /**
     * Fades alpha only and leaves visibility unchanged, so a faded slider still takes layout space
     * and reports VISIBLE.
     */
    private void hideIntensify(long duration){
        if (intensify != null ){
            intensify.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .start();
        }
    }

    /**
     * Sets VISIBLE as well as alpha 1, because the slider may have been made INVISIBLE or GONE
     * elsewhere.
     */
    private void showIntensify(long duration){
        if (intensify != null ){
            intensify.animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .start();
            intensify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles reorder mode based on the pager's visibility. lastClickTime is updated on every tap,
     * so rapid taps keep extending the block: with taps at 1000 and 1500 ms only the first is
     * accepted, and a tap at 2100 ms is also ignored because it comes just 600 ms after the last
     * one.
     */
    @OnClick(R.id.reorder_content)
    public void onReorderClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime > CLICK_BREAK) {
            if (viewPager.getVisibility() == View.VISIBLE) {
                showReorder();
            } else {
                hideReorder();
            }
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Overload that returns a visibility instead of animating: VISIBLE only when a device is
     * connected and vibration is off, otherwise INVISIBLE. It is used when leaving reorder mode.
     */
    private int showIntensify(){
        return isCrescendoConnected() && !((MysteryMainActivity)getActivity()).isVibeOn()
                ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Uses the same debounce as onReorderClick, but can only close reorder mode.
     */
    @OnClick(R.id.reorder_description)
    public void onDoneClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime > CLICK_BREAK) {
            hideReorder();
        }
        lastClickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Entering reorder mode records the vibe state first, because turnOffAnimations and
     * updateVibrate(false) switch vibration off. It then stops the previews, points the list at
     * the current page and swaps the pager for the expanding list.
     */
    private void showReorder() {
        if (!prefsHelper.isFavSwipeDone()) {
            hideArrows();
        }
        isReorderMode = true;
        onBeforeReorder = ((MysteryMainActivity)getActivity()).isVibeOn();
        turnOffAnimations();
        updateFavouriteRecyclerView(viewPager.getCurrentItem());
        updateVibrate(false);
        prepareAnimationsForButtonText(true);
        animateTitleReorder(true);
        prepareViewPager(false);
        adapter.resizeWithAnimation(getContext(), favouriteRecyclerView, true);
        intensify.setVisibility(View.GONE);
        help.setVisibility(View.GONE);
    }

    /**
     * Leaving reorder mode re-registers the receiver that turnOffAnimations may have unregistered.
     * The active page comes from the list item crossing the screen centre, every page is rebuilt
     * from the saved order, and after 600 ms the pager is swapped back in. Previews restart only
     * if vibration was on before reorder mode began.
     */
    private void hideReorder() {
        registerReceiver();
        if (!prefsHelper.isFavSwipeDone()) {
            prepareArrowsAnimations();
        }
        isReorderMode = false;
        activePosition = getCurrentRecyclerViewItem();
        updateFavouriteRecyclerView(activePosition);
        adapter.resizeWithAnimation(getContext(), favouriteRecyclerView, false);
        prepareAnimationsForButtonText(false);
        animateTitleReorder(false);
        updateFavouriteList(true);
        prepareTimerForReorder();
        intensify.setVisibility(showIntensify());
        help.setVisibility(View.VISIBLE);
        if(onBeforeReorder) {
            turnOnAnimations();
        }
    }

    /**
     * Dismisses the first-run hint and records it as shown.
     */
    @OnClick(R.id.hint)
    public void onHintClick() {
        new PrefsHelper(getContext()).markHintFavListDisplayed();
        hintContent.setVisibility(View.GONE);
    }

    public static FavouriteListFragment newInstance() {
        return new FavouriteListFragment();
    }

    /**
     * Returns the adapter position of the first visible child whose right edge passes the screen
     * centre. On a 1080 px screen screenW is 540; if child 0 ends at x=500 and child 1 at x=900,
     * the result is findFirstVisibleItemPosition() + 1. When no child qualifies, it falls back to
     * the pager's page.
     */
    private int getCurrentRecyclerViewItem() {
        int screenW = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < favouriteRecyclerView.getChildCount(); i++) {
            View viewItem = favouriteRecyclerView.getLayoutManager().getChildAt(i);
            if (viewItem != null) {
                int point[] = new int[2];
                viewItem.getLocationOnScreen(point);
                if (point[0] + viewItem.getWidth() > screenW) {
                    return layoutManger.findFirstVisibleItemPosition() + i;
                }
            }
        }
        return viewPager.getCurrentItem();
    }

    /**
     * Turns a stored preview string into float samples. Text matching the pattern, hex tokens each
     * followed by a space or newline such as "0A 1F\n", is parsed as hex. Any other text is
     * Base64-decoded, taken as UTF-8 bytes and stretched by increaseArray with 1200. Bytes are
     * signed, so 0xF0 becomes -16.0. The raw bytes are also appended to bytesPreviewArray, which
     * keeps that list aligned with viewModels.
     */
    private List<Float> preparePreviewList(String vibe) {
        byte[] array;
        if (vibe.matches("^([0-9A-Fa-f]+[ \n])+$")) {
            array = VibeCalculation.hexStringToByteArray(vibe);
        } else {
            String preview = DataFormatHelper.decodeBase64(vibe);
            array = PulsingAnimationsHelper.increaseArray(StringUtils.getBytesUtf8(preview), 1200);
        }
        bytesPreviewArray.add(array);
        ArrayList<Float> list = new ArrayList<>();
        for (Byte str : array) {
            list.add((float) str);
        }
        return list;
    }

    /**
     * Replaces headers with a new list, so anything still holding the old list does not see the
     * new titles; removeOldRecycleview passes the current list to the adapter.
     */
    private void initViewPagerHeaders() {
        headers = new ArrayList<>();
        for (int i = 0; i < viewModels.size(); i++) {
            headers.add(viewModels.get(i).getVibeTitle());
        }
    }

    /**
     * Records the first swipe and stops the arrow hint for good.
     */
    private void swipeIsDone() {
        prefsHelper.setFavSwipeDone(true);
        hideArrows();
    }

    /**
     * Cancels the pending arrow step, clears the handler's queue and hides the arrows; it does
     * nothing if no loop was started.
     */
    private void hideArrows() {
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
     * The pager adapter is given the previewFragments list object; updateFavouriteList later
     * refills that list and passes it again through updateItems.
     */
    private void initViewPager() {
        customHeader.setHeaders(headers);
        previewAdapter = new PreviewFragmentPagerAdapter(getActivity().getSupportFragmentManager(), previewFragments);
        viewPager.setAdapter(previewAdapter);
        // setDelay is given 300 when a device is connected and 0 otherwise.
        if (isCrescendoConnected()) {
            viewPager.setDelay(300);
        } else {
            viewPager.setDelay(0);
        }
    }

    /**
     * Reports how long the active vibe ran, in whole seconds since startTime: a start of 10 000 ms
     * and a current time of 14 700 ms give 4. Callers run it before activePosition moves to the
     * new page, so the figures belong to the vibe being left. Nothing is sent when activePosition
     * is past the end of viewModels.
     */
    private void sendAnalytics(int position) {
        duration = (System.currentTimeMillis() - startTime) / 1000;
        if (viewModels.size() > activePosition) {
            sendAnalyticsForDuration("Duration In Seconds", Long.toString((int)duration), viewModels.get(activePosition).getVibeTitle());
            sendAnalyticsForDurationWithDetails("Vibe Stopped After Duration", Long.toString((int)duration), viewModels.get(activePosition).getVibeTitle());
        }
    }

    /**
     * Swaps out the previous help-hide subscription so only one stays alive. When help closes the
     * slider fades back in, unless it was hidden before help opened or reorder mode is on.
     */
    private void observeHelp(int position){
        if(subscriptions.hasSubscriptions() && subscription != null) {
            subscriptions.remove(subscription);
        }
        subscription = previewFragments.get(position).helpHideObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        status -> {
                            if(prevIntensifyVisibility == View.VISIBLE && !isReorderMode) {
                                showIntensify(TEXT_ALPHA_DURATION);
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    /**
     * List items sit one ahead of pager pages, so page 0 selects and scrolls to list item 1.
     */
    private void updateFavouriteRecyclerView(int position) {
        adapter.setCurrentPosition(position + 1);
        favouriteRecyclerView.scrollToPosition(position + 1);
    }

    /**
     * Callback installed on a preview fragment before its animation starts. On success, while the
     * fragment is shown, it starts the animation for that position with its view model. With a
     * device connected it also sets isBroken, which stops handleSettingsData from restarting the
     * preview. Failures are ignored and progress is only logged.
     */
    private PreviewResultCallback initPreviewResultCallback() {
        return new PreviewResultCallback() {
            @Override
            public void success(final int position) {
                if (isAdded() && isVisible()) {
                    if (isCrescendoConnected()) {
                        isBroken = true;
                        LoggerHelper.d("DATAAA_PREV", " " + bytesPreviewArray.get(position).length);
                        Timber.d("DATAAA_PREV preview result callback");
                        previewFragments.get(position).startAnimation(position, viewModels.get(position));
                    } else {
                        previewFragments.get(position).startAnimation(position, viewModels.get(position));
                    }
                }
            }

            @Override
            public void fail(final int errorCode, final String error) {

            }

            @Override
            public void progress(final float progress, final float total, final int position) {
                Timber.d("Vibe position stream %s", position);
            }

        };
    }

    /**
     * Rebuilds every page from dataBase. A change in the favourite count resets the active page to
     * 0; otherwise the page is kept, as after a reorder. A non-reorder update sets isSwipped, so
     * the page listener treats the setCurrentItem call below as programmatic. Nothing happens
     * until setup has set initialized.
     */
    public void updateFavouriteList(boolean isReorderUpdate) {
        if (!isReorderUpdate){
            isSwipped = true;
        }
        if (initialized) {
            if (favouriteList.size() != dataBase.getFavouriteList().size()) {
                activePosition = 0;
            }
            // All parallel lists are cleared before rebuilding, because prepareViewModels and
            // preparePreviewList only append.
            favouriteList.clear();
            bytesPreviewArray.clear();
            vibes.clear();
            viewModels.clear();
            previewFragments.clear();
            favouriteList = dataBase.getFavouriteList();
            prepareViewModels();
            prepareFragments();
            initViewPagerHeaders();
            customHeader.updateHeaders(headers, activePosition);
            previewAdapter.updateItems(previewFragments);
            viewPager.setCurrentItem(activePosition, false);
            if (viewModels.size() > activePosition) {
                sendAnalyticsForPlayedVibe("Vibe Played", viewModels.get(activePosition).getVibeTitle());
                sendAnalyticsForPlayedVibe("Vibe Name", viewModels.get(activePosition).getVibeTitle());
            }

        }
    }

    /**
     * Loads favourites, shows the first-run hint once, builds the pages and jumps to the vibe
     * index held by the device control model. When reached from onViewsFragment, initialized is
     * already true, so the else branch runs. With a device connected it then turns vibration on
     * and writes the index back through changeVibeIndex. Nothing else happens when dataBase
     * returns null.
     */
    public void initFavouriteList() {
        favouriteList = dataBase.getFavouriteList();
        if (!prefsHelper.isHintFavListDisplayed()) {
            hintContent.setVisibility(View.VISIBLE);
            prefsHelper.markHintFavListDisplayed();
        }
        if (favouriteList != null) {
            initData();
            if (!initialized) {
                activePosition = previewControlModel.getVibeIndex();
                viewPager.setCurrentItem(activePosition);
                customHeader.setCurrentPosition(activePosition, 0);
            } else {
                activePosition = previewControlModel.getVibeIndex();
                customHeader.setCurrentPosition(activePosition, 0);
                viewPager.setCurrentItem(activePosition);
            }
            if (isCrescendoConnected()) {
                updateVibrate(true);
                changeVibeIndex(activePosition);
            }
            // Attaches one page listener, chosen by the connection state at this moment.
            initViewPagerListeners();
        }
    }

    /**
     * Resets isSwipped so the next page selection counts as a user swipe. Registration happens
     * only while no receiver exists, and RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
     * out.
     */
    public void registerReceiver() {
        isSwipped = false;
        if (getActivity() != null && broadcastReceiver == null) {
            broadcastReceiver = initBroadcastReceiver();
            ContextCompat.registerReceiver(getActivity(), broadcastReceiver, initIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * A second call does nothing, because the field is nulled after unregistering.
     */
    public void unregisterReceiver() {
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /**
     * Restarts previews for the current page, through the device when connected or locally through
     * the offline listener otherwise, then logs the play. The pager and its adapter must already
     * exist.
     */
    public void turnOnAnimations() {
        if (viewPager != null && previewAdapter != null) {
            turnOnOnlineAnimations();
            if(!isCrescendoConnected()) {
                prepareOfflineAnimations();
            }
            if (viewModels.size() > 0 && activePosition < viewModels.size()) {
                sendAnalyticsForPlayedVibe("Vibe Played", viewModels.get(activePosition).getVibeTitle());
                sendAnalyticsForPlayedVibe("Vibe Name", viewModels.get(activePosition).getVibeTitle());
            }
        }
    }

    /**
     * With a device connected, starts the current page's animation, clears isBroken, switches
     * vibration on and syncs the device's vibe index to activePosition; offline it does nothing.
     */
    private void turnOnOnlineAnimations() {
        if (getActivity() != null) {
            if (isCrescendoConnected()) {
                ((PreviewFragment)previewAdapter.getItem(viewPager.getCurrentItem())).startAnimation();
                isBroken = false;
                updateVibrate(true);
                changeVibeIndex(activePosition);
            }
        }
    }


    /**
     * Stops every preview and vibration, and sets isSwipped so the next page change is handled as
     * programmatic. With a device connected the receiver is unregistered and the service queue
     * cleared, so device notifications stop reaching this fragment until registerReceiver runs
     * again.
     */
    public void turnOffAnimations() {
        if (viewPager != null && previewAdapter != null) {
            isSwipped = true;
            if (isAdded() && isCrescendoConnected()) {
                unregisterReceiver();
                ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
            }
            for (PreviewFragment fr : previewFragments) {
                fr.stopAnimation();
            }
            updateVibrate(false);
            // The hint fades out only once it has been recorded as shown.
            if(prefsHelper.isHintFavListDisplayed()) {
                hintContent.animate().alpha(0f).setDuration(300L).start();
            }
        }
    }

    /**
     * Appends one vibe, one view model and one preview byte array for each favourite whose vibe
     * exists and has a display name. Skipped favourites shift later indices, so a pager index need
     * not equal a favouriteList index.
     */
    private void prepareViewModels() {
        for (int i = 0; i < favouriteList.size(); i++) {
            VibeDataItem vibe = dataBase.getVibe(favouriteList.get(i).getFileName());
            if (vibe != null && vibe.getDisplayName() != null) {
                vibes.add(vibe);
                viewModels.add(new PreviewViewModel(getContext(), vibe.getDisplayName(), preparePreviewList(vibe.getPrev())));
            }
        }
    }

    /**
     * Creates one fragment per view model and gives it its index, so fragment i matches
     * viewModels.get(i).
     */
    private void prepareFragments() {
        previewFragments.clear();
        for (int i = 0; i < viewModels.size(); i++) {
            PreviewFragment previewFragment = PreviewFragment.newInstance(viewModels.get(i), i, false,true);
            previewFragments.add(previewFragment);
        }
    }

    /**
     * Always clears the service queue first. When switching on, it selects the current page on the
     * device, then it sends the on or off settings.
     */
    private void updateVibrate(boolean vibrateOn) {
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
        if (vibrateOn) {
            if (viewPager != null) {
                ((BaseActivity) getActivity()).updateControl(viewPager.getCurrentItem(), VIEW_PAGER_VIBE_UNSELECTED);
            }
        }
        ((BaseActivity) getActivity()).updateSettings(vibrateOn, 1, 0);
    }

    /**
     * Ignores broadcasts while the fragment is detached or while the activity's selected menu item
     * is not 1. Control data and settings data are told apart by the address extra. Only actions
     * that pass isDataFromBLEGAT are handled, so the disconnected and connect-fail actions in the
     * filter reach onReceive but go no further.
     */
    private BroadcastReceiver initBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(getActivity() != null){
                    if(((MysteryMainActivity)getActivity()).menuItemSelected() != 1) {
                        return;
                    }
                } else {
                    return;
                }
                String action = intent.getAction();
                if (isDataFromBLEGAT(action)) {
                    if ("f0006902-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                        handleControlData(intent);
                    } else if ("f0006901-110c-478B-B74B-6F403B364A9C".equalsIgnoreCase(intent.getExtras().getString(".service.device.address"))) {
                        SettingsModel settingsModel = intent.getParcelableExtra("BLE_OBJECT");
                        handleSettingsData(settingsModel);
                    }
                }
            }
        };
    }

    private boolean isDataFromBLEGAT(String action) {
        return action.equalsIgnoreCase(".ble.action.BLE_NOTIFY")
                || action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE")
                || action.equalsIgnoreCase(".ble.action.BLE_WRITE")
                || action.equalsIgnoreCase(".ble.action.BLE_READ")
                || action.equalsIgnoreCase(".ble.requests.action.SERVICE_NO_RESPONSE_DEBUG_RESPONSE");
    }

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
     * Settings with an on/off value of 1 start the live preview, unless a connected preview has
     * already succeeded and isBroken is set.
     */
    private void handleSettingsData(SettingsModel settingsModel) {
        if (!isBroken) {
            if (settingsModel.getOnOff() == 1) {
                setLiveControl();
            }
        }
    }


    /**
     * Clamps activePosition to 0 when it is past bytesPreviewArray, for example 5 with three
     * previews. It then installs the result callback, starts the animation and resets startTime
     * for duration reporting.
     */
    private void setLiveControl() {
        activePosition = activePosition >= bytesPreviewArray.size() ? 0 : activePosition;
        previewFragments.get(activePosition).initCallback(initPreviewResultCallback());
        previewFragments.get(activePosition).startAnimation(activePosition, viewModels.get(activePosition));
        startTime = System.currentTimeMillis();
    }

    /**
     * Horizontal list used in reorder mode, with snapping to one item and drag handling through
     * ViewHolderTouchHelper. The view cache holds two more items than there are favourites.
     */
    public void initRecyclerview() {
        layoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new FavouriteReorderAdapter(getContext(), headers, this, favouriteRecyclerView, layoutManger);
        favouriteRecyclerView.setAdapter(adapter);
        favouriteRecyclerView.setLayoutManager(layoutManger);
        favouriteRecyclerView.setItemViewCacheSize(favouriteList.size() + 2);
        favouriteRecyclerView.addItemDecoration(new RearrangeDecoration());
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(favouriteRecyclerView);
        ItemTouchHelper.Callback callback = new ViewHolderTouchHelper(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(favouriteRecyclerView);
    }


    /**
     * Refreshes the reorder list's titles and bounds from the current headers list.
     */
    public void removeOldRecycleview() {
        if (favouriteRecyclerView != null) {
            adapter.setTitles(headers);
            adapter.updateBoundsViews();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a device control notification. The slider follows the device level unless the user
     * is dragging it, the pager smooth-scrolls to the device's vibe index if it differs, and the
     * model is stored as previewControlModel.
     */
    private void handleControlData(Intent intent) {
        ControlModel controlModel = intent.getParcelableExtra("BLE_OBJECT");
        int vibeIndex = controlModel.getVibeIndex();
        int intensity = controlModel.getIntensity();
        if(!intensify.isDragging() && intensify.getIntensifyLevel() != intensity) {
            intensify.setIntensifyLevle(intensity);
        }
        if (viewPager.getCurrentItem() != vibeIndex) {
            viewPager.setCurrentItem(vibeIndex, true);
        }
        previewControlModel = controlModel;
    }

    /**
     * Page listener used when a device is connected.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        // Tracks whether a scroll is in progress. The first scroll callback saves the settled
        // index into lastViewPagerStatus and marks lastViewPagerIndex as changing; when
        // positionOffset reaches 0 the saved index is put back. The header follows the scroll
        // offset.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(lastViewPagerIndex != VIEW_PAGER_VIBE_CHANGING){
                lastViewPagerStatus = lastViewPagerIndex;
            }
            lastViewPagerIndex = VIEW_PAGER_VIBE_CHANGING;
            if(positionOffset == 0){
                lastViewPagerIndex = lastViewPagerStatus;
            }
            if (customHeader != null) {
                customHeader.setCurrentPosition(position, positionOffset);
            }
        }

        // A user swipe while the pager is shown reports duration for the old page, syncs the list,
        // marks the swipe hint done and clears the device queue. It then plays locally when
        // offline, or restarts or stops the device preview according to the activity's vibe state.
        // If the reorder list is visible, the pager is hidden instead. A programmatic change,
        // flagged by isSwipped, only takes the new position, applies the vibe state and clears the
        // flag.
        @Override
        public void onPageSelected(int position) {
            if (!isSwipped) {
                if (favouriteRecyclerView.getVisibility() != View.VISIBLE) {
                    sendAnalytics(position);
                    if (viewPager.getVisibility() == View.INVISIBLE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    updateFavouriteRecyclerView(position);
                    if (!prefsHelper.isFavSwipeDone()) {
                        swipeIsDone();
                    }
                    activePosition = position;
                    ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, getContext());
                    if (getActivity() != null && !isCrescendoConnected()) {
                        turnOnAnimations();
                    } else {
                        isBroken = false;
                        if (getActivity() != null && ((MysteryMainActivity)getActivity()).isVibeOn()) {
                            turnOnOnlineAnimations();
                        } else {
                            turnOffAnimations();
                        }
                    }
                } else if (viewPager.getVisibility() != View.INVISIBLE) {
                    viewPager.setVisibility(View.INVISIBLE);
                }
                if (viewModels.size() > 0 && activePosition < viewModels.size()) {
                    sendAnalyticsForPlayedVibe("Vibe Played", viewModels.get(activePosition).getVibeTitle());
                    sendAnalyticsForPlayedVibe("Vibe Name", viewModels.get(activePosition).getVibeTitle());

                }
            } else {
                isSwipped = false;
                activePosition = position;
                if (getActivity() != null && ((MysteryMainActivity)getActivity()).isVibeOn()) {
                    turnOnOnlineAnimations();
                } else {
                    turnOffAnimations();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Records the index as settled in both tracking fields. It writes to the device only when the
     * shared control model holds a different index, so no write is sent for a page the device
     * already has.
     */
    private void changeVibeIndex(int vibeIndex) {
        lastViewPagerIndex = vibeIndex;
        lastViewPagerStatus = lastViewPagerIndex;
        ControlModel controlModel = ((BaseActivity) getActivity()).getBleDeviceControl();
        if (controlModel.getVibeIndex() != vibeIndex) {
            controlModel.setVibeIndex(vibeIndex);
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006902-110c-478B-B74B-6F403B364A9C", controlModel, getContext());
        }
    }

    /**
     * Uses the same change-only write as changeVibeIndex, for the intensity level.
     */
    private void changeVibeIntensify(int intensify) {
        ControlModel controlModel = ((BaseActivity) getActivity()).getBleDeviceControl();
        if (controlModel.getIntensity() != intensify) {
            controlModel.setIntensity(intensify);
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006902-110c-478B-B74B-6F403B364A9C", controlModel, getContext());
        }
    }

    /**
     * Cross-fades the slider and the reorder button text: the outgoing view fades over 300 ms and
     * the incoming one over TEXT_ALPHA_DURATION.
     */
    private void prepareAnimationsForButtonText(boolean isReorder) {
        if (isReorder) {
            intensify.animate().setDuration(300L).alpha(0f).start();
            reorderContent.animate().setDuration(TEXT_ALPHA_DURATION).alpha(1f).start();
        } else {
            reorderContent.animate().setDuration(300L).alpha(0f).start();
            intensify.animate().setDuration(TEXT_ALPHA_DURATION).alpha(1f).start();
        }
    }

    /**
     * Sends the swap to the device, then stores it in dataBase in three writes that first park one
     * item at -1, so no two saved items share a position partway through. For a drag from 3 to 1,
     * item 3 gets -1, item 1 gets 3, then item 3 gets 1. Both positions index the list just read
     * from dataBase.
     */
    private void changeListOrder(final int firstItemPosition, final int secondItemPosition) {
        CommandModel command = CommandHelper.changeVibesOrder(firstItemPosition, secondItemPosition);
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_WRITE, "f0006904-110c-478B-B74B-6F403B364A9C", command, getContext());
        favouriteList = dataBase.getFavouriteList();
        if (firstItemPosition > secondItemPosition) {
            favouriteList.get(firstItemPosition).setPosition(-1);
            dataBase.updateItemPosition(favouriteList.get(firstItemPosition));
            favouriteList.get(secondItemPosition).setPosition(firstItemPosition);
            dataBase.updateItemPosition(favouriteList.get(secondItemPosition));
            favouriteList.get(firstItemPosition).setPosition(secondItemPosition);
            dataBase.updateItemPosition(favouriteList.get(firstItemPosition));
        } else {
            favouriteList.get(secondItemPosition).setPosition(-1);
            dataBase.updateItemPosition(favouriteList.get(secondItemPosition));
            favouriteList.get(firstItemPosition).setPosition(secondItemPosition);
            dataBase.updateItemPosition(favouriteList.get(firstItemPosition));
            favouriteList.get(secondItemPosition).setPosition(firstItemPosition);
            dataBase.updateItemPosition(favouriteList.get(secondItemPosition));
        }
    }

    /**
     * Entering reorder slides the title up and fades in the reorder title and description from
     * zero alpha. Leaving reverses this and brings the activity's menu item to the front after 250
     * ms, through a new Handler on the current thread's looper.
     */
    private void animateTitleReorder(boolean isReorderView) {
        if (isReorderView) {
            reorderContentButton.setVisibility(View.VISIBLE);
            reorder.setAlpha(0f);
            reorderDescriptions.setAlpha(0f);
            reorder.setVisibility(View.VISIBLE);
            reorderDescriptions.setVisibility(View.VISIBLE);
            ((MysteryMainActivity)getActivity()).bringMenuTopFragmentToFront();
            title.animate().translationY(-100).setDuration(300L).alpha(0f);
            reorder.animate().translationY(-100).setDuration(300L).alpha(1f);
            reorderDescriptions.animate().translationY(-60).setDuration(300L).alpha(1f);
        } else {
            reorderContentButton.setVisibility(View.GONE);
            Handler handler = new Handler();
            Runnable runnable = () -> ((MysteryMainActivity)getActivity()).bringMenuItemToFront();
            handler.postDelayed(runnable, 250);
            title.animate().translationY(0).setDuration(300L).alpha(1f);
            reorder.animate().translationY(0).setDuration(300L).alpha(0f);
            reorderDescriptions.animate().translationY(0).setDuration(300L).alpha(0f);
        }
    }

    public boolean isReorderMode() {
        return isReorderMode;
    }

    /**
     * The offline listener is attached inside prepareOfflineAnimations, which also starts the
     * current preview.
     */
    private void initViewPagerListeners(){
        if(isCrescendoConnected()){
            viewPager.addOnPageChangeListener(listener);
        } else {
            prepareOfflineAnimations();
        }
    }

    /**
     * Removes the offline listener before adding it, so repeated calls from turnOnAnimations leave
     * a single copy. It resets activePosition to 0 when that is past the fragments, starts the
     * preview and restarts the duration clock.
     */
    private void prepareOfflineAnimations(){
        viewPager.removeOnPageChangeListener(listenerOfflineMode);
        viewPager.addOnPageChangeListener(listenerOfflineMode);
        if(previewFragments.size() <= activePosition){
            activePosition = 0;
        }
        turnOnOfflineAnimations();
        startTime = System.currentTimeMillis();
    }

    /**
     * Skips when activePosition is past the fragments; each start installs a fresh result
     * callback.
     */
    private void turnOnOfflineAnimations(){
        if(previewFragments.size() > activePosition){
            previewFragments.get(activePosition).initCallback(initPreviewResultCallback());
            previewFragments.get(activePosition).startAnimation(activePosition,viewModels.get(activePosition));
        }
    }

    /**
     * Page listener used when no device is connected; during scrolling only the header moves.
     */
    private ViewPager.OnPageChangeListener listenerOfflineMode = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (customHeader != null) {
                customHeader.setCurrentPosition(position, positionOffset);
            }
        }

        // Works like the connected listener, except that the preview plays locally and the
        // duration clock restarts on each user swipe. The duration events here use the duration
        // field, which holds the value from this call's sendAnalytics only when the pager was
        // shown. A programmatic change just records the position.
        @Override
        public void onPageSelected(int position) {
            if (!isSwipped) {
                if (favouriteRecyclerView.getVisibility() != View.VISIBLE) {
                    sendAnalytics(position);
                    if (viewPager.getVisibility() == View.INVISIBLE) {
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    updateFavouriteRecyclerView(position);
                    if (!prefsHelper.isFavSwipeDone()) {
                        swipeIsDone();
                    }
                    activePosition = position;
                    startTime = System.currentTimeMillis();
                    turnOnOfflineAnimations();
                } else if (viewPager.getVisibility() != View.INVISIBLE) {
                    viewPager.setVisibility(View.INVISIBLE);
                }
                if (viewModels.size() > 0 && activePosition < viewModels.size()) {
                    sendAnalyticsForPlayedVibe("Vibe Played", viewModels.get(activePosition).getVibeTitle());
                    sendAnalyticsForPlayedVibe("Vibe Name", viewModels.get(activePosition).getVibeTitle());
                    sendAnalyticsForDuration("Vibe Stopped After Duration", Long.toString((int)duration), viewModels.get(activePosition).getVibeTitle());
                    sendAnalyticsForDuration("Duration In Seconds", Long.toString((int)duration), viewModels.get(activePosition).getVibeTitle());
                }
            } else {
                isSwipped = false;
                activePosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Public wrappers over turnOffAnimations and turnOnAnimations.
     */
    public void stopPreview(){
        turnOffAnimations();
    }

    public void startPreview(){
        turnOnAnimations();
    }

    /**
     * The order matters: view models fill bytesPreviewArray and viewModels, fragments and headers
     * are derived from the view models, and the pager setup needs both.
     */
    private void initData() {
        prepareViewModels();
        prepareFragments();
        initViewPagerHeaders();
        initViewPager();
    }

    /**
     * Shows either the pager with its header or the reorder list, never both.
     */
    private void prepareViewPager(boolean isVisible) {
        if (isVisible) {
            customHeader.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            favouriteRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            viewPager.setVisibility(View.INVISIBLE);
            customHeader.setVisibility(View.INVISIBLE);
            favouriteRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One-shot timer used only as a 600 ms delay, since onTick is empty. When it ends, the header
     * fades in over 600 ms with the pager, and previews resume according to the connection and
     * vibe state.
     */
    private void prepareTimerForReorder() {
        new CountDownTimer(600, 600) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                customHeader.setAlpha(0f);
                prepareViewPager(true);
                customHeader.animate().setDuration(600L).alpha(1f).start();
                if (getActivity() != null && !isCrescendoConnected()) {
                    turnOnAnimations();
                } else {
                    if (getActivity() != null && ((MysteryMainActivity)getActivity()).isVibeOn()) {
                        turnOnOnlineAnimations();
                    } else {
                        turnOffAnimations();
                    }
                }
            }
        }.start();
    }

    /**
     * Loops the swipe-hint arrows every 1000 ms, alternating firstState and secondState. On the
     * first page the left list is replaced by an empty one, and on the last page the right list
     * is, so only the arrows toward other pages animate. Each step calls this method again,
     * creating a new handler and runnable, so hideArrows cancels whichever step is pending.
     */
    private void prepareArrowsAnimations() {
        if (activePosition == 0) {
            leftArrows = new ArrayList<>();
        } else if (activePosition == favouriteList.size() - 1) {
            rightArrows = new ArrayList<>();
        }

        arrowHandler = new Handler();
        arrowRunnable = () -> {
            if (arrowCounterState == 0) {
                ArrowAnimationHelper.firstState(leftArrows, rightArrows);
                arrowCounterState++;
            } else if (arrowCounterState == 1) {
                ArrowAnimationHelper.secondState(leftArrows, rightArrows);
                arrowCounterState = 0;
            }
            prepareArrowsAnimations();
        };
        arrowHandler.postDelayed(arrowRunnable, 1000);
    }


    /**
     * These analytics helpers send events labelled "Clicked" through the activity's analytics
     * object.
     */
    private void sendAnalyticsForPlayedVibe(String action, String vibeName) {
        ((BaseActivity) getActivity()).getAnalytics().sendBothEventsVibePlayed("Clicked", action, vibeName);
    }

    private void sendAnalyticsForDuration(String action, String duration, String vibeName) {
        ((BaseActivity) getActivity()).getAnalytics().sendBothEventsForVibeDuration("Clicked", action, duration, vibeName);
    }

    private void sendAnalyticsForDurationWithDetails(String action, String duration, String vibeName) {
        ((BaseActivity) getActivity()).getAnalytics().sendBothEventsForVibeDurationWithDetails("Clicked", action, duration, vibeName);
    }

    /**
     * Reports the active vibe as played, if activePosition is within viewModels.
     */
    private void sendAnalytics() {
        if (viewModels != null && viewModels.size() > activePosition) {
            sendAnalyticsForPlayedVibe("Vibe Played", viewModels.get(activePosition).getVibeTitle());
            sendAnalyticsForPlayedVibe("Vibe Name", viewModels.get(activePosition).getVibeTitle());
        }
    }

}
