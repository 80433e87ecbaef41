/*
 * Attaches the view model to a fake view whose tile-click streams are per-device subjects. Its
 * interactor is backed by a real DataGraph app state on a uniquely named database. One tapped tile
 * must produce a default render followed by a chosen one. The choice must also persist, so a
 * second graph opened on the same database reads it back.
 */
package ixdavia

import android.app.Application
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.await
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

/** A tapped device tile is stored in the app state and rendered as chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IxdaViaViewModelTest {

    private class TilesView : IxdaViaView {
        /**
         * There is one subject per MvDevice value, so getValue finds a stream for every tile
         * method below.
         */
        val tiles = MvDevice.values().associateWith { PublishSubject.create<MvDevice>() }
        /**
         * Keeps every render in order, so the test can check the full sequence.
         */
        val states = mutableListOf<IxdaViaViewState>()
        override fun observeCrescendoClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.CRESCENDO)
        override fun observeTenutoClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO)
        override fun observePocoClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.POCO)
        override fun observeTenuto2Clicks(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO_2)
        override fun observeTenutoMiniClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.TENUTO_MINI)
        override fun observeLegatoClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.LEGATO)
        override fun observeMoltoClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.MOLTO)
        override fun observeCrescendo2Clicks(): Observable<MvDevice> = tiles.getValue(MvDevice.CRESCENDO_2)
        override fun observeRemoteClicks(): Observable<MvDevice> = tiles.getValue(MvDevice.REMOTE)
        override fun render(ixdaViaViewState: IxdaViaViewState) {
            states += ixdaViaViewState
        }
    }

    @Test
    fun aTappedTileIsStoredInTheAppStateAndRenderedAsChosen() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The random suffix keeps this store apart from other tests, and the same name reopens it
        // at the end.
        val database = "ixdavia-" + UUID.randomUUID()
        val view = TilesView()
        IxdaViaViewModel(AppStateIxdaViaInteractor(DataGraph(app, database).appState)).attachView(view)

        // The tile emits its own device as the click value.
        view.tiles.getValue(MvDevice.LEGATO).onNext(MvDevice.LEGATO)

        // Exactly two renders: the default state on attach, then the chosen LEGATO.
        assertEquals(listOf(IxdaViaViewState(), IxdaViaViewState(true, MvDevice.LEGATO)), view.states)
        // A new graph on the same store is the app started again.
        assertEquals(MvDevice.LEGATO, DataGraph(app, database).appState.getOne("oneAppStateId").await().appDeviceType)
    }
}
