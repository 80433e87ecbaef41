/*
 * Builds a vibe as a horizontal timeline of VibeSegment chips, plays it back as a live preview,
 * and hands the result to a save dialog. A segment taken from the device panel is inserted into
 * the adapter's list next to any equal run (compared with equals). updateSegments then recomputes
 * each chip's start, end and single flags. All position and timer maths maps the scroller's pixel
 * offset onto chip widths that the decorator records in values(). Play converts the list, from the
 * current chip onward, to bytes for LiveControlManager, while an Rx interval scrolls the timeline
 * in step with it. A small onboarding state machine is advanced by the device panel's callbacks
 * and hides the other controls while it runs.
 */
package com.bradevik.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.gms.common.ConnectionResult;
import com.bradevik.android.R;
import com.bradevik.android.ble.interfaces.LiveControlResultInterface;
import com.bradevik.android.ble.live.LiveControlManager;
import com.bradevik.android.ble.requests.ServiceRequestType;
import com.bradevik.android.ble.senders.ApplicationToServiceSender;
import com.bradevik.android.blurry.Blurry;
import com.bradevik.android.decorators.VibeDecorator;
import com.bradevik.android.helpers.DialogFactory;
import com.bradevik.android.helpers.DimensionHelper;
import com.bradevik.android.helpers.PositionUtils;
import com.bradevik.android.helpers.PrefsHelper;
import com.bradevik.android.helpers.SegmentHelper;
import com.bradevik.android.helpers.TimeUtils;
import com.bradevik.android.helpers.VibeCalculation;
import com.bradevik.android.helpers.VibeScroller;
import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.widget.AdvanceDialogListener;
import com.bradevik.android.helpers.widget.DevicePanel;
import com.bradevik.android.helpers.widget.MotorView;
import com.bradevik.android.helpers.widget.SaveDialog;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.renderers.RecycleViewRendererAdapter;
import com.bradevik.android.renderers.rendere.VibeRenderer;
import com.bradevik.android.renderers.rendere.VibeRendererBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Acts as the touch listener for the record button's hold-to-repeat and as the panel listener that
 * moves onboarding forward when the user changes a pattern or an intensity.
 */
public class CreateVibeActivity extends BaseActivity implements View.OnTouchListener, DevicePanel.DevicePanelListener {
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.vibes)
    RecyclerView vibes;
    @BindView(R.id.time_max)
    TextView timeMax;
    @BindView(R.id.max)
    TextView max;
    @BindView(R.id.devicePanel)
    DevicePanel deviceControler;
    @BindView(R.id.play_stop)
    ImageView play;
    @BindView(R.id.record_vibe)
    Button recordVibes;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.timeline_frame)
    View timelineFrame;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.blured_cover)
    ImageView cover;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.help)
    ImageButton helpButton;
    @BindView(R.id.onboardingHint)
    TextView onboardingHint;
    @BindView(R.id.circle_small)
    View circleSmall;
    @BindView(R.id.circle_medium)
    View circleMedium;
    @BindView(R.id.circle_big)
    View circleBig;

    /**
     * 500, used in two places: the repeat delay in milliseconds for a held record button, and the
     * step that time() rounds the timer value down to.
     */
    private static final int INTERVAL = 500;
    /**
     * Upper bound on the summed getTime() of all segments; hasRecordNotEnded allows more only
     * while the sum is strictly below it.
     */
    private static final long MAX_RECORD_TIME = 298001L;

    private VibeDecorator decorator;
    private LinearLayoutManager layoutManager;
    private RecycleViewRendererAdapter<VibeSegment> adapter;
    private PrefsHelper prefsHelper;
    /**
     * One handler is shared by the hint-circle hide task and the record repeat task; each removes
     * only its own runnable.
     */
    private Handler handler = new Handler();
    /**
     * Last pending hint-circle hide task, kept so that animateHintCircles can cancel it before
     * posting a new one.
     */
    private Runnable runnable;
    private boolean playPreview;
    private int segmentCenter = 0;
    /**
     * Last position for which the device panel was synced; the scroll listener touches the panel
     * only when the position differs from this.
     */
    private int previousPosition = 0;
    private VibeScroller scroller;
    /**
     * Subscription of the preview's scroll interval; null when no preview is scrolling.
     */
    Subscription livePreview;
    private SaveDialog dialog;
    private LiveControlManager liveControlManager;
    /**
     * Fractional pixel remainder carried from one preview tick to the next, so that whole-pixel
     * steps add up to the exact distance; reset to 0 before play and in cancelPreview.
     */
    double shift = 0;

    /**
     * Onboarding moves STEP_1 to STEP_2 on a pattern change, STEP_2 to STEP_3 on a further pattern
     * change, and ends at STEP_3 on an intensity change; NONE means onboarding is not showing.
     */
    private enum OnboardingState {
        STEP_1, STEP_2, STEP_3, NONE
    }

    private OnboardingState onboardingState = OnboardingState.NONE;

    @Override
    protected int onActivityContentView() {
        return R.layout.activity_create_vibe;
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so it has to come first.
        super.onCreate(savedInstanceState);
        cancel.setTypeface(FontHelper.getRegularFont(getApplicationContext()));
        done.setTypeface(FontHelper.getRegularFont(getApplicationContext()));
        timer.setTypeface(FontHelper.getBoldFont(getApplicationContext()));
        onboardingHint.setTypeface(FontHelper.getRegularFont(getApplicationContext()));
        deviceControler.setEventListener(this);

        // The decorator and scroller must exist before initAdapter, which attaches both to the
        // RecyclerView.
        prefsHelper = new PrefsHelper(this);
        decorator = new VibeDecorator();
        scroller = new VibeScroller();
        initAdapter();
        recordVibes.setOnTouchListener(this);
        // Done and play start disabled; addVibe enables them once the list holds its first
        // segment.
        enableDone(false);
        enablePlay(false);
    }

    @Override
    protected void onDestroy() {
        // Stops any running preview before teardown; prefsHelper is set to null so that the
        // delayed onboarding task from onStart sees null and does nothing.
        cancelPreview();
        deviceControler.setEventListener(null);
        prefsHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // check if onboarding was shown
        if (!prefsHelper.getCreateVibeOnboardingShown()) {
            // time to show onboarding
            Handler handler = new Handler();
            // The flag is written only after this task runs, so if the activity is destroyed
            // within the 1 second delay, onboarding is scheduled again on the next start.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (prefsHelper == null) return;
                    toggleOnboarding();

                    // set onboarding shown to true;
                    prefsHelper.setCreateVibeOnboardingShown(true);
                }
            }, 1000);
        }
    }

    /**
     * Behaves like onClickCancel: first leaves onboarding, exits straight away when there are no
     * segments, and otherwise stops the preview and asks for confirmation over a blurred cover;
     * Cancel or dismiss removes the blur.
     */
    @Override
    public void onBackPressed() {
        /**
         * {@link #onClickCancel()}
         */
        if (onboarding) toggleOnboarding();
        else if (adapter.getCollection().isEmpty()) super.onBackPressed();
        else {
            showBlur(true);
            cancelPreview();
            DialogFactory.createCancelDialog(this, new SimpleDialogListener() {
                @Override
                public void onClickOk() {
                    finish();
                }

                @Override
                public void onClickCancel() {
                    showBlur(false);
                }
            }, dialog1 -> showBlur(false)).show();
        }
    }

    @OnClick(R.id.add_vibe)
    public void addVibe() {
        // While a preview plays, a tap on add only stops it. Otherwise the panel's segment is
        // added, or, once the total time has reached the limit, the max label is shown and shaken.
        if (isPlaying()) cancelPreview();
        else {
            if (!hasRecordNotEnded()) {
                showMax(true);
                shakeMax();
            } else {
                VibeSegment vibe = deviceControler.vibeSegmentNewType();
                addNewVibe(vibe);
                showMax(false);
            }

            // A size of exactly 1 after adding means this was the first segment, so done and play
            // become usable.
            if (adapter.getCollection().size() == 1) {
                enableDone(true);
                enablePlay(true);
            }
            deviceControler.showAnimation();
        }
    }

    /**
     * Inserts the segment, refreshes the run flags, then scrolls so that the new chip comes under
     * the indicator.
     */
    private void addNewVibe(VibeSegment vibe) {
        int vibePosition = addNewSegment(vibe);
        updateSegments();
        // dp offset that PositionUtils gives for the chips up to vibePosition - 1, plus 20 dp when
        // the new chip starts a run or 14 dp when it continues one.
        int chipScrollLeft = PositionUtils.dpFromStartIncluding(values(), vibePosition - 1) +
                (vibe.isStartVibe() ? 20 : 14);
        // Converted to pixels and made relative to the current scroll. Example: 100 dp at density
        // 2 is 200 px; with the scroll at 150 px, the list moves 50 px.
        int scrollLeft = DimensionHelper.dpToPx(this, chipScrollLeft) - scroller.scrollPosition();
        vibes.smoothScrollBy(scrollLeft, 0);
    }

    /**
     * Recomputes the flags from each chip's neighbours. Start means the previous chip is missing
     * or not equal, end means the next one is missing or not equal, and single means there are no
     * neighbours or the chip differs from both. Example: in A, A, B with equal A's, index 1 gets
     * start false, end true, single false.
     */
    private void updateSegments() {
        for (int i = 0; i < adapter.getCollection().size(); i++) {
            VibeSegment vibe = adapter.getCollection().get(i);
            VibeSegment previos = i == 0 ? null : adapter.getCollection().get(i - 1);
            VibeSegment nextSegment = i + 1 >= adapter.getCollection().size() ? null : adapter.getCollection().get(i + 1);

            vibe.setStartVibe(previos == null || !vibe.equals(previos));
            vibe.setEndVibe(nextSegment == null || !vibe.equals(nextSegment));
            vibe.setSingle(previos == null && nextSegment == null || !vibe.equals(previos) && !vibe.equals(nextSegment));
        }
    }

    /**
     * Returns the index where the segment went, and keeps equal segments together by inserting
     * after the run at the insert position. The return stays 0 for an empty list or an insert at
     * the front.
     */
    private int addNewSegment(VibeSegment newSegment) {
        int position = 0;
        newSegment.setStartVibe(true);
        newSegment.setSingle(true);
        int currentPosition = this.currentInsertPosition();
        // Clamps the insert position to the last index; with an empty list this gives -1, but the
        // next branch handles that case before the value is used.
        if (currentPosition >= adapter.getItemCount()) currentPosition = adapter.getItemCount() - 1;

        if (adapter.getItemCount() == 0) adapter.getCollection().add(newSegment);
        else if (currentPosition == adapter.getItemCount() - 1) {
            adapter.add(newSegment);
            position = adapter.getItemCount() - 1;
        }
        else {
            VibeSegment currentSegment = adapter.getCollection().get(currentPosition);
            // if it is first element in the list and is equal to new one so I just need to add it to pos+1
            if (currentPosition == 0) {
                if (newSegment.equals(currentSegment)) {
                    int lastPosition = SegmentHelper.endSegmentPosition(adapter.getCollection(), currentPosition);
                    adapter.getCollection().add(lastPosition + 1, newSegment);
                    position = lastPosition + 1;
                } else {
                    adapter.getCollection().add(0, newSegment);
                }
            } else {
                // if current is fist one (or one of the same) in the set and need to check if the same vibe exist in the set
                int lastPosition = SegmentHelper.endSegmentPosition(adapter.getCollection(), currentPosition);
                if (lastPosition == adapter.getItemCount() - 1) {
                    adapter.getCollection().add(newSegment);
                    position = adapter.getItemCount() - 1;
                } else if (adapter.getCollection().get(lastPosition + 1).equals(newSegment)){
                    lastPosition = SegmentHelper.endSegmentPosition(adapter.getCollection(), lastPosition + 1);
                    adapter.getCollection().add(lastPosition + 1, newSegment);
                    position = lastPosition + 1;
                } else {
                    // else just add it to pos + 1
                    adapter.getCollection().add(lastPosition + 1, newSegment);
                    position = lastPosition + 1;
                }
            }
        }
        // Most branches change the collection directly rather than through the adapter, so a full
        // refresh is needed for them to appear.
        adapter.notifyDataSetChanged();
        return position;
    }

    /**
     * Sums getTime() of every segment; an empty list gives 0 and therefore true.
     */
    private boolean hasRecordNotEnded() {
        long runningTime = 0;
        for (VibeSegment vibe : getSegments()) runningTime += vibe.getTime();
        return runningTime < MAX_RECORD_TIME;
    }

    private List<VibeSegment> getSegments() {
        return adapter.getCollection();
    }

    /**
     * Each step checks for null or repeats a reset, so this can be called when nothing is playing;
     * the play icon is refreshed last, from the manager's state.
     */
    private void cancelPreview() {
        updateVibrate(false);
        if (liveControlManager != null) liveControlManager.cancel();
        if (livePreview != null) livePreview.unsubscribe();
        livePreview = null;
        playPreview = false;
        shift = 0;
        changePlayButtonImage();
    }

    /**
     * Toggles the preview: a running one is stopped, otherwise playback starts and the timeline
     * scrolls along with it.
     */
    @OnClick(R.id.play_stop)
    public void onClickPlay() {
        hideDelete();
        if (isPlaying()) cancelPreview();
        else {
            // make vibe
            updateVibrate(true);
            int lastPosition = adapter.getItemCount() - 1;
            // At or past the last chip, the preview rewinds to the start so that it can play the
            // whole list.
            if (currentPosition() >= lastPosition) {
                vibes.scrollToPosition(0);
                scroller.setScrollPosition(0);
            }
            shift = 0;
            int position = currentPosition();
            // Only the segments from the current chip to the end are converted and sent to the
            // device.
            startLiveControl(VibeCalculation.dataConverter(adapter.getCollection().subList(position, adapter.getItemCount())));

            // scroll
            int chipScroll = PositionUtils.dpFromStartIncluding(values(), adapter.getCollection().size() - 1);
            int scroll = DimensionHelper.dpToPx(this, chipScroll);
            if (livePreview == null || livePreview.isUnsubscribed()) {
                playPreview = true;
                // Every 100 ms on the main thread, the list moves by the current chip's pixel
                // width times 100 / getTime(), so a chip is crossed in getTime() / 100 ticks.
                // Example: 60 dp at density 2 is 120 px; with getTime 1000 that gives 12 px per
                // tick over 10 ticks.
                livePreview = Observable.interval(100L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(tick -> {
                            int currentPosition = this.currentPosition();
                            // A chip whose width the decorator has not recorded yet has no entry
                            // in the map, and that tick is skipped.
                            if (values().get(currentPosition) != null) {
                                VibeSegment segment = adapter.getItem(currentPosition);
                                int size = values().get(currentPosition);
                                float dxDouble = DimensionHelper.convertDpToPixel(this, size) *
                                        100.0f / (float) segment.getTime();
                                int dx = (int) (dxDouble + shift);
                                // keep the fractional remainder for the next tick
                                shift = dxDouble + shift - dx;


                                if (scroller.scrollPosition() < scroll) {
                                    vibes.scrollBy(dx, 0);
                                } else {
                                    cancelPreview();
                                }
                            }
                        });

            }
            // startLiveControl above has created the manager by now, so it is not null here.
            liveControlManager.start();
        }
        changePlayButtonImage();
    }

    /**
     * Mirrors onBackPressed. The cancel button stays disabled while the confirm dialog is open, so
     * a second tap cannot open another one, and it is re-enabled on Cancel or dismiss.
     */
    @OnClick(R.id.cancel)
    public void onClickCancel() {
        /**
         * {@link #onBackPressed()}
         */
        if (onboarding) toggleOnboarding();
        else if (adapter.getCollection().isEmpty()) finish();
        else {
            cancel.setEnabled(false);
            cancelPreview();
            DialogFactory.createCancelDialog(this, new SimpleDialogListener() {
                @Override
                public void onClickOk() {
                    finish();
                }

                @Override
                public void onClickCancel() {
                    cancel.setEnabled(true);
                }
            }, dialog1 -> {
                showBlur(false);
                cancel.setEnabled(true);
            }).show();
        }
    }

    @OnClick(R.id.help)
    public void onClickHelp() {
        toggleOnboarding();
    }

    /**
     * True while the onboarding overlay is shown; back, cancel and delete check it.
     */
    private boolean onboarding;

    /**
     * Stops any preview, then either starts at step 1 or resets the state and hides the circles.
     * It flips the flag and then animates the controls, the hint and the panel to match the new
     * value.
     */
    private void toggleOnboarding() {

        if (isPlaying()) cancelPreview();

        if (!onboarding) {
            // onboarding is about to start
            onboardingStep1(); // bind panel hint
        } else {
            onboardingState = OnboardingState.NONE;
            hideHintCircles();
        }

        onboarding = !onboarding;

        setControlsHidden(onboarding);
        setOnboardingHintVisible(onboarding);
        setDevicePanelCentred(onboarding);
    }

    private void setOnboardingHintVisible(boolean visible) {
        // The hint slides in over 700 ms to a position computed from the panel and slides back
        // over 300 ms.
        float y = visible ? onbaoprdingTranslation() : 0;
        long duration = visible ? 700 : 300;
        ObjectAnimator translateAni = ObjectAnimator.ofFloat(onboardingHint, "translationY", y);
        translateAni.setDuration(duration);
        translateAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The circles pulse only if onboarding is still on when the slide finishes, so a
                // quick exit does not show them.
                if (onboarding) animateHintCircles();
            }
        });
        translateAni.start();
        onboardingHint.animate().alpha(visible ? 1 : 0).start();
    }

    /**
     * Moves the hint three quarters of the way from the panel's centre toward the content's
     * centre. Example: content height 1600 gives 800; a panel at y 1200 with height 200 has its
     * centre at 1300; (800 - 1300) * 0.75 = -375 px, which is upward.
     */
    private float onbaoprdingTranslation() {
        float halfContainer = findViewById(android.R.id.content).getHeight() / 2f;
        float halfControler = deviceControler.getY() + deviceControler.getHeight() / 2f;
        return (halfContainer - halfControler) * 0.75f;
    }

    /**
     * Translates the panel by the full gap between its centre and the content centre, or back to
     * 0, over 500 ms.
     */
    private void setDevicePanelCentred(boolean center) {
        float halfContainer = findViewById(android.R.id.content).getHeight() / 2f;
        float halfControler = deviceControler.getY() + deviceControler.getHeight() / 2f;
        float y = center ? (halfContainer - halfControler) : 0;
        ObjectAnimator translateAni = ObjectAnimator.ofFloat(deviceControler, "translationY", y);
        translateAni.setDuration(500);
        translateAni.start();
    }

    private void hideHintCircles() {
        circleSmall.animate().alpha(0).start();
        circleMedium.animate().alpha(0).start();
        circleBig.animate().alpha(0).start();
    }

    /**
     * Places the circles at the hint's Y, fades them in with delays of 0, 50 and 100 ms, and
     * slides them to 0, 20 and 44 dp further down. They are hidden after 1 s; any earlier pending
     * hide is removed first so that hides do not pile up.
     */
    private void animateHintCircles() {
        hideHintCircles();
        handler.removeCallbacks(runnable);
        float start = onboardingHint.getTranslationY();
        circleSmall.setTranslationY(start);
        circleMedium.setTranslationY(start);
        circleBig.setTranslationY(start);

        float mediumOffset = DimensionsHelper.convertDpToPixel(20, this);
        float bigOffset = DimensionsHelper.convertDpToPixel(44, this);

        circleSmall.animate().alpha(1).setStartDelay(0).setDuration(600).start();
        circleMedium.animate().alpha(1).setStartDelay(50).setDuration(600).start();
        circleBig.animate().alpha(1).setStartDelay(100).setDuration(600).start();

        animateCircleDelay(circleSmall, 0, start);
        animateCircleDelay(circleMedium, 50, start + mediumOffset);
        animateCircleDelay(circleBig, 100, start + bigOffset);

        runnable = new Runnable() {
            @Override
            public void run() {
                hideHintCircles();
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    private void animateCircleDelay(View circle, long delay, float y) {
        ObjectAnimator translateAni = ObjectAnimator.ofFloat(circle, "translationY", y);
        translateAni.setDuration(400);
        translateAni.setStartDelay(delay);
        translateAni.start();
    }


    /**
     * Fades and disables the main controls together; play and done come back enabled only when at
     * least one segment exists.
     */
    private void setControlsHidden(boolean hide) {
        boolean enabled = !hide;
        boolean hasSegments = !adapter.getCollection().isEmpty();
        float alpha = hide ? 0 : 1;
        helpButton.animate().alpha(alpha);
        play.animate().alpha(alpha);
        done.animate().alpha(alpha);
        recordVibes.animate().alpha(alpha);
        timelineFrame.animate().alpha(alpha);
        vibes.animate().alpha(alpha);
        timer.animate().alpha(alpha);
        indicator.animate().alpha(alpha);
        helpButton.setEnabled(enabled);
        play.setEnabled(enabled && hasSegments);
        done.setEnabled(enabled && hasSegments);
        recordVibes.setEnabled(enabled);
        timelineFrame.setEnabled(enabled);
        vibes.setEnabled(enabled);
        timer.setEnabled(enabled);
        indicator.setEnabled(enabled);
    }

    private void onboardingStep1() {
        onboardingState = OnboardingState.STEP_1;
        onboardingHint.setText(getString(R.string.onboarding_viblet_message).toUpperCase());
    }

    private void onboardingStep2() {
        onboardingState = OnboardingState.STEP_2;
        updateOnboardingHintAnimated(getString(R.string.onboarding_viblet_rate_message).toUpperCase());
    }

    private void onboardingStep3() {
        onboardingState = OnboardingState.STEP_3;
        updateOnboardingHintAnimated(getString(R.string.onboarding_intensity_message).toUpperCase());
    }

    /**
     * Fades the hint out over 200 ms and reverses once back in, then pulses the circles.
     */
    private void updateOnboardingHintAnimated(final String text) {
        Animation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(200);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateHintCircles();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The text is swapped at the repeat, when the hint is fully transparent, so the
                // change is never seen.
                onboardingHint.setText(text);
            }
        });
        onboardingHint.startAnimation(anim);
    }

    private void changePlayButtonImage() {
        if (isPlaying()) play.setImageResource(R.drawable.ic_stop);
        else play.setImageResource(R.drawable.ic_play);
    }

    /**
     * Depends only on the manager's running state, not on the scroll subscription.
     */
    private boolean isPlaying() {
        return liveControlManager != null && liveControlManager.isRunning();
    }

    @OnClick(R.id.done)
    public void onClickDone() {
        cancelPreview();
        hideDelete();
        showSave();
    }

    /**
     * The dialog is created once and reused, but its listener and segments are set again on every
     * call. A name error opens a dialog whose retry calls back into this method.
     */
    private void showSave() {
        if (dialog == null) dialog = new SaveDialog(new ContextThemeWrapper(this, R.style.AlertDialog));
        dialog.onClickListener(new AdvanceDialogListener() {
            @Override
            public void onClickOk() {
                showBlur(false);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onClickCancel() {
                showBlur(false);
            }

            @Override
            public void onError(int error) {
                showVibeNameError();
            }
        });
        dialog.setVibeSegments(adapter.getCollection());
        dialog.setOnCancelListener(dialog -> showBlur(false));
        showBlur(true);
        dialog.show();
    }

    private void showVibeNameError() {
        // Retrying reopens the save dialog; dismissing only removes the blur.
        DialogFactory.createVibeNameDialog(this, this::showSave, dialog -> showBlur(false)).show();
    }

    private void enableDone(boolean enable) {
        done.setEnabled(enable);
        if (enable) done.setTextColor(getResources().getColor(R.color.mv_pink));
        else done.setTextColor(getResources().getColor(R.color.mv_gray_alpha));
    }

    private void enablePlay(boolean enable) {
        play.setEnabled(enable);
        if (enable) play.setAlpha(1f);
        else play.setAlpha(0.5f);
    }

    /**
     * Shows a blurred, tinted capture of the root as a cover behind dialogs; hiding it also clears
     * the image.
     */
    private void showBlur(boolean showBlur) {
        if (showBlur) {
            cover.setVisibility(View.VISIBLE);
            Blurry.with(this)
                    .radius(25)
                    .sampling(2)
                    .color(getResources().getColor(R.color.mv_alpha_white))
                    .capture(root).into(cover);
            Blurry.with(this)
                    .radius(25)
                    .sampling(2)
                    .color(getResources().getColor(R.color.mv_alpha_white))
                    .capture(root).into(cover);
            cover.setVisibility(View.VISIBLE);
        } else {
            cover.setVisibility(View.GONE);
            cover.setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Removes the whole run under the indicator. Recording is allowed again if the total is now
     * under the limit and onboarding is off. An empty list disables done and play and resets the
     * timer.
     */
    @OnClick(R.id.delete)
    public void onDeleteClick() {
        deleteSegment();
        hideDelete();
        if (!onboarding && hasRecordNotEnded()) recordVibes.setEnabled(true);
        if (adapter.getCollection().size() == 0) {
            enableDone(false);
            enablePlay(false);
            // With no segments the loop in time() adds nothing and the position check fails, so
            // the timer shows 0.
            time(0, 0, 0);
        }
    }

    /**
     * Replaces the position indicator with the delete button only when the button is hidden.
     */
    private void showDelete() {
        if (delete.getVisibility() == View.GONE) {
            indicator.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning false leaves the touch to the other handlers.
     */
    @OnTouch(R.id.root)
    public boolean onRootTouch(View v) {
        if (delete.getVisibility() == View.VISIBLE) hideDelete();
        return false;
    }

    private void hideDelete() {
        delete.setVisibility(View.GONE);
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up a horizontal list whose decorator records chip widths for values(). Selecting a chip
     * centres it and offers delete, scroll events update the timer and panel, and drag states stop
     * the preview or hide delete.
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        adapter = new RecycleViewRendererAdapter<VibeSegment>(this,
                new VibeRendererBuilder(Arrays.asList(new VibeRenderer(R.layout.renderer_vibe))));
        OverScrollDecoratorHelper.setUpOverScroll(vibes, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        vibes.setLayoutManager(layoutManager);
        vibes.addItemDecoration(decorator);
        vibes.setAdapter(adapter);
        adapter.itemSelected()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vibe -> {
                    if (isPlaying()) cancelPreview();
                    else {
                        // Gives the pixel distance that centres the tapped chip, based on its
                        // index and the current scroll.
                        segmentCenter = SegmentHelper.centerPositionOnSegment2(values(), adapter.getCollection(),
                                indexOfSegment(vibe), scroller.scrollPosition(), this);
                        vibes.smoothScrollBy(segmentCenter, 0);
                        showDelete();
                    }
                });
        vibes.addOnScrollListener(scroller);
        scroller.scrollEvent().subscribe(dx -> {
            // The guard skips the update for an empty list or a scroll position past the last
            // chip.
            int position = currentInsertPosition();
            if (adapter.getItemCount() > 0 && position < adapter.getItemCount()) {
                int start = DimensionHelper.dpToPx(this, PositionUtils.dpFromStart(values(), position));
                int width = DimensionHelper.dpToPx(this, values().get(position));
                // Pixel offset of the scroll inside the current chip, used by time() to decide
                // whether to count half or all of it.
                int realPositionOnVibe = dx - start;
                time(position, width, realPositionOnVibe);

                if (previousPosition != position) {
                    previousPosition = position;
                    // The panel follows the chip under the indicator only when the position
                    // changes, not on every scroll pixel.
                    changedDevicePatterns(position);
                    deviceControler.showAnimation();
                }
            }
        }, throwable -> Timber.e("error %s", throwable.fillInStackTrace()));

        scroller.scrollTouch().subscribe(state -> {
            // A drag during playback stops the preview; otherwise any scroll that is not idle
            // hides the delete button.
            if (state == RecyclerView.SCROLL_STATE_DRAGGING && isPlaying()) cancelPreview();
            // hide delete on start scrolling
            else if (state != RecyclerView.SCROLL_STATE_IDLE) hideDelete();
        });
    }

    /**
     * Compares by identity (==), not equals, because equal segments repeat inside a run; returns
     * -1 when the object is not in the list.
     */
    private int indexOfSegment(VibeSegment vibe) {
        List<VibeSegment> segments = adapter.getCollection();
        for (int i = 0; i < segments.size(); i++) {
            if (segments.get(i) == vibe) return i;
        }
        return -1;
    }

    /**
     * The panel is reset only when the segment differs from what the panel would produce, so the
     * user's current settings are left alone otherwise.
     */
    private void changedDevicePatterns(int position) {
        VibeSegment segment = adapter.getCollection().get(position);
        if (!segment.equals(deviceControler.vibeSegmentNewType())) {
            deviceControler.setDevicePanel(segment);
        }
    }

    /**
     * Adds the times of the chips before the position, then the current chip's full time once the
     * scroll passes its width, or half of it past the midpoint.
     */
    private void time(int position, int segmentWidth, int realPositionOnVibe) {
        long time = 0;

        for (int i = 0; i < position; i++) {
            VibeSegment currentSegment = adapter.getItem(i);
            time += currentSegment.getTime();
        }

        if (position < adapter.getItemCount()) {
            VibeSegment currentSegment = adapter.getItem(position);
            if (segmentWidth <= realPositionOnVibe) {
                time += currentSegment.getTime();
            } else if (segmentWidth / 2 < realPositionOnVibe) {
                time += currentSegment.getTime() / 2;
            }
        }
        // time / INTERVAL is integer division, so the value goes down to a multiple of 500, e.g.
        // 1700 becomes 1500.
        time = Math.round(time / INTERVAL) * INTERVAL; // round to INTERVAL for update text without milliseconds;
        timer.setText(TimeUtils.getTime(time));
    }

    private int currentPosition() {
        return positionForScrollDx(scroller.scrollPosition());
    }

    /**
     * Looks up the chip 5 dp to the left of the current scroll offset, which decides where a new
     * segment is inserted.
     */
    private int currentInsertPosition() {
        int positionScrollEnd = scroller.scrollPosition() - DimensionHelper.dpToPx(this, 5);
        return positionForScrollDx(positionScrollEnd);
    }

    private int positionForScrollDx(int dx) {
        return SegmentHelper.currentPosition(values(), dx, this);
    }

    /**
     * Chip widths in dp, keyed by adapter position as recorded by the decorator; all
     * scroll-to-position maths reads them.
     */
    private Map<Integer, Integer> values() {
        return decorator.viewsWidth();
    }

    /**
     * Deletes the run of equal segments around the current position, then fixes the flags, the
     * view and the scroll.
     */
    private void deleteSegment() {
        int position = currentPosition();
        int start = SegmentHelper.startSegmentPosition(adapter.getCollection(), position);
        int end = SegmentHelper.endSegmentPosition(adapter.getCollection(), position);
        // Removes from the end backward so that lower indices stay valid while items are taken
        // out.
        for (int i = end; i >= start; i--) adapter.getCollection().remove(i);
        updateSegments();
        adapter.notifyDataSetChanged();
        changedIndicatorPositionAfterDelete(position);
    }

    /**
     * If the deleted run was the tail, scrolls to the end of the run that is now last; if it was
     * at the front, rewinds to the start.
     */
    private void changedIndicatorPositionAfterDelete(int position) {
        if (position >= adapter.getItemCount()) {
            int prevEnd = SegmentHelper.endSegmentPosition(adapter.getCollection(), position);
            int endSegmentScroll = SegmentHelper.dxFromStart(prevEnd, values(), this);
            vibes.scrollToPosition(prevEnd);
            scroller.setScrollPosition(endSegmentScroll);
        } else if (position <= 0) {
            vibes.scrollToPosition(0);
            scroller.setScrollPosition(0);
        }
    }

    // repeats the record click while the record button is held
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // At the limit the record button is disabled and repeating ends; otherwise it clicks
            // the button and schedules itself again after 500 ms.
            if (!hasRecordNotEnded()) recordVibes.setEnabled(false);
            else {
                recordVibes.performClick();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * Holding the record button for 500 ms starts the repeat task, and lifting or cancelling stops
     * it. Returning false lets the normal click still fire.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(handlerRunnable, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                break;
        }
        return false;
    }

    /**
     * Both branches clear the service queue first, then apply one of two settings triples.
     */
    private void updateVibrate(boolean onVibrate) {
        if (onVibrate) {
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, this);
            updateSettings(onVibrate, 2, 1);
        } else {
            ApplicationToServiceSender.sendBroadcastToService(ServiceRequestType.EVENT_CLEAR_QUEUE, this);
            updateSettings(false, 1, 0);
        }
    }

    /**
     * Refreshes the play icon; the manager's callbacks post it to the main looper so that the
     * image view is changed on the UI thread.
     */
    private Runnable statusRunnable = this::changePlayButtonImage;

    /**
     * The manager is built once with the first data; later previews hand new data to the same
     * instance.
     */
    private void startLiveControl(byte[] data) {
        if (liveControlManager == null) {
            liveControlManager = new LiveControlManager(this, data, new LiveControlResultInterface() {
                @Override
                public void done(int result) {
                    new Handler(Looper.getMainLooper()).post(statusRunnable);
                }

                @Override
                public void progress(int p, int max) {
                }

                @Override
                public void fail(int result, String msg) {
                    new Handler(Looper.getMainLooper()).post(statusRunnable);
                }
            });
        } else liveControlManager.setNewPreview(data);
    }

    /**
     * The max label and its time are shown or hidden together.
     */
    private void showMax(boolean show) {
        max.setVisibility(show ? View.VISIBLE : View.GONE);
        timeMax.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void shakeMax() {
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake_animation_short);
        max.startAnimation(animShake);
        timeMax.startAnimation(animShake);
    }

    @Override
    public void devicePanelDidChangeMotorViewPattern(DevicePanel panel, MotorView motorView, int motorViewPatternId) {
        if (onboardingState == OnboardingState.STEP_1) onboardingStep2();
        else if (onboardingState == OnboardingState.STEP_2) onboardingStep3();
    }

    @Override
    public void devicePanelDidChangeMotorViewIntensity(DevicePanel panel, MotorView motorView, int intensity) {
        if(onboardingState == OnboardingState.STEP_3) toggleOnboarding();
    }
}
