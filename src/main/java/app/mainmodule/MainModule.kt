package app.mainmodule

import app.main.DeviceEventListener
import app.main.MainRepository
import app.main.MainInteractor
import app.main.MainViewState
import app.review.InAppReviewManager
import app.appopen.AppOpenTracker
import app.usage.AppOpenRecorder
import com.bradevik.android.main.MainActivity

/**
 * Bindings for the main screen, over the activity being injected: it listens to the device
 * events and hosts the review flow.
 */
class MainModule(private val activity: MainActivity) {

    fun provideMainInteractor(mainRepository: MainRepository): MainInteractor = mainRepository

    fun provideDeviceEventListener(): DeviceEventListener = activity

    /**
     * The state the main screen starts from.
     */
    fun provideMainViewState(): MainViewState = MainViewState()

    fun provideAppOpenTracker(appOpenRecorder: AppOpenRecorder): AppOpenTracker =
        InAppReviewManager(activity, appOpenRecorder)
}
