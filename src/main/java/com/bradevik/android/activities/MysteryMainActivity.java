/*
 * Runs the main screen, which centres on a draggable menu item that docks at the centre (0), top
 * (1) or bottom (2). The top dock shows the favourites list and the bottom dock shows a
 * RootFragment. Drag callbacks from DragImageView drive the gradient alphas, the slave item
 * movement and the fading of the fragment containers. Play state is held in isPauseActive and
 * vibrationState, and each change is sent on through updateSettings and a clear-queue broadcast to
 * the service. All delayed work goes through one Handler, which onPause empties, and the same
 * lifecycle methods start and stop the alternating drag-hint animations and the pulsing play
 * circles. Bluetooth broadcasts and onResume redraw the connected or disconnected look through
 * refreshHintText.
 */
package com.bradevik.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;

import com.google.android.gms.common.ConnectionResult;
import com.jakewharton.rxrelay.PublishRelay;
import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.R;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.callbacks.MessageCallback;
import com.bradevik.android.callbacks.ui.DragImageCallback;
import com.bradevik.android.fragments.FavouriteListFragment;
import com.bradevik.android.fragments.LibraryFragment;
import com.bradevik.android.fragments.RootFragment;
import com.bradevik.android.fragments.VelvaRenFragment;
import com.bradevik.android.helpers.DistanceHelper;
import com.bradevik.android.helpers.MessageHelper;
import com.bradevik.android.helpers.animations.AnimationHelper;
import com.bradevik.android.helpers.animations.DragAnimationHelper;
import com.bradevik.android.helpers.permissions.LocationRequestHelper;
import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.ui.CustomTextView;
import com.bradevik.android.ui.menu.DragImageSlaveView;
import com.bradevik.android.ui.menu.DragImageView;
import com.bradevik.android.ui.menu.MenuItemSlaveView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

import timber.log.Timber;

/**
 * initMenu reads menuItem and menuSlaveViews straight after super.onCreate, so the ButterKnife
 * bindings below have to be in place by the time that call returns.
 */
public class MysteryMainActivity extends BaseActivity {

    public static final String TAG = MysteryMainActivity.class.getSimpleName();
    /**
     * These seven slaves are handed to menuItem in initMenu, and bringMenuItemToFront raises each
     * of them above the fragment containers.
     */
    @BindViews({R.id.menu_item1, R.id.menu_item2, R.id.menu_item3, R.id.menu_item4,
            R.id.menu_item5, R.id.menu_item6, R.id.menu_item7})
    List<DragImageSlaveView> menuSlaveViews;
    @BindView(R.id.item_menu_bottom)
    MenuItemSlaveView menuItemBottom;
    @BindView(R.id.item_menu_top)
    MenuItemSlaveView menuItemTop;
    /**
     * centerImage and hintText make up the disconnected hint. refreshHintText shows them when
     * disconnected and hides them when connected, and the visibility of centerImage also marks
     * whether the disconnected look has already been applied.
     */
    @BindView(R.id.center_image)
    ImageView centerImage;
    @BindView(R.id.hint_text)
    TextView hintText;
    @BindView(R.id.top_path)
    ImageView topPath;
    /**
     * circle and rightCircles are moved along cubic paths by the intro animation in
     * createMoveCirclesAnimation, which runs only until animationWasShow becomes true.
     */
    @BindView(R.id.circle)
    RelativeLayout circle;
    @BindView(R.id.circles_right)
    RelativeLayout rightCircles;
    @BindView(R.id.circle3)
    ImageView circle3;
    @BindView(R.id.drag_down)
    CustomTextView dragDownText;
    @BindView(R.id.drag_up)
    CustomTextView dragUpText;
    @BindView(R.id.menu_item)
    DragImageView menuItem;
    @BindView(R.id.root_menu_view)
    RelativeLayout mainContent;
    @BindView(R.id.top_gradient)
    View topGradient;
    @BindView(R.id.bottom_gradient)
    View bottomGradient;
    @BindView(R.id.play)
    TextView playTitle;
    @BindView(R.id.vibes)
    TextView vibesTitle;
    /**
     * New pulse circle views are created inside this layout by createPlayCircles.
     */
    @BindView(R.id.generate_circles_content)
    FrameLayout circlesContent;
    /**
     * pauseLogo goes with running pulses (isPauseActive true) and playLogo goes with stopped ones.
     * Both are hidden when the menu leaves the centre or when the device is disconnected.
     */
    @BindView(R.id.pause_logo)
    ImageView pauseLogo;
    @BindView(R.id.play_logo)
    ImageView playLogo;
    /**
     * velvaRenContent is faded in and raised for dock 2, and favouriteListContent hosts the
     * favourites fragment for dock 1.
     */
    @BindView(R.id.child_fragment_container_store)
    FrameLayout velvaRenContent;
    @BindView(R.id.child_fragment_container_fav)
    FrameLayout favouriteListContent;
    @BindView(R.id.bottom_path)
    ImageView bottomPath;
    private static final int MIN_ALPHA = 0;
    private static final int MAX_ALPHA = 1;
    /**
     * Filled in initMoveAnimations from the default display and read only by the two intro circle
     * paths.
     */
    private DisplayMetrics metrics;
    /**
     * Set to true after the first delayed intro runs, or at once when the launch intent carries
     * action extra 2. While it is true, onResume only refreshes the hint state and does not replay
     * the intro.
     */
    private boolean animationWasShow = false;
    /**
     * Every delayed post goes through this one handler, so onPause removes all pending
     * callbacks at once.
     */
    private Handler handler = new Handler();
    /**
     * Holds the current hint path animators so that clearHintAnimations can cancel them.
     */
    private ObjectAnimator dragUpAnimations;
    private ObjectAnimator dragDownAnimations;
    /**
     * playAnimators, circleViews and playSubscription grow together in createPlayCircles and are
     * stopped together in hidePulseCircles. An empty playAnimators is the signal to build the
     * circles.
     */
    private ArrayList<ValueAnimator> playAnimators = new ArrayList<>();
    private ArrayList<Subscription> playSubscription = new ArrayList<>();
    /**
     * Loaded in turnOnPauseAnimations before any circle is built, because prepareBlinkCircles
     * takes this list.
     */
    private ArrayList<Drawable> drawables;
    /**
     * Rebuilt on each onResume by prepareAlphaAnimators. turnOnTopAnimations uses
     * topAlphaAnimation without a null check, so it has to exist before the first hint cycle
     * starts.
     */
    private AlphaAnimation topAlphaAnimation;
    private AlphaAnimation bottomAlphaAnimation;
    /**
     * True while the pulse circles are on and the pause logo is showing. Away from the centre it
     * is set to isVibeOn(), so that state can be restored on return.
     */
    private boolean isPauseActive = false;
    private ArrayList<View> circleViews = new ArrayList<>();
    /**
     * Holds only the most recently posted delayed task and is overwritten by each new post.
     */
    private Runnable runnable;
    /**
     * Height of the screen in pixels. Half of it is both the top/bottom split and the divisor for
     * the gradient distance in onMove.
     */
    private int screenHeight;
    /**
     * Mirrors isPauseActive: set in turnOnCirclesAnimatorsWithSettingsUpdate, cleared in
     * turnOffCirclesAnimatorsWithSettingsUpdate, and exposed through isVibrationState.
     */
    private boolean vibrationState = false;
    /**
     * Emits true when a menu selection starts playback and false when one stops it. A PublishRelay
     * delivers only to current subscribers and never terminates.
     */
    private PublishRelay<Boolean> playEvent = PublishRelay.create();
    private RootFragment rootFragment;
    /**
     * The dock item chosen last in onMenuItemSelected. A second selection of dock 1 toggles
     * playback instead of starting it.
     */
    private int currentDockPoint;
    private FavouriteListFragment favouriteListFragment;
    /**
     * True from onResume to onPause. Both refreshHintText variants do nothing while it is false.
     */
    private boolean isActivityVisible;

    @Override
    protected int getFragmentContainer() {
        // showMenuItemFragment also replaces the RootFragment into this container.
        return R.id.fragment_container;
    }

    @Override
    protected int onActivityContentView() {
        return R.layout.activity_mystery_main;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Once the Google API client connects, a location request is created through
        // LocationRequestHelper.
        LocationRequestHelper.createLocationRequest(this, googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 199 re-runs setPermissionOnStart and skips super. Every other result goes
        // to the base class and turns auto-disconnect back on.
        if (requestCode == 199) {
            setPermissionOnStart();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            setAutoDisconnect(true);
        }
    }

    @Override
    protected void onResumeFragments() {

        // The favourites list is resumed only when the menu is docked at the top and not in
        // reorder mode, and its list animations stay off while the pulses are active.
        if (menuItem.getDockItem() == 1 && !favouriteListFragment.isReorderMode()) {
            favouriteListFragment.registerReceiver();

            if (!isPauseActive) {
                favouriteListFragment.turnOnAnimations();
            }
        }
        super.onResumeFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // favouriteListFragment has to exist before initMenu, because the drag callbacks and
        // onResumeFragments dereference it. initMoveAnimations fills screenHeight, which onMove
        // needs.
        setAutoDisconnect(true);
        favouriteListFragment = FavouriteListFragment.newInstance();
        initMoveAnimations();
        initMenu();
        // This registration is paired with the unregisterReceiver call in onDestroy.
        initBroadcastReceiver();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Override
    public void onBackPressed() {
         // Back presses are handled in priority order: leave reorder mode, pop the back stack when
         // it holds more than one entry, or, away from the centre, close an open preview or return
         // to the centre. At the centre with nothing else pending, the press is consumed and
         // nothing happens.
         final List<Fragment> fragments = getSupportFragmentManager().getFragments();

         if(favouriteListFragment.isReorderMode()){
             favouriteListFragment.onReorderClick();
         } else if (fragments != null && getSupportFragmentManager().getBackStackEntryCount() > 1) {
             super.onBackPressed();
         } else if (isNotOnCenterMenu()) {

             // From the top dock, back returns the menu straight to the centre.
             if (menuItem.getDockItem() == 1)
                 moveMenuToPointWithoutDrag(0);

             else if (rootFragment != null) {
                 Timber.d("BACK_STACK child count %s", rootFragment.getCurrentFragment() != null);
                 Timber.d("BACK_STACK child count %s", rootFragment.getCurrentFragment() instanceof VelvaRenFragment);
                 Timber.d("BACK_STACK child count %s", rootFragment.getCurrentFragment().toString());


                 // When the current child of the RootFragment has an open preview, the first press
                 // only closes it, and a later press moves the menu back to the centre.
                 if (rootFragment.getCurrentFragment() instanceof VelvaRenFragment && ((VelvaRenFragment) rootFragment.getCurrentFragment()).isPreviewOpen()) {
                     ((VelvaRenFragment) rootFragment.getCurrentFragment()).closePreview();
                 } else if (rootFragment.getCurrentFragment() instanceof LibraryFragment && ((LibraryFragment) rootFragment.getCurrentFragment()).isPreviewOpen()) {
                     ((LibraryFragment) rootFragment.getCurrentFragment()).closePreview();
                 } else
                     moveMenuToPointWithoutDrag(0);
             }

         }
    }

    private boolean isNotOnCenterMenu() {
        // Returns false when menuItem is null. Otherwise it is true for dock 1 or 2.
        return menuItem != null && menuItem.getDockItem() != 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityVisible = true;
        menuItem.moveToPointInAnimation(menuItem);

        // After a long time in the background without a connection, the screen hands over to
        // ConnectingActivity with a cleared back stack. A launch carrying action extra 2 stays
        // here.
        if (wasLongTimeInBackground() && !isCrescendoConnected()) {
            if (getIntent().getIntExtra("intent.main.screen.action", 0) != 2) {
                showActivityWithClearBackStack(ConnectingActivity.class, 3, 0);
            }
        } else {
            // Action extra 2 counts as the intro already shown, so the connected refresh replaces
            // the delayed intro.
            if (getIntent().getIntExtra("intent.main.screen.action", 0) == 2) {
                animationWasShow = true;
            }

            if (animationWasShow) {
                refreshHintText(isCrescendoConnected());
            } else {
                showMainMenu();
            }
            // prepareAlphaAnimators must run before turnOnTopAnimations, which reads
            // topAlphaAnimation. The play state restored here only applies when the menu sits at
            // the centre.
            preparePlayAndPauseAnimations();
            prepareAlphaAnimators();
            turnOnTopAnimations();
        }
    }

    @Override
    public void onPause() {
        isActivityVisible = false;
        handler.removeCallbacksAndMessages(null);
        // Stops the hint cycle and the pulses so that no animation runs in the background.
        // onResume rebuilds both.
        clearHintAnimations();
        startCountTimeInBackground();
        hidePulseCircles();
        super.onPause();

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initMenu() {
        // The slaves are attached before the callback, so callbacks can already assume the slaves
        // are set.
        menuItem.setDragSlaves(menuSlaveViews);
        setMenuCallback();
    }

    public void updateFavList() {
        if (favouriteListFragment != null) {
            // Refreshes the list and drops the old RecyclerView, and does nothing when the
            // fragment reference is null.
            favouriteListFragment.updateFavouriteList(false);
            favouriteListFragment.removeOldRecycleview();
        }
    }

    public void removeFavouriteFragment() {
        if (favouriteListFragment != null) {
            // After removal, a new unattached instance is kept so that later calls still have a
            // fragment object to use.
            getSupportFragmentManager().beginTransaction().remove(favouriteListFragment).commit();
            favouriteListFragment = new FavouriteListFragment();
        }
    }

    public void removeRootFragment() {
        if (rootFragment != null)
            getSupportFragmentManager().beginTransaction().remove(rootFragment).commit();
    }

    /**
     * Moves without a drag: 0 goes to the centre, 1 goes to the top and hides the bottom slave,
     * and 2 goes to the bottom and hides the top slave. Any other value does nothing. A direct
     * dock point also stops moveMenuItemToPoint from moving the slaves.
     */
    public void moveMenuToPointWithoutDrag(int dockPoint) {
        switch (dockPoint) {
            case 0:
                menuItem.setDirectDockPoint(menuItem.getDockCenterPoint());
                break;
            case 1:
                menuItemBottom.setVisibility(View.INVISIBLE);
                menuItem.setDirectDockPoint(menuItem.getDockTopPoint());
                break;
            case 2:
                menuItemTop.setVisibility(View.INVISIBLE);
                menuItem.setDirectDockPoint(menuItem.getDockBottomPoint());
                break;
        }
    }

    public boolean isMenuItemDock(int item) {
        return menuItem.getDockItem() == item;
    }

    private void initMoveAnimations() {
        // Real display metrics are filled here for the intro circle paths. screenHeight comes from
        // DistanceHelper.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = DistanceHelper.screenHeight(getWindowManager());
    }

    private void preparePlayAndPauseAnimations() {
        // Only at the centre and when connected, the state saved in isPauseActive is re-applied.
        // This resends the settings whichever way it goes.
        if (isCrescendoConnected() && menuItem.getDockItem() == 0) {
            if (isPauseActive)
                turnOnCirclesAnimatorsWithSettingsUpdate();
            else
                turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
        }
    }

    public boolean isVibrationState() {
        return vibrationState;
    }

    private void setMenuCallback() {
        menuItem.setCallback(getDragImageCallback());
    }

    private DragImageCallback getDragImageCallback() {
        // A single callback instance is attached in setMenuCallback. Its moveToCenter field keeps
        // state across onMove calls.
        return new DragImageCallback() {

            boolean moveToCenter;

            @Override
            public void onMenuReady() {
                // For a launch with action extra 2, once the menu is ready the top slave fades in
                // after a 1000 delay and the menu moves to the bottom dock.
                if (getIntent().getIntExtra("intent.main.screen.action", 0) == 2) {
                    AnimationHelper.showViewWithAnimation(menuItemTop, 500, 1000);
                    moveMenuToPointWithoutDrag(2);
                }
            }

            @Override
            public void onMenuItemAutoMove(int dockPoint) {
                // An automatic move to one dock reveals the slave for the opposite dock.
                if (dockPoint == 2)
                    AnimationHelper.showViewWithAnimation(menuItemTop, 500, 1000);
                else if (dockPoint == 1)
                    AnimationHelper.showViewWithAnimation(menuItemBottom, 500, 1000);
            }

            @Override
            public void onMenuItemUnselected(int dockPoint) {
                // Only dock 2 reaches here. Because dockPoint == 1 is false,
                // changeCenterMenuItemVisibility(false, false) fades out velvaRenContent.
                if (dockPoint == 2) {
                    changeCenterMenuItemVisibility(false, dockPoint == 1);
                }
            }

            @Override
            public void onMenuItemScaled() {
            }

            @Override
            public void onMenuTouch() {
            }

            @Override
            public void onMenuItemSelected(int dockItem, Point point) {
                if (dockItem == 1)
                    sendAnalyticsViewed("Vibes Screen");
                else if (dockItem == 2)
                    sendAnalyticsViewed("Store Screen");

                if (dockItem == 2) {
                    // For dock 2 this works out to changeCenterMenuItemVisibility(true, true),
                    // which takes the show branch, where topItem is ignored.
                    changeCenterMenuItemVisibility(dockItem != 0, dockItem == 2);
                }

                // Selecting dock 1 again while already docked there toggles playback. When
                // disconnected, it opens ConnectingActivity instead.
                if (menuItem.getDockItem() == 1 && currentDockPoint == dockItem) {
                    if (isCrescendoConnected()) {

                        if (!isVibeOn()) {
                            favouriteListFragment.startPreview();
                            turnOnCirclesAnimatorsWithSettingsUpdate();
                            playEvent.call(true);
                        } else {
                            favouriteListFragment.stopPreview();
                            turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
                            playEvent.call(false);
                        }
                        Timber.d("MENU_STATE is active %s", isVibeOn());
                        // isVibeOn() is read after the toggle, so the top slave is given the new
                        // play state.
                        menuItemTop.setDockPoint(point, isCrescendoConnected(), !isVibeOn());
                        menuItemTop.setSlaveScale(0.2f);

                    } else {
                        showActivity(ConnectingActivity.class, 1, 0);
                    }
                } else {
                    // A first selection of a dock records it and sets playback from the dock: 1
                    // starts and 2 stops. Nothing happens while disconnected.
                    currentDockPoint = dockItem;
                    if (isCrescendoConnected()) {
                        if (dockItem == 1) {
                            favouriteListFragment.startPreview();
                            turnOnCirclesAnimatorsWithSettingsUpdate();
                            playEvent.call(true);
                            menuItemTop.setDockPoint(point, isCrescendoConnected(),false);
                        } else if (dockItem == 2) {
                            favouriteListFragment.stopPreview();
                            turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
                            playEvent.call(false);
                            menuItemTop.setDockPoint(point, isCrescendoConnected(),true);
                        }
                    }
                }
            }

            @Override
            public void onDockPointChanged(int dockItem, Point point) {
                // Arriving at the centre logs the Home view and syncs the pulses with isVibeOn().
                // Leaving the centre saves that state in isPauseActive.
                if (menuItem != null && menuItem.getDockItem() == 0) {

                    sendAnalyticsViewed("Home Screen");

                    if (isVibeOn())
                        turnOnCirclesAnimatorsWithSettingsUpdate();
                    else
                        turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());

                } else {
                    isPauseActive = isVibeOn();
                }
                if (menuItem != null && menuItemBottom != null) {

                    // Both slaves get the new dock point, and the top one shrinks to 0.2 scale.
                    menuItemTop.setDockPoint(point, isCrescendoConnected(),!isVibeOn());
                    menuItemBottom.setDockPoint(point, isCrescendoConnected());
                    menuItemTop.setSlaveScale(0.2f);
                }
                // The phone vibration runs only on arrival at dock 1 or 2.
                if (menuItem != null && (dockItem == 1 || dockItem == 2))
                    runPhoneVibe(400);
                // At the centre the RootFragment is removed and the centre menu views are
                // restored.
                if (menuItem.getDockItem() == 0) {
                    removeRootFragment();
                    hideShowMenuForBottom(true);
                }

            }

            @Override
            public void onMove(int x, int y, boolean autoMove) {

                // While docked at the top, y going positive hides the favourites list and y going
                // negative shows it again. moveToCenter makes each change fire once per sign
                // change, not once per move event.
                if (menuItem.getDockItem() == 1 && y > 0 && !moveToCenter) {
                    changeCenterMenuItemVisibility(false, menuItem.getDockItem() == 1);
                    moveToCenter = !moveToCenter;
                } else if (menuItem.getDockItem() == 1 && y < 0 && moveToCenter) {
                    moveToCenter = !moveToCenter;
                    changeCenterMenuItemVisibility(true, menuItem.getDockItem() == 1);
                }

                if (topGradient != null && bottomGradient != null && menuItem != null) {
                    // The split is raised by 80 dp. For example, at density 3 this is 240 px, so
                    // with screenHeight 1920 the top menu is active while y < 720.
                    final int distance = 80;
                    hidePulseCircles();
                    clearHintAnimations();
                    // For example, with screenHeight 1920, centreY 960 and y 480, the distance is
                    // 480 / 960 = 0.5, so alpha is 0.5. The further the item is dragged from the
                    // centre, the less opaque the gradient becomes.
                    float alpha = 1.0f - getYDistance(menuItem.getCenterY(), y);
                    boolean topMenuActive = y + DimensionsHelper.convertDpToPixel(distance, MysteryMainActivity.this) < screenHeight / 2;

                    updateGradientBg(topMenuActive, alpha);
                    moveMenuItemToPoint(topMenuActive, y, x, alpha);

                }

                // During a drag while disconnected, both play logos stay hidden.
                if (!isCrescendoConnected()) {
                    pauseLogo.setVisibility(View.GONE);
                    playLogo.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScale(float scale) {
                // Slave scaling follows a pinch only away from dock 1 and only for scales below
                // 0.45.
                if (menuItem != null && menuItemBottom != null && menuItem.getDockItem() != 1 && scale < 0.45) {
                    menuItemTop.setSlaveScale(scale);
                    menuItemBottom.setSlaveScale(scale);
                }
            }

            @Override
            public void onRotation(float angle) {

            }

            @Override
            public void onStartBackAnimation() {
            }

            @Override
            public void onImageClick() {
                // Tapping the item while disconnected opens ConnectingActivity. When connected, it
                // toggles the pulses on isPauseActive and logs which button was tapped.
                if (!isCrescendoConnected())
                    showActivityWithClearBackStack(ConnectingActivity.class, 1, 0);
                else if (isPauseActive && isCrescendoConnected()) {
                    turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
                    sendAnalytics("Pause clicked");
                } else if (!isPauseActive && isCrescendoConnected()) {
                    turnOnCirclesAnimatorsWithSettingsUpdate();
                    sendAnalytics("Play clicked");
                }
            }

            @Override
            public void onStartAnimation(int animationId) {
                // Only at the centre, this either refreshes the disconnected hint or restarts the
                // pulses, then starts a new top hint cycle.
                if (menuItem.getDockItem() == 0) {
                    if (!isCrescendoConnected()) {
                        refreshHintText(false);
                    } else if (isPauseActive && isCrescendoConnected()) {
                        showPulseCircles();
                    }
                    turnOnTopAnimations();
                }
            }

        };
    }

    private void sendAnalyticsViewed(String action) {
        // Each screen view is reported under the "Viewed" category.
        getAnalytics().sendBothEventsScreen("Viewed", action);

    }

    private void sendAnalytics(String action) {
        getAnalytics().sendBothEvents("Clicked", action);
    }

    /**
     * The show branch ignores topItem and relies on the dock item. The hide branch uses topItem to
     * choose which container fades out over 500, and then raises the play logos.
     */
    private void changeCenterMenuItemVisibility(final boolean showMenuItem, boolean topItem) {
        if (showMenuItem) {
            bringMenuItemToFront();
            showHideMenuItem(true);
        } else {
            if (topItem)
                AnimationHelper.hideViewWithAnimation(favouriteListContent, 500, 0);
            else
                AnimationHelper.hideViewWithAnimation(velvaRenContent, 500, 0);

            pauseLogo.bringToFront();
            playLogo.bringToFront();
        }
    }

    public int menuItemSelected() {
        return menuItem.getDockItem();
    }

    private float getYDistance(int centerY, int menuY) {
        // The square root of the squared difference is just the absolute distance. Note that
        // screenHeight / 2 is integer division before the float divide.
        return (float) Math.sqrt(Math.pow(centerY - menuY, 2)) / (screenHeight / 2);
    }

    public void showMainMenu() {
        // When connected the menu appears after a delay. Otherwise the disconnected hint is shown
        // at once.
        if (isCrescendoConnected())
            showMenuAfterDelay();
        else {
            refreshHintText(false);
            menuItem.showDisconnectedViews();
        }
    }

    public void showMainMenuForBottom() {
        // Same as showMainMenu, but for the bottom-dock flow, so it goes through refreshHintText2.
        if (isCrescendoConnected())
            showMenuBottomAfterDelay();
        else {
            refreshHintText2(false);
            menuItem.showDisconnectedViews();
        }
    }

    private void showMenuAfterDelay() {
        // The intro circle paths play only before the first intro has finished.
        if (!animationWasShow)
            createMoveCirclesAnimation();

        if (handler == null) handler = new Handler();
        final int delay = 800;
        // After 800, the pulses are set up when centred and either active or on the first intro.
        // displayPauseAnimations waits a further 500, so the pulses start about 1300 after this
        // call.
        handler.postDelayed(() -> {

            if (menuItem.getDockItem() == 0 && (isPauseActive || !animationWasShow))
                displayPauseAnimations();

            animationWasShow = true;
            menuItem.showAllViews();
            menuItem.addColors();
            if (circle != null) {
                // Fades out the intro circle over 1000 once the menu is showing.
                circle.animate().alpha(0).setDuration(1000);
            }
            refreshHintText(true);
        }, delay);

    }

    private void showMenuBottomAfterDelay() {
        // Same timing as showMenuAfterDelay. The only difference is that the final refresh uses
        // refreshHintText2.
        if (!animationWasShow)
            createMoveCirclesAnimation();


        if (handler == null) handler = new Handler();
        final int delay = 800;
        handler.postDelayed(() -> {

            if (menuItem.getDockItem() == 0 && (isPauseActive || !animationWasShow))
                displayPauseAnimations();

            animationWasShow = true;
            menuItem.showAllViews();
            menuItem.addColors();
            if (circle != null) {
                circle.animate().alpha(0).setDuration(1000);
            }
            refreshHintText2(true);
        }, delay);

    }

    private void refreshHintText(boolean connected) {

        // Skipped while the activity is not visible, so broadcasts received in the background
        // change nothing.
        if (isActivityVisible) {

            if (connected) {

                menuItem.showAllViews();
                menuItem.addColors();
                hintText.setAlpha(0);
                centerImage.setVisibility(View.GONE);

                // Away from the centre both logos are hidden. At the centre, only the logo that
                // matches isPauseActive is made visible.
                if (menuItem.getDockItem() != 0) {
                    pauseLogo.setVisibility(View.GONE);
                    playLogo.setVisibility(View.GONE);
                } else if (isPauseActive) {
                    pauseLogo.setVisibility(View.VISIBLE);
                } else {
                    playLogo.setVisibility(View.VISIBLE);
                }
            } else {
                // Acts only when centerImage is not already visible, so repeated disconnect
                // broadcasts apply the disconnected look once.
                if (centerImage.getVisibility() != View.VISIBLE) {
                    hintText.setAlpha(1);
                    centerImage.setVisibility(View.VISIBLE);
                    centerImage.animate().alpha(1).setDuration(500);
                    menuItem.removeColors();
                    menuItem.showDisconnectedViews();
                    pauseLogo.setVisibility(View.GONE);
                    playLogo.setVisibility(View.GONE);
                    // This call stops the pulses. turnOffCirclesAnimatorsWithSettingsUpdate
                    // changes the logos and settings only when it is passed true.
                    turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
                }
            }
        }
    }

    private void refreshHintText2(boolean connected) {


        if (isActivityVisible) {

            if (connected) {

                menuItem.showAllViews();
                menuItem.addColors();
                hintText.setAlpha(0);
                centerImage.setVisibility(View.GONE);

                // Unlike refreshHintText, this connected branch only hides a logo: the pause logo
                // when the vibe is on, otherwise the play logo.
                if (isVibeOn()) {
                    pauseLogo.setVisibility(View.GONE);

                } else {
                    playLogo.setVisibility(View.GONE);
                }
            } else {
                if (centerImage.getVisibility() != View.VISIBLE) {
                    hintText.setAlpha(1);
                    centerImage.setVisibility(View.VISIBLE);
                    centerImage.animate().alpha(1).setDuration(500);
                    menuItem.removeColors();
                    menuItem.showDisconnectedViews();
                    pauseLogo.setVisibility(View.GONE);
                    playLogo.setVisibility(View.GONE);
                    turnOffCirclesAnimatorsWithSettingsUpdate(isCrescendoConnected());
                }
            }

        }

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A discovered-services broadcast turns on the connected look. Disconnect and
            // connect-failure broadcasts turn on the disconnected look.
            if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_SERVICES_DISCOVERED")) {
                refreshHintText(true);
            } else if (intent.getAction().equalsIgnoreCase(".ble.action.BLE_DISCONNECTED") || intent.getAction().equalsIgnoreCase(".ble.action.BLE_CONNECT_FAIL")) {
                refreshHintText(false);
            }
        }
    };

    private void initBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".ble.action.BLE_DISCONNECTED");
        intentFilter.addAction(".ble.action.BLE_CONNECT_FAIL");
        intentFilter.addAction(".ble.action.BLE_SERVICES_DISCOVERED");
        // BLE_NOTIFY passes the filter but matches no branch in onReceive, so it is ignored.
        intentFilter.addAction(".ble.action.BLE_NOTIFY");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver. The filter is
        // copied into a new IntentFilter before registration.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter(intentFilter), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void displayUpdatePop() {
        // The flag is set on the application before the popup shows, so the popup appears at most
        // once for that application instance. Auto-disconnect stays off until the popup is
        // cancelled.
        if (updateMessageShouldDisplayed()) {
            ((BradeVikApplication) getApplicationContext()).setUpdatePopupDisplayed(true);
            setAutoDisconnect(false);
            showUpdatePopup();
        }
    }

    private void showUpdatePopup() {
        MessageHelper.showDefaultPopup(this,
                getString(R.string.firmware_update_main_menu_title),
                getString(R.string.firmware_update_main_menu_subtitle),
                getString(R.string.firmware_update_main_menu_confirm),
                getString(android.R.string.cancel),
                new MessageCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming leads to a second popup instead of starting the update
                        // directly.
                        showUpdateConfirmation();
                    }

                    @Override
                    public void onCancel() {
                        setAutoDisconnect(true);
                    }
                });
    }

    private void showUpdateConfirmation() {
        // updateSettings(false, 1, 0) is sent before the confirmation is asked. Cancel sends
        // updateSettings(true, 1, 0) back.
        updateSettings(false, 1, 0);
        MessageHelper.showDefaultPopup(this,
                getString(R.string.settings_your_software_update),
                getString(R.string.settings_popup_update_message),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                new MessageCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming opens SettingsActivity for a result with code 4.
                        showActivityForResultWithExtraData(SettingsActivity.class, 4);
                    }

                    @Override
                    public void onCancel() {
                        updateSettings(true, 1, 0);
                        setAutoDisconnect(true);
                    }
                });
    }

    private void createMoveCirclesAnimation() {
        final ObjectAnimator rightAnimator = prepareRightCircleAnimation();
        final ObjectAnimator leftAnimator = prepareLeftCircleAnimation();
        final AnimatorSet set = new AnimatorSet();
        // Both 1200 circle paths run in parallel. When the set ends, every listener is removed
        // from both animators and the set.
        set.playTogether(leftAnimator, rightAnimator);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rightAnimator.removeAllListeners();
                rightAnimator.removeAllUpdateListeners();
                leftAnimator.removeAllListeners();
                leftAnimator.removeAllUpdateListeners();
                animation.removeAllListeners();
                animation.end();
                animation.cancel();
                set.removeAllListeners();
            }
        });
    }

    private ObjectAnimator prepareLeftCircleAnimation() {
        // create path for circle
        final int offset = 80;
        // The end point is the screen centre shifted left by 80 dp and up by 83 dp. For example,
        // at 1080x1920 and density 3 that is x = 540 - 240 = 300 and y = 960 - 249 = 711.
        final ObjectAnimator objectAnimator = DragAnimationHelper.prepareCubicPathAnimation(circle, -210, 50, -50, 260, (metrics.widthPixels / 2) - DimensionsHelper.convertDpToPixel(offset, this), (metrics.heightPixels / 2) - DimensionsHelper.convertDpToPixel(83, this), 1200, this, new DecelerateInterpolator());
        return objectAnimator;
    }

    private ObjectAnimator prepareRightCircleAnimation() {
        // create path for circle
        final int offset = 80;
        final ObjectAnimator objectAnimator = DragAnimationHelper.prepareCubicPathAnimation(rightCircles, 370, 400, 270, 300, (metrics.widthPixels / 2) - DimensionsHelper.convertDpToPixel(offset, this), (metrics.heightPixels / 2) - DimensionsHelper.convertDpToPixel(83, this), 1200, this, new DecelerateInterpolator());
        // The right circles start partly transparent at 0.6 alpha.
        rightCircles.setAlpha(0.6f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rightCircles != null)
                    rightCircles.animate().alpha(0).setDuration(0);
                animation.removeAllListeners();
                animation.end();
                animation.cancel();
            }
        });
        return objectAnimator;
    }

    private void turnOnTopAnimations() {
        // topPath turns from -15 to 15 degrees over 3600. The text fades in over 1500, and a post
        // at 1500 fades it out over 1700, so it is gone by about 3200, which matches the alpha
        // duration of 3600 - 400.
        topPath.setRotation(-15);
        dragUpAnimations = prepareTopDragAnimation();
        dragUpText.setAlpha(0);
        dragUpText.setVisibility(View.VISIBLE);
        topPath.animate().rotation(15).setDuration(3600);
        dragUpText.animate().alpha(1).setDuration(1500);
        topAlphaAnimation.setDuration(3600 - 400);
        topPath.setAnimation(topAlphaAnimation);
        dragUpAnimations.start();
        topAlphaAnimation.start();
        prepareTopCircleAnimation();
    }

    private void prepareAlphaAnimators() {
        // Both alpha animations come from the same helper and are re-created on each onResume.
        topAlphaAnimation = DragAnimationHelper.createAlphaAnimation(topPath);
        bottomAlphaAnimation = DragAnimationHelper.createAlphaAnimation(bottomPath);
    }

    private void turnOnBottomAnimations() {
        // Null-checked because this is reached from the end callback of the top animator, which
        // may fire after the view state has changed.
        if (bottomPath != null && dragDownText != null && bottomAlphaAnimation != null) {
            bottomPath.setRotation(175);
            dragDownAnimations = prepareDownDragAnimation();
            dragDownText.setAlpha(0);
            dragDownText.setVisibility(View.VISIBLE);
            // This mirrors the top hint: 175 to 200 degrees over 3600, with the text faded out by
            // the post 1500 after the start.
            bottomPath.animate().rotation(200).setDuration(3600);
            dragDownText.animate().alpha(1).setDuration(1500);
            bottomAlphaAnimation.setDuration(3600 - 400);
            bottomPath.setAnimation(bottomAlphaAnimation);
            dragDownAnimations.start();
            bottomAlphaAnimation.start();
            prepareBottomCircleAnimation();
        }
    }

    private void prepareTopCircleAnimation() {
        if (handler == null) handler = new Handler();
        // The text fade-out is posted through the shared handler, so onPause drops it along with
        // everything else.
        runnable = () -> {
            if (dragUpText != null)
                dragUpText.animate().alpha(0).setDuration(1700);
        };
        handler.postDelayed(runnable, 1500);
    }

    private void prepareBottomCircleAnimation() {
        if (handler == null) handler = new Handler();
        runnable = () -> {
            if (dragDownText != null)
                dragDownText.animate().alpha(0).setDuration(1700);
        };
        handler.postDelayed(runnable, 1500);
    }

    private ObjectAnimator prepareTopDragAnimation() {
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        // The last coordinate pair works out to (half width, 20 dp), since size.y - (size.y - d)
        // is d. The first two pairs sit 60 dp above the centre, and the second is also 65 dp to
        // the left.
        final ObjectAnimator objectAnimator = DragAnimationHelper.prepareCubicPathForDragAnimation(topPath, size.x / 2, (size.y / 2) - DimensionsHelper.convertDpToPixel(60, this), (size.x / 2) - DimensionsHelper.convertDpToPixel(65, this), (size.y / 2) - DimensionsHelper.convertDpToPixel(60, this), size.x / 2, size.y - (size.y - DimensionsHelper.convertDpToPixel(20, this)), 3600, MysteryMainActivity.this, new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                topPath.setVisibility(View.VISIBLE);
                dragUpText.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeAllListeners();
                animation.end();
                animation.cancel();
                // The end of the top hint starts the bottom hint, and the end of the bottom hint
                // starts the top one again, so the hints alternate until cancelled.
                turnOnBottomAnimations();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Clearing the listeners on cancel keeps the following end notification from
                // chaining into the bottom hint. Without it, cancelling from clearHintAnimations
                // would restart the cycle.
                animation.removeAllListeners();
            }
        });
        return objectAnimator;
    }

    private ObjectAnimator prepareDownDragAnimation() {
        final Point size = DistanceHelper.displaySize(getWindowManager());
        final int circleStartAnimationDownPath = 60;
        final int offset = 50;
        // The points are the screen centre, the centre shifted 50 dp right and 50 dp down, and
        // half width at 60 dp above the bottom edge. All paths last 3600 with linear timing.
        final ObjectAnimator objectAnimator = DragAnimationHelper.prepareCubicPathForDragAnimation(
                bottomPath, size.x / 2, size.y / 2, (size.x / 2) + DimensionsHelper.convertDpToPixel(offset, this),
                (size.y / 2) + DimensionsHelper.convertDpToPixel(offset, this),
                size.x / 2, size.y - DimensionsHelper.convertDpToPixel(circleStartAnimationDownPath, this),
                3600, MysteryMainActivity.this, new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomPath.setVisibility(View.VISIBLE);
                dragDownText.setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Loops back into the top hint. This animator's cancel listener likewise removes
                // listeners, so a cancel does not restart the loop.
                turnOnTopAnimations();
                animation.removeAllListeners();
                animation.end();
                animation.cancel();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                animation.removeAllListeners();
            }
        });
        return objectAnimator;
    }

    private void clearHintAnimations() {
        // Cancels all four hint animations first, so that no end callback restarts the cycle, then
        // clears and hides the hint views. Each step is null-guarded so this works before the
        // hints were ever built.
        if (topAlphaAnimation != null)
            topAlphaAnimation.cancel();

        if (bottomAlphaAnimation != null)
            bottomAlphaAnimation.cancel();

        if (dragDownAnimations != null)
            dragDownAnimations.cancel();

        if (dragUpAnimations != null)
            dragUpAnimations.cancel();

        if (dragDownText != null) {
            dragDownText.clearAnimation();
            dragDownText.setVisibility(View.GONE);
        }

        if (dragUpText != null) {
            dragUpText.clearAnimation();
            dragUpText.setVisibility(View.GONE);
        }

        if (topPath != null) {
            topPath.clearAnimation();
            topPath.setVisibility(View.GONE);
        }

        if (bottomPath != null) {
            bottomPath.clearAnimation();
            bottomPath.setVisibility(View.GONE);
        }
    }

    private void showHideMenuItem(boolean show) {
        // Only the show case does anything: dock 1 shows the favourites fragment and dock 2 shows
        // the RootFragment. Other docks are ignored.
        if (show) {
            if (menuItem.getDockItem() == 1) {
                showMenuItemFragment(favouriteListFragment);
            } else if (menuItem.getDockItem() == 2) {
                showMenuItemFragment(rootFragment);
            }
        }
    }

    private void showMenuItemFragment(Fragment fragment) {

        if (fragment instanceof FavouriteListFragment) {
            // The fragment is shown and its receiver registered before the list refresh. The
            // preview runs when disconnected or when the vibe is on, and is stopped otherwise.
            showFavFragmentWithAnimations(500);
            showFragment(favouriteListFragment, FavouriteListFragment.TAG, R.id.child_fragment_container_fav);
            favouriteListFragment.registerReceiver();
            favouriteListFragment.updateFavouriteList(false);
            if (!isCrescendoConnected()) {
                favouriteListFragment.startPreview();
            } else if (isVibeOn()) {
                favouriteListFragment.startPreview();
            } else {
                favouriteListFragment.stopPreview();
            }

        } else {

            AnimationHelper.showViewWithAnimation(velvaRenContent, 800, 0);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // An existing RootFragment found by tag is reused, so the activity never holds two.
            // commitAllowingStateLoss lets this transaction commit even after the state has been
            // saved.
            if (getSupportFragmentManager().findFragmentByTag(RootFragment.TAG) != null)
                transaction.replace(getFragmentContainer(), getSupportFragmentManager().findFragmentByTag(RootFragment.TAG), RootFragment.TAG);
            else {
                rootFragment = new RootFragment();
                transaction.replace(getFragmentContainer(), rootFragment, RootFragment.TAG);
            }
            transaction.commitAllowingStateLoss();

            // Hides the centre menu views and then redraws the bottom-dock state.
            hideShowMenuForBottom(false);
            showMainMenuForBottom();
        }

    }

    private void hideShowMenuForBottom(boolean show) {

        if (show) {
            menuItem.setVisibility(View.VISIBLE);
            menuItemTop.setVisibility(View.VISIBLE);
            playTitle.setVisibility(View.VISIBLE);
            vibesTitle.setVisibility(View.VISIBLE);

            // When showing, a play logo appears only when connected, and which one depends on
            // isPauseActive. Hiding always hides both logos.
            if (isCrescendoConnected()) {
                if (isPauseActive)
                    pauseLogo.setVisibility(View.VISIBLE);
                else
                    playLogo.setVisibility(View.VISIBLE);
            }

        } else {

            menuItem.setVisibility(View.GONE);
            menuItemTop.setVisibility(View.GONE);
            playTitle.setVisibility(View.GONE);
            vibesTitle.setVisibility(View.GONE);
            pauseLogo.setVisibility(View.GONE);
            playLogo.setVisibility(View.GONE);

        }

    }

    public void bringMenuItemToFront() {
        // Each bringToFront puts its view on top, so the final order from bottom to top is: the
        // matching container, the slaves, menuItem, then the slave for the opposite dock.
        if (menuItem.getDockItem() == 1)
            favouriteListContent.bringToFront();
        else
            velvaRenContent.bringToFront();

        for (View view : menuSlaveViews) {
            view.bringToFront();
        }

        menuItem.bringToFront();

        if (menuItem.getDockItem() == 2)
            menuItemBottom.bringToFront();
        else
            menuItemTop.bringToFront();

    }

    public void bringMenuFragmentToFront() {
        velvaRenContent.bringToFront();

    }


    public void bringMenuTopFragmentToFront() {
        favouriteListContent.bringToFront();
    }

    private void displayPauseAnimations() {
        // turnOnPauseAnimations runs 500 after this call, through the shared handler.
        if (handler == null) handler = new Handler();
        runnable = this::turnOnPauseAnimations;
        handler.postDelayed(runnable, 500);
    }

    private void turnOnPauseAnimations() {

        // Builds six circles, indexes 0 to 5. Each call adds six more entries to circleViews,
        // playAnimators and playSubscription.
        drawables = DragAnimationHelper.initImages(this);
        for (int i = 0; i < 6; i++) {
            createPlayCircles(i);
        }
        pauseLogo.setVisibility(View.VISIBLE);
        // isPauseActive is set before turning on, and the six animators now exist. So when called
        // from there, the empty-list check fails and the recursion stops.
        isPauseActive = true;
        turnOnCirclesAnimatorsWithSettingsUpdate();
    }

    private void createPlayCircles(int number) {
        final int speed = 130;
        // Each circle is built from its index, the shared drawables and a speed of 130.
        // playSubscription is replaced by the list that the helper returns.
        final View view = DragAnimationHelper.prepareBlinkCircles(this, circlesContent, speed, drawables, number);
        circleViews.add(view);
        final ValueAnimator animator = DragAnimationHelper.prepareAnimatorForBlinkCircles(view, new AccelerateDecelerateInterpolator(), number);
        playAnimators.add(animator);
        playSubscription = DragAnimationHelper.createSubscriptions(animator, playSubscription, view);
    }

    private void turnOnCirclesAnimatorsWithSettingsUpdate() {

        // The service queue is cleared before the new settings are sent, for both on and off.
        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, MysteryMainActivity.this);
        updateSettings(true, 1, 0);
        vibrationState = true;
        pauseLogo.setVisibility(View.VISIBLE);
        playLogo.setVisibility(View.GONE);
        isPauseActive = true;
        // With no circles yet, turnOnPauseAnimations builds them and calls back into this method.
        // On that pass the list is non-empty, so showPulseCircles ends up running twice.
        if (playAnimators.size() == 0) {
            turnOnPauseAnimations();
        }
        showPulseCircles();
    }

    private void turnOffCirclesAnimatorsWithSettingsUpdate(boolean isCrescendoConnected) {

        ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, MysteryMainActivity.this);
        // Logos and settings change only when the caller passes true. The state flags and the
        // pulse shutdown apply either way.
        if (isCrescendoConnected) {
            pauseLogo.setVisibility(View.GONE);
            playLogo.setVisibility(View.VISIBLE);
            updateSettings(false, 1, 0);
        }
        vibrationState = false;
        isPauseActive = false;
        hidePulseCircles();
    }

    private void showPulseCircles() {
        // Restarts every stored animator and reveals each circle view. With no circles built yet,
        // nothing happens.
        for (ValueAnimator animator : playAnimators) {
            animator.start();
        }
        for (View view : circleViews) {
            view.setVisibility(View.VISIBLE);
        }

    }

    public void showBottomMenu() {
        // Restores the bottom slave, the pulses and the menu item, and re-enables dragging.
        // hideBottomMenu reverses each of these steps.
        menuItemBottom.setVisibility(View.VISIBLE);
        showPulseCircles();
        menuItem.setEnabled(true);
        menuItem.showAllViews();
    }

    public void hideBottomMenu() {
        menuItemBottom.setVisibility(View.GONE);
        hidePulseCircles();
        menuItem.setEnabled(false);
        menuItem.hideAllViews();
    }

    private void hidePulseCircles() {
        if (playAnimators != null)
            for (ValueAnimator animator : playAnimators) {
                animator.removeAllUpdateListeners();
                animator.removeUpdateListener(null);
                animator.end();
                animator.cancel();
            }

        if (circleViews != null && circleViews.size() > 0) {
            for (View view : circleViews) {
                view.removeCallbacks(null);
                view.clearAnimation();
                view.setVisibility(View.GONE);
            }
        }

        if (playSubscription != null && playSubscription.size() > 0) {
            for (Subscription subscription : playSubscription) {
                subscription.unsubscribe();
            }
        }
    }

    // Alpha goes to the top gradient while the top menu is active, otherwise to the bottom one
    private void updateGradientBg(boolean topMenuActive, float alpha) {

        // The other gradient keeps the alpha it last had.
        if (topMenuActive)
            topGradient.setAlpha(alpha);
        else
            bottomGradient.setAlpha(alpha);

    }

    private void moveMenuItemToPoint(boolean topMenuActive, int y, int x, float alpha) {
        // The slaves follow the finger only during a real drag. After moveMenuToPointWithoutDrag
        // sets a direct dock point, they stay put.
        if (menuItem.getDirectDockPoint() == null) {

            if (topMenuActive) {
                // The slave on the active side follows the pointer, and the other animates back to
                // its resting point.
                menuItemTop.setSlaveMove(x, y);
                menuItemBottom.backToPointWithAnimation();
            } else {
                menuItemBottom.setSlaveMove(x, y);
                menuItemTop.backToPointWithAnimation();
            }

        }

    }

    private boolean updateMessageShouldDisplayed() {

        // All four conditions must hold. For example, with firmware 5.2 and newest 5.3 the result
        // is true, while firmware 5.0 gives false whatever the newest version is.
        return !((BradeVikApplication) getApplicationContext()).isUpdatePopupDisplayed()
                && isCrescendoConnected() && getFirmwareVersion() >= 5.1f &&
                dataBase.getNewestFirmwareVersion() > getFirmwareVersion();
    }

    private void showFavFragmentWithAnimations(int duration) {

        // The container fades in over the given duration with no delay.
        AnimationHelper.showViewWithAnimation(favouriteListContent, duration, 0, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // List animations start only if the fragment is still attached and the menu
                // reports dock 1 when the fade-in ends.
                if (favouriteListFragment.isAdded() && menuItem.getDockItem() == 1) {
                    favouriteListFragment.turnOnAnimations();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Hands out the relay itself as an Observable. Subscribers see only events emitted after they
     * subscribe.
     */
    public Observable<Boolean> observePlay() {
        return playEvent;
    }

}
