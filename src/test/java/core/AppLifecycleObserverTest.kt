/*
 * Registers the observer on the application, so real activity start and stop callbacks drive it,
 * and records every state its stream emits.
 */
package core

import android.app.Activity
import android.app.Application
import com.bradevik.android.AppState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLifecycleObserverTest {

    @Test
    fun foregroundWhileAnyActivityIsStartedBackgroundOnceTheLastStops() {
        val observer = AppLifecycleObserver()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(observer)
        val states = observer.observeAppState().test()

        val first = Robolectric.buildActivity(Activity::class.java).create().start()
        // A second screen starts before the first one stops: the app never leaves the foreground.
        val second = Robolectric.buildActivity(Activity::class.java).create().start()
        first.stop()
        // The stream opens with BACKGROUND before any start. The first stop adds nothing while the
        // second screen is still started.
        states.assertValues(AppState.BACKGROUND, AppState.FOREGROUND)

        second.stop()
        // Only the last stop yields the second BACKGROUND.
        states.assertValues(AppState.BACKGROUND, AppState.FOREGROUND, AppState.BACKGROUND)
    }
}
