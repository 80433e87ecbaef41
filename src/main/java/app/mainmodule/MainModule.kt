package app.mainmodule

import app.main.DeviceEventListener
import app.main.DeviceStateRepository
import app.main.MainInteractor
import app.main.MainViewState
import app.review.InAppReviewManager
import app.review.ReviewLauncher
import app.usage.AppOpenRecorder
import com.bradevik.android.main.MainActivity

/**
 * Bindings for the main screen, over the activity being injected: it listens to the device
 * events and hosts the review flow.
 */
class MainModule(private val activity: MainActivity) {

    fun provideMainInteractor(mainRepository: DeviceStateRepository): MainInteractor = mainRepository

    fun provideDeviceEventListener(): DeviceEventListener = activity

    /**
     * The state the main screen starts from.
     */
    fun provideMainViewState(): MainViewState = MainViewState()

    fun provideReviewLauncher(appOpenRecorder: AppOpenRecorder): ReviewLauncher =
        InAppReviewManager(activity, appOpenRecorder)
}
