/*
 * Hosts the vibe editor screen: user input goes out to a presenter as Rx streams, and each
 * CreateViewState that comes back is drawn on the views. Clicks, timeline scrolls, back presses
 * and save-dialog results become observables. Some of them are PublishSubjects, so the activity
 * can also send its own events, such as a play/pause when playback ends or a position after the
 * timeline is rewound. render updates the progress bar, buttons, timeline and device preview, then
 * hands the state to applyAdditionalState for dialogs, scrolling and finishing. A preview mode
 * swaps the device preview for a playground view, fades the controls and steps through onboarding
 * hints driven by the playground's events; timeline pattern subscriptions live only between
 * onResume and onPause.
 */
package com.bradevik.android.create

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar

import com.jakewharton.rxbinding2.view.RxView
import com.bradevik.android.customviews.createpreview.CreatePreviewView
import com.bradevik.android.customviews.timeline.TimelineView
import com.bradevik.android.customviews.vibesonboarding.CreateOnboardingView
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R

import com.bradevik.android.App
import app.create.AdditionalState
import app.create.CreateViewState
import app.create.VibeEditorPresenterBase
import app.create.VibeEditorView
import ids.ViewIds
import injection.CreateActivityModule
import app.state.CommonCancel
import app.state.CommonDelete
import app.state.CommonNo
import app.state.CommonSave
import app.state.CommonYes
import app.state.OnboardingStepOne
import app.state.OnboardingStepThree
import app.state.OnboardingStepTwo
import app.state.RecordingAlertConfirmationDescription
import app.state.RecordingAlertConfirmationTitle
import logging.DebugLog
import app.ui.base.BaseMvpActivity
import app.state2.SealedState
import app.save.SaveResult
import savedialog.SaveDialog
import savedialog.UnsavedDialog
import app.vibe.state.VibeSaveState
import app.timeline.TimeLinePosition
import app.ui.util.getBooleanSetting
import app.ui.util.hasSubscription
import app.ui.util.localize
import app.ui.util.saveBooleanSetting

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Acts as its own VibeEditorView: the presenter pulls the observe* streams from it and calls
 * render. Much of the code reads currentPreviewView and previewPlaygroundView, so it relies on
 * render having received a deviceType first.
 */
class CreateActivity : BaseMvpActivity<VibeEditorView, VibeEditorPresenterBase>(), VibeEditorView {
    /**
     * True from enterPreviewMode until exitPreviewMode. While true, back presses close the preview
     * instead of reaching the presenter, and setPreviewForDevice leaves currentPreviewView
     * unchanged.
     */
    private var isPreviewMode = false
    /**
     * Read from resources on first use. The playground slides to this offset on entering preview
     * mode and back to 0 on exit.
     */
    private val previewTranslation by lazy {
        resources.getDimensionPixelSize(R.dimen.preview_playground_animation_translation).toFloat()
    }
    // recording is flagged as finished once the timeline passes this many seconds
    private val maxRecordLengthSeconds = 297
    /**
     * Loaded in onCreate and played on the timeline when the state is DoneState.
     */
    private lateinit var shakeAnimation: Animation
    /**
     * Set by injectDependencies during onCreate and handed out by createPresenter.
     */
    lateinit var mainPresenter: VibeEditorPresenterBase

    /**
     * Milliseconds, shared by the slide and fade animators so controls and playground move in
     * step.
     */
    private val animationDuration = 300L
    /**
     * Emits after a play click rewinds a timeline that sat at its end, so observeTimelinePosition
     * sends a fresh position for the rewound timeline.
     */
    private val scrollSubject = PublishSubject.create<Any>()
    /**
     * Gets one item for each back press made outside preview mode; the presenter reads it through
     * observeBackPresses.
     */
    private val backPressedSubject = PublishSubject.create<Any>()
    /**
     * Emits when the playback ticker completes; merged into observePlayPause as a synthetic click.
     */
    private val playPauseSubject = PublishSubject.create<Any>()
    /**
     * Shared by SaveDialog and UnsavedDialog to report their outcome, and merged with save-button
     * clicks in observeSaveDialog.
     */
    private val saveDialogsSubject = PublishSubject.create<VibeSaveState>()
    /**
     * Starts disposed because updatePlayState treats isDisposed as "no ticker running", so the
     * first play request can start one.
     */
    private var playbackDisposable: Disposable = Disposables.disposed()
    /**
     * Replaced on every onResume because RxJava disposes anything added to a CompositeDisposable
     * that has already been disposed.
     */
    private var resumeSubscriptions = CompositeDisposable()
    /**
     * Holds the playground's onboarding-event subscription; created on entering preview mode and
     * disposed in exitPreviewMode.
     */
    private var previewDisposable: Disposable = Disposables.empty()
    /**
     * Every onboarding event seen since preview mode was entered, duplicates included; cleared on
     * exit.
     */
    private val stateEvents = mutableListOf<SealedState>()
    /**
     * Built lazily with a themed context on first use; applyAdditionalState dismisses it on most
     * renders, so that usually creates it early.
     */
    private val saveDialog: SaveDialog by lazy { SaveDialog(ContextThemeWrapper(this, R.style.AlertDialog), saveDialogsSubject) }
    private val unsavedDialog: UnsavedDialog by lazy { UnsavedDialog(ContextThemeWrapper(this, R.style.AlertDialog), saveDialogsSubject) }
    /**
     * Assigned only by setPreviewForDevice, which runs when a state carries a deviceType.
     */
    private lateinit var currentPreviewView: CreatePreviewView
    /**
     * Assigned by setOnboardingPreview in the same render branch as currentPreviewView.
     */
    private lateinit var previewPlaygroundView: CreatePreviewView
    /**
     * Lazy so the lookups happen after setContentView; setPreviewForDevice uses the list to show
     * one preview and hide the other six.
     */
    private val previewViews by lazy {
        listOf(
                findViewById<CreatePreviewView>(ViewIds.previewCrescendo),
                findViewById<CreatePreviewView>(ViewIds.previewTenuto),
                findViewById<CreatePreviewView>(ViewIds.previewTenuto2),
                findViewById<CreatePreviewView>(ViewIds.previewTenutoMini),
                findViewById<CreatePreviewView>(ViewIds.previewPoco),
                findViewById<CreatePreviewView>(ViewIds.previewLegato),
                findViewById<CreatePreviewView>(ViewIds.previewMolto)
        )
    }

    // UI
    override fun observeDeletePartClicks(): Observable<Any> = RxView.clicks(findViewById<TextView>(ViewIds.deletePartText))

    /**
     * Hands out the subject itself, so the presenter sees every back press sent after it
     * subscribes.
     */
    override fun observeBackPresses(): PublishSubject<Any> {
        return backPressedSubject
    }

    /**
     * Emits one name from the launching intent's "vibeName" extra, or "" when the extra is
     * missing, then completes.
     */
    override fun observeVibeName(): Observable<String> {
        return Observable.just(intent.getStringExtra("vibeName") ?: "")
    }

    override fun observePlayPause(): Observable<Any> {
        // Real button clicks, dropped while the timeline reads 0 seconds, are merged with
        // synthetic clicks from playPauseSubject when the ticker ends.
        return Observable.merge(
                RxView.clicks(findViewById<ImageButton>(ViewIds.playPauseButton))
                        .filter { findViewById<TimelineView>(ViewIds.timelineView).currentTimeInSeconds > 0 }
                        .doOnNext {
                            val timeline = findViewById<TimelineView>(ViewIds.timelineView)
                            // A click that finds the timeline at its end first rewinds it and
                            // announces the new position; the click itself still goes on to the
                            // presenter.
                            if (timeline.isScrolledToEnd()) {
                                timeline.resetScroll()
                                scrollSubject.onNext(Any())
                            }
                        },
                playPauseSubject
        )
    }

    /**
     * Each record click becomes one SaveResult read at click time. For example, 298 seconds on the
     * timeline gives shouldFinishRecording true, while exactly 297 gives false.
     */
    override fun observeRecordClicks(): Observable<SaveResult> {
        return RxView.clicks(findViewById<ImageButton>(ViewIds.recordButton)).flatMap {
            val shouldFinishRecording = findViewById<TimelineView>(ViewIds.timelineView).currentTimeInSeconds > maxRecordLengthSeconds
            recordObservable(currentPreviewView.part, shouldFinishRecording)
        }
    }

    /**
     * Passed through from the timeline without any filtering here.
     */
    override fun observePartSelections() = findViewById<TimelineView>(ViewIds.timelineView).selectedPartObservable

    /**
     * A save-button click becomes VibeSaveState.Idle; outcomes reported by the dialogs pass
     * through unchanged.
     */
    override fun observeSaveDialog(): Observable<VibeSaveState> {
        return Observable.merge(
                saveDialogsSubject,
                RxView.clicks(findViewById<Button>(ViewIds.saveButton)).map { VibeSaveState.Idle }
        )
    }

    /**
     * Both sources carry no data of their own; each emission triggers a fresh read of part and
     * circle index, with null parts read as 0.
     */
    override fun observeTimelinePosition(): Observable<TimeLinePosition> =
            Observable.merge(findViewById<TimelineView>(ViewIds.timelineView).onScrollObservable, scrollSubject)
                    .map { currentTimePosition() }

    // logic

    private fun currentTimePosition() =
            TimeLinePosition(findViewById<TimelineView>(ViewIds.timelineView).currentTimeLinePartAndCircleIndex?.partIndex
                    ?: 0, findViewById<TimelineView>(ViewIds.timelineView).currentTimeLinePartAndCircleIndex?.circleIndex
                    ?: 0)

    /**
     * Wraps the SaveResult in a one-item Observable to fit the flatMap in observeRecordClicks.
     */
    private fun recordObservable(part: CreatedVibePart?, shouldFinishRecording: Boolean): Observable<SaveResult> {
        return Observable.just(newRecordInfo(shouldFinishRecording))
    }

    /**
     * Passes the timeline's part-and-circle index as it is, so the SaveResult receives null when
     * the timeline has none.
     */
    private fun newRecordInfo(shouldFinishRecording: Boolean): SaveResult {
        return SaveResult(currentPreviewView.part, findViewById<TimelineView>(ViewIds.timelineView).currentTimeLinePartAndCircleIndex, shouldFinishRecording)
    }

    /**
     * setContentView must come before setButtonLabels and every findViewById call below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create)
        setButtonLabels()
        // Fills mainPresenter; createPresenter throws if it is called before this.
        injectDependencies()
        // Tapping the onboarding image re-enters preview mode; this relies on
        // previewPlaygroundView having already been set by render.
        findViewById<ImageView>(ViewIds.onboardingImage).setOnClickListener { enterPreviewMode() }
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation)
        findViewById<TextView>(ViewIds.cancelText).text = localize(this, CommonCancel)
        // Goes through onBackPressed, so in preview mode Cancel closes the preview; otherwise it
        // signals the presenter.
        findViewById<TextView>(ViewIds.cancelText).setOnClickListener { onBackPressed() }
    }

    /**
     * Forwards timeline pattern edits to the visible device preview on the main thread; the empty
     * error handlers drop failures silently.
     */
    override fun onResume() {
        super.onResume()
        resumeSubscriptions = CompositeDisposable()
        resumeSubscriptions.hasSubscription(
                findViewById<TimelineView>(ViewIds.timelineView)
                        .circleWithPatternChangedObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { currentPreviewView.setMotorPatterns(*it) },
                                {}
                        )
        )
        // Same as above for whole vibe patterns, which go to setVibesPatterns.
        resumeSubscriptions.hasSubscription(
                findViewById<TimelineView>(ViewIds.timelineView)
                        .vibePatternChangeObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { currentPreviewView.setVibesPatterns(it) },
                                {}
                        )
        )
    }

    /**
     * Disposing the ticker does not run its completion block, so pausing the activity stops
     * playback without emitting play/pause.
     */
    override fun onPause() {
        playbackDisposable.dispose()
        resumeSubscriptions.dispose()
        super.onPause()
    }

    /**
     * In preview mode, back only closes the preview and never reaches the presenter or the system.
     */
    override fun onBackPressed() {
        if (isPreviewMode) exitPreviewMode()
        else backPressedSubject.onNext(Any())
    }

    /**
     * Each state goes through one of three mutually exclusive branches, then always through
     * applyAdditionalState.
     */
    override fun render(state: CreateViewState) {
        DebugLog.log("RENDER : $state")
        // setOnboardingPreview must run before showOnboardingIfNeeded, because entering preview
        // mode uses previewPlaygroundView.
        state.deviceType?.let {
            setPreviewForDevice(it)
            setOnboardingPreview(it)
            showOnboardingIfNeeded()
        }
        // ReadyState shows the progress bar, hides the buttons, stops the ticker and closes the
        // save dialog.
        if (state.additionalState == AdditionalState.ReadyState) {
            findViewById<ContentLoadingProgressBar>(ViewIds.loadingProgressBar).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.buttonZone).visibility = View.INVISIBLE
            playbackDisposable.dispose()
            saveDialog.dismiss()
        } else if (state.additionalState == AdditionalState.DoneState) {
            // DoneState only shakes the timeline and leaves the other views as they were.
            findViewById<TimelineView>(ViewIds.timelineView).startAnimation(shakeAnimation)
        } else {
            if (state.data.parts.isEmpty()) {
            }
            // Every other state hides the progress bar, shows the buttons and gives the parts to
            // the timeline; Save is enabled only when there is at least one part.
            findViewById<ContentLoadingProgressBar>(ViewIds.loadingProgressBar).visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(ViewIds.buttonZone).visibility = View.VISIBLE
            findViewById<TimelineView>(ViewIds.timelineView).setData(state.data.parts)
            findViewById<Button>(ViewIds.saveButton).isEnabled = state.data.parts.isNotEmpty()
            // Delete is shown only while a timeline part is selected.
            findViewById<TextView>(ViewIds.deletePartText).visibility = if (state.additionalState is AdditionalState.TimelinePartSelected)
                View.VISIBLE else View.INVISIBLE
            // The ticker and pause icon are on only when additionalState equals ErrorState; any
            // other value here stops them.
            updatePlayState(state.additionalState == AdditionalState.ErrorState)
        }
        applyAdditionalState(state)
    }


    /**
     * The timeline always gets the device, but the preview is swapped only outside preview mode.
     * REMOTE and CRESCENDO_2 reuse the Crescendo preview; TENUTO_MINI, for example, shows
     * previewTenutoMini and hides the other six.
     */
    private fun setPreviewForDevice(device: MvDevice) {
        findViewById<TimelineView>(ViewIds.timelineView).setDevice(device)
        if (!isPreviewMode) currentPreviewView = when (device) {
            MvDevice.CRESCENDO -> findViewById<CreatePreviewView>(ViewIds.previewCrescendo).also {
                // The first pass shows the chosen preview, and the second hides every other one.
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.TENUTO -> findViewById<CreatePreviewView>(ViewIds.previewTenuto).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.TENUTO_2 -> findViewById<CreatePreviewView>(ViewIds.previewTenuto2).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.TENUTO_MINI -> findViewById<CreatePreviewView>(ViewIds.previewTenutoMini).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.REMOTE -> findViewById<CreatePreviewView>(ViewIds.previewCrescendo).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.CRESCENDO_2 -> findViewById<CreatePreviewView>(ViewIds.previewCrescendo).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.POCO -> findViewById<CreatePreviewView>(ViewIds.previewPoco).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.LEGATO -> findViewById<CreatePreviewView>(ViewIds.previewLegato).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
            MvDevice.MOLTO -> findViewById<CreatePreviewView>(ViewIds.previewMolto).also {
                previewViews.filter { create -> create == it }.forEach { create -> create.visibility = View.VISIBLE }
                previewViews.filter { create -> create != it }.forEach { create -> create.visibility = View.GONE }
            }
        }
    }

    // playback
    private fun updatePlayState(isPlaying: Boolean) {
        // Starts a ticker only if none is running. It checks about 20 times a second and completes
        // on the first false from scrollBackIfNeeded.
        if (isPlaying && playbackDisposable.isDisposed) {
            // ticks until the timeline can no longer advance, then signals play/pause
            playbackDisposable = Observable.interval(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { findViewById<TimelineView>(ViewIds.timelineView).scrollBackIfNeeded() }
                    .takeWhile { it }
                    .subscribe(
                            {},
                            {},
                            {
                                // Disposing here makes isDisposed read true, so a later
                                // updatePlayState(true) can start a new ticker. The play/pause
                                // emission then feeds observePlayPause, as if the button had been
                                // pressed.
                                playbackDisposable.dispose()
                                playPauseSubject.onNext(Any())
                            }
                    )
        }

        // Stops a running ticker by disposing it, which skips the completion block, so no
        // play/pause is emitted.
        if (!isPlaying && !playbackDisposable.isDisposed) {
            playbackDisposable.dispose()
        }

        // The icon shows the action that is not running: pause while playing, play otherwise.
        findViewById<ImageButton>(ViewIds.playPauseButton).setImageResource(
                if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)
    }

    // animations

    private fun enterPreviewMode() {
        // Swaps the previews at once, fades the controls and slides the playground down to
        // previewTranslation.
        currentPreviewView.visibility = View.GONE
        previewPlaygroundView.visibility = View.VISIBLE
        animateControlsAlpha(0f)
        ObjectAnimator.ofFloat(previewPlaygroundView, "translationY", previewTranslation).apply {
            this.duration = animationDuration
            interpolator = AccelerateDecelerateInterpolator()
        }.start()
        // Subscribes only when coming from normal mode, so a repeat tap while already previewing
        // adds no second subscription.
        if (!isPreviewMode)
            previewDisposable = previewPlaygroundView.onboardingEvents
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { handleSealedState(it) }
        isPreviewMode = true
    }

    /**
     * Chooses the onboarding playground per device; REMOTE and CRESCENDO_2 share the Crescendo
     * one, as in setPreviewForDevice.
     */
    private fun setOnboardingPreview(mvDevice: MvDevice) {
        previewPlaygroundView =
                when (mvDevice) {
                    MvDevice.CRESCENDO -> findViewById(ViewIds.previewOnboardingViewCrescendo)
                    MvDevice.TENUTO -> findViewById(ViewIds.previewOnboardingViewTenuto)
                    MvDevice.POCO -> findViewById(ViewIds.previewOnboardingViewPoco)
                    MvDevice.TENUTO_2 -> findViewById(ViewIds.previewOnboardingViewTenuto2)
                    MvDevice.REMOTE -> findViewById(ViewIds.previewOnboardingViewCrescendo)
                    MvDevice.TENUTO_MINI -> findViewById(ViewIds.previewOnboardingViewTenutoMini)
                    MvDevice.CRESCENDO_2 -> findViewById(ViewIds.previewOnboardingViewCrescendo)
                    MvDevice.LEGATO -> findViewById(ViewIds.previewOnboardingViewLegato)
                    MvDevice.MOLTO -> findViewById(ViewIds.previewOnboardingViewMolto)
                }
    }

    /**
     * Runs once per stored flag; because the flag is saved at once, later renders with a
     * deviceType skip onboarding.
     */
    private fun showOnboardingIfNeeded() {
        val key = "createOnboardingDone"
        if (getBooleanSetting(key, false).not()) {
            enterPreviewMode()
            saveBooleanSetting(true, key)
        }
    }

    /**
     * Idle, Loading and Success show onboarding steps one to three. A Failure closes the preview
     * only when all three have been seen, in any order: Idle, Failure stays, while Idle, Loading,
     * Success, Failure exits.
     */
    private fun handleSealedState(event: SealedState) {
        stateEvents += event
        when (event) {
            SealedState.Idle -> {
                findViewById<CreateOnboardingView>(ViewIds.onboardingView).showLocalizedOnboarding(OnboardingStepOne)
            }
            SealedState.Loading -> {
                findViewById<CreateOnboardingView>(ViewIds.onboardingView).showLocalizedOnboarding(OnboardingStepTwo)
            }
            SealedState.Success -> {
                findViewById<CreateOnboardingView>(ViewIds.onboardingView).showLocalizedOnboarding(OnboardingStepThree)
            }
            is SealedState.Failure -> {
                if (stateEvents.containsAll(listOf(SealedState.Idle, SealedState.Loading, SealedState.Success)))
                    exitPreviewMode()
            }
        }
    }

    /**
     * Flag and history are reset and the subscription dropped before animating, so later events
     * cannot reach handleSealedState.
     */
    private fun exitPreviewMode() {
        isPreviewMode = false
        stateEvents.clear()
        previewDisposable.dispose()
        findViewById<CreateOnboardingView>(ViewIds.onboardingView).hideOnboarding()
        animateControlsAlpha(1f)
        ObjectAnimator.ofFloat(previewPlaygroundView, "translationY", 0f).apply {
            this.duration = animationDuration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Visibility is swapped only after the slide back, so the playground stays visible
                // while it moves; resetPatterns clears what it showed.
                override fun onAnimationEnd(animation: Animator) {
                    currentPreviewView.visibility = View.VISIBLE
                    previewPlaygroundView.visibility = View.GONE
                    previewPlaygroundView.resetPatterns()
                }
            })
        }.start()
    }

    /**
     * Fades the five editing controls together to the given alpha: 0 when entering preview mode, 1
     * when leaving it.
     */
    private fun animateControlsAlpha(it: Float) {
        AnimatorSet().apply {
            playTogether(
                    createAlphaAnimator(findViewById(ViewIds.timelineView), it),
                    createAlphaAnimator(findViewById(ViewIds.deletePartText), it),
                    createAlphaAnimator(findViewById(ViewIds.playPauseButton), it),
                    createAlphaAnimator(findViewById(ViewIds.recordButton), it),
                    createAlphaAnimator(findViewById(ViewIds.saveButton), it)
            )
        }.start()
    }

    /**
     * Animates from the view's current alpha to the target, so a fade that starts midway continues
     * from that value.
     */
    private fun createAlphaAnimator(target: View, alpha: Float): ObjectAnimator =
            ObjectAnimator.ofFloat(target, "alpha", alpha).apply {
                duration = animationDuration
                interpolator = AccelerateDecelerateInterpolator()
            }

    // dialogs
    private fun showUnsavedDialog() {
        // Yes dismisses the dialog and performs the real back navigation; No and a cancel only
        // dismiss it.
        val builder = AlertDialog.Builder(this)
        val customView = LayoutInflater.from(this).inflate(R.layout.dialog_unsaved, null)
        customView.findViewById<Button>(ViewIds.yesButton).text = localize(this, CommonYes)
        customView.findViewById<Button>(ViewIds.noButton).text = localize(this, CommonNo)
        customView.findViewById<TextView>(ViewIds.dialogTitle).text = localize(this, RecordingAlertConfirmationTitle).toUpperCase()
        customView.findViewById<TextView>(ViewIds.dialogDescription).text = localize(this, RecordingAlertConfirmationDescription)
        builder.setCancelable(true)
        builder.setView(customView)
        val alertDialog = builder.create()
        customView.findViewById<Button>(ViewIds.yesButton).setOnClickListener {
            alertDialog.dismiss()
            superBackPressed()
        }
        customView.findViewById<Button>(ViewIds.noButton).setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Localized labels are uppercased before display.
     */
    private fun setButtonLabels() {
        findViewById<Button>(ViewIds.saveButton).text = localize(this, CommonSave).toUpperCase()
        findViewById<TextView>(ViewIds.deletePartText).text = localize(this, CommonDelete).toUpperCase()
    }

    /**
     * Calls the base implementation directly, skipping this class's override that would route back
     * through preview mode or the presenter.
     */
    private fun superBackPressed() {
        super.onBackPressed()
    }

    /**
     * Returns the injected presenter.
     */
    override fun createPresenter(): VibeEditorPresenterBase = mainPresenter

    /**
     * Requires the application object to be App and fills mainPresenter.
     */
    private fun injectDependencies() {
        (applicationContext as App).appComponent.createCreateInjector(CreateActivityModule()).inject(this)
    }

    /**
     * Each check is independent, so several can act on one state. The save dialog shows only for
     * DisplaySaveDialog and is dismissed otherwise; the unsaved dialog shows only for ClosedState.
     */
    private fun applyAdditionalState(state: CreateViewState) {
        state.additionalState.let {
            // LoadingState closes the activity.
            if (it == AdditionalState.LoadingState) finish()
            if (it is AdditionalState.ScrollToEndPartAtIndex) findViewById<TimelineView>(ViewIds.timelineView).setOffsetToLastCircleInPartAtIndex(it.index)
            if (it is AdditionalState.DisplaySaveDialog) {
                saveDialog.show(it.tagsData, state.data, state.editedVibeName, state.editMode)
            } else {
                saveDialog.dismiss()
            }
            if (it == AdditionalState.ClosedState) unsavedDialog.show() else unsavedDialog.dismiss()
            // Compared with ==, so this depends on DisplayUnsavedDialog's equality with a fresh
            // instance holding true.
            if (it == AdditionalState.DisplayUnsavedDialog(true)) handleBackPress(state)
        }
    }

    /**
     * With unsaved edits, it asks for confirmation first; otherwise it leaves at once through the
     * base back handling.
     */
    private fun handleBackPress(state: CreateViewState) {
        if (state.edited)
            showUnsavedDialog() else {
            superBackPressed()
        }
    }
}
