/*
 * Hosts the main screen: a draggable device menu above a fragment container that switches among
 * play, arrange and vibes content. Events from the menu, the swap button and onStart are pushed
 * into PublishSubjects exposed through the MainView methods. Because these subjects are hot,
 * anything emitted before a subscriber attaches is dropped. render applies MainViewState by
 * updating the menu and swap icon and, at most once per instance, opening the device choice
 * screen. Dock point changes reported through onStatusChanged decide which fragment, swap button
 * and first-use onboarding overlay are visible.
 */
package com.bradevik.android.main

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import arrange.ArrangeFragment
import app.ui.base.BaseMvpActivity
import app.pipeline.ResultCallback
import com.bradevik.android.connection.ConnectionActivity
import com.bradevik.android.connection.service.ConnectionService
import com.bradevik.android.ixdavia.IxdaViaActivity
import com.bradevik.android.marketing.DiscoverDevicesActivity
import com.bradevik.android.settings.SettingsActivity
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import app.graphics.DockPoint
import com.bradevik.android.App
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import app.mainmodule.MainModule
import app.main.BaseMainViewModel
import app.main.DeviceEventListener
import app.main.DeviceInfo
import app.main.MainView
import app.main.MainViewModel
import app.main.MainViewState
import app.playview.PlayFragment
import app.appopen.AppOpenTracker
import app.usage.ReviewEligibilityCheck
import app.usage.ReviewPromptReset
import app.ui.util.getBooleanSetting
import app.ui.util.saveBooleanSetting
import app.vibes.VibesFragment

class MainActivity : BaseMvpActivity<MainView, BaseMainViewModel>(), MainView, DeviceEventListener {
    /**
     * Feeds connectionState with each dock point the menu reports through
     * onDockPointChangedListener.
     */
    private val dockPointSubject = PublishSubject.create<DockPoint>()
    /**
     * Feeds deviceInfo; it emits the menu's current device when arranging starts or when the menu
     * docks at BOTTOM.
     */
    private val deviceSubject = PublishSubject.create<DeviceInfo>()
    /**
     * Feeds connectionDeviceInfo with the menu's device on each menu tap.
     */
    private val connectionDeviceSubject = PublishSubject.create<DeviceInfo>()

    @Inject
    lateinit var mainPresenter: MainViewModel
    @Inject
    lateinit var setAppRunCountUseCase: ReviewPromptReset
    @Inject
    lateinit var shouldShowAppRatingUseCase: ReviewEligibilityCheck
    @Inject
    lateinit var appRatingManager: AppOpenTracker

    // guards against opening the device choice screen more than once
    private var hasNavigated = false

    /**
     * Bundle key for the dock point, which is stored as its enum ordinal.
     */
    private val stateKey = "MainActivityStateKey"

    /**
     * With no saved Bundle the menu starts at MIDDLE. A missing key falls back to MIDDLE's
     * ordinal, and an index outside DockPoint.values() falls back to MIDDLE through
     * elementAtOrElse.
     */
    private fun restoreDockPoint(savedInstanceState: Bundle?): DockPoint {
        if (savedInstanceState == null) return DockPoint.MIDDLE
        val index = savedInstanceState.getInt(stateKey, DockPoint.MIDDLE.ordinal)
        return DockPoint.values().elementAtOrElse(index) { DockPoint.MIDDLE }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the ordinal is saved, so reordering the DockPoint constants would restore a
        // different point.
        outState.putInt(stateKey, draggableMenuView.currentDockPoint.ordinal)
        super.onSaveInstanceState(outState)
    }

    /**
     * Each call may request a review, but only when the eligibility check passes and this instance
     * has already navigated or was restarted from settings. The returned stream is the same
     * startedSubject that showMarketingScreen returns.
     */
    override fun loading(): Observable<Boolean> {
        if (shouldShowAppRatingUseCase() && hasNavigated) {
            appRatingManager.requestReview()
        }
        return startedSubject
    }


    override fun render(mainViewState: MainViewState) {
        val deviceInfo = mainViewState.deviceInfo
        if (deviceInfo != null) {
            draggableMenuView.deviceInfo = deviceInfo
            updateDeviceIcon(deviceInfo)
        }

        // null means the state carries no navigation request. true opens device choice with
        // DiscoverDevicesActivity above it; false opens device choice alone with its dismiss
        // button hidden.
        val shouldOpenMarketingScreen = mainViewState.showMarketingScreen
        if (shouldOpenMarketingScreen != null) {
            if (shouldOpenMarketingScreen) {
                launchIxdaViaAndDiscover()
            } else {
                launchIxdaVia()
            }
        }
    }

    private fun launchIxdaVia() {
        // Setting the flag first turns later calls from either launcher into no-ops, so repeated
        // states do not stack more device choice screens.
        if (!hasNavigated) {
            hasNavigated = true
            val intent = Intent(this, IxdaViaActivity::class.java)
            // false hides the dismiss button, which is shown when the extra is absent.
            intent.putExtra(IxdaViaActivity.allowDismissButtonKey, false)
            startActivity(intent)
        }
    }

    private fun launchIxdaViaAndDiscover() {
        if (!hasNavigated) {
            hasNavigated = true
            startActivity(Intent(this, IxdaViaActivity::class.java))
            // Started second, so DiscoverDevicesActivity sits above IxdaViaActivity.
            startActivity(Intent(this, DiscoverDevicesActivity::class.java))
        }
    }


    override fun connectionDeviceInfo(): Observable<DeviceInfo> {
        return connectionDeviceSubject
    }

    /**
     * Fragment container tag for easier searching
     */
    private val fragmentTag = "MainActivityFragmentTag"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A restart from SettingsActivity pre-sets hasNavigated, so render will not open device
        // choice again and loading may ask for a review.
        if (intent.getBooleanExtra(SettingsActivity.restartFlagKey, false)) {
            hasNavigated = true
        }
        // The dock point is restored before the menu listeners below are attached.
        draggableMenuView.currentDockPoint = restoreDockPoint(savedInstanceState)
        injectDependencies()
        // Runs on every creation of this activity, including recreation from a saved state.
        setAppRunCountUseCase.recordLaunchIfDue()
        // Every menu tap re-emits the menu's current deviceInfo, even when it is unchanged.
        draggableMenuView.onTappedHandler = {
            connectionDeviceSubject.onNext(draggableMenuView.deviceInfo)
        }
        draggableMenuView.onDockPointChangedListener = object : ResultCallback {
            override fun onResult(dockPoint: DockPoint) {
                dockPointSubject.onNext(dockPoint)
            }
        }

        // Runs on each onCreate; calling startService on a running service delivers another start
        // request rather than creating a second instance.
        startService(Intent(this, ConnectionService::class.java))

        // Oculta el onboarding de play con cualquier toque, sin consumir el evento
        relativeoverlay.setOnTouchListener { view, event ->
            onMenuTouched(this, view, event)
        }

        // Reduce el botón de swap al 80% de su tamaño
        swapButton.scaleX = 0.8f
        swapButton.scaleY = 0.8f

        // Each tap flips between arrange and play content through toggleFragmentView.
        swapButton.setOnClickListener {
            onSwapClicked(this, it)
        }

        // Al inicio es invisible
        swapButton.visibility = View.GONE
    }

    /**
     * Hiding a visible play overlay here also marks it done, so it stays hidden on later TOP
     * docks.
     */
    private fun onMenuTouched(activity: MainActivity, view: View, event: MotionEvent): Boolean {
        activity.setPlayOnboardingVisible(false)
        return false
    }

    private fun onSwapClicked(activity: MainActivity, it: View) {
        activity.toggleFragmentView()
    }

    private val disposables = CompositeDisposable()

    override fun onStart() {
        super.onStart()
        // Every start, including returns from other activities, emits true to subscribers of both
        // loading and showMarketingScreen.
        startedSubject.onNext(true)
    }

    override fun onStop() {
        super.onStop()

        // clear cancels pending icon updates but, unlike dispose, leaves the container usable for
        // the next render.
        disposables.clear()
    }

    private fun injectDependencies() {
        (applicationContext as App).appComponent.createMainInjector(MainModule(this)).inject(this)
    }

    override fun createPresenter(): BaseMainViewModel {
        return mainPresenter
    }

    override fun onDeviceSelected(deviceType: MvDevice) {

        // Any fragment under fragmentTag counts here, whether play, arrange or vibes content.
        val isFragmentShown: Boolean = supportFragmentManager.findFragmentByTag(fragmentTag) != null

        val intent = Intent(this, ConnectionActivity::class.java)
        intent.putExtra("device", deviceType)

        // With content shown, ConnectionActivity is started for a result so that onActivityResult
        // can put a PlayFragment back after the content is removed here.
        if (isFragmentShown) {
            startActivityForResult(intent, requestCode)
            removeFragment(fragmentTag)
        } else
            startActivity(intent)
    }

    /**
     * No code here changes this value, so every result request uses 0.
     */
    private var requestCode: Int = 0

    /**
     * Shows a PlayFragment again after returning from ConnectionActivity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode, resultCode and data are ignored, so any returning result recreates
        // PlayFragment for the menu's device.
        replaceFragment(PlayFragment.newInstance(draggableMenuView.deviceInfo.device))
    }


    override fun showMarketingScreen(): Observable<Boolean> {
        return startedSubject
    }

    override fun connectionState(): Observable<DockPoint> {
        return dockPointSubject
    }

    /**
     * Tracks arrange mode for toggleFragmentView only; fragment changes made in onStatusChanged or
     * onDeviceSelected do not update it.
     */
    private var isFragmentShown: Boolean = false

    /**
     * The first call emits the device, hides the menu and shows ArrangeFragment. The next call
     * shows PlayFragment and the menu again.
     */
    fun toggleFragmentView() {
        if (!isFragmentShown) {
            deviceSubject.onNext(draggableMenuView.deviceInfo)
            draggableMenuView.visibility = View.GONE
            replaceFragment(ArrangeFragment.newInstance(draggableMenuView.deviceInfo.device))
            isFragmentShown = true
        } else {
            replaceFragment(PlayFragment.newInstance(draggableMenuView.deviceInfo.device))
            draggableMenuView.visibility = View.VISIBLE
            isFragmentShown = false
        }
    }

    override fun onStatusChanged(dockPoint: DockPoint) {
        // For REMOTE devices, dock changes leave the fragments, swap button and overlays as they
        // are.
        when (draggableMenuView.deviceInfo.device) {
            MvDevice.REMOTE -> {
            }
            else ->
                when (dockPoint) {
                    // TOP shows play content and the swap button, plus the play overlay unless it
                    // is already marked done.
                    DockPoint.TOP -> {
                        replaceFragment(PlayFragment.newInstance(draggableMenuView.deviceInfo.device))
                        swapButton.visibility = View.VISIBLE
                        setPlayOnboardingVisible(true)
                        setVibesOnboardingVisible(false)
                    }
                    DockPoint.MIDDLE -> {
                        // MIDDLE clears the container so only the menu remains.
                        removeFragment(fragmentTag)
                        swapButton.visibility = View.GONE
                        setPlayOnboardingVisible(false)
                        setVibesOnboardingVisible(false)
                    }
                    DockPoint.BOTTOM -> {
                        // BOTTOM emits the device before showing VibesFragment, and the vibes
                        // overlay takes the place of the play overlay.
                        deviceSubject.onNext(draggableMenuView.deviceInfo)
                        replaceFragment(VibesFragment())
                        swapButton.visibility = View.GONE
                        setPlayOnboardingVisible(false)
                        setVibesOnboardingVisible(true)
                    }
                    else -> {
                    }

                }
        }
    }

    fun setPlayOnboardingVisible(isVisible: Boolean) {
        val onboardingView = playOnboarding
        updateOnboardingVisibility(isVisible, "playOnboardingDone", onboardingView)
    }


    fun setVibesOnboardingVisible(isVisible: Boolean) {
        val onboardingView = vibesOnboarding
        updateOnboardingVisibility(isVisible, "vibesOnboardingDone", onboardingView)
    }

    var appRunCount = 0


    /**
     * Hiding a visible overlay records it as done under doneKey, and showing only works while that
     * flag is false. For example, the first TOP dock shows playOnboarding, a touch hides it and
     * saves playOnboardingDone as true, and later TOP docks keep it GONE. Hiding an overlay that
     * is already hidden saves nothing.
     */
    private fun updateOnboardingVisibility(isVisible: Boolean, doneKey: String, onboardingView: View) {

        if (onboardingView.visibility == View.VISIBLE && !isVisible) {
            saveBooleanSetting(true, doneKey)
            onboardingView.visibility = View.GONE
        }
        if (isVisible) {
            onboardingView.visibility = if (!getBooleanSetting(doneKey, false))
                View.VISIBLE else View.GONE
        }
    }

    override fun pausedDeviceInfo(): PublishSubject<DeviceInfo> {
        return menuDeviceSubject
    }

    /**
     * you can replace your current fragment with any other or re-create the currently shown one
     * @param fragment the fragment to be shown as the [MainActivity] main content
     */
    private fun replaceFragment(fragment: Fragment) {
        // Every fragment uses fragmentTag, so findFragmentByTag finds whichever content is
        // current; commit schedules the transaction rather than running it at once.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragmentContainer, fragment, fragmentTag)
        }.commit()
    }

    /**
     * removes an existing fragment
     * @param tag The tag associated with an existing fragment
     */
    private fun removeFragment(tag: String) {
        // A tag with no matching fragment makes this a no-op.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null)
            supportFragmentManager.beginTransaction().apply {
                remove(fragment)
            }.commit()
    }

    override fun deviceInfo(): Observable<DeviceInfo> {
        return deviceSubject
    }

    /**
     * Emits the menu's [DeviceInfo] from [triggerDeviceSelection]
     */
    private val menuDeviceSubject = PublishSubject.create<DeviceInfo>()

    /**
     * Pushes the menu's current device to subscribers of pausedDeviceInfo; later subscribers do
     * not receive it.
     */
    fun triggerDeviceSelection() {
        menuDeviceSubject.onNext(draggableMenuView.deviceInfo)
    }

    private fun updateDeviceIcon(deviceInfo: DeviceInfo) {
        // Observing Completable.complete on the main thread posts the icon change to the main
        // looper. Keeping the Disposable lets onStop cancel the change if it is still pending.
        disposables.add(
                Completable.complete()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Several devices share an image, such as CRESCENDO and CRESCENDO_2
                            // with re_order; any device not listed keeps the previous icon.
                            when (deviceInfo.device) {
                                MvDevice.REMOTE -> swapButton.setImageResource(R.drawable.poco_rearrange)
                                MvDevice.CRESCENDO -> swapButton.setImageResource(R.drawable.re_order)
                                MvDevice.CRESCENDO_2 -> swapButton.setImageResource(R.drawable.re_order)
                                MvDevice.TENUTO -> swapButton.setImageResource(R.drawable.re_order_icon)
                                MvDevice.POCO -> swapButton.setImageResource(R.drawable.poco_rearrange)
                                MvDevice.TENUTO_2 -> swapButton.setImageResource(R.drawable.re_order_icon)
                                MvDevice.TENUTO_MINI -> swapButton.setImageResource(R.drawable.tenutomini_rearrange)
                                MvDevice.LEGATO -> swapButton.setImageResource(R.drawable.legato_rearrange)
                                MvDevice.MOLTO -> swapButton.setImageResource(R.drawable.molto_rearrange)
                                else -> {
                                }
                            }
                        }
        )
    }

    /**
     * Prevents back handling
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * Opens the settings screen
     */
    override fun onDisconnected() {
        // This activity is not finished, so it stays in the back stack beneath SettingsActivity.
        val intent = Intent(this, SettingsActivity::class.java)
        startActivity(intent)
    }

    /** Emits true at [onStart]*/
    private val startedSubject = PublishSubject.create<Boolean>()


}
