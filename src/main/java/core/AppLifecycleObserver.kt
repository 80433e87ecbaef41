package core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bradevik.android.AppState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Counts the started activities: the app is in the FOREGROUND while at least one is started, and
 * in the BACKGROUND from the moment the last one stops (and before the first starts).
 */
class AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0
    private val appState = BehaviorSubject.createDefault(AppState.BACKGROUND)

    /**
     * The current state at once, then each change.
     */
    fun observeAppState(): Observable<AppState> = appState.distinctUntilChanged()

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        appState.onNext(AppState.FOREGROUND)
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        if (startedActivities == 0) {
            appState.onNext(AppState.BACKGROUND)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
